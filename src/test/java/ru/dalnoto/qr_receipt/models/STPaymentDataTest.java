/*
 * Tests the ST payment-text parser: the result code parse returns for each kind of text, and how
 * the lenient flag treats keys with no value. It also checks how toString rebuilds the text and
 * how getFilledFieldsCount counts fields. One parser instance is reparsed across the assertions of
 * each test.
 */
package ru.dalnoto.qr_receipt.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class STPaymentDataTest {
    private final STPaymentData data = new STPaymentData(RuntimeEnvironment.getApplication());

    @Test
    public void parseTellsTheKindOfText() {
        assertEquals(STPaymentData.PARSE_NOT_ST_FORMAT, data.parse("https://example.org"));
        assertEquals(STPaymentData.PARSE_INVALID_VERSION, data.parse("ST00022|Name=A"));
        assertEquals(STPaymentData.PARSE_REQUIRED_FIELDS_EMPTY, data.parse("ST00012|Name=A|Sum=100"));
        assertEquals(STPaymentData.PARSE_OK,
                data.parse("ST00012|Name=A|PersonalAcc=1|BankName=B|BIC=2|CorrespAcc=3|sum=100"));
        assertEquals("100", data.getStField("Sum").value);
    }

    @Test
    public void lenientParseKeepsKeysWithoutValues() {
        // The second argument decides whether a key with no "=" or an empty value still counts as
        // set: false leaves both unset, true marks both.
        data.parse("ST00012|Name|Sum=", false);
        assertTrue(data.getStField("Name").isSet == false && data.getStField("Sum").isSet == false);
        data.parse("ST00012|Name|Sum=", true);
        assertTrue(data.getStField("Name").isSet && data.getStField("Sum").isSet);
    }

    @Test
    public void textIsRebuiltInFieldOrderWithoutEmptyFields() {
        // The input uses "#" as separator and version 0001; the rebuilt text has version 0002,
        // Name before Sum, and the blank Purpose dropped.
        data.parse("ST00011#Sum=0#Name=A#Purpose= #");
        assertEquals("ST00012#Name=A#Sum=0#", data.toString());
        assertEquals(2, data.getFilledFieldsCount());
        data.getStField("Name").value = "";
        assertEquals(0, data.getFilledFieldsCount());
    }
}

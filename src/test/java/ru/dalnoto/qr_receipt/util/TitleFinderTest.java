/*
 * Checks that TitleFinder names a payment category from a code's text. It returns the title of the
 * dictionary whose patterns match most, and an empty string when none match.
 */
package ru.dalnoto.qr_receipt.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TitleFinderTest {

    @Test
    public void dictionaryWithMostMatchingPatternsNamesTheBody() {
        TitleFinder finder = new TitleFinder(RuntimeEnvironment.getApplication());
        assertEquals("Коммунальные услуги",
                finder.find("ST00012|Name=УК Дом|PersAcc=123|Flat=5|Purpose=КВАРТПЛАТА за май|"));
        // A code that matches no dictionary yields an empty string, not a fallback title.
        assertEquals("", finder.find("ST00012|Name=ООО Связь|Purpose=Интернет|"));
        // One housing pattern (PersAcc) against three tax ones (PayeeINN, KPP, the word).
        assertEquals("Налоги и сборы",
                finder.find("ST00012|Name=УФК|PayeeINN=7701|KPP=7701|PersAcc=1|Purpose=Налог на имущество|"));
    }
}

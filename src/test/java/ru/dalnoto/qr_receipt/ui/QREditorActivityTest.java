/*
 * Tests the payment-code editor screen under Robolectric by opening it on one stored record the
 * way the app's edit action does, changing fields, menu items or picker lists, then pressing back
 * and reading the reply intent. The helpers open, field and reply are shared by every test. reply
 * must be the last step, since it ends the screen. The checks cover shown values and labels,
 * kopeck conversion of Sum, adding a hidden field, picking a tech code and undo.
 */
package ru.dalnoto.qr_receipt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.dalnoto.qr_receipt.R;
import ru.dalnoto.qr_receipt.Screens;
import ru.dalnoto.qr_receipt.adapters.FieldsAdapter;
import ru.dalnoto.qr_receipt.models.QRRecord;

@RunWith(RobolectricTestRunner.class)
public class QREditorActivityTest {
    /**
     * The stored code has Sum in kopecks and no Phone key, so the form has to convert the sum and
     * start with the Phone field hidden.
     */
    static final String CODE = "ST00012|Name=ООО Вода|PersonalAcc=40702810000000000001|BankName=ПАО Банк"
            + "|BIC=044525225|CorrespAcc=30101810400000000225|Sum=150050|TaxPeriod=МС.05.2024|TechCode=02|";

    /** Opens the editor on a stored code, as the code screen's edit action does. */
    private QREditorActivity open() throws Exception {
        AppCompatActivity main = Screens.launch();
        QRRecord rec = new QRRecord("Вода", "", "", CODE, "");
        // reply checks that this id comes back unchanged in key_id.
        rec.id = 7;
        ActivityUtils.openEditForm(main, rec, false);
        return Screens.startNext(main, QREditorActivity.class);
    }

    private static MaterialEditText field(QREditorActivity editor, int id) {
        return editor.findViewById(id);
    }

    private static String reply(QREditorActivity editor) {
        // The back press is what produces the result read below, and the result carries both the
        // record id and the rebuilt code text.
        editor.onBackPressed();
        Intent data = shadowOf(editor).getResultIntent();
        assertEquals(7, data.getIntExtra("key_id", 0));
        return data.getStringExtra("key_qr_data");
    }

    @Test
    public void formShowsTheSetFieldsWithTitlesAndWritesKopecks() throws Exception {
        QREditorActivity editor = open();
        MaterialEditText name = field(editor, R.id.metStName);
        assertEquals("ООО Вода", name.getText().toString());
        // The floating label is the string resource title followed by " (*)".
        assertEquals(editor.getString(R.string.st_name_title) + " (*)", name.getFloatingLabelText().toString());
        assertEquals(160, name.getMaxCharacters());
        // Sum=150050 in kopecks is shown as 1500.50. Below, the typed 12,34 with a comma must be
        // written back as 1234.
        assertEquals("1500.50", field(editor, R.id.metStSum).getText().toString());
        assertEquals(View.GONE, field(editor, R.id.metStPhone).getVisibility());

        field(editor, R.id.metStSum).setText("12,34");
        String text = reply(editor);
        assertTrue(text.contains("|Sum=1234|"));
        assertTrue(text.contains("|TaxPeriod=МС.05.2024|"));

        // A fresh editor checks a value with a trailing zero: 2,10 must become 210, not 21.
        QREditorActivity again = open();
        field(again, R.id.metStSum).setText("2,10");
        assertTrue(reply(again).contains("|Sum=210|"));
    }

    @Test
    public void addedFieldIsShownAndReplied() throws Exception {
        QREditorActivity editor = open();
        shadowOf(editor).clickMenuItem(R.id.action_add_field);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fields_list).getVisibility());

        RecyclerView list = editor.findViewById(R.id.rvFieldsList);
        FieldsAdapter adapter = (FieldsAdapter) list.getAdapter();
        int phone = 0;
        while (!adapter.getmDataset().get(phone).name.equals("Phone")) phone++;
        list.scrollToPosition(phone);
        int position = phone;
        // A row has a view holder only after it is scrolled into view and laid out, so the test
        // waits before clicking it.
        Screens.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();

        // Clicking an entry shows that field, hides the list and shows a toast.
        assertEquals(View.VISIBLE, field(editor, R.id.metStPhone).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.fields_list).getVisibility());
        assertEquals(editor.getString(R.string.msg_field_added), ShadowToast.getTextOfLatestToast());
        field(editor, R.id.metStPhone).setText("+79001234567");
        assertTrue(reply(editor).contains("|Phone=+79001234567|"));
    }

    @Test
    public void pickedTechCodeFillsTheField() throws Exception {
        QREditorActivity editor = open();
        // Clicking imgCloseTechCode opens the tech code list.
        editor.findViewById(R.id.imgCloseTechCode).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.tech_code_list).getVisibility());

        RecyclerView list = editor.findViewById(R.id.rvTechCodeList);
        // Of the 15 codes, picking the third row (position 2) must fill in 03 and close the list.
        assertEquals(15, list.getAdapter().getItemCount());
        Screens.await(() -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        assertEquals("03", field(editor, R.id.metStTechCode).getText().toString());
        assertEquals(View.GONE, editor.findViewById(R.id.tech_code_list).getVisibility());
    }

    @Test
    public void undoRestoresTheOpenedText() throws Exception {
        QREditorActivity editor = open();
        field(editor, R.id.metStName).setText("Другой");
        // Changing both the text and Phone's visibility checks that undo restores the opened text
        // and hides fields that are absent from the opened code.
        field(editor, R.id.metStPhone).setVisibility(View.VISIBLE);
        shadowOf(editor).clickMenuItem(R.id.action_undo);

        assertEquals("ООО Вода", field(editor, R.id.metStName).getText().toString());
        assertEquals(View.GONE, field(editor, R.id.metStPhone).getVisibility());
        // The reply after undo starts with the opened text, so undo also changes what is sent
        // back.
        assertTrue(reply(editor).startsWith("ST00012|Name=ООО Вода|"));
    }
}

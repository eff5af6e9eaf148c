/*
 * Tests the launcher screen as a user drives it: scanning codes through the capture screen,
 * creating a code in the editor, and marking rows to clear or delete them. Each test starts a
 * fresh MainActivity. It waits for toasts and list rows while the database works on its threads,
 * and checks both the list and what the repository stores.
 */
package ru.dalnoto.qr_receipt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.dalnoto.qr_receipt.App;
import ru.dalnoto.qr_receipt.R;
import ru.dalnoto.qr_receipt.Screens;
import ru.dalnoto.qr_receipt.models.QRRecord;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A complete ST00012 text with the required fields, a sum of 150050 kopecks and a purpose, but
     * no payer.
     */
    static final String WATER = "ST00012|Name=ООО Вода|PersonalAcc=40702810000000000001|BankName=ПАО Банк"
            + "|BIC=044525225|CorrespAcc=30101810400000000225|Sum=150050|Purpose=Вода за май";

    private AppCompatActivity main;

    @Before
    public void launch() throws Exception {
        main = Screens.launch();
    }

    /**
     * Passes once the latest toast equals the given string; any other toast keeps it waiting until
     * the timeout.
     */
    private void awaitToast(int stringId) {
        Screens.await(() -> main.getString(stringId).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void scannedCodeIsSavedOnceAndListed() {
        Screens.scan(main, WATER);
        awaitToast(R.string.msg_qr_saved);
        Screens.await(() -> Screens.rowCount(main) == 1);
        // A scanned code is listed under its Purpose, not under the recipient's Name.
        assertEquals("Вода за май", Screens.rowText(main, 0, R.id.txtQrName));
        assertEquals("1500.50 ₽", Screens.rowText(main, 0, R.id.txtQrSum));

        // Scanning the same text again is refused as a duplicate, so the list still has one row.
        Screens.scan(main, WATER);
        awaitToast(R.string.msg_qr_already_exists);
        assertEquals(1, Screens.rowCount(main));
    }

    @Test
    public void scannedCodeWithoutSumIsListedWithZeroSum() {
        Screens.scan(main, "ST00012|Name=Фонд Помощь|PersonalAcc=40703810000000000555|BankName=АО Банк"
                + "|BIC=044525111|CorrespAcc=30101810000000000111|Purpose=Пожертвование");
        Screens.await(() -> Screens.rowCount(main) == 1);
        assertEquals("Пожертвование", Screens.rowText(main, 0, R.id.txtQrName));
        // With no Sum field the code is still saved, and its sum is shown as 0.00.
        assertEquals("0.00 ₽", Screens.rowText(main, 0, R.id.txtQrSum));
    }

    @Test
    public void scannedTextThatIsNotStIsRefused() {
        Screens.scan(main, "https://example.org/pay");
        // A non-ST text is refused before anything is saved, so the toast is already shown when
        // scan returns and no wait is needed.
        assertEquals(main.getString(R.string.msg_not_supported_qr), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cp1251CodeIsRecodedBeforeItIsSaved() {
        // CP1251 bytes read as Latin-1, as a scanner gives them: "ООО Вода", "Счёт за воду, подъезд 1, ул. Щорса".
        Screens.scan(main, "ST00011|Name=ÎÎÎ Âîäà|PersonalAcc=1|BankName=Á|BIC=1|CorrespAcc=1|Sum=100"
                + "|Purpose=Ñ÷¸ò çà âîäó, ïîäúåçä 1, óë. Ùîðñà");
        Screens.await(() -> Screens.rowCount(main) == 1);
        // The version 0001 text is recoded from CP1251 before saving, so both the purpose-based
        // name and the recipient read as Cyrillic.
        assertEquals("Счёт за воду, подъезд 1, ул. Щорса", Screens.rowText(main, 0, R.id.txtQrName));
        assertEquals("ООО Вода", Screens.rowText(main, 0, R.id.txtQrRecepient));
    }

    /**
     * The menu's new action starts the editor with the new-code title, filled from the empty
     * template.
     */
    private QREditorActivity openNewForm() {
        shadowOf(main).clickMenuItem(R.id.action_new);
        QREditorActivity editor = Screens.startNext(main, QREditorActivity.class);
        assertEquals(main.getString(R.string.new_qr_title), editor.getSupportActionBar().getTitle());
        return editor;
    }

    private static void type(AppCompatActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void codeCreatedInTheEditorIsSavedWithTheTypedName() {
        QREditorActivity editor = openNewForm();
        type(editor, R.id.metQrName, "Интернет");
        type(editor, R.id.metStName, "ООО Связь");
        // A comma works as the decimal point: 450,5 is listed as 450.50.
        type(editor, R.id.metStSum, "450,5");
        editor.onBackPressed();
        Screens.reply(main, editor);

        Screens.await(() -> Screens.rowCount(main) == 1);
        // The row shows the typed name rather than the purpose, because MainActivity sets the
        // record's name from key_name.
        assertEquals("Интернет", Screens.rowText(main, 0, R.id.txtQrName));
        assertEquals("ООО Связь", Screens.rowText(main, 0, R.id.txtQrRecepient));
        assertEquals("450.50 ₽", Screens.rowText(main, 0, R.id.txtQrSum));
    }

    @Test
    public void emptyNewFormRepliesMinusOneAndSavesNothing() throws Exception {
        QREditorActivity editor = openNewForm();
        type(editor, R.id.metQrName, "Пусто");
        editor.onBackPressed();
        // With only a name typed, the editor replies key_id -1, which MainActivity treats as
        // nothing to save.
        assertEquals(-1, shadowOf(editor).getResultIntent().getIntExtra("key_id", 0));
        Screens.reply(main, editor);

        // No event is expected, so there is no condition to wait for; a short sleep and a looper
        // idle give a stray save time to appear.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, Screens.rowCount(main));
    }

    @Test
    public void markedRowsAreClearedOrDeletedFromListAndDatabase() {
        for (int i = 1; i <= 3; i++) {
            // Three records with distinct md5 values are stored one by one, so they are listed in
            // that order.
            Screens.store(new QRRecord("Код " + i, "", "100", "ST00012|Sum=" + i, "md5-" + i));
        }
        Screens.await(() -> Screens.rowCount(main) == 3);
        RecyclerView rv = main.findViewById(R.id.rvQrList);
        // Reading the third row waits until all three view holders exist.
        Screens.rowText(main, 2, R.id.txtQrName);

        // A long press marks a row and shows its delete icon; after two marks, the toolbar's check
        // clears them and hides the icon again (INVISIBLE).
        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        rv.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgDelete).getVisibility());
        main.findViewById(R.id.imgToolbarCheck).performClick();
        assertEquals(View.INVISIBLE, rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgDelete).getVisibility());

        // Marks the first and third rows, so only Код 2 should survive the delete.
        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        rv.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        // The middle row's view is kept so that it can be pressed while the list is being
        // refreshed after the delete.
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        main.findViewById(R.id.imgToolbarDelete).performClick();
        // Until the refreshed list is laid out, its rows have no position: a tap or a long press does nothing.
        row.performClick();
        row.performLongClick();
        // No screen was started, which shows the tap on the stale row was ignored.
        assertNull(shadowOf(main).getNextStartedActivity());
        // The long press before it marked nothing, so this second delete must leave Код 2 in the
        // list.
        main.findViewById(R.id.imgToolbarDelete).performClick();
        assertEquals(1, Screens.rowCount(main));
        assertEquals("Код 2", Screens.rowText(main, 0, R.id.txtQrName));

        List<QRRecord> stored = Screens.stored();
        // The database also ends with Код 2 as its only record.
        Screens.await(() -> stored.size() == 1 && stored.get(0).name.equals("Код 2"));
    }

    @Test
    public void marksAreDroppedWhenTheStoredListChanges() {
        for (int i = 1; i <= 3; i++) {
            Screens.store(new QRRecord("Код " + i, "", "100", "ST00012|Sum=" + i, "md5-" + i));
        }
        List<QRRecord> stored = Screens.stored();
        Screens.await(() -> stored.size() == 3 && Screens.rowCount(main) == 3);
        RecyclerView rv = main.findViewById(R.id.rvQrList);
        Screens.rowText(main, 2, R.id.txtQrName);

        // Marks Код 2, then deletes Код 1 through the repository, away from the screen.
        rv.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        App.getInstance().getRepository().deleteQrCode(stored.get(0)).subscribe();
        Screens.await(() -> Screens.rowCount(main) == 2);
        // The list change dropped the mark, so this delete must remove nothing.
        main.findViewById(R.id.imgToolbarDelete).performClick();

        // The database keeps two records, and the list still shows Код 2 and Код 3 in order.
        Screens.await(() -> stored.size() == 2);
        assertEquals("Код 2", Screens.rowText(main, 0, R.id.txtQrName));
        assertEquals("Код 3", Screens.rowText(main, 1, R.id.txtQrName));
    }
}

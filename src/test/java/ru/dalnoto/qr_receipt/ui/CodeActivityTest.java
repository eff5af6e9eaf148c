/*
 * Drives the code screen opened by tapping a stored row: the QR image and detail fields, the
 * raw-text panel, sharing the image as a PNG, editing through the editor, and the barcode mode.
 * Codes are stored with Screens.store before launch, so the list keeps the given order. Each test
 * decodes the drawn bitmap with ZXing and compares it with the expected text.
 */
package ru.dalnoto.qr_receipt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.dalnoto.qr_receipt.R;
import ru.dalnoto.qr_receipt.Screens;
import ru.dalnoto.qr_receipt.models.QRRecord;
import ru.dalnoto.qr_receipt.util.StringUtils;

@RunWith(RobolectricTestRunner.class)
public class CodeActivityTest {
    /**
     * A full bill with all required fields, a purpose and the payer's names; Sum 150050 is in
     * kopecks and is shown as 1500.50.
     */
    static final String BILL = "ST00012|Name=ООО Вода|PersonalAcc=40702810000000000001|BankName=ПАО Банк|BIC=044525225"
            + "|CorrespAcc=30101810400000000225|Sum=150050|Purpose=Вода за май|LastName=Иванов|FirstName=Иван|";

    private AppCompatActivity main;

    /** Saves the codes, starts the app and taps the first row. */
    private CodeActivity openFirst(String... codes) throws Exception {
        for (String code : codes) {
            // Every record gets the same name and sum; the md5 of the text is what keeps two
            // different codes apart in the unique column.
            Screens.store(new QRRecord("Вода", "", "150050", code, StringUtils.md5(code)));
        }
        main = Screens.launch();
        // Waits until every stored code is listed before any row is touched.
        Screens.await(() -> Screens.rowCount(main) == codes.length);
        // Reading the first row's text waits until its view holder is laid out, so the click below
        // finds a view.
        Screens.rowText(main, 0, R.id.txtQrName);
        ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.rvQrList))
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap starts CodeActivity with an intent, and startNext builds the screen from that
        // same intent.
        return Screens.startNext(main, CodeActivity.class);
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the code back from the ImageView's bitmap as ARGB pixels and decodes it in any format
     * ZXing supports; it throws if nothing decodes.
     */
    private static Result decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The image is drawn from the matrix alone, so it is read as a pure code.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true));
    }

    @Test
    public void tappedCodeShowsItsQrImageAndDetails() throws Exception {
        CodeActivity code = openFirst(BILL);
        // The title comes from the string resource, and the image must decode to exactly the
        // stored text.
        assertEquals(code.getString(R.string.qr_code), code.getSupportActionBar().getTitle());
        assertEquals(BILL, decode(code.findViewById(R.id.ivCode)).getText());
        assertEquals("Вода", text(code, R.id.txtQrViewTitle));
        assertEquals("ООО Вода", text(code, R.id.txtRecipient));
        assertEquals("1500.50 руб.", text(code, R.id.txtSum));
        assertEquals("Вода за май", text(code, R.id.txtPurpose));
        // The purpose block is visible because Purpose is set; the edit test expects it gone once
        // Purpose is cleared.
        assertEquals(View.VISIBLE, code.findViewById(R.id.clPurposeBlock).getVisibility());
        // LastName and FirstName are joined with a space into the payer line.
        assertEquals("Иванов Иван", text(code, R.id.txtPayer));
    }

    @Test
    public void rawTextPanelShowsTheTextAndCloses() throws Exception {
        CodeActivity code = openFirst(BILL);
        shadowOf(code).clickMenuItem(R.id.action_raw);
        ViewGroup raw = code.findViewById(R.id.incRawView);
        assertEquals(View.VISIBLE, raw.getVisibility());
        assertEquals(BILL, text(code, R.id.txtRawText));
        // The panel's second child acts as its close control, and a click hides the panel
        // completely (GONE).
        raw.getChildAt(1).performClick();
        assertEquals(View.GONE, raw.getVisibility());
    }

    @Test
    public void shareOffersThePngThroughTheFileProvider() throws Exception {
        CodeActivity code = openFirst(BILL);
        shadowOf(code).clickMenuItem(R.id.action_share);

        // Share starts a chooser that wraps an ACTION_SEND of an image stream.
        Intent chooser = shadowOf(code).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The stream is a content URI whose authority is the package name, so the image is served
        // by the provider and not as a file path.
        assertEquals("ru.dalnoto.qr_receipt", uri.getAuthority());
        // The URI's last segment names the file in the app's external Pictures folder; a .png name
        // and a nonzero length show the image was written.
        File file = new File(code.getExternalFilesDir("Pictures"), uri.getLastPathSegment());
        assertTrue(file.getName().endsWith(".png") && file.length() > 0);
    }

    /**
     * Opens the editor from the code screen's menu and checks that it has the edit title, not the
     * new-code title the main screen gives it.
     */
    private QREditorActivity edit(CodeActivity code) {
        shadowOf(code).clickMenuItem(R.id.action_edit);
        QREditorActivity editor = Screens.startNext(code, QREditorActivity.class);
        assertEquals(code.getString(R.string.title_qr_edit), editor.getSupportActionBar().getTitle());
        return editor;
    }

    @Test
    public void editedCodeIsUpdatedAndShownAgain() throws Exception {
        CodeActivity code = openFirst(BILL);
        QREditorActivity editor = edit(code);
        ((EditText) editor.findViewById(R.id.metQrName)).setText("Вода июнь");
        ((EditText) editor.findViewById(R.id.metStPurpose)).setText("");
        // Back finishes the editor with its result, and reply hands that result to the code screen
        // as the system would.
        editor.onBackPressed();
        Screens.reply(code, editor);

        // The update is saved asynchronously, so the saved toast is awaited before the screen is
        // read.
        Screens.await(() -> code.getString(R.string.msg_qr_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Вода июнь", text(code, R.id.txtQrViewTitle));
        assertEquals(View.GONE, code.findViewById(R.id.clPurposeBlock).getVisibility());
        List<QRRecord> stored = Screens.stored();
        // stored is refilled by the repository's stream, so this wait ends once the update reaches
        // the database.
        Screens.await(() -> stored.size() == 1 && stored.get(0).name.equals("Вода июнь"));
        // Clearing the purpose removes the Purpose field from the saved text, and the redrawn
        // image decodes to that new text.
        assertTrue(!stored.get(0).qr_data.contains("Purpose"));
        assertEquals(stored.get(0).qr_data, decode(code.findViewById(R.id.ivCode)).getText());
    }

    @Test
    public void editThatMatchesAnotherStoredCodeIsRefused() throws Exception {
        // The second code is the text the editor writes for the first one with a sum of 10.00.
        String other = "ST00012|Name=ООО Вода|PersonalAcc=40702810000000000001|BankName=ПАО Банк|BIC=044525225"
                + "|CorrespAcc=30101810400000000225|Sum=1000|Purpose=Вода за май|LastName=Иванов|FirstName=Иван|";
        // Both codes are stored; BILL is stored first and is the row that gets opened.
        CodeActivity code = openFirst(BILL, other);
        QREditorActivity editor = edit(code);
        ((EditText) editor.findViewById(R.id.metStSum)).setText("10");
        editor.onBackPressed();
        Screens.reply(code, editor);

        // The refusal shows only as the already-exists toast, which is awaited because the check
        // runs off the main thread.
        Screens.await(() -> code.getString(R.string.msg_qr_already_exists).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void barcodeModeDrawsTheFixedCode128() throws Exception {
        // Built straight from an intent; key_code false selects the barcode mode instead of the QR
        // code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeActivity.class)
                .putExtra("key_code", false).putExtra("key_name", "Штрихкод").putExtra("key_qr_data", BILL);
        CodeActivity code = Robolectric.buildActivity(CodeActivity.class, intent).setup().get();
        Result result = decode(code.findViewById(R.id.ivCode));
        // In this mode the screen draws a CODE_128 barcode of the text 1234567890, not the bill
        // passed in key_qr_data.
        assertEquals("CODE_128", result.getBarcodeFormat().name());
        assertEquals("1234567890", result.getText());

        code.onBackPressed();
        // Back finishes this screen directly.
        assertTrue(code.isFinishing());
    }
}

package ru.dalnoto.qr_receipt;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.dalnoto.qr_receipt.models.QRRecord;

/**
 * The start command (README): runs the manifest's launcher activity under Robolectric, scans in
 * the codes given in -Dscan (each starts with "ST" and its version, white space between them) and
 * prints what the main screen shows. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        AppCompatActivity main = Screens.launch();
        String codes = System.getProperty("scan", "").trim();
        for (String code : codes.isEmpty() ? new String[0] : codes.split("\\s+(?=ST\\d{4})")) {
            ShadowToast.reset();
            Screens.scan(main, code);
            Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
            System.out.println("scan: " + ShadowToast.getTextOfLatestToast());
        }
        List<QRRecord> stored = Screens.stored();
        Screens.await(() -> Screens.rowCount(main) == stored.size());

        System.out.println("== " + main.getClass().getSimpleName() + ": " + main.getSupportActionBar().getTitle());
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) System.out.println("[" + menu.getItem(i).getTitle() + "]");
        for (int i = 0; i < Screens.rowCount(main); i++) {
            System.out.println(Screens.rowText(main, i, R.id.txtQrName) + " | "
                    + Screens.rowText(main, i, R.id.txtQrRecepient) + " | " + Screens.rowText(main, i, R.id.txtQrSum));
        }
        if (Screens.rowCount(main) == 0) System.out.println("(no saved codes)");
    }
}

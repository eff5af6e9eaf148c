/*
 * Checks the start path end to end. A record saved through the repository must appear as a row on
 * the launcher screen, which must be MainActivity, with its name, recipient and formatted sum.
 */
package ru.dalnoto.qr_receipt;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.dalnoto.qr_receipt.models.QRRecord;
import ru.dalnoto.qr_receipt.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherListsCodesSavedThroughTheRepository() throws Exception {
        // The save is not awaited here, because the row check below keeps running the main looper
        // until the database delivers the list.
        App.getInstance().getRepository()
                .saveQrCode(new QRRecord("Квартплата", "ТСЖ Дом", "12345", "ST00012|Name=ТСЖ Дом|Sum=12345|", "md5-1"))
                .subscribe();

        AppCompatActivity main = Screens.launch();
        assertEquals(MainActivity.class, main.getClass());
        Screens.await(() -> Screens.rowCount(main) == 1);

        assertEquals("Квартплата", Screens.rowText(main, 0, R.id.txtQrName));
        assertEquals("ТСЖ Дом", Screens.rowText(main, 0, R.id.txtQrRecepient));
        // The stored sum "12345" is shown as 123.45 with the ruble sign, so the amount is held in
        // kopecks.
        assertEquals("123.45 ₽", Screens.rowText(main, 0, R.id.txtQrSum));
    }
}

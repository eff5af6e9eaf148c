package ru.dalnoto.qr_receipt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.king.zxing.CaptureActivity;
import com.king.zxing.util.CodeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import ru.dalnoto.qr_receipt.models.QRRecord;

/**
 * Drives the app as its host would: starts the manifest's launcher, plays the system's part in
 * started-for-result screens, and runs the main looper while the database works on its threads.
 */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Saves the record through the repository and waits for it, so that records keep their order. */
    public static void store(QRRecord record) {
        boolean[] done = {false};
        App.getInstance().getRepository().saveQrCode(record).subscribe(() -> done[0] = true);
        await(() -> done[0]);
    }

    /** The records that the repository lists, kept current as the database changes. */
    public static List<QRRecord> stored() {
        List<QRRecord> stored = new ArrayList<>();
        App.getInstance().getRepository().getAllQrList().subscribe(list -> {
            stored.clear();
            stored.addAll(list);
        });
        return stored;
    }

    /** Starts the activity that the manifest names as the launcher, as the home screen does. */
    public static AppCompatActivity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (AppCompatActivity) Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the screen that the activity last started, from its intent. */
    public static <T extends Activity> T startNext(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands a finished screen's reply back to the activity that started it for a result. */
    public static void reply(Activity from, Activity finished) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        ShadowActivity done = shadowOf(finished);
        shadowOf(from).receiveResult(started.intent, done.getResultCode(), done.getResultIntent());
    }

    /** Runs the scan action of the main screen with a camera frame that shows the text as a QR code. */
    public static void scan(AppCompatActivity main, String text) {
        shadowOf(main).clickMenuItem(R.id.action_scan);
        CaptureActivity capture = startNext(main, ru.dalnoto.qr_receipt.ui.EasyCaptureActivity.class);
        Bitmap frame = CodeUtils.createQRCode(text, 400);
        if (!capture.onFrame(frame)) throw new AssertionError("frame not decoded");
        reply(main, capture);
    }

    /** The text of a view in the list row at the position, once the list shows that many rows. */
    public static String rowText(AppCompatActivity main, int position, int viewId) {
        RecyclerView rv = main.findViewById(R.id.rvQrList);
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }

    public static int rowCount(AppCompatActivity main) {
        return ((RecyclerView) main.findViewById(R.id.rvQrList)).getAdapter().getItemCount();
    }
}

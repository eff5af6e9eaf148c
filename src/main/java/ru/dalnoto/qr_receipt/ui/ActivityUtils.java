/*
 * Static helpers that launch the scanner, code viewer and editor screens with the intent extras
 * those screens read, and that turn raw scanned text into a QRRecord. Scan and edit start for a
 * result with request codes 1 and 4 and fade animations, so their replies come back through the
 * calling activity's onActivityResult. checkScannedQrData is what callers run on returned text
 * before saving it.
 */
package ru.dalnoto.qr_receipt.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import ru.dalnoto.qr_receipt.App;
import ru.dalnoto.qr_receipt.R;
import ru.dalnoto.qr_receipt.models.QRRecord;
import ru.dalnoto.qr_receipt.models.STPaymentData;
import ru.dalnoto.qr_receipt.util.StringUtils;

public class ActivityUtils {
    Context context;

    public ActivityUtils(Context ctx) {
        context = ctx;
    }

    /**
     * Opens EasyCaptureActivity for a single scan; key_title becomes its toolbar caption.
     */
    public static void startScan(AppCompatActivity act, String title) {
        final int REQUEST_CODE = 1;
        ActivityOptionsCompat opts = ActivityOptionsCompat.makeCustomAnimation(act, R.anim.fade_in, R.anim.fade_out);

        Intent intent = new Intent(act, EasyCaptureActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_continuous_scan", false);
        intent.putExtra("is_template", false);

        ActivityCompat.startActivityForResult(act, intent, REQUEST_CODE, opts.toBundle());
    }

    public static void showQrCode(AppCompatActivity act, QRRecord rec) {
        Intent intent = new Intent(act, CodeActivity.class);
        // key_code true makes CodeActivity draw a QR image rather than a barcode.
        intent.putExtra("key_code", true);
        intent.putExtra("key_title", act.getString(R.string.qr_code));
        // Cast to int because CodeActivity reads key_id with getIntExtra, which yields its default
        // 0 for an extra of another type.
        intent.putExtra("key_id", (int)rec.id);
        intent.putExtra("key_name", rec.name);
        intent.putExtra("key_qr_data", rec.qr_data);

        act.startActivity(intent);
    }

    public static void openEditForm(AppCompatActivity act, QRRecord rec, boolean is_template) {
        final int REQUEST_CODE = 4;
        // is_template picks the title: the new-QR title when building a template from an unknown
        // scanned code, the edit title otherwise.
        int STRING_RES_ID = is_template ? R.string.new_qr_title : R.string.title_qr_edit;
        ActivityOptionsCompat opts = ActivityOptionsCompat.makeCustomAnimation(act, R.anim.fade_in, R.anim.fade_out);

        Intent intent = new Intent(act, QREditorActivity.class);
        intent.putExtra("key_title", act.getString(STRING_RES_ID));
        intent.putExtra("is_template", is_template); // создаем новый шаблон из данных неизвестного QR
        intent.putExtra("key_id", (int)rec.id);
        intent.putExtra("key_name", rec.name);
        intent.putExtra("key_qr_data", rec.qr_data);

        ActivityCompat.startActivityForResult(act, intent, REQUEST_CODE, opts.toBundle());
    }

    /**
     * Returns a record named by Purpose (or the no-name string when Purpose is blank) with Name,
     * Sum, the final text and its MD5 hash. It returns null, after showing a toast, when parse
     * gives anything but PARSE_OK or PARSE_REQUIRED_FIELDS_EMPTY.
     */
    public static QRRecord checkScannedQrData(AppCompatActivity act, String data) {
        QRRecord new_entry = null;

        // проверка что конвертируем требуемую строку
        if (data.length() >= 7 && data.substring(0, 7).compareTo("ST00011") == 0) {
            // Text starting with ST00011 is re-decoded from CP1251 and its seventh character is
            // set to CHARSET_UTF8, so "ST00011|..." becomes "ST00012|..."; the stored text and the
            // hash both use this rewritten form.
            data = StringUtils.decodeCp1251toUtf8(data);
            data = data.substring(0, 6) + STPaymentData.CHARSET_UTF8 + data.substring(7); // присвоим верную кодировку
        }

        STPaymentData stPay = new STPaymentData(act);
        int result_code = stPay.parse(data);

        if(result_code == STPaymentData.PARSE_OK || result_code == STPaymentData.PARSE_REQUIRED_FIELDS_EMPTY) {
            String name = stPay.getStField("Purpose").value.trim();
            if (name.isEmpty()) name = act.getString(R.string.qr_noname);
            new_entry = new QRRecord(name, stPay.getStField("Name").value, stPay.getStField("Sum").value, data, StringUtils.md5(data));
        } else
            showToastMessage(act, act.getString(R.string.msg_not_supported_qr));

        return new_entry;
    }

    /**
     * On failure, an error text containing UNIQUE is reported as a code that already exists, and
     * any other error as a generic save error.
     */
    public static void saveQrCode(AppCompatActivity act, QRRecord rec) {
        App.getInstance().getRepository().saveQrCode(rec).subscribe(
                () -> {
                    showToastMessage(act, act.getString(R.string.msg_qr_saved));
                },
                error -> {
                    String msg_error;
                    if (error.getLocalizedMessage().contains("UNIQUE"))
                        msg_error = act.getString(R.string.msg_qr_already_exists);
                    else
                        msg_error = act.getString(R.string.msg_qr_save_error);
                    showToastMessage(act, msg_error);
                }
        );
    }

    public static void showToastMessage(Context ctx, String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Shows one saved payment code as a QR image, or as a barcode when key_code is false, together
 * with recipient, sum, purpose and payer parsed from its text. onCreate reads the record from
 * intent extras into qr_id, qr_name and qr_data. The menu can open the editor, reveal the raw text
 * or share the rendered image. The editor's OK result is re-parsed through
 * ActivityUtils.checkScannedQrData, saved through the repository and shown again in the text
 * fields and the QR image. An Ads object created in onCreate is resumed in onResume and shows an
 * interstitial on back, so both rely on onCreate having run.
 */
package ru.dalnoto.qr_receipt.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.king.zxing.util.CodeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ru.dalnoto.qr_receipt.R;
import ru.dalnoto.qr_receipt.ads.Ads;
import ru.dalnoto.qr_receipt.models.QRRecord;
import ru.dalnoto.qr_receipt.models.STPaymentData;

public class CodeActivity extends AppCompatActivity {
    public static final String CLASS_NAME = "CodeActivity";
    /**
     * Screens above 400 dpi get a 600-pixel QR, all others 460: a 480 dpi screen gets 600, a
     * screen of exactly 400 dpi gets 460.
     */
    private static final int QR_SIZE = 600;
    private static final int QR_SIZE_MINI = 460;
    private static final int SWITCH_DPI = 400;

    /**
     * Current record state, set from the launch intent and replaced by an OK result from the
     * editor; the edit and raw-text actions use these values.
     */
    private int qr_id;
    private String qr_name;
    private String qr_data;
    private int qrSize;
    private Ads adm;

    Toolbar toolbar;
    ImageView ivCode;
    TextView txtQrViewTitle;
    TextView txtRecipient;
    TextView txtPurpose;
    TextView txtPayer;
    TextView txtSum;
    View clPurposeBlock;
    View incRawView;
    TextView txtRawText;
    ViewGroup adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.code_activity);
        // Binding must follow setContentView so that the views it looks up exist.
        ButterKnife.bind(this);

        // Выбор размера QR-кода
        int currentDpi = getResources().getConfiguration().densityDpi;
        qrSize = currentDpi > SWITCH_DPI ? QR_SIZE : QR_SIZE_MINI;

        String caption = getIntent().getStringExtra("key_title");

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(caption);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        boolean qrCode = getIntent().getBooleanExtra("key_code", false);
        qr_id = getIntent().getIntExtra("key_id", 0);
        qr_data = getIntent().getStringExtra("key_qr_data");
        qr_name = getIntent().getStringExtra("key_name");

        showQrInfo(qr_name, qr_data);

        if (qrCode) {
            createQRCode(qr_data);
        } else {
            String barCode = "1234567890";
            // With key_code false, a CODE_128 barcode of the fixed text above is drawn instead of
            // the QR.
            createBarCode(barCode);
        }

        adm = new Ads(this, getString(R.string.serverUrl), getString(R.string.serverConfig));
        adm.setAdContainer(adContainer);
    }

    private ShareActionProvider miShareAction;
    private Intent shareIntent;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.qr_show_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // прежде всего — проверяем значение, переданное в метод item.getItemId()
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_edit:
                Log.d(CLASS_NAME, "action_edit");
                // The editor only needs name, text and id; the other fields stay empty, and
                // is_template false selects the edit title.
                QRRecord rec = new QRRecord(qr_name, "", "", qr_data, "");
                rec.id = qr_id;
                ActivityUtils.openEditForm(this, rec, false); // редактируем значения
                break;

            case R.id.action_raw:
                // The raw text panel stays visible until onCloseRawViewClick hides it.
                incRawView.setVisibility(View.VISIBLE);
                txtRawText.setText(qr_data);
                Log.d(CLASS_NAME, qr_data);
                break;

            case R.id.action_share:
                Log.d(CLASS_NAME, "action_share");
                // Shares a snapshot of the image view as it is drawn on screen, not a fresh
                // rendering of qr_data.
                prepareShareIntent(getBitmapFromView(ivCode));
                break;
            default:
                break;
        }

        // Returning true for every item, unknown ones included, marks the selection as handled.
        return true;
    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes the screen; the interstitial is requested afterwards under
        // this class name.
        super.onBackPressed();
        adm.showInterstitial(CLASS_NAME);
    }

    private void createQRCode(String qrData) {
        Bitmap codeBitmap = CodeUtils.createQRCode(qrData, qrSize);
        ivCode.setImageBitmap(codeBitmap);
    }

    private void createBarCode(String barCode) {
        Bitmap codeBitmap = CodeUtils.createBarCode(barCode, BarcodeFormat.CODE_128, 800, 200, null, true);
        ivCode.setImageBitmap(codeBitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(CLASS_NAME, "onActivityResult resultCode:" + resultCode);
        // Any OK reply that carries data is handled, whatever its request code. The name is
        // trimmed, and nothing is saved when it ends up empty or when the text does not parse.
        if (resultCode == RESULT_OK && data != null) {
            qr_id = data.getIntExtra("key_id", 0);
            qr_name = data.getStringExtra("key_name").trim();
            qr_data = data.getStringExtra("key_qr_data");

            QRRecord new_entry = ActivityUtils.checkScannedQrData(this, qr_data);

            if (new_entry != null && !qr_name.isEmpty()) {
                // The editor's id and name replace those derived from the text, so the saved
                // record keeps the edited name instead of the Purpose-derived one.
                new_entry.id = qr_id;
                new_entry.name = qr_name;
                ActivityUtils.saveQrCode(this, new_entry);
                // The detail fields and the QR image are refreshed right after the save starts,
                // without waiting for its outcome.
                showQrInfo(qr_name, qr_data);
                if (getIntent().getBooleanExtra("key_code", false)) createQRCode(qr_data);
            }
        }
    }

    @Override protected void onResume() {
        super.onResume();
        Log.d(CLASS_NAME, "onResume");
        adm.onResume();
    }

    public void onCloseRawViewClick(View view) {
        incRawView.setVisibility(View.GONE);
    }

    /**
     * Fills the detail fields only when parse(data, false) returns PARSE_OK; otherwise only the
     * title is set and the other fields keep their previous contents. The purpose block is hidden
     * when Purpose is blank. The payer line joins LastName with FirstName and MiddleName and skips
     * empty parts: L, F and an empty middle name give "L F".
     */
    private void showQrInfo(String name, String data) {
        txtQrViewTitle.setText(name);

        STPaymentData stPay = new STPaymentData(this);
        if(stPay.parse(data, false) == STPaymentData.PARSE_OK) {
            txtRecipient.setText(stPay.getStField("Name").value);
            String sum = stPay.getStField("Sum").getValue() + " " + getString(R.string.qrview_sum_rub);
            txtSum.setText(sum);

            String purpose = stPay.getStField("Purpose").value.trim();
            if (!purpose.isEmpty()) {
                txtPurpose.setText(purpose);
                clPurposeBlock.setVisibility(View.VISIBLE);
            } else
                clPurposeBlock.setVisibility(View.GONE);

            String fullName = stPay.getStField("LastName").value;
            if(!stPay.getStField("FirstName").value.isEmpty())
                fullName += " " + stPay.getStField("FirstName").value;
            if(!stPay.getStField("MiddleName").value.isEmpty())
                fullName += " " + stPay.getStField("MiddleName").value;
            txtPayer.setText(fullName);
        }
    }

    /**
     * Writes the bitmap to a file and offers it through a chooser; if writing fails, the URI is
     * null and no chooser is opened.
     */
    public void prepareShareIntent(Bitmap imageBitmap) {
        Uri bmpUri = getBitmapUri(imageBitmap);
        if (bmpUri == null) return;

        shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, getString(R.string.title_share)));
    }

    /**
     * Saves the bitmap as a timestamped PNG in the app's external pictures folder and returns a
     * content URI for it from FileProvider. The authority ru.dalnoto.qr_receipt must match a
     * provider declared for the app. An IOException is printed and yields null.
     */
    public Uri getBitmapUri(Bitmap bitmap) {
        // Store image in the app's external pictures directory
        Uri bmpUri = null;
        try {
            File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = FileProvider.getUriForFile(this, "ru.dalnoto.qr_receipt", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Draws the view onto a new ARGB bitmap of its current size, over its background or over white
     * when it has none. The view must already be laid out, since Bitmap.createBitmap rejects a
     * zero width or height.
     */
    private Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable!=null)
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

}

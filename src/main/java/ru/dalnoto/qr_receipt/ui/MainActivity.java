/*
 * The launcher screen: lists the saved codes and follows the database through the repository's
 * Flowable. Its menu scans a code (request 1) or creates one in the editor from a template
 * (request 4); each reply is checked by ActivityUtils.checkScannedQrData and saved. A long press
 * marks rows and shows the selection toolbar, which clears the marks or deletes the marked rows;
 * a tap opens the code.
 */
package ru.dalnoto.qr_receipt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.king.zxing.CaptureActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import ru.dalnoto.qr_receipt.App;
import ru.dalnoto.qr_receipt.R;
import ru.dalnoto.qr_receipt.adapters.QrListAdapter;
import ru.dalnoto.qr_receipt.models.QRRecord;

public class MainActivity extends AppCompatActivity
        implements QrListAdapter.QrListAdapterListenerInterface, QrListToolbar.QrToolbarInterface {
    private static final int REQUEST_SCAN = 1;
    private static final int REQUEST_EDIT = 4;
    /** A new code starts from the required fields, the sum and the purpose, all empty. */
    private static final String NEW_QR_TEMPLATE = "ST00012|Name=|PersonalAcc=|BankName=|BIC=|CorrespAcc=|Sum=|Purpose=";

    private RecyclerView rvQrList;
    private QrListAdapter adapter;
    private QrListToolbar qrListToolbar;
    private Disposable listSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        setSupportActionBar(findViewById(R.id.toolbar));

        adapter = new QrListAdapter(this, new ArrayList<>(), this);
        rvQrList = findViewById(R.id.rvQrList);
        rvQrList.setLayoutManager(new LinearLayoutManager(this));
        rvQrList.setAdapter(adapter);
        qrListToolbar = new QrListToolbar(findViewById(R.id.qrListToolbar), this);

        listSubscription = App.getInstance().getRepository().getAllQrList().subscribe(adapter::setmDataset);
    }

    @Override
    protected void onDestroy() {
        listSubscription.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_scan:
                ActivityUtils.startScan(this, getString(R.string.title_scan));
                break;
            case R.id.action_new:
                ActivityUtils.openEditForm(this, new QRRecord("", "", "", NEW_QR_TEMPLATE, ""), true);
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) return;

        if (requestCode == REQUEST_SCAN) {
            QRRecord rec = ActivityUtils.checkScannedQrData(this, data.getStringExtra(CaptureActivity.KEY_RESULT));
            if (rec != null) ActivityUtils.saveQrCode(this, rec);
        } else if (requestCode == REQUEST_EDIT && data.getIntExtra("key_id", 0) != -1) {
            // As with an edit on the code screen, the typed name is kept and a nameless code is not saved.
            String name = data.getStringExtra("key_name").trim();
            QRRecord rec = ActivityUtils.checkScannedQrData(this, data.getStringExtra("key_qr_data"));
            if (rec != null && !name.isEmpty()) {
                rec.name = name;
                ActivityUtils.saveQrCode(this, rec);
            }
        }
    }

    @Override
    public void onDelete(List<QRRecord> records) {
        for (QRRecord record : records) App.getInstance().getRepository().deleteQrCode(record).subscribe();
    }

    @Override
    public void onMark(int marked) {
        qrListToolbar.show(marked > 0);
    }

    @Override
    public void onClick(QRRecord record) {
        ActivityUtils.showQrCode(this, record);
    }

    @Override
    public void onCheck() {
        adapter.clearSelected(rvQrList);
        qrListToolbar.show(false);
    }

    @Override
    public void onDelete() {
        adapter.deleteSelectedRows();
        qrListToolbar.show(false);
    }
}

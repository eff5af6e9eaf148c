/*
 * Edits one payment QR record on an Android screen. The record's id, name and data string arrive
 * through the intent and are parsed into an STPaymentData made of named STField entries. Each
 * field gets its own MaterialEditText, and fields that are not set are hidden. The user can reveal
 * hidden fields from an add-field list, pick a tech code from a list loaded from a JSON file, or
 * undo back to the data first received. On back or up, the form text is written into the fields,
 * the sum is turned into kopecks, and the id, name and serialized data are returned as the result.
 * Each STField keeps its edit box in formView, which fillPaymentForm assigns and the add-field
 * listener later uses.
 */
package ru.dalnoto.qr_receipt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

import org.json.JSONArray;

import ru.dalnoto.qr_receipt.R;
import ru.dalnoto.qr_receipt.adapters.FieldsAdapter;
import ru.dalnoto.qr_receipt.adapters.TechCodeAdapter;
import ru.dalnoto.qr_receipt.ads.Ads;
import ru.dalnoto.qr_receipt.models.STField;
import ru.dalnoto.qr_receipt.models.STPaymentData;
import ru.dalnoto.qr_receipt.util.FileUtils;

public class QREditorActivity extends AppCompatActivity {

    /**
     * Tag for every Log.d call in this activity.
     */
    public static final String CLASS_NAME = "QR_EDITOR";

    /**
     * ButterKnife.bind in onCreate fills these views, so they stay null until it runs, and each id
     * must exist in the activity_qreditor layout.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.txtRecordId) TextView txtRecordId;
    /**
     * Panel holding the add-field list; the menu shows it, and OnCloseAddFieldClick hides it,
     * including after a field is added.
     */
    @BindView(R.id.fields_list) View fields_list;
    /**
     * Panel holding the tech code list, shown by OnShowTechCodeClick and hidden by
     * OnCloseTechCodeClick or after a code is picked.
     */
    @BindView(R.id.tech_code_list) View tech_code_list;
    @BindView(R.id.rvFieldsList) RecyclerView rvFieldsList;
    @BindView(R.id.clFieldsContainer) ConstraintLayout clFieldsContainer;
    @BindView(R.id.metQrName) MaterialEditText metQrName;
    @BindView(R.id.rvTechCodeList) RecyclerView rvTechCodeList;
    @BindView(R.id.metStName) MaterialEditText metStName;
    @BindView(R.id.metStPersonalAcc) MaterialEditText metStPersonalAcc;
    @BindView(R.id.metStBankName) MaterialEditText metStBankName;
    @BindView(R.id.metStBIC) MaterialEditText metStBIC;
    @BindView(R.id.metStCorrespAcc) MaterialEditText metStCorrespAcc;
    @BindView(R.id.metStSum) MaterialEditText metStSum;
    @BindView(R.id.metStPurpose) MaterialEditText metStPurpose;
    @BindView(R.id.metStPayeeINN) MaterialEditText metStPayeeINN;
    @BindView(R.id.metStPayerINN) MaterialEditText metStPayerINN;
    @BindView(R.id.metStDrawerStatus) MaterialEditText metStDrawerStatus;
    @BindView(R.id.metStKPP) MaterialEditText metStKPP;
    @BindView(R.id.metStCBC) MaterialEditText metStCBC;
    @BindView(R.id.metStOKTMO) MaterialEditText metStOKTMO;
    @BindView(R.id.metStPaytReason) MaterialEditText metStPaytReason;
    @BindView(R.id.metStТaxPeriod) MaterialEditText metStTaxPeriod;
    @BindView(R.id.metStDocNo) MaterialEditText metStDocNo;
    @BindView(R.id.metStDocDate) MaterialEditText metStDocDate;
    @BindView(R.id.metStTaxPaytKind) MaterialEditText metStTaxPaytKind;
    @BindView(R.id.metStLastName) MaterialEditText metStLastName;
    @BindView(R.id.metStFirstName) MaterialEditText metStFirstName;
    @BindView(R.id.metStMiddleName) MaterialEditText metStMiddleName;
    @BindView(R.id.metStPayerAddress) MaterialEditText metStPayerAddress;
    @BindView(R.id.metStPersonalAccount) MaterialEditText metStPersonalAccount;
    @BindView(R.id.metStDocIdx) MaterialEditText metStDocIdx;
    @BindView(R.id.metStPensAcc) MaterialEditText metStPensAcc;
    @BindView(R.id.metStContract) MaterialEditText metStContract;
    @BindView(R.id.metStPersAcc) MaterialEditText metStPersAcc;
    @BindView(R.id.metStFlat) MaterialEditText metStFlat;
    @BindView(R.id.metStPhone) MaterialEditText metStPhone;
    @BindView(R.id.metStPayerIdType) MaterialEditText metStPayerIdType;
    @BindView(R.id.metStPayerIdNum) MaterialEditText metStPayerIdNum;
    @BindView(R.id.metStChildFio) MaterialEditText metStChildFio;
    @BindView(R.id.metStBirthDate) MaterialEditText metStBirthDate;
    @BindView(R.id.metStPaymTerm) MaterialEditText metStPaymTerm;
    @BindView(R.id.metStPaymPeriod) MaterialEditText metStPaymPeriod;
    @BindView(R.id.metStCategory) MaterialEditText metStCategory;
    @BindView(R.id.metStServiceName) MaterialEditText metStServiceName;
    @BindView(R.id.metStCounterId) MaterialEditText metStCounterId;
    @BindView(R.id.metStCounterVal) MaterialEditText metStCounterVal;
    @BindView(R.id.metStQuittId) MaterialEditText metStQuittId;
    @BindView(R.id.metStQuittDate) MaterialEditText metStQuittDate;
    @BindView(R.id.metStInstNum) MaterialEditText metStInstNum;
    @BindView(R.id.metStClassNum) MaterialEditText metStClassNum;
    @BindView(R.id.metStSpecFio) MaterialEditText metStSpecFio;
    @BindView(R.id.metStAddAmount) MaterialEditText metStAddAmount;
    @BindView(R.id.metStRuleId) MaterialEditText metStRuleId;
    @BindView(R.id.metStExecId) MaterialEditText metStExecId;
    @BindView(R.id.metStRegType) MaterialEditText metStRegType;
    @BindView(R.id.metStUIN) MaterialEditText metStUIN;
    @BindView(R.id.metStTechCode) MaterialEditText metStTechCode;
    /**
     * Close image beside the tech code box; it is hidden while the TechCode field is unset and
     * shown again when that field is added.
     */
    @BindView(R.id.imgCloseTechCode) View imgCloseTechCode;

    /**
     * Container handed to Ads at the end of onCreate.
     */
    @BindView(R.id.adContainer3) ViewGroup adContainer;

    /**
     * qr_name, qr_id and qr_data come from the intent; qr_data itself is never changed, so undo
     * can parse it again.
     */
    private String qr_name;
    /**
     * Defaults to 0 when the intent has no key_id, and is replaced by -1 on exit when no field is
     * filled.
     */
    private int qr_id;
    private String qr_data;
    /**
     * Passed with qr_data to every parse call, in onCreate and on undo.
     */
    private boolean isTemplate;
    /**
     * Fields not yet shown; the adapter click listener indexes into this field, so it must be
     * replaced together with the adapter's dataset.
     */
    private ArrayList<STField> unusedFields;
    /**
     * Shared model: parse fills it, fillPaymentForm reads it into the form, and
     * updateSTpaymentDataFromForm writes the form back into it.
     */
    private STPaymentData stPaymentData;
    private FieldsAdapter fa;
    /**
     * Tech code entries, each read by position for its "cod" value; null when the file could not
     * be parsed.
     */
    private JSONArray techCode;

    private Ads adm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qreditor);

        // Must follow setContentView, because the bound views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);

        // заголовок
        String key_title = getIntent().getStringExtra("key_title");        // load parameter from intent
        // getSupportActionBar returns the toolbar only after this call, so the title and up button
        // lines depend on this order.
        setSupportActionBar(toolbar);               // set toolbar instead of ActivityBar
        getSupportActionBar().setTitle( key_title ); // set title
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);      // Отображать кнопку возврата

        // параметры из ACTIVITY
        qr_id = getIntent().getIntExtra("key_id", 0);
        // Missing extras leave qr_name and qr_data null, and they are passed on unchanged to
        // setText and parse.
        qr_name = getIntent().getStringExtra("key_name");
        qr_data = getIntent().getStringExtra("key_qr_data");
        isTemplate = getIntent().getBooleanExtra("is_template", false);

        stPaymentData = new STPaymentData(this);
        // Parsing must come before the field list and fillPaymentForm, since both read the parsed
        // fields.
        stPaymentData.parse(qr_data, isTemplate);

        // set controls data
        metQrName.setText(qr_name);
        // Concatenation turns the int into text; setText with a bare int would be taken as a
        // string resource id.
        txtRecordId.setText("" + qr_id);

        // fields list
        unusedFields = stPaymentData.getUnusedFields();
        // Clicking a list entry reveals that field: it is marked set, its edit box is made
        // visible, the list is rebuilt, and the panel closes. formView is already assigned,
        // because fillPaymentForm runs in onCreate before any click can arrive.
        fa = new FieldsAdapter(unusedFields, (position, imgDelete) -> {

            Log.d(CLASS_NAME, "position " + position + " " + unusedFields.get(position).title);

            STField f = unusedFields.get(position);
            // Uses the edit box linked to this field by setEditFieldData.
            f.formView.setVisibility(View.VISIBLE);
            f.isSet = true;

            // Rebuilds the list from the model, so unusedFields and the adapter keep the same
            // positions for later clicks.
            updateUnusedList();

            // Passing null works because the handler never reads its View argument.
            OnCloseAddFieldClick(null);

            // TechCode has an extra close image that setEditFieldData hid while the field was
            // unset, so it must be shown again here.
            if (f.name.compareTo("TechCode") == 0) {
                imgCloseTechCode.setVisibility(View.VISIBLE);
            }

            Toast.makeText(QREditorActivity.this, R.string.msg_field_added, Toast.LENGTH_SHORT).show();

        });

        rvFieldsList.setLayoutManager(new LinearLayoutManager(this));
        rvFieldsList.setAdapter(fa);

        // tech code list
        techCode = getTechCodeList();

        // Picking an entry closes the panel and copies that entry's "cod" string into the TechCode
        // box. Any exception, such as a JSONException for a missing "cod" key, is printed and the
        // box is left unchanged.
        TechCodeAdapter tca = new TechCodeAdapter(techCode, (position, view) -> {
            try {
                OnCloseTechCodeClick(null);
                metStTechCode.setText(techCode.getJSONObject(position).getString("cod"));
            } catch (Exception e) { e.printStackTrace(); }
        });

        rvTechCodeList.setLayoutManager(new LinearLayoutManager(this));
        rvTechCodeList.setAdapter(tca);

        // fillPaymentForm
        fillPaymentForm();

        // прятать клавиатуру при показе активити
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Ads is built from two string resources. onResume forwards to it, so it must exist before
        // the first onResume, which onCreate guarantees.
        adm = new Ads(this, getString(R.string.serverUrl) , getString(R.string.serverConfig));
        adm.setAdContainer(adContainer);
    }

    @Override
    public void onBackPressed() {

        // The form must be copied into the model first, because both the filled-count check and
        // toString below read the model.
        updateSTpaymentDataFromForm();

        // A record with no filled fields is reported to the caller with id -1 instead of its real
        // id.
        if (stPaymentData.getFilledFieldsCount() == 0)
            qr_id = -1;

        Intent data = new Intent();

        data.putExtra("key_id", qr_id);
        data.putExtra("key_name", metQrName.getText().toString());
        // The model's toString output is sent back as the record's QR data.
        data.putExtra("key_qr_data", stPaymentData.toString());

        // The result must be set before finish so it reaches the caller; finish is called here
        // instead of super.onBackPressed.
        setResult(RESULT_OK, data);

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(CLASS_NAME, "onResume");
        // adm is created in onCreate, which always runs before onResume.
        adm.onResume();
    }

    /**
     * Replaces both the unusedFields field and the adapter dataset, then calls updateAdapterData
     * to redraw the list.
     */
    private void updateUnusedList() {
        unusedFields = stPaymentData.getUnusedFields();
        fa.setmDataset(unusedFields);
        fa.updateAdapterData();
    }

    /**
     * Binds each edit box to the field with the same key; the keys here must match those in
     * updateSTpaymentDataFromForm. Calling it again on undo resets the text, labels and limits,
     * and links formView again.
     */
    private void fillPaymentForm() {

        setEditFieldData(metStName, stPaymentData.getStField("Name"));
        setEditFieldData(metStPersonalAcc, stPaymentData.getStField("PersonalAcc"));
        setEditFieldData(metStBankName, stPaymentData.getStField("BankName"));
        setEditFieldData(metStBIC, stPaymentData.getStField("BIC"));
        setEditFieldData(metStCorrespAcc, stPaymentData.getStField("CorrespAcc"));
        setEditFieldData(metStSum, stPaymentData.getStField("Sum"));
        setEditFieldData(metStPurpose, stPaymentData.getStField("Purpose"));
        setEditFieldData(metStPayeeINN, stPaymentData.getStField("PayeeINN"));
        setEditFieldData(metStPayerINN, stPaymentData.getStField("PayerINN"));
        setEditFieldData(metStDrawerStatus, stPaymentData.getStField("DrawerStatus"));
        setEditFieldData(metStKPP, stPaymentData.getStField("KPP"));
        setEditFieldData(metStCBC, stPaymentData.getStField("CBC"));
        setEditFieldData(metStOKTMO, stPaymentData.getStField("OKTMO"));
        setEditFieldData(metStPaytReason, stPaymentData.getStField("PaytReason"));
        setEditFieldData(metStTaxPeriod, stPaymentData.getStField("TaxPeriod"));
        setEditFieldData(metStDocNo, stPaymentData.getStField("DocNo"));
        setEditFieldData(metStDocDate, stPaymentData.getStField("DocDate"));
        setEditFieldData(metStTaxPaytKind, stPaymentData.getStField("TaxPaytKind"));
        setEditFieldData(metStLastName, stPaymentData.getStField("LastName"));
        setEditFieldData(metStFirstName, stPaymentData.getStField("FirstName"));
        setEditFieldData(metStMiddleName, stPaymentData.getStField("MiddleName"));
        setEditFieldData(metStPayerAddress, stPaymentData.getStField("PayerAddress"));
        setEditFieldData(metStPersonalAccount, stPaymentData.getStField("PersonalAccount"));
        setEditFieldData(metStDocIdx, stPaymentData.getStField("DocIdx"));
        setEditFieldData(metStPensAcc, stPaymentData.getStField("PensAcc"));
        setEditFieldData(metStContract, stPaymentData.getStField("Contract"));
        setEditFieldData(metStPersAcc, stPaymentData.getStField("PersAcc"));
        setEditFieldData(metStFlat, stPaymentData.getStField("Flat"));
        setEditFieldData(metStPhone, stPaymentData.getStField("Phone"));
        setEditFieldData(metStPayerIdType, stPaymentData.getStField("PayerIdType"));
        setEditFieldData(metStPayerIdNum, stPaymentData.getStField("PayerIdNum"));
        setEditFieldData(metStChildFio, stPaymentData.getStField("ChildFio"));
        setEditFieldData(metStBirthDate, stPaymentData.getStField("BirthDate"));
        setEditFieldData(metStPaymTerm, stPaymentData.getStField("PaymTerm"));
        setEditFieldData(metStPaymPeriod, stPaymentData.getStField("PaymPeriod"));
        setEditFieldData(metStCategory, stPaymentData.getStField("Category"));
        setEditFieldData(metStServiceName, stPaymentData.getStField("ServiceName"));
        setEditFieldData(metStCounterId, stPaymentData.getStField("CounterId"));
        setEditFieldData(metStCounterVal, stPaymentData.getStField("CounterVal"));
        setEditFieldData(metStQuittId, stPaymentData.getStField("QuittId"));
        setEditFieldData(metStQuittDate, stPaymentData.getStField("QuittDate"));
        setEditFieldData(metStInstNum, stPaymentData.getStField("InstNum"));
        setEditFieldData(metStClassNum, stPaymentData.getStField("ClassNum"));
        setEditFieldData(metStSpecFio, stPaymentData.getStField("SpecFio"));
        setEditFieldData(metStAddAmount, stPaymentData.getStField("AddAmount"));
        setEditFieldData(metStRuleId, stPaymentData.getStField("RuleId"));
        setEditFieldData(metStExecId, stPaymentData.getStField("ExecId"));
        setEditFieldData(metStRegType, stPaymentData.getStField("RegType"));
        setEditFieldData(metStUIN, stPaymentData.getStField("UIN"));
        setEditFieldData(metStTechCode, stPaymentData.getStField("TechCode"));
    }


    /**
     * Copies the text of every box into its matching field, whether or not the box is visible;
     * only Sum is changed on the way.
     */
    private void updateSTpaymentDataFromForm() {

        // расчитываем сумму в коп.
        long sum = 0;
        try {
            // Sum is entered in rubles and stored in kopecks: "12,5" becomes "12.5", then 12.5 *
            // 100 = 1250. The product is rounded, since 0.29 * 100 gives a little less than 29.
            // On empty or unparsable input the exception is swallowed and the sum stays 0.
            sum = Math.round(Double.parseDouble(metStSum.getText().toString().replace(",", ".")) * 100);
        } catch (Exception e) { e.printStackTrace(); }

        stPaymentData.getStField("Name").value = metStName.getText().toString();
        stPaymentData.getStField("PersonalAcc").value = metStPersonalAcc.getText().toString();
        stPaymentData.getStField("BankName").value = metStBankName.getText().toString();
        stPaymentData.getStField("BIC").value = metStBIC.getText().toString();
        stPaymentData.getStField("CorrespAcc").value = metStCorrespAcc.getText().toString();
        // Stored as a count of kopecks, so an empty or unparsable box gives "0".
        stPaymentData.getStField("Sum").value = "" + sum;
        stPaymentData.getStField("Purpose").value = metStPurpose.getText().toString();
        stPaymentData.getStField("PayeeINN").value = metStPayeeINN.getText().toString();
        stPaymentData.getStField("PayerINN").value = metStPayerINN.getText().toString();
        stPaymentData.getStField("DrawerStatus").value = metStDrawerStatus.getText().toString();
        stPaymentData.getStField("KPP").value = metStKPP.getText().toString();
        stPaymentData.getStField("CBC").value = metStCBC.getText().toString();
        stPaymentData.getStField("OKTMO").value = metStOKTMO.getText().toString();
        stPaymentData.getStField("PaytReason").value = metStPaytReason.getText().toString();
        stPaymentData.getStField("TaxPeriod").value = metStTaxPeriod.getText().toString();
        stPaymentData.getStField("DocNo").value = metStDocNo.getText().toString();
        stPaymentData.getStField("DocDate").value = metStDocDate.getText().toString();
        stPaymentData.getStField("TaxPaytKind").value = metStTaxPaytKind.getText().toString();
        stPaymentData.getStField("LastName").value = metStLastName.getText().toString();
        stPaymentData.getStField("FirstName").value = metStFirstName.getText().toString();
        stPaymentData.getStField("MiddleName").value = metStMiddleName.getText().toString();
        stPaymentData.getStField("PayerAddress").value = metStPayerAddress.getText().toString();
        stPaymentData.getStField("PersonalAccount").value = metStPersonalAccount.getText().toString();
        stPaymentData.getStField("DocIdx").value = metStDocIdx.getText().toString();
        stPaymentData.getStField("PensAcc").value = metStPensAcc.getText().toString();
        stPaymentData.getStField("Contract").value = metStContract.getText().toString();
        stPaymentData.getStField("PersAcc").value = metStPersAcc.getText().toString();
        stPaymentData.getStField("Flat").value = metStFlat.getText().toString();
        stPaymentData.getStField("Phone").value = metStPhone.getText().toString();
        stPaymentData.getStField("PayerIdType").value = metStPayerIdType.getText().toString();
        stPaymentData.getStField("PayerIdNum").value = metStPayerIdNum.getText().toString();
        stPaymentData.getStField("ChildFio").value = metStChildFio.getText().toString();
        stPaymentData.getStField("BirthDate").value = metStBirthDate.getText().toString();
        stPaymentData.getStField("PaymTerm").value = metStPaymTerm.getText().toString();
        stPaymentData.getStField("PaymPeriod").value = metStPaymPeriod.getText().toString();
        stPaymentData.getStField("Category").value = metStCategory.getText().toString();
        stPaymentData.getStField("ServiceName").value = metStServiceName.getText().toString();
        stPaymentData.getStField("CounterId").value = metStCounterId.getText().toString();
        stPaymentData.getStField("CounterVal").value = metStCounterVal.getText().toString();
        stPaymentData.getStField("QuittId").value = metStQuittId.getText().toString();
        stPaymentData.getStField("QuittDate").value = metStQuittDate.getText().toString();
        stPaymentData.getStField("InstNum").value = metStInstNum.getText().toString();
        stPaymentData.getStField("ClassNum").value = metStClassNum.getText().toString();
        stPaymentData.getStField("SpecFio").value = metStSpecFio.getText().toString();
        stPaymentData.getStField("AddAmount").value = metStAddAmount.getText().toString();
        stPaymentData.getStField("RuleId").value = metStRuleId.getText().toString();
        stPaymentData.getStField("ExecId").value = metStExecId.getText().toString();
        stPaymentData.getStField("RegType").value = metStRegType.getText().toString();
        stPaymentData.getStField("UIN").value = metStUIN.getText().toString();
        stPaymentData.getStField("TechCode").value = metStTechCode.getText().toString();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.qr_editor_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Opens the add-field panel and hides the keyboard so the list is not covered.
            case R.id.action_add_field:

                Log.d(CLASS_NAME, "action_add_field");
                fields_list.setVisibility(View.VISIBLE);
                hideKeyboard();
                break;

            case R.id.action_undo:

                Log.d(CLASS_NAME, "action_undo");
                // Undo parses the unchanged intent data again, then refills the form and rebuilds
                // the list, so text typed since opening is overwritten.
                stPaymentData.parse(qr_data, isTemplate);
                fillPaymentForm();
                updateUnusedList();
                hideKeyboard();
                break;

            case android.R.id.home:
                // The toolbar up arrow goes through onBackPressed, so it returns the same result
                // as the back button.
                onBackPressed();
                break;
        }

        // Returns true for every item, including ids not matched above.
        return true;
    }

    /**
     * The View parameter is never read, so code in this activity calls it with null.
     */
    public void OnCloseAddFieldClick(View view) {

        Log.d(CLASS_NAME, "OnCloseAddFieldClick");
        fields_list.setVisibility(View.GONE);
    }

    public void OnCloseTechCodeClick(View view) {

        Log.d(CLASS_NAME, "OnCloseTechCodeClick");
        tech_code_list.setVisibility(View.GONE);
    }

    public void OnShowTechCodeClick(View view) {

        Log.d(CLASS_NAME, "OnShowTechCodeClick");
        tech_code_list.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the box's text and limits from the field; for example, a required field titled X gets
     * the floating label "X (*)" and the hint "X".
     */
    private void setEditFieldData(MaterialEditText editText, STField field) {
        editText.setText(field.getValue());
        editText.setFloatingLabelText(field.title + (field.required ? " (*)" : ""));
        editText.setHint(field.title);
        // The counter only shows the limit; the LengthFilter below actually cuts off input past
        // maxlength, and setFilters replaces any filters the box had before.
        editText.setMaxCharacters(field.maxlength);
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(field.maxlength) });

        // This only hides unset fields and never shows any box; only the add-field listener makes
        // a box visible.
        if (!field.isSet) {
            editText.setVisibility(View.GONE);

            if (field.name.compareTo("TechCode") == 0) {
                imgCloseTechCode.setVisibility(View.GONE);
            }
        }

        // Links the field to its box so the add-field listener can reveal it later.
        field.formView = editText;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        // When no view has focus, a new unattached View stands in so getWindowToken is not called
        // on null.
        if (view == null) view = new View(this);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private JSONArray getTechCodeList() {
        FileUtils fu = new FileUtils(this);
        // The file name comes from a string resource and is read through FileUtils.LoadData.
        String json_data = fu.LoadData(getString(R.string.cfg_tech_code_file));
        JSONArray ja = null;

        try {
            ja = new JSONArray(json_data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns null when the loaded text is not a valid JSON array.
        return ja;

    }

    /**
     * Adds a new edit box for the field at the bottom of clFieldsContainer, held below the current
     * last child by a ConstraintSet.
     */
    private void addPaymentField(STField f) {

        MaterialEditText et = new MaterialEditText(this);
        // A generated id is needed because ConstraintSet connects views by their ids.
        et.setId(View.generateViewId());

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);


        // With no children, the new box is tied to the container's own top; otherwise it is tied
        // to the bottom of the last child.
        int top_anchor = clFieldsContainer.getId(),
            top_side = ConstraintSet.TOP;

        // The anchor is chosen before addView; otherwise the last child would be the new box
        // itself.
        int chCount = clFieldsContainer.getChildCount();

        if (chCount > 0) {
            View lastChild = clFieldsContainer.getChildAt(chCount - 1);

            top_anchor = lastChild.getId();
            top_side = ConstraintSet.BOTTOM;
        }

        clFieldsContainer.addView(et, params);

        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        et.setHint(f.title);
        et.setFloatingLabelText(f.title + (f.required ? " (*)" : ""));
        et.setText(f.value);
        et.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
        et.setMaxCharacters(f.maxlength);
        // This call replaces the number input type set above, so f.type is the type in effect.
        et.setInputType(f.type);
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(f.maxlength)});

        ConstraintSet set = new ConstraintSet();
        // Cloning happens after addView, so the set already contains the new box.
        set.clone(clFieldsContainer);

        // Converts 0 dp into pixels, which gives 0 at any screen density, so there is no space
        // between boxes.
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());

        set.connect(et.getId(), ConstraintSet.TOP, top_anchor, top_side, gap);
        set.centerHorizontally(et.getId(), ConstraintSet.PARENT_ID);
        // Applying the set puts the new constraints into effect on the container.
        set.applyTo(clFieldsContainer);

    }
}

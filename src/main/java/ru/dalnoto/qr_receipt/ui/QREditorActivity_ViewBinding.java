/*
 * Binds the views of the QR editor screen to fields of a QREditorActivity and later clears them.
 * The constructor looks up each view by its resource id under a root view and stores it directly
 * in the activity's fields, so those fields must be reachable from this package. unbind sets every
 * one of those fields back to null and drops the reference to the activity. The calls form a pair:
 * construct once after the activity's layout is in place, then call unbind once when the views are
 * no longer used, since a second unbind throws.
 */
package ru.dalnoto.qr_receipt.ui;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;

import ru.dalnoto.qr_receipt.R;

public class QREditorActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is non-null from construction until unbind, and
   * unbind relies on its null value to detect a repeated call.
   */
  private QREditorActivity target;

  /**
   * Convenience form for binding an activity directly. It uses the window's decor view as the
   * search root, so every id is looked up across the whole window. The activity's content view
   * therefore has to be set before this runs, or the required-view lookups fail.
   */
  public QREditorActivity_ViewBinding(QREditorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up every view under source and assigns it to the matching activity field. Each lookup is
   * required: if an id is not found, or a typed lookup finds a view of the wrong class, Butter
   * Knife's Utils throws an IllegalStateException whose message includes the quoted field
   * description. Binding then stops partway, and the fields after the failing one stay unset.
   */
  public QREditorActivity_ViewBinding(QREditorActivity target, View source) {
    this.target = target;

    // The Toolbar, the RecyclerViews, the ConstraintLayout, the TextView, the MaterialEditText
    // inputs and the ViewGroup are fetched with a class check. fields_list, tech_code_list and
    // imgCloseTechCode are taken as plain View with no cast, so any view type under those ids is
    // accepted.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fields_list = Utils.findRequiredView(source, R.id.fields_list, "field 'fields_list'");
    target.rvFieldsList = Utils.findRequiredViewAsType(source, R.id.rvFieldsList, "field 'rvFieldsList'", RecyclerView.class);
    target.tech_code_list = Utils.findRequiredView(source, R.id.tech_code_list, "field 'tech_code_list'");
    target.rvTechCodeList = Utils.findRequiredViewAsType(source, R.id.rvTechCodeList, "field 'rvTechCodeList'", RecyclerView.class);
    target.imgCloseTechCode = Utils.findRequiredView(source, R.id.imgCloseTechCode, "field 'imgCloseTechCode'");
    target.clFieldsContainer = Utils.findRequiredViewAsType(source, R.id.clFieldsContainer, "field 'clFieldsContainer'", ConstraintLayout.class);
    // Each metQrName and metSt... input down to metStTechCode must be a MaterialEditText in the
    // layout. A layout change that swaps one of them for another widget type makes this
    // constructor throw at runtime rather than fail to compile.
    target.metQrName = Utils.findRequiredViewAsType(source, R.id.metQrName, "field 'metQrName'", MaterialEditText.class);
    // txtRecordId only needs to be a TextView, so a TextView subclass in the layout is also
    // accepted.
    target.txtRecordId = Utils.findRequiredViewAsType(source, R.id.txtRecordId, "field 'txtRecordId'", TextView.class);
    target.metStName = Utils.findRequiredViewAsType(source, R.id.metStName, "field 'metStName'", MaterialEditText.class);
    target.metStPersonalAcc = Utils.findRequiredViewAsType(source, R.id.metStPersonalAcc, "field 'metStPersonalAcc'", MaterialEditText.class);
    target.metStBankName = Utils.findRequiredViewAsType(source, R.id.metStBankName, "field 'metStBankName'", MaterialEditText.class);
    target.metStBIC = Utils.findRequiredViewAsType(source, R.id.metStBIC, "field 'metStBIC'", MaterialEditText.class);
    target.metStCorrespAcc = Utils.findRequiredViewAsType(source, R.id.metStCorrespAcc, "field 'metStCorrespAcc'", MaterialEditText.class);
    target.metStSum = Utils.findRequiredViewAsType(source, R.id.metStSum, "field 'metStSum'", MaterialEditText.class);
    target.metStPurpose = Utils.findRequiredViewAsType(source, R.id.metStPurpose, "field 'metStPurpose'", MaterialEditText.class);
    target.metStPayeeINN = Utils.findRequiredViewAsType(source, R.id.metStPayeeINN, "field 'metStPayeeINN'", MaterialEditText.class);
    target.metStPayerINN = Utils.findRequiredViewAsType(source, R.id.metStPayerINN, "field 'metStPayerINN'", MaterialEditText.class);
    target.metStDrawerStatus = Utils.findRequiredViewAsType(source, R.id.metStDrawerStatus, "field 'metStDrawerStatus'", MaterialEditText.class);
    target.metStKPP = Utils.findRequiredViewAsType(source, R.id.metStKPP, "field 'metStKPP'", MaterialEditText.class);
    target.metStCBC = Utils.findRequiredViewAsType(source, R.id.metStCBC, "field 'metStCBC'", MaterialEditText.class);
    target.metStOKTMO = Utils.findRequiredViewAsType(source, R.id.metStOKTMO, "field 'metStOKTMO'", MaterialEditText.class);
    target.metStPaytReason = Utils.findRequiredViewAsType(source, R.id.metStPaytReason, "field 'metStPaytReason'", MaterialEditText.class);
    // The resource id used here is not spelled exactly like the field name, so renaming either the
    // field or the layout id has to keep this reference matching the id as declared in the layout.
    target.metStTaxPeriod = Utils.findRequiredViewAsType(source, R.id.metStТaxPeriod, "field 'metStTaxPeriod'", MaterialEditText.class);
    target.metStDocNo = Utils.findRequiredViewAsType(source, R.id.metStDocNo, "field 'metStDocNo'", MaterialEditText.class);
    target.metStDocDate = Utils.findRequiredViewAsType(source, R.id.metStDocDate, "field 'metStDocDate'", MaterialEditText.class);
    target.metStTaxPaytKind = Utils.findRequiredViewAsType(source, R.id.metStTaxPaytKind, "field 'metStTaxPaytKind'", MaterialEditText.class);
    target.metStLastName = Utils.findRequiredViewAsType(source, R.id.metStLastName, "field 'metStLastName'", MaterialEditText.class);
    target.metStFirstName = Utils.findRequiredViewAsType(source, R.id.metStFirstName, "field 'metStFirstName'", MaterialEditText.class);
    target.metStMiddleName = Utils.findRequiredViewAsType(source, R.id.metStMiddleName, "field 'metStMiddleName'", MaterialEditText.class);
    target.metStPayerAddress = Utils.findRequiredViewAsType(source, R.id.metStPayerAddress, "field 'metStPayerAddress'", MaterialEditText.class);
    target.metStPersonalAccount = Utils.findRequiredViewAsType(source, R.id.metStPersonalAccount, "field 'metStPersonalAccount'", MaterialEditText.class);
    target.metStDocIdx = Utils.findRequiredViewAsType(source, R.id.metStDocIdx, "field 'metStDocIdx'", MaterialEditText.class);
    target.metStPensAcc = Utils.findRequiredViewAsType(source, R.id.metStPensAcc, "field 'metStPensAcc'", MaterialEditText.class);
    target.metStContract = Utils.findRequiredViewAsType(source, R.id.metStContract, "field 'metStContract'", MaterialEditText.class);
    target.metStPersAcc = Utils.findRequiredViewAsType(source, R.id.metStPersAcc, "field 'metStPersAcc'", MaterialEditText.class);
    target.metStFlat = Utils.findRequiredViewAsType(source, R.id.metStFlat, "field 'metStFlat'", MaterialEditText.class);
    target.metStPhone = Utils.findRequiredViewAsType(source, R.id.metStPhone, "field 'metStPhone'", MaterialEditText.class);
    target.metStPayerIdType = Utils.findRequiredViewAsType(source, R.id.metStPayerIdType, "field 'metStPayerIdType'", MaterialEditText.class);
    target.metStPayerIdNum = Utils.findRequiredViewAsType(source, R.id.metStPayerIdNum, "field 'metStPayerIdNum'", MaterialEditText.class);
    target.metStChildFio = Utils.findRequiredViewAsType(source, R.id.metStChildFio, "field 'metStChildFio'", MaterialEditText.class);
    target.metStBirthDate = Utils.findRequiredViewAsType(source, R.id.metStBirthDate, "field 'metStBirthDate'", MaterialEditText.class);
    target.metStPaymTerm = Utils.findRequiredViewAsType(source, R.id.metStPaymTerm, "field 'metStPaymTerm'", MaterialEditText.class);
    target.metStPaymPeriod = Utils.findRequiredViewAsType(source, R.id.metStPaymPeriod, "field 'metStPaymPeriod'", MaterialEditText.class);
    target.metStCategory = Utils.findRequiredViewAsType(source, R.id.metStCategory, "field 'metStCategory'", MaterialEditText.class);
    target.metStServiceName = Utils.findRequiredViewAsType(source, R.id.metStServiceName, "field 'metStServiceName'", MaterialEditText.class);
    target.metStCounterId = Utils.findRequiredViewAsType(source, R.id.metStCounterId, "field 'metStCounterId'", MaterialEditText.class);
    target.metStCounterVal = Utils.findRequiredViewAsType(source, R.id.metStCounterVal, "field 'metStCounterVal'", MaterialEditText.class);
    target.metStQuittId = Utils.findRequiredViewAsType(source, R.id.metStQuittId, "field 'metStQuittId'", MaterialEditText.class);
    target.metStQuittDate = Utils.findRequiredViewAsType(source, R.id.metStQuittDate, "field 'metStQuittDate'", MaterialEditText.class);
    target.metStInstNum = Utils.findRequiredViewAsType(source, R.id.metStInstNum, "field 'metStInstNum'", MaterialEditText.class);
    target.metStClassNum = Utils.findRequiredViewAsType(source, R.id.metStClassNum, "field 'metStClassNum'", MaterialEditText.class);
    target.metStSpecFio = Utils.findRequiredViewAsType(source, R.id.metStSpecFio, "field 'metStSpecFio'", MaterialEditText.class);
    target.metStAddAmount = Utils.findRequiredViewAsType(source, R.id.metStAddAmount, "field 'metStAddAmount'", MaterialEditText.class);
    target.metStRuleId = Utils.findRequiredViewAsType(source, R.id.metStRuleId, "field 'metStRuleId'", MaterialEditText.class);
    target.metStExecId = Utils.findRequiredViewAsType(source, R.id.metStExecId, "field 'metStExecId'", MaterialEditText.class);
    target.metStRegType = Utils.findRequiredViewAsType(source, R.id.metStRegType, "field 'metStRegType'", MaterialEditText.class);
    target.metStUIN = Utils.findRequiredViewAsType(source, R.id.metStUIN, "field 'metStUIN'", MaterialEditText.class);
    target.metStTechCode = Utils.findRequiredViewAsType(source, R.id.metStTechCode, "field 'metStTechCode'", MaterialEditText.class);
    // The field adContainer is filled from the id adContainer3, not from an id of the same name.
    // The layout must declare that id, and the view found there must be a ViewGroup.
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.adContainer3, "field 'adContainer'", ViewGroup.class);
  }

  /**
   * Clears the bindings made by the constructor by setting every field assigned there back to
   * null. Any field added to the constructor needs a matching null assignment here.
   */
  @Override
  public void unbind() {
    QREditorActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is cleared before the fields, so once this method has run the binding
    // no longer holds the activity; the local copy serves the assignments below.
    this.target = null;

    // After these assignments the activity's view fields are null, so activity code that
    // dereferences them after unbind gets a NullPointerException.
    target.toolbar = null;
    target.fields_list = null;
    target.rvFieldsList = null;
    target.tech_code_list = null;
    target.rvTechCodeList = null;
    target.imgCloseTechCode = null;
    target.clFieldsContainer = null;
    target.metQrName = null;
    target.txtRecordId = null;
    target.metStName = null;
    target.metStPersonalAcc = null;
    target.metStBankName = null;
    target.metStBIC = null;
    target.metStCorrespAcc = null;
    target.metStSum = null;
    target.metStPurpose = null;
    target.metStPayeeINN = null;
    target.metStPayerINN = null;
    target.metStDrawerStatus = null;
    target.metStKPP = null;
    target.metStCBC = null;
    target.metStOKTMO = null;
    target.metStPaytReason = null;
    target.metStTaxPeriod = null;
    target.metStDocNo = null;
    target.metStDocDate = null;
    target.metStTaxPaytKind = null;
    target.metStLastName = null;
    target.metStFirstName = null;
    target.metStMiddleName = null;
    target.metStPayerAddress = null;
    target.metStPersonalAccount = null;
    target.metStDocIdx = null;
    target.metStPensAcc = null;
    target.metStContract = null;
    target.metStPersAcc = null;
    target.metStFlat = null;
    target.metStPhone = null;
    target.metStPayerIdType = null;
    target.metStPayerIdNum = null;
    target.metStChildFio = null;
    target.metStBirthDate = null;
    target.metStPaymTerm = null;
    target.metStPaymPeriod = null;
    target.metStCategory = null;
    target.metStServiceName = null;
    target.metStCounterId = null;
    target.metStCounterVal = null;
    target.metStQuittId = null;
    target.metStQuittDate = null;
    target.metStInstNum = null;
    target.metStClassNum = null;
    target.metStSpecFio = null;
    target.metStAddAmount = null;
    target.metStRuleId = null;
    target.metStExecId = null;
    target.metStRegType = null;
    target.metStUIN = null;
    target.metStTechCode = null;
    target.adContainer = null;
  }
}

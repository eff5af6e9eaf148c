/*
 * Connects CodeActivity's view fields to the views in its content layout and clears them again.
 * The one-argument constructor searches the activity's decor view. Each field is looked up by id,
 * so the layout must contain all eleven ids, and a missing view or one of the wrong type fails at
 * bind time. unbind nulls the fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package ru.dalnoto.qr_receipt.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.dalnoto.qr_receipt.R;

public class CodeActivity_ViewBinding implements Unbinder {
  private CodeActivity target;

  @UiThread
  public CodeActivity_ViewBinding(CodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodeActivity_ViewBinding(CodeActivity target, View source) {
    this.target = target;

    // These lookups need the content view to be set first, which is why CodeActivity binds after
    // setContentView.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.ivCode, "field 'ivCode'", ImageView.class);
    target.txtQrViewTitle = Utils.findRequiredViewAsType(source, R.id.txtQrViewTitle, "field 'txtQrViewTitle'", TextView.class);
    target.txtRecipient = Utils.findRequiredViewAsType(source, R.id.txtRecipient, "field 'txtRecipient'", TextView.class);
    target.txtPurpose = Utils.findRequiredViewAsType(source, R.id.txtPurpose, "field 'txtPurpose'", TextView.class);
    target.txtPayer = Utils.findRequiredViewAsType(source, R.id.txtPayer, "field 'txtPayer'", TextView.class);
    target.txtSum = Utils.findRequiredViewAsType(source, R.id.txtSum, "field 'txtSum'", TextView.class);
    target.clPurposeBlock = Utils.findRequiredView(source, R.id.clPurposeBlock, "field 'clPurposeBlock'");
    target.incRawView = Utils.findRequiredView(source, R.id.incRawView, "field 'incRawView'");
    target.txtRawText = Utils.findRequiredViewAsType(source, R.id.txtRawText, "field 'txtRawText'", TextView.class);
    // The adContainer field is bound to the id adContainer2, not to an id of the same name.
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.adContainer2, "field 'adContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivCode = null;
    target.txtQrViewTitle = null;
    target.txtRecipient = null;
    target.txtPurpose = null;
    target.txtPayer = null;
    target.txtSum = null;
    target.clPurposeBlock = null;
    target.incRawView = null;
    target.txtRawText = null;
    target.adContainer = null;
  }
}

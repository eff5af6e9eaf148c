/*
 * Binds EasyCaptureActivity's toolbar, title, right view and ad container to views found by id in
 * the decor view, and fails at bind time if any is absent or of the wrong type. unbind clears them
 * and throws if it is called twice.
 */
package ru.dalnoto.qr_receipt.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.dalnoto.qr_receipt.R;

public class EasyCaptureActivity_ViewBinding implements Unbinder {
  private EasyCaptureActivity target;

  @UiThread
  public EasyCaptureActivity_ViewBinding(EasyCaptureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EasyCaptureActivity_ViewBinding(EasyCaptureActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // ivRight is bound as a plain View, so any widget type with that id is accepted.
    target.ivRight = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight'");
    // adContainer is looked up under the id adContainer4.
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.adContainer4, "field 'adContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EasyCaptureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.adContainer = null;
  }
}

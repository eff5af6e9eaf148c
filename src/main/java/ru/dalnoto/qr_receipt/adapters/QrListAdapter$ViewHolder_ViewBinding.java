/*
 * Binds the four view fields of a QrListAdapter row holder by looking up each id in the row view
 * and casting it to its widget type. Unbind sets those fields to null again.
 */
package ru.dalnoto.qr_receipt.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.dalnoto.qr_receipt.R;

public class QrListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QrListAdapter.ViewHolder target;

  public QrListAdapter$ViewHolder_ViewBinding(QrListAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field description is used in the library's error message when the view with that
    // id is missing or has the wrong type.
    target.txtQrName = Utils.findRequiredViewAsType(source, R.id.txtQrName, "field 'txtQrName'", TextView.class);
    target.txtQrRecepient = Utils.findRequiredViewAsType(source, R.id.txtQrRecepient, "field 'txtQrRecepient'", TextView.class);
    target.txtQrSum = Utils.findRequiredViewAsType(source, R.id.txtQrSum, "field 'txtQrSum'", TextView.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.imgDelete, "field 'imgDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    QrListAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtQrName = null;
    target.txtQrRecepient = null;
    target.txtQrSum = null;
    target.imgDelete = null;
  }
}

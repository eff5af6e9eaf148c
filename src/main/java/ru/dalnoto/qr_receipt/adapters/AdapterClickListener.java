/*
 * Callback through which row holders report a clicked row's position and view.
 */
package ru.dalnoto.qr_receipt.adapters;

import android.view.View;

public interface AdapterClickListener {
    void onItemClick(int position, View v);
}

/*
 * Abstract contract that pairs a row layout resource with the holder built from its view and the
 * code that fills that holder from a data object.
 */
package com.mi.globalminusscreen.service.screentime.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewHolderBinder {
    public abstract RecyclerView.ViewHolder createHolder(View view);

    public abstract int getLayoutRes();

    public abstract void bind(RecyclerView.ViewHolder holder, Object obj);
}

/*
 * One-method contract that takes a RecyclerView view holder and an untyped item.
 */
package com.mi.globalminusscreen.service.screentime.adapter;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemBinder {
    void bind(RecyclerView.ViewHolder viewHolder, Object obj);
}

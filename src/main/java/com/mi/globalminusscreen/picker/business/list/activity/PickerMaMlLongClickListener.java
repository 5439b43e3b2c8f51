/*
 * Routes a long press on a MaML list item to one of four static long-click dispatchers on the
 * adapter, chosen by the constructor's action index. The dispatcher's boolean becomes the
 * long-click result, which tells Android whether the event was consumed.
 */
package com.mi.globalminusscreen.picker.business.list.activity;

import android.view.View;

import com.mi.globalminusscreen.picker.business.list.bean.PickerListMaMlData;

public final class PickerMaMlLongClickListener implements View.OnLongClickListener {
    public final int action;
    public final PickerMaMlListAdapter adapter;
    public final PickerListMaMlData data;

    public PickerMaMlLongClickListener(PickerMaMlListAdapter pickerMaMlListAdapter, PickerListMaMlData pickerListMaMlData, int action) {
        this.action = action;
        this.adapter = pickerMaMlListAdapter;
        this.data = pickerListMaMlData;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.action) {
            case 0:
                return PickerMaMlListAdapter.dispatchLongClick1(this.adapter, this.data, view);
            case 1:
                return PickerMaMlListAdapter.dispatchLongClick2(this.adapter, this.data, view);
            case 2:
                return PickerMaMlListAdapter.dispatchLongClick3(this.adapter, this.data, view);
            // Actions outside 0 to 2 fall through to dispatchLongClick7.
            default:
                return PickerMaMlListAdapter.dispatchLongClick7(this.adapter, this.data, view);
        }
    }
}

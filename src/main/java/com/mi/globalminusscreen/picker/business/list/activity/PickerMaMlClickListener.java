/*
 * Routes a click on a MaML list item to one of four static dispatch methods on the adapter, chosen
 * by the action index fixed at construction. The adapter and item data captured here are passed on
 * with the clicked view, and the listener keeps no other state.
 */
package com.mi.globalminusscreen.picker.business.list.activity;

import android.view.View;

import com.mi.globalminusscreen.picker.business.list.bean.PickerListMaMlData;

public final class PickerMaMlClickListener implements View.OnClickListener {
    public final int action;
    public final PickerMaMlListAdapter adapter;
    public final PickerListMaMlData data;

    public PickerMaMlClickListener(PickerMaMlListAdapter pickerMaMlListAdapter, PickerListMaMlData pickerListMaMlData, int action) {
        this.action = action;
        this.adapter = pickerMaMlListAdapter;
        this.data = pickerListMaMlData;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                PickerMaMlListAdapter.dispatchClick0(this.adapter, this.data, view);
                return;
            case 1:
                PickerMaMlListAdapter.dispatchClick4(this.adapter, this.data, view);
                return;
            case 2:
                PickerMaMlListAdapter.dispatchClick5(this.adapter, this.data, view);
                return;
            // Any action other than 0, 1 or 2, including negative values, reaches dispatchClick6.
            default:
                PickerMaMlListAdapter.dispatchClick6(this.adapter, this.data, view);
                return;
        }
    }
}

/*
 * Click listener for the picker list screen whose behaviour is fixed by the action int given at
 * construction. Action 0 sets the view model's loading signal to done and reloads the list. Any
 * other value reports a common item click through TrackReporter and finishes the activity.
 */
package com.mi.globalminusscreen.picker.business.list;

import android.view.View;

import com.mi.globalminusscreen.base.viewmodel.ViewModelSignal;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class PickerListClickHandler implements View.OnClickListener {
    public final int action;
    public final PickerListActivity activity;

    public PickerListClickHandler(PickerListActivity pickerListActivity, int action) {
        this.action = action;
        this.activity = pickerListActivity;
    }

    @Override
    public final void onClick(View view) {
        PickerListActivity pickerListActivity = this.activity;
        switch (this.action) {
            case 0:
                {
                    // Reloads the picker list
                    int state = PickerListActivity.DEFAULT_INDEX;
                    PickerListViewModel viewModel = pickerListActivity.getMPickerListViewModel();
                    // The ixbeno flag is read from the activity when the click happens, not when
                    // the handler is built, and is passed straight to loadData.
                    boolean fromIxbeno = pickerListActivity.isFromIxbeno();
                    MethodRecorder.i(6872);
                    viewModel.get_dataLoading().setValue(ViewModelSignal.done);
                    viewModel.loadData(fromIxbeno);
                    MethodRecorder.o(6872);
                    return;
                }
            default:
                {
                    int state = PickerListActivity.DEFAULT_INDEX;
                    TrackReporter.trackItemClickCommon();
                    pickerListActivity.finish();
                    return;
                }
        }
    }
}

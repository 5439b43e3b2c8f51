/*
 * Handles clicks on the picker list page with one listener class that is told apart by an int
 * code. Code 0 asks the activity's view model to load its data again. Any other code records a
 * tracking event and then closes the activity. The activity is captured at construction, and each
 * click reads its current view model and isFromIxbeno flag at that moment.
 */
package com.mi.globalminusscreen.picker.business.list;

import android.view.View;

import com.mi.globalminusscreen.base.viewmodel.ConstantViewModelState;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class PickerListClickListener implements View.OnClickListener {
    // 0 reloads the list, any other value closes the page
    public final int clickType;
    public final PickerListActivity $activity;

    public PickerListClickListener(PickerListActivity pickerListActivity, int i) {
        this.clickType = i;
        this.$activity = pickerListActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.clickType;
        PickerListActivity pickerListActivity = this.$activity;
        switch (i) {
            case 0:
                PickerListViewModel mPickerListViewModel = pickerListActivity.getMPickerListViewModel();
                boolean isFromIxbeno = pickerListActivity.isFromIxbeno();
                // The MethodRecorder.i call here is paired with MethodRecorder.o using the same
                // number before the branch returns.
                MethodRecorder.i(5377);
                // The loading state is posted before the reload is launched, so observers see it
                // first. The reload source follows isFromIxbeno.
                mPickerListViewModel.get_dataLoading().postValue(ConstantViewModelState.FOURTH);
                mPickerListViewModel.launchOnUI(new PickerListViewModel$loadData$1(mPickerListViewModel, isFromIxbeno, null));
                MethodRecorder.o(5377);
                return;
            default:
                // The tracking event is recorded before finish is called.
                TrackReporter.trackOpDotEvent();
                pickerListActivity.finish();
                return;
        }
    }
}

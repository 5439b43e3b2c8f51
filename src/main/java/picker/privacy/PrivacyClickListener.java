/*
 * Click handler for PickerPrivacyFragment whose behaviour is fixed by the int passed in. Value 0
 * accepts the privacy terms through the fragment's privacyLayout and submits a
 * PickerSearchTaskRunnable(20) to TaskExecutor. When the fragment sits in a PickerHomeActivity, it
 * also reports onCTAResult(true) to that activity and sets its pendingFlag. Any other value closes
 * the host activity, and both branches first record the click with EventRecorder.
 */
package picker.privacy;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.util4.TaskExecutor;

import com.mi.globalminusscreen.picker.business.home.PickerPrivacyFragment;
import com.mi.globalminusscreen.picker.business.home.pages.PickerHomeActivity;
import com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

public final class PrivacyClickListener implements View.OnClickListener {

    /**
     * 0 selects acceptance, and every other value selects closing the activity.
     */
    public final int mode;
    public final PickerPrivacyFragment fragment;

    public PrivacyClickListener(PickerPrivacyFragment fragment, int pos) {
        this.mode = pos;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                PickerPrivacyFragment fragment = this.fragment;
                EventRecorder.recordViewClick(view, "onClick");
                MethodRecorder.i(16751);
                MethodRecorder.i(16754);
                fragment.privacyLayout.acceptPrivacy();
                MethodRecorder.i(9979);
                TaskExecutor.submit(new PickerSearchTaskRunnable(20));
                MethodRecorder.o(9979);
                // getActivity returns null when the fragment is detached. Null fails instanceof,
                // so then neither onCTAResult nor pendingFlag runs.
                if (fragment.getActivity() instanceof PickerHomeActivity) {
                    ((PickerHomeActivity) fragment.getActivity()).onCTAResult(true);
                    PickerHomeActivity activity = (PickerHomeActivity) fragment.getActivity();
                    MethodRecorder.i(16474);
                    activity.pendingFlag = true;
                    MethodRecorder.o(16474);
                }
                MethodRecorder.o(16754);
                MethodRecorder.o(16751);
                return;
            }
            default: {
                Fragment fragment = this.fragment;
                EventRecorder.recordViewClick(view, "onClick");
                MethodRecorder.i(16764);
                // A detached fragment has no activity, so the click then only records the event.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                }
                MethodRecorder.o(16764);
                return;
            }
        }
    }
}

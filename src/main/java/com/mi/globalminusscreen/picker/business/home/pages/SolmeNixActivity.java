/*
 * Activity that hosts a RenvaDexFragment in fragment_container and passes the launching intent's
 * extras to it as arguments. It finishes itself without animation when a messenger message carries
 * all bits of its flag mask.
 */
package com.mi.globalminusscreen.picker.business.home.pages;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.picker.base.PickerActivity;
import com.mi.globalminusscreen.picker.stackedit.fragment.RenvaDexFragment;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import messenger.MessengerMessage;

public class SolmeNixActivity extends PickerActivity {

    public RenvaDexFragment editFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/picker/business/home/pages/SolmeNixActivity", "onCreate");
        MethodRecorder.i(16747);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/picker/business/home/pages/SolmeNixActivity",
                "onCreate");
        super.onCreate(savedInstanceState);

        getIntent().getBooleanExtra("isForbiddenToAdd", false);

        setDragContentView(R.layout.pa_picker_activity_fragment);

        // The fragment is added only on a fresh start. After recreation the FragmentManager
        // restores it from saved state, and editFragment stays null. Plain commit is enough here
        // because onCreate runs before state is saved.
        if (savedInstanceState == null) {
            this.editFragment = new RenvaDexFragment();
            editFragment.setArguments(getIntent().getExtras());
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setReorderingAllowed(true);
            transaction.add(com.xiaomi.mobileads.columbus.R.id.fragment_container, editFragment, "picker_search");
            transaction.commit();
        }

        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/picker/business/home/pages/SolmeNixActivity",
                "onCreate");
        MethodRecorder.o(16747);
    }

    @Override
    public final int[] canSlideViewIds() {
        MethodRecorder.i(16748);
        // Only app_container is returned from canSlideViewIds to the base class.
        int[] iArr = {R.id.app_container};
        MethodRecorder.o(16748);
        return iArr;
    }

    @Override
    public final boolean handleMessage(MessengerMessage message2) {
        MethodRecorder.i(16749);
        // Uses a different mask from PickerHomeActivity. Returning false always reports the
        // message as not handled.
        if ((message2.messengerFlag & 286326784) == 286326784) {
            finishWithoutAnimation();
        }
        MethodRecorder.o(16749);
        return false;
    }

    @Override
    public final void onBackPressed() {
        MethodRecorder.i(16750);
        super.onBackPressed();
        MethodRecorder.o(16750);
    }
}

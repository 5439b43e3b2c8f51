/*
 * Handles two kinds of click on a sticker fragment, picked by the index fixed at construction.
 * Index 0 closes the hosting activity. Any other index finishes the setting flow and posts
 * tracking events.
 */
package com.mi.globalminusscreen.service.sticker.view;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import app.intent.DoneSettingIntent;
import app.event.EventTrackHelper;

import com.mi.globalminusscreen.service.sticker.viewmodel.StickerViewModel;
import com.miui.ixnefen.block.core.MethodRecorder;

import kotlin.Pair;

public final class StickerFragmentClickListener implements View.OnClickListener {
    public final StickerFragment fragment;
    /**
     * Only 0 has its own branch; every other value takes the default path.
     */
    public final int index;

    public StickerFragmentClickListener(StickerFragment stickerFragment, int index) {
        this.index = index;
        this.fragment = stickerFragment;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        StickerFragment stickerFragment = this.fragment;
        switch (index) {
            case 0: {
                MethodRecorder.i(2154);
                Activity activity = stickerFragment.getActivity();
                // getActivity returns null when the fragment is detached, so finishing is skipped
                // then.
                if (activity != null) {
                    activity.finish();
                }
                MethodRecorder.o(2154);
                return;
            }
            default: {
                MethodRecorder.i(2156);
                ((StickerViewModel) stickerFragment.viewModel).dispatch(new DoneSettingIntent(true, stickerFragment.getSettingHelper().getSettingState()));
                // The done intent above carries the helper's setting state as read before
                // finishSetting runs.
                FragmentActivity activity2 = stickerFragment.getActivity();
                if (activity2 != null) {
                    // finishSetting runs only while an activity is attached, but the dispatch
                    // above and the events below run either way.
                    stickerFragment.getSettingHelper().finishSetting(1, activity2);
                }
                EventTrackHelper.postEventWithParam("btn", "content");
                StickerViewModel stickerViewModel = (StickerViewModel) stickerFragment.viewModel;
                stickerViewModel.getClass();
                MethodRecorder.i(2065);
                LiveData stickerInfo = stickerViewModel.stickerInfo;
                MethodRecorder.o(2065);
                Pair pair = (Pair) stickerInfo.getValue();
                // Falls back to an empty string when stickerInfo has no value or its first element
                // is null, so postEvent always gets a non-null string.
                String str = pair != null ? (String) pair.getFirst() : null;
                if (str == null) {
                    str = "";
                }
                EventTrackHelper.postEvent(str);
                MethodRecorder.o(2156);
                return;
            }
        }
    }
}

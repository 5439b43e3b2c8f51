/*
 * Handles two kinds of click on the sticker screen, picked by the kind passed in. Kind 0 closes
 * the hosting activity. Any other kind confirms the current setting: it dispatches a done intent
 * with the setting value to the view model, applies the setting to the activity, and posts
 * tracking events for the button and for the selected sticker.
 */
package com.mi.globalminusscreen.service.sticker.view;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import app.event.EventTrackHelper;
import app.intent.DoneSettingIntent;

import com.mi.globalminusscreen.service.sticker.viewmodel.StickerViewModel;
import com.miui.ixnefen.block.core.MethodRecorder;

import kotlin.Pair;

public final class StickerClickListener implements View.OnClickListener {

    public final StickerFragment stickerFragment;
    public final int kind;

    public StickerClickListener(StickerFragment stickerFragment, int kind) {
        this.kind = kind;
        this.stickerFragment = stickerFragment;
    }

    @Override
    public final void onClick(View it) {
        StickerFragment stickerFragment = this.stickerFragment;
        // Only 0 is tested, so every other kind value gets the confirm behavior.
        switch (this.kind) {
            case 0: {
                MethodRecorder.i(3847);
                Activity activity = stickerFragment.getActivity();
                // getActivity returns null once the fragment is detached, and finishing is skipped
                // then.
                if (activity != null) {
                    activity.finish();
                }
                MethodRecorder.o(3847);
                return;
            }
            default: {
                MethodRecorder.i(3849);
                ((StickerViewModel) stickerFragment.viewModel).dispatch(
                        new DoneSettingIntent(true, stickerFragment.getSettingHelper().getSettingValue()));
                FragmentActivity activity = stickerFragment.getActivity();
                // The setting is applied only while an activity is attached, but the intent above
                // is dispatched either way.
                if (activity != null) {
                    stickerFragment.getSettingHelper().applySetting(1, activity);
                }
                EventTrackHelper.postEventWithParam("btn", "content");
                StickerViewModel viewModel = (StickerViewModel) stickerFragment.viewModel;
                MethodRecorder.i(3909);
                LiveData selectedSticker = viewModel.getCurrentSticker();
                MethodRecorder.o(3909);
                Pair pair = (Pair) selectedSticker.getValue();
                String first;
                // When no sticker is selected, or the pair's first value is null, the name falls
                // back to an empty string so postEvent still fires.
                if (pair == null || (first = (String) pair.getFirst()) == null) {
                    first = "";
                }
                EventTrackHelper.postEvent(first);
                MethodRecorder.o(3849);
                return;
            }
        }
    }
}

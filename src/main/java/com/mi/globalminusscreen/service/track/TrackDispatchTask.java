/*
 * One Runnable that does one of three jobs, picked by its type code. Type 0 logs an exit event,
 * type 1 forwards its payload and value to EventDispatcher.j, and any other type deletes a widget
 * row by id and then notifies a callback. The meaning of target, payload and value depends on the
 * type. Each branch casts them, so a mismatch throws ClassCastException when the task runs.
 */
package com.mi.globalminusscreen.service.track;

import android.os.Bundle;

import com.mi.globalminusscreen.core.view.WidgetDeleteCallback;
import com.mi.globalminusscreen.database.repository.WidgetRepository;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.video.VideoRendererEventListener;

import app.home.widget.LandaVexStore;

public final class TrackDispatchTask implements Runnable {
    public final int type;
    public final Object target;
    public final Object payload;
    public final long value;

    public TrackDispatchTask(Object target, long value, Object payload, int type) {
        this.type = type;
        this.target = target;
        this.value = value;
        this.payload = payload;
    }

    /**
     * Always builds a type 1 task.
     */
    public TrackDispatchTask(VideoRendererEventListener.EventDispatcher eventDispatcher, Object payload, long value) {
        this.type = 1;
        this.target = eventDispatcher;
        this.payload = payload;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // No exit event is logged while the privacy flow is still needed.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    return;
                }
                Bundle bundle = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("name_second", "clean_second");
                bundle.putString("exit_way", (String) this.target);
                bundle.putString("duration", String.valueOf(this.value));
                bundle.putString("from_name", (String) this.payload);
                AnalyticsTracker.getInstance().logEvent(bundle, "exit_second");
                TrackReporter.trackItemClickCommon();
                return;
            case 1:
                VideoRendererEventListener.EventDispatcher.j((VideoRendererEventListener.EventDispatcher) this.target,
                        this.payload, this.value);
                return;
            default:
                WidgetRepository repository = ((LandaVexStore) this.target).repository;
                // The row is deleted before the callback receives the same id.
                repository.deleteById(this.value);
                ((WidgetDeleteCallback) this.payload).accept(this.value);
                return;
        }
    }
}

package com.mi.globalminusscreen.service.videos.util;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listener list is copy-on-write, so it can be iterated while listeners are added or removed.
 */
public final class VideosUpdate {
    // Weakly held listeners notified when the server view changes.
    public static CopyOnWriteArrayList<WeakReference<ServerViewUpdateListener>> listeners = new CopyOnWriteArrayList<>();

    public interface ServerViewUpdateListener {
        void onUpdate();
    }
}

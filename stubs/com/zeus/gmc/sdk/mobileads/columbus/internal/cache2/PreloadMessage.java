// Stand-in for the Columbus SDK's PreloadMessage: one video URL's preload request (target play time, total
// duration, smooth-play time), its outcome (done flag, error, measured bandwidth) and the listeners to tell.
package com.zeus.gmc.sdk.mobileads.columbus.internal.cache2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PreloadMessage {
    public final String url;
    /** Milliseconds of the video to have cached. */
    public final int downloadedDuration;
    /** The video's whole duration in milliseconds; 0 when not given. */
    public final float durationTotal;
    /** Milliseconds of smooth playback asked for; null when not given. */
    public final Integer smoothPlayTime;
    public volatile boolean isPreloadSuccess;
    public volatile Exception error;
    public volatile long bandwidth;
    private final List<PreloadListener> listeners = new CopyOnWriteArrayList<>();

    public PreloadMessage(String url, int duration, PreloadListener listener) {
        this(url, duration, null, 0f, listener);
    }

    public PreloadMessage(String url, int playTime, int smoothPlayTime, float durationTotal, PreloadListener listener) {
        this(url, playTime, Integer.valueOf(smoothPlayTime), durationTotal, listener);
    }

    private PreloadMessage(String url, int duration, Integer smoothPlayTime, float durationTotal, PreloadListener listener) {
        this.url = url;
        this.downloadedDuration = duration;
        this.smoothPlayTime = smoothPlayTime;
        this.durationTotal = durationTotal;
        addListener(listener);
    }

    public void addListener(PreloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PreloadListener listener) {
        listeners.remove(listener);
    }

    /** Marks the preload done and tells every listener (an error set before is handed on with it). */
    public void notifyComplete() {
        isPreloadSuccess = true;
        for (PreloadListener listener : listeners) {
            listener.onSuccess(this);
        }
    }

    public void notifyError(Exception e) {
        error = e;
        for (PreloadListener listener : listeners) {
            listener.onFailure(this);
        }
    }

    @Override
    public String toString() {
        return "PreloadMessage{url=" + url + ", duration=" + downloadedDuration + ", success=" + isPreloadSuccess + "}";
    }
}

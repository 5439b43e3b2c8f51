/*
 * One class that fills three callback roles from five shared fields, whose meaning depends on
 * which constructor ran. The first constructor stores a vz0, two strings, a flag and bytes for
 * attachCompleter. The second stores a dispatcher or event time, load info, media data, an
 * IOException and a flag for accept and invoke. Calling a method that does not match the
 * constructor used fails on a cast.
 */
package app.ads;

import dramerex.vz0;

import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import java.io.IOException;
import java.io.Serializable;

public final class LoadEventDispatcher implements androidx.concurrent.futures.CallbackToFutureAdapter.Resolver, ListenerSet.Event, Consumer {
    /**
     * Holds the vz0 loader, an EventDispatcher or an EventTime, depending on the constructor and
     * which method is called later.
     */
    public final Object dispatcher;
    public final Object loadInfo;
    public final boolean flag;
    public final Object mediaData;
    /**
     * Typed as Serializable so it can hold either the byte array or the IOException, since both
     * are Serializable.
     */
    public final Serializable error;

    public LoadEventDispatcher(vz0 loader, String key, boolean flag, String value, byte[] data) {
        this.dispatcher = loader;
        this.loadInfo = key;
        this.flag = flag;
        this.mediaData = value;
        this.error = data;
    }

    /**
     * Because the first argument is an Object, the same kind of instance can serve accept, where
     * it must be an EventDispatcher, and invoke, where it must be an EventTime.
     */
    public LoadEventDispatcher(Object dispatcher, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean flag) {
        this.dispatcher = dispatcher;
        this.loadInfo = loadEventInfo;
        this.mediaData = mediaLoadData;
        this.error = error;
        this.flag = flag;
    }

    @Override
    public void accept(Object obj) {
        MediaSourceEventListener listener = (MediaSourceEventListener) obj;
        MediaSourceEventListener.EventDispatcher dispatcher = (MediaSourceEventListener.EventDispatcher) this.dispatcher;
        MediaLoadData mediaData = (MediaLoadData) this.mediaData;
        IOException error = (IOException) this.error;
        // Forwards the stored load details to the listener that the caller hands in.
        MediaSourceEventListener.EventDispatcher.b(dispatcher, (LoadEventInfo) loadInfo, mediaData, error, flag, listener);
    }

    @Override
    public Object attachCompleter(androidx.concurrent.futures.CallbackToFutureAdapter.Completer completer) {
        // Passes the completer on so the vz0 call decides when the future resolves; the value it
        // returns becomes the adapter's tag.
        return ((vz0) this.dispatcher).a((String) this.loadInfo, this.flag, (String) this.mediaData, (byte[]) this.error, completer);
    }

    @Override
    public void invoke(Object obj) {
        AnalyticsListener listener = (AnalyticsListener) obj;
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.dispatcher;
        MediaLoadData mediaLoadData = (MediaLoadData) this.mediaData;
        IOException error = (IOException) this.error;
        // Same load details as accept, but delivered to an analytics listener with the stored
        // event time.
        DefaultAnalyticsCollector.g0(eventTime, (LoadEventInfo) this.loadInfo, mediaLoadData, error, this.flag, listener);
    }
}

package com.mi.globalminusscreen.network.download;

import android.app.usage.UsageEvents;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import okhttp3.OkHttpClient;

/**
 * The one OkHttp client that the search sort script download, the hot score request and the AI
 * answer and suggestion requests share (getHttpClient and httpClient hand out the same client), and
 * the screen-time mapping of a UsageEvents window.
 */
public final class CloseableUtils {
    private static volatile OkHttpClient sClient;

    private CloseableUtils() {
    }

    public static OkHttpClient getHttpClient() {
        if (sClient == null) {
            synchronized (CloseableUtils.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient();
                }
            }
        }
        return sClient;
    }

    public static OkHttpClient httpClient() {
        return getHttpClient();
    }

    /**
     * Drains events, mapping each one read to transform's result in order; a null window gives an
     * empty list.
     */
    public static <T> List<T> mapEvents(UsageEvents events, Function1<UsageEvents.Event, T> transform) {
        ArrayList<T> result = new ArrayList<>();
        if (events == null) {
            return result;
        }
        while (events.hasNextEvent()) {
            UsageEvents.Event event = new UsageEvents.Event();
            if (events.getNextEvent(event)) {
                result.add(transform.invoke(event));
            }
        }
        return result;
    }
}

/*
 * Reports a news impression or click by sending a JSON payload to a tracking URL, then records a
 * success or failure tracking event tagged with its source. Nothing is sent or tracked until
 * privacy is agreed. A null response and any exception both count as failure. An exception also
 * logs an error instead of propagating.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news;

import app.util4.Logger2;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;

import app.brs.BrsApi;
import app.brs.RequestBuilder;

import app.search.config.FolderEventTracer;
import app.search.config.NoteEventTracer;
import app.search.config.ScrollEventTracer;
import app.search.config.FilterEventTracer;

import kotlin.Pair;

public final class NewsReportTask implements Runnable {
    public final String payload;
    public final String url;
    public final boolean isImpression;
    /**
     * Source value copied into every tracking event under the key from.
     */
    public final int from;

    public NewsReportTask(int from, String payload, String url, boolean isImpression) {
        this.payload = payload;
        this.url = url;
        this.isImpression = isImpression;
        this.from = from;
    }

    @Override
    public final void run() {
        String payload = this.payload;
        String url = this.url;
        boolean isImpression = this.isImpression;
        int from = this.from;
        try {
            // Returns before any request or event, so when privacy is refused no failure event is
            // recorded either.
            if (!finder.config.SearchConfig.isPrivacyAgreed()) {
                Logger2.d("NewsUtils", "privacy is not agreed!");
                return;
            }
            Pair[] pairArr = new Pair[1];
            // The payload is sent as a one-item list under the single key "data".
            pairArr[0] = new Pair("data", kotlin.collections.CollectionsKt.listOf(payload));
            // For payload abc, Gson yields {"data":["abc"]}, and that string becomes the request
            // body.
            LinkedHashMap mapD = kotlin.collections.MapsKt.linkedMapOf(pairArr);
            String json = new Gson().toJson(mapD);
            RequestBuilder requestBuilder = new RequestBuilder(url);
            requestBuilder.setBody(json, false, false);
            String strRequestText = BrsApi.requestText(requestBuilder.build());
            // A null text response counts as failure; any non-null text, even an empty one, counts
            // as success.
            if (strRequestText != null) {
                // Event names split two ways, impression versus click and success versus failure,
                // and each of the four uses its own tracer class.
                if (isImpression) {
                    app.tracking.TrackingEvent event = new ScrollEventTracer("tiktok_imp_success");
                    ((HashMap) event.i_2).put("from", Integer.valueOf(from));
                    app.tracking.TrackingEvent.w(event, 3);
                } else {
                    app.tracking.TrackingEvent event = new FilterEventTracer("tiktok_click_success");
                    ((HashMap) event.i_2).put("from", Integer.valueOf(from));
                    app.tracking.TrackingEvent.w(event, 3);
                }
            } else if (isImpression) {
                app.tracking.TrackingEvent event = new FolderEventTracer("tiktok_imp_failed");
                ((HashMap) event.i_2).put("from", Integer.valueOf(from));
                app.tracking.TrackingEvent.w(event, 3);
            } else {
                app.tracking.TrackingEvent event = new NoteEventTracer("tiktok_click_failed");
                ((HashMap) event.i_2).put("from", Integer.valueOf(from));
                app.tracking.TrackingEvent.w(event, 3);
            }
            // Logged only when no exception was thrown; the catch branch logs just the exception
            // message.
            Logger2.d("NewsUtils", "track url: " + url + ", data: " + payload + ", result: " + strRequestText);
        } catch (Exception e) {
            if (isImpression) {
                app.tracking.TrackingEvent event = new FolderEventTracer("tiktok_imp_failed");
                ((HashMap) event.i_2).put("from", Integer.valueOf(from));
                app.tracking.TrackingEvent.w(event, 3);
            } else {
                app.tracking.TrackingEvent event = new NoteEventTracer("tiktok_click_failed");
                ((HashMap) event.i_2).put("from", Integer.valueOf(from));
                app.tracking.TrackingEvent.w(event, 3);
            }
            Log.e("NewsUtils", "postNewsImpTrackOrClickTrack: post request error, " + e.getMessage());
        }
    }
}

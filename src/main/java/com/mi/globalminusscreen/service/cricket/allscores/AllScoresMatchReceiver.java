/*
 * Adapts cricket match callbacks to IUpdateListener. onResult passes the match list on and onError
 * reports onFailure, each only when listener is non-null, while onFinish and onTimeout do nothing.
 * The caller assigns listener directly, and the constructor only creates a CricketResponseReceiver
 * for the given context.
 */
package com.mi.globalminusscreen.service.cricket.allscores;

import android.content.Context;

import com.mi.globalminusscreen.service.cricket.pojo.Match;
import com.mi.globalminusscreen.service.cricket.repo.receiver.CricketResponseReceiver;

import java.util.List;

/**
 * Forwards cricket match callbacks to the update listener.
 */
public final class AllScoresMatchReceiver implements ui.callback.ResultCallback {
    public CricketResponseReceiver responseReceiver;
    public AllScoresMatchReceiver.IUpdateListener listener;

    public AllScoresMatchReceiver(Context context) {
        this.responseReceiver = new CricketResponseReceiver(context);
    }


    @Override
    public void onFinish() {

    }

    // CricketResponseReceiver reports a failed request (code 599) through onError.
    @Override
    public void onError() {
        if (listener != null) {
            listener.onFailure();
        }
    }

    @Override
    public void onResult(String filterMode, List matchList, boolean isPmc) {
        // filterMode and isPmc are ignored, and the raw List reaches onMatchesLoaded unchecked as
        // List<Match>.
        if (listener != null) listener.onMatchesLoaded(matchList);
    }

    @Override
    public void onTimeout(long delayMillis) {

    }


    public interface IUpdateListener {
        void onMatchesLoaded(List<Match> matchList);
        void onFailure();
    }


}

/*
 * Adapts the cricket tournament list callback to IUpdateListener. The constructor creates a
 * CricketResponseReceiver and registers this object as its callback, so results come back to
 * onList or onError. Those forward them to listener when one is assigned, and onFinish does
 * nothing.
 */
package com.mi.globalminusscreen.service.cricket.allscores;

import android.content.Context;

import com.mi.globalminusscreen.service.cricket.pojo.Tournament;
import com.mi.globalminusscreen.service.cricket.repo.receiver.CricketResponseReceiver;
import com.mi.globalminusscreen.utils.LogUtils;

import java.util.List;

/**
 * Forwards cricket tournament callbacks to the update listener.
 */
public final class AllScoresTournamentReceiver implements ui.callback.ListCallback {
    private static final String TAG = "Cricket-AllScoresTournamentReceiver";
    public CricketResponseReceiver responseReceiver;
    public IUpdateListener listener;

    public AllScoresTournamentReceiver(Context context) {
        this.responseReceiver = new CricketResponseReceiver(context);
        this.responseReceiver.setCallback(this);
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
    public void onList(List tournamentList) {
        // size() runs before the listener check, so a null list throws here even when no listener
        // is set.
        LogUtils.log(TAG, " onTournamentListFetched : tournamentList.size() = " + tournamentList.size());
        if (listener != null) {
            LogUtils.log(TAG, " onTournamentListFetched : 1 ");
            // The raw List is handed over unchecked as List<Tournament>.
            listener.onTournamentsLoaded(tournamentList);
        }
    }

    public interface IUpdateListener {
        void onTournamentsLoaded(List<Tournament> tournamentList);
        void onFailure();
    }


}

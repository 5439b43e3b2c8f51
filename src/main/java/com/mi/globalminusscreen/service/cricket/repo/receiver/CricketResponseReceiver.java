/*
 * Delivers results sent through a ResultReceiver to whichever callback is currently attached. The
 * results arrive on one background handler thread that all instances share. setCallback and
 * onReceiveResult hold the same lock, so attaching or clearing a callback waits for any dispatch
 * in progress, and once setCallback(null) returns no later result reaches the old callback. On
 * success the bundle carries only small fields. The list itself is read from preferences and
 * parsed: as a match list for a ResultCallback, or as a tournament list for a ListCallback.
 */
package com.mi.globalminusscreen.service.cricket.repo.receiver;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ResultReceiver;

import ui.callback.BaseCallback;
import ui.callback.ListCallback;
import ui.callback.ResultCallback;

import com.bumptech.glide.PrefHelpers;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;

import java.util.List;

import app.util.AppUtils;

public class CricketResponseReceiver extends ResultReceiver {
    /**
     * Guards mCallback, which is written on the caller's thread and read on the shared handler
     * thread.
     */
    public final Object lock = new Object();
    public final Context mContext;
    public BaseCallback mCallback;

    public CricketResponseReceiver(Context context) {
        super(createHandler());
        this.mContext = context;
    }


    private static Handler sHandler;

    /**
     * All receivers share one HandlerThread, so onReceiveResult runs off the main thread.
     */
    private static synchronized Handler createHandler() {
        MethodRecorder.i(13649);
        // The thread is created once, on first use; the static synchronized method keeps two
        // receivers built at the same time from starting two threads.
        if (sHandler == null) {
            // 创建一个新的线程
            HandlerThread handlerThread = new HandlerThread("MyHandlerThread");
            // The thread must be started before getLooper, which waits until the started thread
            // has prepared its looper.
            handlerThread.start();

            // 创建一个Handler，传入线程的Looper
            Looper looper = handlerThread.getLooper();
            sHandler = new Handler(looper);
        }
        MethodRecorder.o(13649);
        return sHandler;
    }

    public final void setCallback(BaseCallback callback) {
        MethodRecorder.i(13686);
        synchronized (lock) {
            this.mCallback = callback;
        }
        MethodRecorder.o(13686);
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        MethodRecorder.i(13687);
        synchronized (lock) {
            // With no callback attached the result is dropped, not queued, so replies arriving
            // between the settings screen's onStop and its next onResume are lost.
            if (mCallback == null || mContext == null) {
                MethodRecorder.o(13687);
                return;
            }

            // Result code 599 is the failure path and is reported through onError.
            if (resultCode == 599) {
                Logger2.debug("Widget-CricketResponseReceiver", "onReceiveResult RESULT_FAILURE : ");
                mCallback.onError();
            } else if (resultCode == 100 && mCallback instanceof ResultCallback) {
                Logger2.debug("Widget-CricketResponseReceiver", "onReceiveResult RESULT_BELOW_THRESHOLD : ");
                long pollDelay = resultData.getLong("polling_gap");
                Logger2.debug("Widget-CricketResponseReceiver", "onReceiveResult RESULT_BELOW_THRESHOLD : pollDelay = " + pollDelay);
                // Delegate the polling to callback
                ((ResultCallback) mCallback).onTimeout(pollDelay);
            } else if (resultCode == 200 && resultData != null) {
                Logger2.debug("Widget-CricketResponseReceiver", "onReceiveResult RESULT_SUCCESS : ");
                // onFinish runs before the list is read, for either callback type.
                mCallback.onFinish();

                if (mCallback instanceof ResultCallback) {
                    // The payload is not in the bundle: the list is taken from preferences, so it
                    // has to be stored there before the result is sent.
                    String responseData = PrefHelpers.getString("cricket_match_list_");

                    Logger2.debug("Widget-CricketResponseReceiver", "onReceiveResult result = " + responseData);
                    List result = AppUtils.parseMatchList(responseData);

                    String tournament = resultData.getString("tournament");
                    boolean fromApi = resultData.getBoolean("live_match");
                    ((ResultCallback) mCallback).onResult(tournament, result, fromApi);
                } else if (mCallback instanceof ListCallback) {
                    String responseData = PrefHelpers.getString("cricket_tournament_list");
                    List result = AppUtils.parseTournamentList(responseData);
                    ((ListCallback) mCallback).onList(result);
                }
            }
        }
        MethodRecorder.o(13687);
    }
}

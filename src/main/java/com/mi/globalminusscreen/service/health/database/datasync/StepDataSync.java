/*
 * Keeps the local step database in step with the phone step provider by running syncs on one named
 * worker Handler. Each request carries a key. The key stays in a pending set from the time it is
 * queued until its sync finishes, which both drops duplicate requests and answers isSyncing.
 * start() queues a "start" sync and registers a content observer whose changes queue "onChange"
 * syncs. stop() only unregisters that observer. Every sync fetches the newest provider records.
 */
package com.mi.globalminusscreen.service.health.database.datasync;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.utils.CommonUtils;
import androidx.collection.ArraySet;

import com.mi.globalminusscreen.picker.repository.cache.TaskRunnable;
import com.mi.globalminusscreen.service.health.database.ExerciseDatabase;
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

import app.future.HandlerRegistry;
import app.future.LooperTask;

/**
 * Provides functions to sync step data with PhoneStepProvider. It starts listened the change of data
 * of PhoneStepProvider after calling start().
 */
public class StepDataSync implements IStepDataSync {

    private Context mContext;
    private ExerciseDatabase mExerciseDatabase;

    private ContentObserver mContentObserver;
    /**
     * Read and written only while holding this object's monitor, in request, start and stop.
     */
    private boolean mStarted;

    /**
     * Supplies the single worker Handler, so syncs and observer callbacks run one at a time on
     * that thread.
     */
    private final HandlerRegistry mWorkerProvider = new HandlerRegistry("stepDataSync");

    @Inject
    public StepDataSync(@NonNull Context context) {
        mStarted = false;

        mContext = CommonUtils.toApplicationContext(context);
        mExerciseDatabase = ExerciseDatabase.getInstance(mContext);
    }

    /**
     * Keys that are queued or running. It is guarded by synchronizing on the set itself, not on
     * this object.
     */
    private final Set<String> mPendingRequests = new ArraySet<>(0);

    /**
     * Adding the key and checking for it happen under one lock, so two callers with the same key
     * post at most one task. A request made while the same key is still running is dropped rather
     * than run again.
     */
    private void doRequest(@NonNull String key) {
        MethodRecorder.i(11268);
        StepsUpdateHelper.logDebug("StepDataSync doRequest: " + key);

        synchronized (mPendingRequests) {
            if (!mPendingRequests.contains(key)) {
                mPendingRequests.add(key);
            } else {
                MethodRecorder.o(11268);
                return;
            }
        }

        getHandler().post(new TaskRunnable(5, this, key));
        MethodRecorder.o(11268);
    }

    /**
     * Static entry point that runs a queued key on the worker thread.
     */
    public static void runPendingRequest(StepDataSync stepDataSync, String key) {
        stepDataSync.syncAndClearPending(key);
    }

    public static void onStepProviderChanged(StepDataSync stepDataSync) {
        stepDataSync.doRequest("onChange");
    }

    private Handler getHandler() {
        MethodRecorder.i(11269);
        MethodRecorder.i(11733);
        MethodRecorder.i(11734);
        LooperTask handlerCache = (LooperTask) mWorkerProvider.handlerSource.friendList;
        MethodRecorder.o(11734);
        MethodRecorder.o(11733);
        MethodRecorder.i(11729);
        Handler handler = (Handler) handlerCache.getOrCreate();
        MethodRecorder.o(11729);
        MethodRecorder.o(11269);
        return handler;
    }

    /**
     * The sync runs before the key is removed, so isSyncing stays true for the whole run and
     * repeats of the key stay suppressed until it ends.
     */
    private void syncAndClearPending(String key) {
        PhoneStepProviderDataSyncUtils.syncNewestFromPhoneStepProvider(mContext, mExerciseDatabase);
        synchronized (mPendingRequests) {
            mPendingRequests.remove(key);
        }
    }

    private void startObserveStepProvider() {
        MethodRecorder.i(11267);
        if (mContentObserver == null) {
            // Because the observer is bound to the worker Handler, onChange is delivered on that
            // thread. The observer is created once and reused until stop() clears it.
            mContentObserver = new ContentObserver(getHandler()) {
                @Override
                public void onChange(boolean selfChange) {
                    MethodRecorder.i(11255);
                    StepsUpdateHelper.logDebug("StepDataSync : onChange");
                    StepDataSync.onStepProviderChanged(StepDataSync.this);
                    MethodRecorder.o(11255);
                }
            };
        }
        PhoneStepProviderDataSyncUtils.observeStepProvider(mContext, mContentObserver);
        MethodRecorder.o(11267);
    }

    @Override
    public boolean isSyncing(@NonNull String key) {
        MethodRecorder.i(11263);
        boolean contains;
        synchronized (mPendingRequests) {
            contains = mPendingRequests.contains(key);
        }
        MethodRecorder.o(11263);
        return contains;
    }

    @Override
    public void request(@NonNull String key, boolean autostart) {
        MethodRecorder.i(11264);
        // The started check and start() share this monitor. start() is synchronized and reentrant,
        // so only one caller can trigger it.
        synchronized (this) {
            if (!mStarted && autostart) {
                start();
            }
        }

        // The null check runs after any autostart, so a null key can still start syncing before
        // the exception is thrown.
        Objects.requireNonNull(key);
        doRequest(key);
        MethodRecorder.o(11264);
    }

    @Override
    public synchronized void start() {
        MethodRecorder.i(11265);
        if (mStarted) {
            MethodRecorder.o(11265);
            return;
        }

        // The initial sync is queued before the observer is registered. An early provider change
        // then queues "onChange" behind it, or is dropped if that key is already pending.
        doRequest("start");
        startObserveStepProvider();
        mStarted = true;
        MethodRecorder.o(11265);
    }

    @Override
    public synchronized void stop() {
        MethodRecorder.i(11266);
        if (!mStarted) {
            MethodRecorder.o(11266);
            return;
        }

        if (mContentObserver != null) {
            PhoneStepProviderDataSyncUtils.unObserveStepProvider(mContext, mContentObserver);
            // Clearing the observer makes the next start() build and register a new one. Syncs
            // that are already queued still run.
            mContentObserver = null;
        }

        mStarted = false;
        MethodRecorder.o(11266);
    }

}

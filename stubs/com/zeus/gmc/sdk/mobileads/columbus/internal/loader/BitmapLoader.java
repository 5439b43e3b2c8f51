// Stand-in for the Columbus ad SDK's background loader of a bitmap: runs the source on a
// background thread and hands the result to the callback on the main thread (onFailed when the
// source gives nothing or throws).
package com.zeus.gmc.sdk.mobileads.columbus.internal.loader;

import android.os.Handler;
import android.os.Looper;

import app.util4.TaskExecutor;

public class BitmapLoader<T> {

    public interface Source<T> {
        T load();
    }

    public interface Callback<T> {
        void onLoaded(T result);

        void onFailed();
    }

    private final Source<T> source;
    private Callback<T> callback;

    public BitmapLoader(Source<T> source) {
        this.source = source;
    }

    public BitmapLoader<T> into(Callback<T> callback) {
        this.callback = callback;
        return this;
    }

    public void execute() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        TaskExecutor.executeBackground(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    result = source.load();
                } catch (Exception e) {
                    result = null;
                }
                final T loaded = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (loaded != null) {
                            callback.onLoaded(loaded);
                        } else {
                            callback.onFailed();
                        }
                    }
                });
            }
        });
    }
}

package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Play Core's update manager factory. There is no Play Store here: the update info
 * says that no update is available, no update flow starts and no install state is ever reported.
 */
public final class AppUpdateManagerFactory {

    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager() {
            private final CopyOnWriteArrayList<InstallStateUpdatedListener> listeners =
                    new CopyOnWriteArrayList<>();

            @Override
            public Task<AppUpdateInfo> getAppUpdateInfo() {
                return Task.forResult(new AppUpdateInfo());
            }

            @Override
            public void registerListener(InstallStateUpdatedListener listener) {
                listeners.addIfAbsent(listener);
            }

            @Override
            public void unregisterListener(InstallStateUpdatedListener listener) {
                listeners.remove(listener);
            }

            @Override
            public Task<Void> completeUpdate() {
                return Task.forException(new IllegalStateException("No update has been downloaded"));
            }

            @Override
            public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType,
                    Activity activity, int requestCode) {
                return false;
            }
        };
    }
}

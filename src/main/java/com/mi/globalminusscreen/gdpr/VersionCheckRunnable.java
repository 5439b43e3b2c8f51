package com.mi.globalminusscreen.gdpr;

import android.view.View;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.config2.RemoteConfigManager;
import app.newsfeed.NewsFeedUtils;
import app.util4.Logger2;
import app.util4.TaskExecutor;

/**
 * Background checks for {@link AboutIxbeNoActivity}; {@code kind} selects the check, whose result
 * is posted back to the main thread.
 */
public final class VersionCheckRunnable implements Runnable {

    // Selects the check performed by run().
    public final int kind;

    /**
     * UpdateVersionRunnable kinds 0 and 1 read this field back through their owner.
     */
    public final AboutIxbeNoActivity activity;

    public VersionCheckRunnable(AboutIxbeNoActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Runs off the main thread (UpdateClickListener starts kind 2 with TaskExecutor.execute).
        // Results are handed over with TaskExecutor.post.
        switch (kind) {
            case 0: {
                MethodRecorder.i(9415);
                boolean shouldShowNewsByWidget = NewsFeedUtils.obtain(activity.getApplicationContext()).shouldShowNewsByWidget();
                // Only the boolean is computed here; the views are not touched from this thread.
                // The partners row (the news feed's content partner) shows only while the news
                // feed shows.
                TaskExecutor.post(() -> activity.mPartnerPrivacy.setVisibility(
                        shouldShowNewsByWidget ? View.VISIBLE : View.GONE));
                MethodRecorder.o(9415);
                break;
            }

            case 1: {
                MethodRecorder.i(9473);
                // Kind 1 and the default branch differ only in the log text and the
                // UpdateVersionRunnable kind. Kind 0 refreshes the version label; kind 1 shows the
                // update dialog or a toast.
                long apkLatestVersionCode = RemoteConfigManager.getInstance().getApkLatestVersionCode();
                StringBuilder builder = new StringBuilder("processAutoUpdateDataFromDB: oldVersion = ");
                builder.append(20260722);
                builder.append("  newVersion =  ");
                builder.append(apkLatestVersionCode);
                Logger2.debug("AboutIxbeNoActivity", builder.toString());
                TaskExecutor.post(new UpdateVersionRunnable(this, apkLatestVersionCode, 0));
                MethodRecorder.o(9473);
                break;
            }

            default: {
                MethodRecorder.i(9517);
                long apkLatestVersionCode2 = RemoteConfigManager.getInstance().getApkLatestVersionCode();
                StringBuilder builder = new StringBuilder("forceCheckLatestVersionAvailable: oldVersion = ");
                builder.append(20260722);
                builder.append("  newVersion =  ");
                builder.append(apkLatestVersionCode2);
                Logger2.debug("AboutIxbeNoActivity", builder.toString());
                TaskExecutor.post(new UpdateVersionRunnable(this, apkLatestVersionCode2, 1));
                MethodRecorder.o(9517);
                break;
            }
        }
    }
}

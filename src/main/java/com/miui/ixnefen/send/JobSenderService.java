package com.miui.ixnefen.send;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

/**
 * Abstract base class for a job service which handles the received intent. The job scheduling is
 * androidx's JobIntentService: work enqueued for a sender reaches onHandleIntent on its worker
 * thread.
 *
 * @see FileLogSenderService
 */
public abstract class JobSenderService extends JobIntentService {

    /**
     * Handles the given intent.
     */
    public abstract void onHandleIntent(Intent intent);

    @Override
    protected final void onHandleWork(@NonNull Intent intent) {
        onHandleIntent(intent);
    }
}

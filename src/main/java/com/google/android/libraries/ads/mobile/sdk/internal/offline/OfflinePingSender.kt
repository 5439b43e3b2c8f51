/*
 * Background WorkManager job whose run begins by clearing the shared scheduled flag held by
 * OfflinePingState.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.offline

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

internal class OfflinePingSender(
  context: Context,
  params: WorkerParameters,
) : Worker(context, params) {
  override fun doWork(): Result {
    OfflinePingState.scheduledFlag().set(false)
    TODO("Not yet implemented")
  }
}

/*
 * Sets up retrying of stored records. createRetryQueue pairs a HybridRetryStore, built from the
 * health monitor, RetryStore2 and RetryStore, with a handler that resends records. The handler
 * sends a ClickEvent's URL with no payload on the RETRY channel. It then turns the reported
 * success flag into a call to either the success callback or the failure callback.
 */
package io.branch.search.internal

import android.content.Context
import io.branch.search.internal.health.HealthMonitor
import io.branch.search.internal.interfaces.NetworkInterface
import io.branch.search.internal.retry.HybridRetryStore
import io.branch.search.internal.retry.RetryScheduler
import io.branch.search.internal.retry.RetryScheduler2
import io.branch.search.internal.retry.RetryStore
import io.branch.search.internal.retry.RetryStore2
import io.branch.search.internal.retry.model.RetryRecord
import io.branch.search.internal.transport.Channel2
import org.json.JSONObject

internal abstract class RetryQueueFactory {

    class BranchSearchRetryHandler(
        private val branchSearch: BranchSearch
    ) : RetryScheduler {
        override fun schedule(
            entry: RetryRecord,
            onSuccess: () -> Unit,
            onFailure: () -> Unit
        ) {
            // Only the ClickEvent branch sends anything and reports back through onSuccess or
            // onFailure.
            when (entry) {
                is RetryRecord.ClickEvent -> {
                    NetworkInterface.sendAsyncNoPayload(
                        entry.url,
                        { success: Boolean, responseJson: JSONObject ->
                            onResponse(onSuccess, onFailure, success, responseJson)
                        },
                        Channel2.RETRY,
                        branchSearch,
                        null
                    )
                }
            }
        }

        companion object {
            /**
             * The response JSON is ignored; the success flag alone picks the callback, and exactly
             * one runs per response.
             */
            fun onResponse(onSuccess: () -> Unit, onFailure: () -> Unit, success: Boolean, responseJson: JSONObject) {
                when (success) {
                    true -> onSuccess()
                    false -> onFailure()
                }
            }
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers reach this as a static method on RetryQueueFactory.
         */
        @JvmStatic
        fun createRetryQueue(
            context: Context,
            branchSearch: BranchSearch,
            storageMonitor: HealthMonitor
        ): RetryScheduler2 =
            RetryScheduler2(
                HybridRetryStore(
                    storageMonitor,
                    RetryStore2(context),
                    RetryStore()
                ),
                BranchSearchRetryHandler(branchSearch)
            )
    }
}

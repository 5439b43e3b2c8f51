/*
 * Filters a list of ad maps down to those whose "linking" URL passes validation. An ad is kept if
 * its "validated_linking" entry is true or if validateLink accepts the URL. Each rejected ad gets
 * a removal reason on completeEvent, and, when storeInvalidLinks is set, an InvalidLinks row
 * stamped with the current time. Those rows are written by a child coroutine of coroutineScope, so
 * the function returns only after the insert finishes, and an insert failure propagates to the
 * caller.
 */
package io.branch.search.internal.workflow.action

import io.branch.sdk.workflows.discovery.api.action.delegate.AdsValidationDelegate
import io.branch.search.internal.sqlite.InvalidLinks
import io.branch.search.internal.sqlite.SQLiteManager
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import app.metrics2.ResultSource

/**
 * Validates linking urls for ads using [validateLink].
 */
class LinkValidationAction(
    private val sqliteManager: SQLiteManager,
    private val validateLink: (String) -> Boolean
) : AdsValidationDelegate {

    override suspend fun doValidateAds(
        ads: List<Map<String, Any>>,
        storeInvalidLinks: Boolean,
        completeEvent: ResultSource
    ): List<Map<String, Any>> = coroutineScope {
        val validLinks: MutableList<Map<String, Any>> = ArrayList()
        val invalidLinks: MutableList<InvalidLinks> = ArrayList()

        for (ad in ads) {
            val linkUrl: String = ad["linking"] as String
            // If the link has been validated already, trust the check.
            val isThisLinkingAlreadyVerified = ad["validated_linking"] as? Boolean == true
            // Short-circuit: validateLink is not called at all for ads already marked as
            // validated.
            val valid = isThisLinkingAlreadyVerified || validateLink(linkUrl)
            if (valid) {
                validLinks.add(ad)
            } else {
                // resultId must be stored as a Long; any other type makes this cast throw and
                // aborts the whole call.
                completeEvent.recordRemovalReason(
                    (ad["resultId"] as Long).toInt(), "Ad failed linking validation."
                )
                if (storeInvalidLinks) {
                    invalidLinks.add(
                        InvalidLinks(
                            ad["user_id"] as Long,
                            ad["app_store_id"] as String,
                            ad["linking"] as String,
                            System.currentTimeMillis()
                        )
                    )
                }
            }
        }

        // Persist the links that failed validation.
        if (invalidLinks.isNotEmpty()) launch {
            // Runs inside coroutineScope, so the filtered list is not returned until this insert
            // completes.
            sqliteManager.getDatabase()!!.clickDao.insertAll(invalidLinks)
        }

        return@coroutineScope validLinks
    }

    companion object
}

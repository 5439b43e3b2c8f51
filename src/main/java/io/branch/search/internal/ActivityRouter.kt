/*
 * Routes activity work to the platform. Lookups go to ResolveCache with the current time, launches
 * go straight to startActivity, and availability is whatever BranchUtil.openApp returns.
 */
package io.branch.search.internal

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.UserHandle
import io.branch.search.internal.cache.IntentWrap
import io.branch.search.internal.cache.ResolveCache
import kotlinx.parcelize.Parcelize

@Parcelize
internal open class ActivityRouter() : ReportingParcelable {
    override fun query(context: Context, intent: IntentWrap, explorationFlags: Int): List<ResolveInfo> =
        ResolveCache.queryActivities(System.currentTimeMillis(), context, intent, explorationFlags)

    override fun dispatch(context: Context, intent: Intent) {
        context.startActivity(intent)
    }

    override fun isAvailable(context: Context, packageName: String, user: UserHandle): Boolean =
        BranchUtil.openApp(context, packageName, user)

    /**
     * False here, but the class is open, so a subclass can override it.
     */
    override val onlyDoReporting: Boolean
        get() = false
}

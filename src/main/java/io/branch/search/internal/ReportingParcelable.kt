package io.branch.search.internal

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Parcelable
import android.os.UserHandle
import io.branch.search.internal.cache.IntentWrap

/**
 * A parcelable that can also check availability for a package and user, dispatch an intent, and
 * answer a query capped by a limit.
 */
internal interface ReportingParcelable : Parcelable {
    val onlyDoReporting: Boolean

    fun isAvailable(context: Context, packageName: String, user: UserHandle): Boolean

    fun dispatch(context: Context, intent: Intent)

    fun query(context: Context, intent: IntentWrap, explorationFlags: Int): List<ResolveInfo>
}

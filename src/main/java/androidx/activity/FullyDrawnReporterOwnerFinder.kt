package androidx.activity

import android.view.View

/**
 * Looks for an instance of the [FullyDrawnReporterOwner].
 */
internal val FullyDrawnReporterOwnerFinder : (View) -> FullyDrawnReporterOwner? = { it.getTag(R.id.report_drawn) as? FullyDrawnReporterOwner? }

package androidx.activity

import android.view.View

/**
 * Computes the component's parent view to search for the [FullyDrawnReporterOwner].
 */
internal val ParentViewFinder : (View) -> View? = { it.parent as? View? }

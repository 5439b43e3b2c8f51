package com.google.android.gms.ads.mediation

import android.content.Context

/**
 * This interface allows a mediation ad network to get contexts used by the SDK.
 * The context can be any Activity or the Application context.
 */
interface OnContextChangedListener {
    /**
     * This interface method is invoked when any Application / Activity context is updated.
     *
     * @param context Application or Activity context.
     */
    fun onContextChanged(context: Context)
}

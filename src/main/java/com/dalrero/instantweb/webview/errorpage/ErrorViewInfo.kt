/*
 * Bundles a layout resource, a list of view ids, a reload view id and an optional click listener
 * into one mutable value.
 */
package com.dalrero.instantweb.webview.errorpage

import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

data class ErrorViewInfo(
    @LayoutRes
    var errorLayoutRes: Int,
    @IdRes
    var clickIds: List<Int>? = null,
    @IdRes
    var reloadId: Int? = 0,
    var clickListener: View.OnClickListener? = null
)

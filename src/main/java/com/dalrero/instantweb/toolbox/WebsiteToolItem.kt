/*
 * Pairs a title string with the View click listener to attach to it.
 */
package com.dalrero.instantweb.toolbox

import android.view.View

data class WebsiteToolItem(
    val title: String,
    val clickListener: View.OnClickListener,
)

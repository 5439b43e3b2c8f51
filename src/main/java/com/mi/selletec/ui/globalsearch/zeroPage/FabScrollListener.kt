/*
 * Shows the floating action button only when the list cannot scroll further down, and hides it
 * otherwise, re-checking on every scroll callback.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import miuix.miuixbasewidget.widget.FloatingActionButton

class FabScrollListener(private val fab: FloatingActionButton) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val canScrollDown = recyclerView.canScrollVertically(1)
        if (!canScrollDown) {
            fab.visibility = View.VISIBLE
        } else {
            fab.visibility = View.GONE
        }
    }
}

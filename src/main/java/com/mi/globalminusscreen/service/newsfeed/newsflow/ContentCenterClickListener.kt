package com.mi.globalminusscreen.service.newsfeed.newsflow

import android.view.View

import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * ContentCenter onClick
 */
class ContentCenterClickListener(
    val activity: ContentCenterActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodRecorder.i(2861)
        val id = v.id
        // A click on any view other than btn_back is tracked as a headline click.
        if (id != R.id.btn_back) {
            activity.mNewsLayout.trackButtonClick("headline")
        }
        MethodRecorder.o(2861)
    }

}

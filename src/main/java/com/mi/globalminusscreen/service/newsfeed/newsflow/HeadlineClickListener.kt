/*
 * Click listener for the content center headline. It reports a "headline" button click through the
 * activity's news layout unless the clicked view is the child health layout.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow

import android.view.View
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder

class HeadlineClickListener(val activity: ContentCenterActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val defaultValue = ContentCenterActivity.defaultValue
        MethodRecorder.i(3314)
        if (view.id != R.id.child_health_layout) {
            activity.mNewsLayout.trackButtonClick("headline")
        }
        MethodRecorder.o(3314)
    }
}

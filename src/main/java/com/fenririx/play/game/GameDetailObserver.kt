/*
 * Reacts to LiveData emissions for the game detail screen, with the constructor's kind choosing
 * how each value is cast and handled. A true flag either shows a dialog whose callback finishes
 * the activity, or loads the game URL and starts connecting. An emitted game item is stored on
 * shareViewModel with a start time. An Int updates the loading state.
 */
package com.fenririx.play.game

import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.fenririx.play.home.GameItem
import gamesdk.ConnectOvertimeDialog

/**
 * Each branch casts event to a different type, so an instance must observe only a stream whose
 * values match its kind, or the cast throws.
 */
class GameDetailObserver(val activity:GameDetailActivity, val kind:Int):Observer<Any?>{
    override fun onChanged(event: Any?) {
        var h = activity
        when(kind){
            0->{
                val response = event as Boolean
                if (response) {
                    val finishDialog = ConnectOvertimeDialog(activity, activity.intent?.getStringExtra("EXTRA_ID")).apply {
                        callback = {
                            activity.finish()
                        }
                    }
                    finishDialog.show()
                }
            }
            1->{
                val response = event as Boolean
                if (response && activity.gameUrl != null) {
                    activity.webView.loadUrl(activity.gameUrl!!)
                    activity.getGameDetailViewModel().startConnect()
                }
            }
            2->{
                val response = event as GameItem?
                h.shareViewModel.apply {
                    this.gameItem = response
                    this.startTime = System.currentTimeMillis()
                }
                // A status of -2 is left unchanged; any other value, or null, sets loading to -3.
                val status = h.getGameDetailViewModel().statusLiveData.value as Int?
                if (status == null || status != -2) {
                    h.updateLoading(-3)
                }
                val isHomePage = h.getGameDetailViewModel().run {
                    val url = h.getWebViewUrl()
                    // For example, a URL ending "?is_detail=1" gives true and skips the
                    // orientation switch; an empty URL gives false.
                    return@run if (!TextUtils.isEmpty(url)) {
                        val uri = Uri.parse(url)
                        uri.isHierarchical && TextUtils.equals(uri.getQueryParameter("is_detail"), "1")
                    } else {
                        false
                    }
                }
                if (!isHomePage) {
                    // The !! throws here if a null item was emitted.
                    h.switchOrientation(response!!.f())
                }
            }
            3->{
                val response = event as Int
                h.updateLoading(response)
            }
            else -> {
                val response = event as Boolean?
                h.shareViewModel.gameItem?.also {
                    h.switchOrientation(it.f())
                }
            }
        }
    }
}

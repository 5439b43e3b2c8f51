/*
 * Handles taps on the NLP guide banner row of SearchZeroPageListAdapter: clickType 0 is the banner
 * body and any other value is its close button. A body tap either runs the adapter's
 * talraRenClickListener or walks NLP and runtime permission checks, requesting at most one missing
 * permission per tap. It then fires an ai_search_banner_click event with type 1. A close tap
 * removes the first type-0 row, bumps the stored close count and time, and fires the same event
 * with type 2.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.Manifest
import app.tracking.TrackingEvent
import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import com.mi.selletec.ui.globalsearch.zeroPage.bean.BranchMaskListItem
import finder.config.SearchConfig
import app.host.ActivityHost
import app.capability.NLPManager
import app.capability.PermissionResultHandler
import app.talraren.TalraRenShowInfo
import app.search.config.ClipboardEventTracer
import java.util.HashMap

class BannerClickListener(val adapter: SearchZeroPageListAdapter, val clickType: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (clickType) {
            0 -> {
                val switchStatus = NLPManager.INSTANCE.getSettingSwitch()
                // A non-zero switch status hands off to adapter.talraRenClickListener; only status 0 walks the
                // permission checks.
                if (switchStatus != 0) {
                    adapter.talraRenClickListener.invoke()
                } else {
                    // If NLPManager lacks its own permission set, it asks through checkPermission,
                    // and the runtime checks below are not reached on this tap.
                    if (!NLPManager.INSTANCE.hasAllPermissions()) {
                        NLPManager.INSTANCE.checkPermission(NLPManager.INSTANCE.supportScope, true, true, false)
                    } else {
                        val ac = adapter.context
                        Log.d("NLPManager", "requestPermission")
                        // The else-if chain requests only the first missing permission in the
                        // order SMS, images, video, audio, all under request code 10002. SMS asks
                        // for READ_SMS alone with handler mode 0, while the media cases ask for
                        // SearchUtils.getRequiredPermissions() with mode 1. If all four are
                        // granted, nothing is requested. The context must be an ActivityHost, or
                        // the cast throws ClassCastException.
                        if (!SearchUtils.hasPermission(ac, Manifest.permission.READ_SMS)) {
                            (ac as ActivityHost).requestPermissions(arrayOf(Manifest.permission.READ_SMS), 10002, PermissionResultHandler(ac, 0))
                        } else if (!SearchUtils.hasPermission(ac, Manifest.permission.READ_MEDIA_IMAGES)) {
                            (ac as ActivityHost).requestPermissions(SearchUtils.getRequiredPermissions(), 10002, PermissionResultHandler(ac, 1))
                        } else if (!SearchUtils.hasPermission(ac, Manifest.permission.READ_MEDIA_VIDEO)) {
                            (ac as ActivityHost).requestPermissions(SearchUtils.getRequiredPermissions(), 10002, PermissionResultHandler(ac, 1))
                        } else if (!SearchUtils.hasPermission(ac, Manifest.permission.READ_MEDIA_AUDIO)) {
                            (ac as ActivityHost).requestPermissions(SearchUtils.getRequiredPermissions(), 10002, PermissionResultHandler(ac, 1))
                        }
                    }
                }
                //上报点击埋点
                val tr = ClipboardEventTracer("ai_search_banner_click")
                // This click event is sent on every body tap, whichever branch above ran.
                with(tr) {
                    with (i_2 as HashMap<String, Any>) {
                        put("type", 1)
                    }
                }
                TrackingEvent.w(tr, 3)
            }
            else -> {
                // Every adapter item is cast to BranchMaskListItem during the search, so an item
                // of another type throws. With no type-0 row nothing happens, including the
                // tracking event.
                val anchor = adapter.data.find { (it as BranchMaskListItem<*>).type == 0 } as BranchMaskListItem<*>?
                anchor?.let {
                    val anchorIndex = adapter.data.indexOf(anchor)
                    val removeIndex = anchorIndex
                    // The row is removed by position. The index is non-negative here because
                    // anchor came from the same list.
                    adapter.remove(removeIndex)
                    // The close count grows by one per close, together with the current wall-clock
                    // time. For example, a saved count of 2 is written back as 3. Both are stored
                    // as JSON under nlp_guide_show_info.
                    val closeCount = SearchConfig.getTalraRenInfo().closeCount + 1
                    val lastCloseTime = System.currentTimeMillis()
                    val resultInfo = TalraRenShowInfo(closeCount, lastCloseTime)
                    SearchConfig.getPrefs().putString("nlp_guide_show_info", Gson().toJson(resultInfo))
                    //上报点击埋点
                    val tr = ClipboardEventTracer("ai_search_banner_click")
                    with(tr) {
                        with (i_2 as HashMap<String, Any>) {
                            put("type", 2)
                        }
                    }
                    TrackingEvent.w(tr, 3)
                }
            }
        }
    }
}

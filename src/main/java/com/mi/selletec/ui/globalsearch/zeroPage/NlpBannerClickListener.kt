/*
 * Handles taps on a banner in the zero-page list, with behaviour fixed by the mode given at
 * construction. Mode 0 closes the banner: it drops the list item of type 0, saves an incremented
 * close count with the current time as JSON, and builds a banner-click event tagged type 2. Any
 * other mode runs a chain of NLPManager and permission checks, then builds the same event tagged
 * type 1.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.Manifest
import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import finder.config.SearchConfig
import app.talraren.TalraRenShowInfo
import app.host.ActivityHost
import app.capability.NLPManager
import app.capability.PermissionResultHandler
import app.search.page.SearchEvent37

class NlpBannerClickListener(val owner : SearchZeroPageListAdapter,val mode : Int) : View.OnClickListener{
    override fun onClick(v: View) {
        when(mode){
            0->{
                // Only the first matching item is removed; if none exists, the click does nothing,
                // not even the event.
                owner.data.find { it.type == 0 }?.let { item ->
                    owner.remove(owner.data.indexOf(item))
                    val guideShowInfo = TalraRenShowInfo(
                        SearchConfig.getTalraRenInfo().closeCount + 1,
                        System.currentTimeMillis()
                    )

                    // The saved count is the current closeCount plus one, so a count of 3 is
                    // stored as 4.
                    SearchConfig.getPrefs().putString("nlp_guide_show_info", Gson().toJson(guideShowInfo))

                    val event = SearchEvent37("ai_search_banner_click")
                    (event.i as HashMap<String, Any>)["type"] = 2
                    event.y()
                }

            }
            else->{
                val owner = owner
                val nlpManager = NLPManager.INSTANCE
                when {
                    // A non-zero setting switch skips all permission handling and hands the click
                    // to the owner.
                    nlpManager.getSettingSwitch() != 0 -> {
                        owner.talraRenClickListener()
                    }
                    !nlpManager.hasAllPermissions() -> {
                        nlpManager.checkPermission(nlpManager.supportScope, true, true, false)
                    }
                    else -> {
                        val context = owner.context
                        Log.d("NLPManager", "requestPermission")
                        // Permissions are asked for one group per click: SMS first, and the media
                        // set only once SMS is held. The final branch runs only when every check
                        // passes.
                        if (!SearchUtils.hasPermission(context, Manifest.permission.READ_SMS)) {

                            (context as ActivityHost).requestPermissions(
                                arrayOf(Manifest.permission.READ_SMS),
                                10002,
                                PermissionResultHandler(context, 0)
                            )
                        } else if (!SearchUtils.hasPermission(context, Manifest.permission.READ_MEDIA_IMAGES)
                            || !SearchUtils.hasPermission(context, Manifest.permission.READ_MEDIA_VIDEO)
                            || !SearchUtils.hasPermission(context, Manifest.permission.READ_MEDIA_AUDIO)
                        ){
                            (context as ActivityHost).requestPermissions(
                                SearchUtils.getRequiredPermissions(),
                                10002,
                                PermissionResultHandler(context, 1)
                            )
                        }
                        else {
                            SearchUtils.onAllPermissionsGranted(context)
                        }
                    }
                }
                // This runs after whichever branch was taken, so each click in this mode is
                // counted, even when a permission dialog opens.
                val event = SearchEvent37("ai_search_banner_click")
                (event.i as HashMap<String, Any>)["type"] = 1
                event.y()
            }
        }
    }

}

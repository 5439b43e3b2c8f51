/*
 * An (Int) -> Unit callback that ignores its argument. If the NLP setting switch reads 1 it does
 * nothing; otherwise it checks SMS, all-files access, image and video permissions in that order.
 * Only when every check passes does it queue a DispatchRunnable on the holder's item view.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import app.util4.Logger2
import android.Manifest
import android.os.Environment
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import app.dispatch4.DispatchRunnable
import ui.adapter.BaseViewHolder2
import app.capability.NLPManager

/**
 * 所需权限都已授予时，在 itemView 上 post 任务；缺少权限时只记录日志。
 * */
class TipCardPermissionCheck(val holder:BaseViewHolder2, val zeroPage :SearchZeroPageListAdapter): (Int) -> Unit {
    override fun invoke(value: Int) {
        NLPManager.INSTANCE.apply {
            // A switch value of 1 ends the check with neither a log line nor a post.
            if(getSettingSwitch() == 1) return
            // The first missing permission ends the chain, so each call writes at most one log
            // line.
            if (!app.utils.CommonUtils.hasPermission(application, Manifest.permission.READ_SMS)) {
                Logger2.i("qsb.NLPManager", "needTipCard \u5f39\u51fa: \u5168\u641c\u65e0\u77ed\u4fe1\u6743\u9650")
            } else if (!Environment.isExternalStorageManager()) {
                Logger2.i("qsb.NLPManager", "needTipCard \u5f39\u51fa: \u5168\u641c\u65e0ExternalStorageManager\u6743\u9650")
            } else if (!SearchUtils.hasPermission(application, Manifest.permission.READ_MEDIA_IMAGES)) {
                Logger2.i("qsb.NLPManager", "needTipCard \u5f39\u51fa: \u5168\u641c\u65e0\u56fe\u7247\u8bfb\u53d6\u6743\u9650")
            } else if (!SearchUtils.hasPermission(
                    application,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            ) {
                Logger2.i("qsb.NLPManager", "needTipCard \u5f39\u51fa: \u5168\u641c\u65e0\u56fe\u7247\u8bfb\u53d6\u6743\u9650")
            } else {
                // View.post runs the DispatchRunnable on the UI thread, and the adapter and 17 are
                // passed to it unchanged.
                holder.itemView.post(DispatchRunnable(zeroPage, 17))
            }
        }
    }
}

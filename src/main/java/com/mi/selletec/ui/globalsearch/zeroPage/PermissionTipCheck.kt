/*
 * Runs when an observed value arrives and either logs a missing read permission or posts a
 * dispatched action for the controller. Checks run in order and stop at the first match. A switch
 * value of 1 does nothing. SMS, image and video permissions are then checked, and only when none
 * applies is the runnable posted to the item view.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import app.util4.Logger2
import android.Manifest
import app.capability.NLPManager
import app.dispatch4.DispatchRunnable
import app.util3.AppUtils
import ui.adapter.BaseViewHolder2
import com.mi.selletec.ui.globalsearch.utils.SearchUtils

class PermissionTipCheck(val holder: BaseViewHolder2, val controller:SearchZeroPageListAdapter)
    : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        // The value must be a non-null Int; anything else throws ClassCastException.
        val intValue = p1 as Int
        when {
            NLPManager.INSTANCE.getSettingSwitch() == 1 -> {
            }
            // With a null application the let yields null, which is not equal to false, so this
            // and the next two checks are skipped and the else branch posts the runnable.
            NLPManager.INSTANCE.application?.let {
                AppUtils.hasPermission(
                    it,
                    Manifest.permission.READ_SMS
                )
            } == false -> {
                Logger2.d(
                    "qsb.NLPManager",
                    "needTipCard 弹出: 全搜无短信权限"
                )
            }
            NLPManager.INSTANCE.application?.let {
                SearchUtils.hasPermission(
                    it,
                    Manifest.permission.READ_MEDIA_IMAGES
                )
            } == false -> {
                Logger2.d(
                    "qsb.NLPManager",
                    "needTipCard 弹出: 全搜无图片读取权限"
                )
            }
            NLPManager.INSTANCE.application?.let {
                SearchUtils.hasPermission(
                    it,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            } == false -> {
                Logger2.d(
                    "qsb.NLPManager",
                    "needTipCard 弹出: 全搜无图片读取权限"
                )
            }
            else -> {
                // Posting to the view's queue runs the runnable later on the UI thread, not inside
                // this call.
                holder.itemView.post(
                    DispatchRunnable(
                        controller,
                        17
                    )
                )
            }
        }
        return Unit
    }
}

/*
 * Observes NLPManager's permission scope for the NLP guide row. Unless the setting switch is 1, it
 * checks SMS, image and video read permissions in that order. Only when all three are granted does
 * it post DispatchRunnable(adapter, 17) onto the row view's queue; otherwise it logs a line and
 * stops. The observed value itself is never read.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import app.util4.Logger2
import ui.adapter.BaseViewHolder2
import android.Manifest
import app.bridge.CommonUtils
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import app.dispatch4.DispatchRunnable
import app.capability.NLPManager

class PermissionTipCallback(val holder: BaseViewHolder2, val adapter: SearchZeroPageListAdapter) : (Int) -> Unit {
    override fun invoke(value: Int) {
        if (NLPManager.INSTANCE.getSettingSwitch() != 1) {
            val context = NLPManager.INSTANCE.application
            if (CommonUtils.hasPermission(context, Manifest.permission.READ_SMS)) {
                if (SearchUtils.hasPermission(context, Manifest.permission.READ_MEDIA_IMAGES)) {
                    if (SearchUtils.hasPermission(context, Manifest.permission.READ_MEDIA_VIDEO)) {
                        holder.itemView.post(DispatchRunnable(adapter, 17))
                    } else {
                        Logger2.d("qsb.NLPManager", "needTipCard 弹出: 全搜无图片读取权限")
                    }
                } else {
                    Logger2.d("qsb.NLPManager", "needTipCard 弹出: 全搜无图片读取权限")
                }
            } else {
                Logger2.d("qsb.NLPManager", "needTipCard 弹出: 全搜无短信权限")
            }
        }
    }
}

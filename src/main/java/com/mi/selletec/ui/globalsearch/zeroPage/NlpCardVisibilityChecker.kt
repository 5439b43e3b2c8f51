/*
 * Decides whether the NLP card should stay hidden on the zero page, and only in that case posts a
 * ZeroPageExposureRunnable to the adapter. The checks run in order: cloud switch, support scope,
 * application, close count, time since the last close, then each permission. Any missing
 * permission leaves the card shown and skips the post. Every other outcome falls through to the
 * post at the end.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.os.Environment
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import finder.config.SearchConfig
import holder.ItemHolder
import app.capability.NLPManager
import logging.Logger

// 判断是否需要展示NLP卡片，不需要展示时向 mInveterface 投递任务
public class NlpCardVisibilityChecker(private val mSource: ItemHolder, private val mInveterface: ZeroPageAdapter) : (Any?) -> Any? {
    /**
     * Returns Unit in every case; the only effect is whether the exposure task gets posted.
     */
    public override fun invoke(param: Any?): Any? {
        val manager = NLPManager.INSTANCE
        // The labelled block lets each missing-permission branch return@check, which skips the
        // post below.
        run check@{
            if (!manager.isNlpEnabled()) {
                Logger.log("qsb.NLPManager", "needShowCard \u4e0d\u5c55\u793a: \u4e91\u63a7\u5173\u95ed")
            } else if (manager.supportScope > 0) {
                if (manager.application == null) {
                    Logger.log("qsb.NLPManager", "needShowCard \u4e0d\u5c55\u793a: application is null")
                } else {
                    // The record stores how often and when the card was closed; the config
                    // supplies the limits it is compared against.
                    val record = SearchConfig.getNlpCardCloseRecord()
                    val config = NLPManager.getCardConfig()
                    // The card stays hidden once closeCount reaches maxCloseCount (with a limit of
                    // 3, a count of 3 hides it). Otherwise intervalDays must have passed since
                    // lastCloseTime, at 86400000 ms per day, so 7 days needs 604800000 ms.
                    if (record.closeCount >= config.maxCloseCount) {
                        Logger.log("qsb.NLPManager",
                            "needShowCard \u4e0d\u5c55\u793a: \u5173\u95ed\u6b21\u6570\u8d85\u8fc73\u6b21")
                    } else if (System.currentTimeMillis() - record.lastCloseTime >= config.intervalDays * 86400000L) {
                        // 缺少任一权限时展示卡片
                        if (!SearchUtils.hasPermission(manager.application!!, "android.permission.READ_SMS")) {
                            Logger.log("qsb.NLPManager",
                                "needShowCard \u5c55\u793a: \u5168\u641c\u65e0\u77ed\u4fe1\u6743\u9650")
                            return@check
                        }
                        // All-files access is checked through
                        // Environment.isExternalStorageManager, available from API 30, instead of
                        // hasPermission.
                        if (!Environment.isExternalStorageManager()) {
                            Logger.log("qsb.NLPManager",
                                "needShowCard \u5c55\u793a: \u5168\u641c\u65e0ExternalStorageManager\u6743\u9650")
                            return@check
                        }
                        if (!SearchUtils.hasPermission(manager.application!!, "android.permission.READ_MEDIA_IMAGES")) {
                            Logger.log("qsb.NLPManager",
                                "needShowCard \u5c55\u793a: \u5168\u641c\u56fe\u7247\u8bfb\u53d6\u6743\u9650")
                            return@check
                        }
                        if (!SearchUtils.hasPermission(manager.application!!, "android.permission.READ_MEDIA_VIDEO")) {
                            Logger.log("qsb.NLPManager",
                                "needShowCard \u5c55\u793a: \u5168\u641c\u56fe\u7247\u8bfb\u53d6\u6743\u9650")
                            return@check
                        }
                        if (!SearchUtils.hasPermission(manager.application!!, "android.permission.READ_MEDIA_AUDIO")) {
                            Logger.log("qsb.NLPManager",
                                "needShowCard \u5c55\u793a: \u5168\u641c\u56fe\u7247\u8bfb\u53d6\u6743\u9650")
                            return@check
                        }
                        // The last gate is delegated to NLPManager; when it fails the card is
                        // shown without a log line here.
                        if (!manager.arePermissionsGranted()) {
                            return@check
                        }
                        // Reached only when every check above passed, so the card is hidden and
                        // execution falls through to the post.
                        Logger.log("qsb.NLPManager",
                            "needShowCard \u4e0d\u5c55\u793a:\u6743\u9650\u5df2\u7ecf\u5168\u90e8\u6388\u4e88")
                    } else {
                        Logger.log("qsb.NLPManager",
                            "needShowCard \u4e0d\u5c55\u793a:\u8ddd\u79bb\u4e0a\u6b21\u5173\u95ed\u65f6\u95f4\u5c0f\u4e8e"
                                + config.intervalDays + "\u5929")
                    }
                }
            } else {
                Logger.log("qsb.NLPManager", "needShowCard \u4e0d\u5c55\u793a: NLP unsupport")
            }
            // The task is posted through the item view rather than run inline, so it runs later on
            // the UI thread. Every hide outcome in the block ends here.
            mSource.itemView.post(ZeroPageExposureRunnable(mInveterface, 2))
        }
        return Unit
    }

}

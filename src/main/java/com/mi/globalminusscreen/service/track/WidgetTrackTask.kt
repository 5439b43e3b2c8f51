/*
 * Runs one widget bookkeeping job, chosen by taskType, on whatever thread executes it. Type 0
 * handles a widget the user removed: it reports the removal, collects the names of widget cards
 * still present, and sets a deleted flag in preferences for an app widget whose provider is no
 * longer among them. Type 1 reports a widget move with its name, size, direction and alias, and
 * marks the user as having edited. Any other type reports a stack drag bundle. Type 0 needs a
 * non-null itemInfo, while type 1 does nothing when it is null.
 */
package com.mi.globalminusscreen.service.track

import android.os.Bundle
import android.text.TextUtils
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.request.core.RequestHelper
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import app.util3.AppUtils
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import app.helper.AppHelper
import app.widget.RecorderUtils
import app.util4.Logger2

class WidgetTrackTask(@JvmField val itemInfo: ItemInfo?, @JvmField val taskType: Int) :
    Runnable {

    override fun run() {
        when (taskType) {
            TYPE_RECALL_EXP -> {
                AppHelper.getSharedHelper()
                MethodRecorder.i(3129)

                // Throws when itemInfo is null; only items flagged as removed by the user go
                // further.
                val removedItem = itemInfo!!
                if (!removedItem.isRemoveFromUser) {
                    MethodRecorder.o(3129)
                    return
                }
                TrackReporter.trackInfoAsync(removedItem, "byself")
                // Collects the names of widgets still present. App widgets flagged isMIUIWidget
                // are named by provider class name, and the rest by implUniqueCode when it is not
                // null. Cards with no itemInfo or no usable name are skipped.
                val currentWidgets = RecorderUtils.newRecordedList(3118)
                val cards = TrackReporter.getAllWidgetCards()
                if (Logger2.isDebugEnabled()) {
                    for (card in cards) {
                        Logger2.debug(
                            "Widget-Recommend",
                            "getCurrentWidget printCurrentWidgets : " + card.itemInfo
                        )
                    }
                }
                for (widgetCard in cards) {
                    val itemInfo = widgetCard?.itemInfo ?: continue
                    if (itemInfo.isMIUIWidget && itemInfo is AppWidgetItemInfo) {
                        currentWidgets.add(itemInfo.provider!!.className)
                        LogAndPrefShortcuts.t(
                            "getCurrentWidget name = ",
                            itemInfo.provider!!.className,
                            "Widget-Recommend"
                        )
                    } else if (itemInfo.implUniqueCode != null) {
                        currentWidgets.add(itemInfo.implUniqueCode)
                        Logger2.debug(
                            "Widget-Recommend",
                            "getCurrentWidget name = " + itemInfo.implUniqueCode
                        )
                    }
                }
                MethodRecorder.o(3118)
                run {
                    // If another card with the same provider class is still present, as when one
                    // of two cards from one provider was removed, nothing is flagged. Only
                    // removing the last such card sets the flag under AppHelper.deletedFlagKey.
                    if (removedItem is AppWidgetItemInfo) {
                        val widget = removedItem as AppWidgetItemInfo
                        for (name in currentWidgets) {
                            if (name == widget.provider!!.className) {
                                MethodRecorder.o(3129)
                                return
                            }
                        }
                        if (Logger2.isDebugEnabled()) {
                            LogAndPrefShortcuts.t(
                                "setCardDeleted : set delete widget = ",
                                widget.provider!!.className,
                                "Widget-Recommend"
                            )
                        }
                        PrefHelpers.putBoolean(
                            AppHelper
                                .deletedFlagKey(widget.provider!!.className), true
                        )
                    } else if (removedItem is MaMlItemInfo) {
                        val maml = removedItem as MaMlItemInfo

                        // 如果当前Widget中存在返回
                        for (name in currentWidgets) {
                            if (name == maml.implUniqueCode) {
                                MethodRecorder.o(3129)
                                return
                            }
                        }
                        if (Logger2.isDebugEnabled()) {
                            LogAndPrefShortcuts.t(
                                "setCardDeleted : set delete maml = ",
                                maml.implUniqueCode,
                                "Widget-Recommend"
                            )
                        }
                    }
                }
                MethodRecorder.o(3129)
            }
            TYPE_MOVE_ITEM -> {
                // Nothing is reported while the privacy flow is still needed, and a null itemInfo
                // is ignored.
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    val movedItem = itemInfo
                    if (movedItem != null) {
                        Logger2.debug("CommonTracker", "trackWidgetMove = " + movedItem.toString())
                        val bundle = Bundle()
                        // MaML items and non-MIUI widgets are named by implUniqueCode. Other MIUI
                        // widgets are named by CommonUtils.getItemDisplayName.
                        if (movedItem.isMIUIWidget && movedItem !is MaMlItemInfo) {
                            bundle.putString("widget_name", app.utils.CommonUtils.getItemDisplayName(movedItem))
                        } else {
                            bundle.putString("widget_name", movedItem.implUniqueCode)
                        }
                        // Size is written as spanX_spanY; for example, a 4 by 2 widget gives 4_2.
                        bundle.putString("widget_size", "${movedItem.spanX}_${movedItem.spanY}")
                        val movement = movedItem.movement
                        if (movement != null) {
                            // Missing movement data is reported as direction -1.
                            bundle.putInt("widget_home", movement.direction)
                        } else {
                            bundle.putInt("widget_home", -1)
                        }
                        // Runs before the alias check, so any alias this sets on movedItem is
                        // included in the bundle.
                        TrackReporter.fillItemInfoFromCache(movedItem)
                        if (!TextUtils.isEmpty(movedItem.alias)) {
                            bundle.putString("widget_alias", movedItem.alias)
                        }
                        AnalyticsTracker.getInstance().addWidgetTags("widget_move", bundle, movedItem.tags)
                        MethodRecorder.i(14125)
                        // Records in preferences that the user has moved a widget, in addition to
                        // the edit report.
                        PrefHelpers.putBoolean("user_widget_move", true)
                        TrackReporter.trackUserEdit(true)
                        MethodRecorder.o(14125)
                    }
                }
            }
            else -> {
                MethodRecorder.i(8648)
                MethodRecorder.i(17400)
                // The bundle is built even while the privacy flow is pending, but it is reported
                // under picker_stack_edit_drag only when the flow is not pending; itemInfo may be
                // null here.
                val bundle = TrackReporter.buildItemBundle(itemInfo)
                MethodRecorder.i(14147)
                if (PrivacyConsent.needsPrivacyFlow()) {
                    Logger2.debug("CommonTracker", "trackRenvaDexDrag return ")
                    MethodRecorder.o(14147)
                } else {
                    AppUtils.reportBundle(14147, "picker_stack_edit_drag", bundle)
                }
                MethodRecorder.o(17400)
                MethodRecorder.o(8648)
            }
        }
    }

    companion object {

        /**
         * Any taskType other than these two constants runs the drag report.
         */
        private const val TYPE_RECALL_EXP = 0

        private const val TYPE_MOVE_ITEM = 1

    }
}

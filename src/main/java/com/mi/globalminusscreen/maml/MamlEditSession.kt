/*
 * Holds the state of one MAML widget edit and turns it into an added widget. The constructor
 * starts prepareSession on the IO dispatcher of the given lifecycle scope and returns at once;
 * addWidget does nothing until initialized is true. addWidget builds a fresh MamlView, gives a new
 * widget a local id and config path, fills a MaMlItemInfo, applies the checks for target 1, adds
 * the item through the PickerActivity unless this is a re-edit, and logs an edit_click event.
 */
package com.mi.globalminusscreen.maml

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import app.settings.SystemSettingsManager
import app.ads.OpenPaDialogListener
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.maml.component.MamlView
import com.miui.maml.widget.edit.MamlWidget
import com.miui.maml.widget.edit.MamlViewBuilder
import com.miui.maml.widget.edit.createLink
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import miuix.appcompat.app.k_2
import app.util4.Logger2

/**
 * State of a MAML widget being edited; adds the edited widget to its target.
 */
class MamlEditSession(val intent: Intent, lifecycleScope: LifecycleCoroutineScope) {
    /**
     * mId and mXY together form implUniqueCode and the widget_name sent with edit_click.
     */
    var mId = ""
    var mPath = ""
    var mXY = ""
    var mFrom = ""
    var mReEdit = false
    var mTagName: String? = null
    /**
     * -1 means no local id has been given yet.
     */
    var mLocalId = -1
    var mLocalIdInArguments: String? = null
    /**
     * Null becomes -1 on the item; the originWidgetId getter turns it into the text "null".
     */
    var mOriginWidgetId: Int? = null

    var mConfigPath: String? = null
    var mamlView: MamlView? = null
    var mamlWidget: MamlWidget? = null

    var isForbidToAdd = false

    /**
     * Volatile so a value set on another thread is seen when addWidget runs.
     */
    @Volatile
    var initialized = false

    init {
        // The job belongs to the lifecycle scope and is cancelled with it.
        lifecycleScope.launch(Dispatchers.IO) {
            prepareSession()
        }
    }

    fun addWidget(addTo: Int, activity: FragmentActivity) {
        var addToIxbeNo = false
        Logger2.debug("EditMaMl", "addToXForMAML---addTo=$addTo--init--$initialized")
        // Returns without any message, so an early tap is simply ignored.
        if (!initialized) {
            return
        }
        TrackReporter.trackPickerSearchOpen()

        val widgetInfo = mamlWidget?.info
        val mamlView = MamlViewBuilder(activity, mPath).create()
        this.mamlView = mamlView
        if (widgetInfo != null && mamlWidget != null && mamlView != null) {
            // Only a fresh add with no id yet gets one, so calling again reuses the same id and
            // config path.
            if (!mReEdit && mLocalId == -1) {
                mLocalId = MamlWidgetCompat.nextGadgetId()
                mConfigPath = MamlWidgetCompat.getConfigPath(mLocalId, activity)
            }
            val item = MaMlItemInfo(
                mTagName ?: widgetInfo.typeTag,
                widgetInfo.id,
                mXY,
                widgetInfo.versionCode,
                true,
                0,
                ""
            )
            // Re-edits keep their existing ids; only fresh adds get originWidgetId and gadgetId.
            if (!mReEdit) {
                val originId = mOriginWidgetId ?: -1
                item.originWidgetId = originId
                Logger2.debug("EditMaMl", "preparePreLocalId---mLocalId=$mLocalId originWidgetId=$originId")
                item.gadgetId = mLocalId
            }
            item.resPath = mamlWidget!!.resPath
            item.configPath = mConfigPath
            item.status = 1
            item.lightPreviewUrl = mamlWidget?.previewPath
            item.title = widgetInfo.title
            item.isMIUIWidget = true
            // The spans come from the widget's xy pair; a pair of 2 and 2 gives "2x2" in editUri.
            item.spanX = mamlWidget?.xy!!.first
            item.spanY = mamlWidget?.xy!!.second
            item.editUri = createLink(widgetInfo.id, "${item.spanX}x${item.spanY}", mPath, mConfigPath, true)
            // Empty when the intent has no data URI.
            item.customEditUri = intent.data?.toString() ?: ""
            // For example mId "clock" and mXY "2x2" give "clock_2x2".
            item.implUniqueCode = "${mId}_$mXY"
            item.addWay = 1016
            val pickerActivity = activity as PickerActivity<*>
            val sessionFrom = pickerActivity.mSessionFrom
            // The assistant check applies only to target 1.
            if (addTo == 1) {
                try {
                    // The flag is read under SystemSettingsManager.generalLock. When it is false, a dialog is
                    // shown and the widget is not added. An exception here is only logged, and
                    // adding continues.
                    val assistantOpened = synchronized(SystemSettingsManager.generalLock) { SystemSettingsManager.isAssistantOpened }
                    if (!assistantOpened) {
                        val dialogBuilder = k_2(activity, R.style.LargeDialog)
                        dialogBuilder.v(R.string.pa_not_open_title)
                        dialogBuilder.i(R.string.pa_not_open_msg)
                        dialogBuilder.l(R.string.pa_not_open_ok) { dialog, _ ->
                            dialog.dismiss()
                        }
                        dialogBuilder.r(R.string.pa_not_open_cancel, OpenPaDialogListener(activity, 3))
                        dialogBuilder.z()
                        TrackReporter.trackItemAsync(addTo, item, "evroVanClose", sessionFrom)
                        return
                    }
                } catch (t: Exception) {
                    if (Logger2.isDebugEnabled()) {
                        Logger2.errorWithThrowable("EditMaMl", "check personal assistant opened error", t)
                    }
                }
            }
            // Target 1 rejects these three sizes after tracking "sizeNotSupport"; because the
            // assistant check runs first, a closed assistant shows its dialog before the size is
            // looked at.
            if (addTo == 1 && (mXY == "1x2" || mXY == "2x1" || mXY == "2x3")) {
                androidx.camera.core.impl.utils.executor.y(activity, activity.getString(R.string.desktop_size_not_supported))
                TrackReporter.trackItemAsync(addTo, item, "sizeNotSupport", sessionFrom)
                return
            }
            // A re-edit never adds; it only reaches the analytics below.
            if (!mReEdit) {
                TrackReporter.trackIxbeNoItemClick(addTo, item, sessionFrom, "edit")
                pickerActivity.addWidget(mamlView, addTo, item, 286331136, addTo == 1)
            }
            // Target 1 is logged as add_ixbeno and other targets as add_desk. A re-edit is
            // logged as done and never calls pickerActivity.addWidget.
            addToIxbeNo = addTo == 1
            // MaML edit_click 收集 按钮点击事件
            val bundle = Bundle()
            bundle.putString("widget_name", "${mId}_${mXY}")
            bundle.putString("click_module", "btn")
            if (mReEdit) {
                bundle.putString("btn_click_result", "done")
            } else if (addToIxbeNo) {
                bundle.putString("btn_click_result", "add_ixbeno")
            } else {
                bundle.putString("btn_click_result", "add_desk")
            }
            // Logged on every path that gets this far, re-edits included.
            AnalyticsTracker.getInstance().logEvent(bundle, "edit_click")
        }

    }

    val originWidgetId: String
        get() {
            Logger2.debug("EditMaMl", "getOriginWidgetId: $mOriginWidgetId")
            return mOriginWidgetId.toString()
        }

    override fun toString(): String {
        return "mId=$mId, mXY=$mXY, mFrom=$mFrom, mReEdit=$mReEdit, mTagName=$mTagName, mLocalId=$mLocalId, " +
                "mLocalIdInArguments=$mLocalIdInArguments, mPath=$mPath, mConfigPath=$mConfigPath, mIsForbidToAdd=$isForbidToAdd"
    }
}

/*
 * Hosts the screen time detail screen: it creates a ScreenTimeDetailFragment, adds a menu with a
 * switch item and shows a dialog for turning screen time on or off. onCreate, onNewIntent and
 * onResume each read widget_name and local_id from an intent. They keep widgetName for tracking
 * and pass local_id to the view model. When the screen_time_enable_switch preference is false or
 * unset, onCreate opens the dialog at once.
 */
package com.mi.globalminusscreen.service.screentime.ui

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.bumptech.glide.PrefHelpers
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import miuix.appcompat.app.k_2
import miuix.appcompat.internal.app.widget.o_2
import app.task.MaintenanceTask
import app.util4.TaskExecutor

class ScreenTimeDetailPage : AbsDetailPage<ScreenTimeDetailViewModel>() {

    var initialized = false

    @JvmField
    var widgetName: String? = null

    override fun getMenuResId(): Int? {
        MethodRecorder.i(2656)
        val i = R.menu.setting_menu_screen_time
        MethodRecorder.o(2656)
        return i
    }

    override fun createDetailFragment(): ScreenTimeDetailFragment {
        MethodRecorder.i(2664)
        val a = ScreenTimeDetailFragment()
        MethodRecorder.o(2664)
        return a
    }

    override fun initView() {
        MethodRecorder.i(2660)
        MethodRecorder.o(2660)
    }

    override fun onCreate(bundle: Bundle?) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/screentime/ui/ScreenTimeDetailPage", "onCreate")
        MethodRecorder.i(2657)
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/screentime/ui/ScreenTimeDetailPage", "onCreate")
        super.onCreate(bundle)
        // Reset here, so the block below runs on every onCreate and sets the flag afterwards.
        initialized = false
        val actionBar = getAppCompatActionBar()
        if (actionBar != null) {
            // Turns on display option 4 while keeping the two blur bits as they are
            val actionBarImpl = actionBar as o_2
            // Only bits 0x8000 and 0x4000 are copied into options, so the stored result is the old
            // options with bit 4 set; e.g. 0x8000 becomes 0x8004 and 0x0001 becomes 0x0005.
            val options = (if ((actionBarImpl.g.displayOptions and 0x8000) != 0) 0x8000 else 0) or
                (if ((actionBarImpl.g.displayOptions and 0x4000) != 0) 0x4000 else 0) or 4
            val displayOptions = actionBarImpl.g.displayOptions
            actionBarImpl.g.displayOptions = options or (displayOptions and options.inv())
            val newOptions = actionBarImpl.g.displayOptions
            // setEnableBlur gets each blur bit as read back after the write.
            actionBarImpl.f?.setEnableBlur((newOptions and 0x8000) != 0)
            actionBarImpl.i?.setEnableBlur((newOptions and 0x4000) != 0)
        }
        widgetName = intent.getStringExtra("widget_name")
        // A missing local_id is passed as an empty string.
        viewModel.setLocalId(intent?.getStringExtra("local_id") ?: "")
        MethodRecorder.i(2203)
        // The preference defaults to false, so on first use the dialog opens before the tabs are
        // set up.
        val enabled = PrefHelpers.getBoolean("screen_time_enable_switch", false)
        MethodRecorder.o(2203)
        if (!enabled) {
            showSwitchDialog()
        }
        setupFilterTabs()
        if (!initialized) {
            showTabFragments()
            MethodRecorder.i(2234)
            TaskExecutor.execute(MaintenanceTask(22))
            MethodRecorder.o(2234)
            initialized = true
        }
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/screentime/ui/ScreenTimeDetailPage", "onCreate")
        MethodRecorder.o(2657)
    }

    override fun onNewIntent(intent: Intent) {
        MethodRecorder.i(2659)
        super.onNewIntent(intent)
        widgetName = intent.getStringExtra("widget_name")
        // Same reads as in onCreate, taken from the delivered intent.
        viewModel.setLocalId(intent.getStringExtra("local_id") ?: "")
        MethodRecorder.o(2659)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        MethodRecorder.i(2663)
        val id = item.itemId
        // Only action_switch is consumed here; other items go to the superclass.
        val b = id == R.id.action_switch
        val z = if (b) {
            showSwitchDialog()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
        MethodRecorder.o(2663)
        return z
    }

    override fun onResume() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/screentime/ui/ScreenTimeDetailPage", "onResume")
        MethodRecorder.i(2658)
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/screentime/ui/ScreenTimeDetailPage", "onResume")
        super.onResume()
        // Read again on every resume, so the values follow whatever intent the activity holds at
        // that point.
        widgetName = intent.getStringExtra("widget_name")
        viewModel.setLocalId(intent?.getStringExtra("local_id") ?: "")
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/screentime/ui/ScreenTimeDetailPage", "onResume")
        MethodRecorder.o(2658)
    }

    fun showSwitchDialog() {
        MethodRecorder.i(2665)
        MethodRecorder.i(2203)
        val enabled = PrefHelpers.getBoolean("screen_time_enable_switch", false)
        MethodRecorder.o(2203)
        // The dialog offers the opposite of the stored state; e.g. a stored false gives
        // isToEnabled true and the enable title, message and buttons.
        val isToEnabled = !enabled
        val titleRes = if (isToEnabled) R.string.screen_time_enable_title else R.string.screen_time_disable_title
        val messageRes = if (isToEnabled) R.string.screen_time_enable_msg else R.string.screen_time_disable_msg
        val positiveButtonRes = if (isToEnabled)R.string.screen_time_enable_continue else R.string.screen_time_disable_positive
        val negativeButtonRes = if (isToEnabled) R.string.screen_time_enable_cancel else R.string.screen_time_disable_negative

        val builder = k_2(this)
        builder.v(titleRes)
        builder.i(messageRes)
        // Both listeners get the same target state and this page; the last argument is 0 for the
        // positive listener and 1 for the negative one.
        builder.r(positiveButtonRes, PopupClickListener(isToEnabled, this, 0))
        builder.l(negativeButtonRes, PopupClickListener(isToEnabled, this, 1))
        builder.d(false)
        val dialog = builder.a()
        val name = widgetName
        MethodRecorder.i(2232)
        // The show event is tracked only when needsPrivacyFlow returns false. Its name depends on
        // the direction, and its bundle carries widgetName, which may be null.
        if (!PrivacyConsent.needsPrivacyFlow()) {
            TrackReporter.trackBundleEvent(
                LogAndPrefShortcuts.bundleOf("widget_name", name),
                if (isToEnabled) "authorize_popup_show" else "disable_popup_show"
            )
        }
        MethodRecorder.o(2232)
        // The dialog is shown after this step whether or not an event was sent.
        dialog.show()
        MethodRecorder.o(2665)
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}

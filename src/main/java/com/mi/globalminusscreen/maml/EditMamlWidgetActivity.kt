/*
 * Hosts the MaML widget edit screen. On first creation it reads the intent's URI query, copies the
 * parameters into a MamlEditFragment's arguments, places that fragment in the content container
 * and logs an analytics event for how editing was entered. On recreation, savedInstanceState is
 * non-null and this setup is skipped, leaving restoration of the fragment to the fragment manager.
 * handleMessage finishes the activity on a matching message flag, and canSlideViewIds exposes a
 * single view id.
 */
package com.mi.globalminusscreen.maml

import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.commit
import com.mi.globalminusscreen.base.BaseViewModel
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import messenger.MessengerMessage

class EditMamlWidgetActivity : PickerActivity<BaseViewModel>() {
    /**
     * Assigned only on first creation, so reading it after a recreation throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragment: MamlEditFragment

    override fun handleMessage(message: MessengerMessage): Boolean {
        MethodRecorder.i(6274)

        val what: Int = message.messengerFlag
        // Every bit of the mask must be set, and extra bits are ignored. For example, 0x11111101
        // finishes the activity, while 0x11111000 does not.
        if ((what and 0x11111100) == 0x11111100) {
            finish()
        }

        MethodRecorder.o(6274)
        // Returns false in every case, even after finishing.
        return false
    }

    override fun canSlideViewIds(): IntArray {
        MethodRecorder.i(6273)
        val ids = intArrayOf(com.mi.globalminusscreen.R.id.spread_inside)
        MethodRecorder.o(6273)
        return ids
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/maml/EditMamlWidgetActivity", "onCreate")
        MethodRecorder.i(6272)
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/maml/EditMamlWidgetActivity", "onCreate")
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            // Without a data URI the activity finishes. The trace and method recorders are closed
            // before returning, so their begin and end calls stay paired.
            val data = intent.data ?: run {
                finish()
                LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/maml/EditMamlWidgetActivity", "onCreate")
                MethodRecorder.o(6272)
                return
            }

            val productId: String = data.getQueryParameter("id") ?: ""
            val spanXY: String = data.getQueryParameter("type") ?: "4x2"
            val path: String = data.getQueryParameter("resourcePath") ?: ""
            val configPath: String? = data.getQueryParameter("configPath")

            val from: String = data.getQueryParameter("from") ?: "pa"
            // Only the exact string "true" counts as a re-edit. A missing parameter becomes "".
            val reEdit: Boolean =
                (data.getQueryParameter("reEdit") ?: "").toString() == "true"
            // If the query has no launcherLocalId, the appwidget id extra is used instead, so a
            // missing extra yields "-1".
            val localId: String = data.getQueryParameter("launcherLocalId")
                ?: this@EditMamlWidgetActivity.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1).toString()

            // Taken from an intent extra rather than the URI query, and put into the arguments
            // only when non-empty.
            val mamlTag = this@EditMamlWidgetActivity.intent.getStringExtra("maml_tag")

            MethodRecorder.i(5467)
            val editFragment = MamlEditFragment()
            val arguments = Bundle()
            arguments.putString("id", productId)
            arguments.putString("launcherLocalId", localId)
            arguments.putString("type", spanXY)
            arguments.putString("resourcePath", path)
            // When absent, the key is left out entirely rather than stored as null.
            if (configPath != null) {
                arguments.putString("configPath", configPath)
            }
            arguments.putString("from", from)
            arguments.putBoolean("reEdit", reEdit)
            if (!mamlTag.isNullOrEmpty()) {
                arguments.putString("maml_tag", mamlTag)
            }
            editFragment.arguments = arguments
            MethodRecorder.o(5467)
            fragment = editFragment
            supportFragmentManager.commit {
                replace(com.miui.maml.R.id.content, fragment)
            }

            val bundle = Bundle()
            // For example, id "abc" with type "4x2" gives the widget_name "abc_4x2".
            bundle.putString("widget_name", "${productId}_${spanXY}")

            // A first edit logs "detail". A re-edit from home logs "desk" and sends both
            // widget_edit and edit_show. Any other re-edit logs "ixbeno".
            if (!reEdit) {
                bundle.putString("edit_type", "detail")
                AnalyticsTracker.getInstance().logEvent(bundle, "edit_show")
            } else {
                if (from == "home") {
                    bundle.putString("edit_type", "desk")
                    AnalyticsTracker.getInstance().logEvent(bundle, "widget_edit")
                    AnalyticsTracker.getInstance().logEvent(bundle, "edit_show")
                } else {
                    bundle.putString("edit_type", "ixbeno")
                    AnalyticsTracker.getInstance().logEvent(bundle, "edit_show")
                }
            }
        }

        // Runs on every creation, including recreations that skip the fragment setup.
        findViewById<View>(com.mi.globalminusscreen.R.id.edit_maml_background).setBackgroundResource(com.mi.globalminusscreen.R.drawable.edit_maml_widget_activity_art_0a37)
        (findViewById<View>(com.mi.globalminusscreen.R.id.edit_maml_image) as ImageView).setImageResource(com.mi.globalminusscreen.R.drawable.edit_maml_widget_activity_art_0a38)
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/maml/EditMamlWidgetActivity", "onCreate")
        MethodRecorder.o(6272)
    }
}

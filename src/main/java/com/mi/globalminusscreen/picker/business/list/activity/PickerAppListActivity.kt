/*
 * A picker list screen showing apps that offer widgets. The generic PickerListActivity loads items
 * through PickerAppListRepository and shows them with PickerAppListAdapter, and this class
 * supplies the layout, adapter, title and item-click navigation to the detail page. mOpenSource,
 * set by the base, decides whether the footer is shown and which accessibility texts the adapter
 * uses. The companion starts the page with openSource and activityTitle extras, and a messenger
 * flag can close it without animation.
 */
package com.mi.globalminusscreen.picker.business.list.activity

import android.content.Context
import android.content.Intent
import android.view.View

import app.ads.Strings
import app.util4.Logger2

import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity
import com.mi.globalminusscreen.picker.business.list.PickerListActivity
import com.mi.globalminusscreen.picker.business.list.bean.PickerListAppData
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder

import messenger.MessengerMessage

import kotlin.jvm.JvmStatic

open class PickerAppListActivity : PickerListActivity<PickerListAppData, PickerAppListRepository>() {

    companion object {
        private const val TAG = "PickerAppListActivity"

        @JvmStatic
        fun startPickerAppListActivity(
            context: Context,
            clz: Class<out PickerAppListActivity>,
            openSource: Int,
            activityTitle: String
        ) {
            MethodRecorder.i(6823)
            // FLAG_ACTIVITY_NEW_TASK lets callers start the page from a non-Activity context, such
            // as an application context.
            val intent = Intent(context, clz)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("openSource", openSource)
            intent.putExtra("activityTitle", activityTitle)
            context.startActivity(intent)
            MethodRecorder.o(6823)
        }

        fun onFooterClick(
            context: PickerAppListActivity?,
            view: View
        ) {
            if (Strings.isRecordingEnabled(6815, 16389)) {
                Logger2.debug("Android entry", "context = $context")
            }
            // A null context skips the two messages and the slide-up, but the click is still
            // tracked below.
            if (context == null) {
                MethodRecorder.o(16389)
            } else {
                android.support.v4.media.MultiRoleCallback.sendMessage(2, 99, null, false)
                android.support.v4.media.MultiRoleCallback.sendMessage(1, 285212672, null, false)
                // Hands the footer click to the activity as a slide-up gesture.
                context.onGestureSlideUp()
                MethodRecorder.o(16389)
            }
            MethodRecorder.i(14102)
            TrackReporter.trackEventByName("picker_android_click")
            MethodRecorder.o(14102)
            MethodRecorder.o(6815)
        }
    }

    override fun getRatioUiBaseWidthDp(): Int {
        return 0
    }

    override fun onPageInAnimationStart(finishWithoutAnimation: Boolean) {
        // Do nothing
    }

    private lateinit var mFooter: View
    private var mFooterIsShow = false

    override fun getContentLayoutId(): Int {
        MethodRecorder.i(6809)
        MethodRecorder.o(6809)
        return R.layout.activity_picker_app_list
    }

    override fun initView() {
        MethodRecorder.i(6810)
        super.initView()
        mFooter = findViewById(R.id.footer)
        MethodRecorder.i(2)
        if (Logger2.isDebug()) {
            try {
                Logger2.debug(TAG, "mOpenSource :$mOpenSource")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(2)
        // The footer is only shown for open source 2
        if (mOpenSource != 2) {
            mFooter.visibility = View.GONE
        } else {
            mFooterIsShow = true
        }
        // The listener is attached even when the footer is GONE. It passes this activity so that
        // onFooterClick can call its slide-up.
        mFooter.setOnClickListener { view -> onFooterClick(this, view) }
        MethodRecorder.o(6810)
    }

    override fun createListAdapter(): PickerAppListAdapter {
        MethodRecorder.i(6811)
        // The adapter keeps the mOpenSource value it has at this moment and uses it to pick its
        // accessibility wording.
        val adapter = PickerAppListAdapter(mOpenSource)
        MethodRecorder.o(6811)
        return adapter
    }

    override fun onItemClick(position: Int, data: PickerListAppData) {
        MethodRecorder.i(6812)
        PickerDetailActivity.startPickerDetailForApp(
            this,
            PickerDetailActivity::class.java,
            data.appPackage,
            data.suitId,
            data.appName,
            mOpenSource,
            7
        )

        // Search-detail tracking records the app name, the session source and the fixed source
        // name app_list.
        TrackReporter.trackPickerSearchDetail(data.appName, mSessionFrom, "app_list")
        TrackReporter.trackItemClickCommon()
        MethodRecorder.o(6812)
    }

    override fun activityTitle(): String {
        MethodRecorder.i(6814)
        var activityTitle = super.activityTitle()
        // An empty title from the base falls back to the generic app container title string.
        if (activityTitle.isEmpty()) {
            activityTitle = getString(R.string.container_title_app)
        }
        MethodRecorder.o(6814)
        return activityTitle
    }

    override fun handleMessage(message: MessengerMessage): Boolean {
        MethodRecorder.i(6813)
        // Close the page when all bits of the 0x11110000 mask are set
        if ((message.messengerFlag and 0x11110000) == 0x11110000) {
            finishWithoutAnimation()
        }
        MethodRecorder.o(6813)
        // Returns false whether or not the page was closed.
        return false
    }
}

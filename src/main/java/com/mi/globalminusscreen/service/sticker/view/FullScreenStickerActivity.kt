/*
 * Full-screen variant of StickerActivity: it supplies FullScreenStickerFragment as the content
 * fragment, skips the background color, turns off the activity animation and forces its own
 * layout. After the base onCreate, it removes the content container's top padding and stops the
 * window from fitting system windows, so content draws under the system bars. The fragment pads
 * its title and back views by the status bar height to make up for this. It then reports the
 * launch source.
 */
package com.mi.globalminusscreen.service.sticker.view

import android.os.Bundle
import androidx.core.view.WindowCompat
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.base.BaseViewModel
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

class FullScreenStickerActivity<VM : BaseViewModel?> : StickerActivity<VM>() {
    /**
     * The base loadContentFragment calls this, so the full-screen fragment is what gets added to
     * the container.
     */
    override fun createFragment(): StickerFragment {
        MethodRecorder.i(3889)
        val fullScreenStickerFragment: FullScreenStickerFragment = FullScreenStickerFragment()
        MethodRecorder.o(3889)
        return fullScreenStickerFragment
    }

    /**
     * Empty override: unlike the base, it never sets sticker_background_color on sticker_root.
     */
    override fun applyBackgroundColor() {
        MethodRecorder.i(3887)
        MethodRecorder.o(3887)
    }

    override fun showActivityAnimation(): Boolean {
        MethodRecorder.i(3888)
        MethodRecorder.o(3888)
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        EventRecorder.recordUserEvent(
            2,
            "com/mi/globalminusscreen/service/sticker/view/FullScreenStickerActivity",
            "onCreate"
        )
        MethodRecorder.i(3886)
        LifeCycleRecorder.onTraceBegin(
            2,
            "com/mi/globalminusscreen/service/sticker/view/FullScreenStickerActivity",
            "onCreate"
        )
        // mContentContainer is read only after the base onCreate has run its setup.
        super.onCreate(savedInstanceState)
        val contentContainer = mContentContainer
        if (contentContainer != null) {
            val paddingLeft = contentContainer.paddingLeft
            val paddingRight = contentContainer.paddingRight
            // Only the top padding is zeroed; left, right and bottom keep their values.
            contentContainer.setPadding(paddingLeft, 0, paddingRight, contentContainer.paddingBottom)
        }
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Falls back to from_unknown when the intent or its from_name extra is missing.
        val sendSource: String =
            intent?.getStringExtra("from_name") ?: "from_unknown"
        MethodRecorder.i(3893)
        TrackReporter.trackTwoArgEvent("sticker", sendSource)
        MethodRecorder.o(3893)
        LifeCycleRecorder.onTraceEnd(
            2,
            "com/mi/globalminusscreen/service/sticker/view/FullScreenStickerActivity",
            "onCreate"
        )
        MethodRecorder.o(3886)
    }

    /**
     * The passed layoutResID is ignored, and this layout is always used.
     */
    override fun setContentView(layoutResID: Int) {
        MethodRecorder.i(3885)
        super.setContentView(R.layout.pa_picker_activity_main_widget_center)
        MethodRecorder.o(3885)
    }
}

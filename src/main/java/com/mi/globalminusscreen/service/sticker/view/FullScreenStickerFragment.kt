/*
 * Sticker fragment for the full-screen activity. It keeps the banner enabled and turns the first
 * button into a re-edit save button whose clicks go through ClickDispatcher with code 13. It also
 * moves the title and back views down by the status bar height and puts the sticker guideline at
 * 30 percent.
 */
package com.mi.globalminusscreen.service.sticker.view

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import app.ads.ClickDispatcher
import app.util4.StatusBarUtil
import com.mi.globalminusscreen.base.annotation.ContentView
import com.miui.maml.R
import com.miui.ixnefen.block.core.MethodRecorder

@ContentView(R.layout.fragment_sticker)
class FullScreenStickerFragment : StickerFragment() {
    override fun isBannerDisabled(): Boolean {
        MethodRecorder.i(3809)
        MethodRecorder.o(3809)
        return false
    }

    /**
     * xy and isAdd are ignored, so the button looks and acts the same in every state.
     */
    override fun setButtonState(xy: String, isAdd: Boolean) {
        MethodRecorder.i(3807)
        val fullScreenAdd: View? = firstButton
        if (fullScreenAdd != null) {
            fullScreenAdd.setOnClickListener(ClickDispatcher(this, 13))
        }
        val view: TextView? = firstButton
        if (view != null) {
            view.setText(getString(R.string.sticker_reedit_save))
        }
        MethodRecorder.o(3807)
    }

    override fun onViewsBound() {
        MethodRecorder.i(3808)
        super.onViewsBound()
        // The activity draws under the status bar, so this height is added as top padding to keep
        // the title and back views below it.
        val statusBarHeight: Int = StatusBarUtil.getStatusBarHeight(getContext())
        findView(R.id.title)!!.setPadding(0, statusBarHeight, 0, 0)
        findView(com.mibefen.sdk.R.id.back)!!.setPadding(0, statusBarHeight, 0, 0)
        (findView(R.id.sticker_guideline) as Guideline).setGuidelinePercent(0.3f)
        MethodRecorder.o(3808)
    }
}

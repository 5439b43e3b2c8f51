/*
 * Builds a popup menu with one settings entry for the search screen. Construction inflates the
 * layout, wires the settings click, and picks light or dark backgrounds and a direction-aware
 * animation once. showAtLocation refreshes the red dot on every show and removes the window dim
 * after the popup is attached; tapping settings starts SettingsActivity from the hosting
 * SearchActivity.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import finder.config.SearchConfig
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.SearchActivity
import com.mi.selletec.ui.globalsearch.settings.SettingsActivity
import androidx.core.content.ContextCompat
import common.ForceDarkUtils

class HomeMenuPopupWindow(val context: Context?) : PopupWindow(context), View.OnClickListener {
    val contentWrapper: View?
    val settingsView: View?
    val settingsRedDot: View?
    val settingsMuskJumpIcon: ImageView?

    init {
        // The context must be non-null; the !! throws NullPointerException otherwise.
        val layoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.selletec_ui_home_menu_popup_window, null)

        contentWrapper = view.findViewById(R.id.content_wrapper)
        settingsView = view.findViewById(R.id.menu_settings)
        settingsRedDot = view.findViewById(R.id.menu_settings_red_dot)
        settingsMuskJumpIcon = view.findViewById(R.id.setting_musk_jump_iv)

        ForceDarkUtils.disableForceDark(settingsView)

        settingsView?.setOnClickListener(this)

        // Together these let a tap outside the popup dismiss it while the popup itself receives
        // key events.
        contentView = view
        // 可以获得焦点
        isFocusable = true
        // 设置弹框之外可以点击
        isOutsideTouchable = true

        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // 设置背景
        setBackgroundDrawable(ColorDrawable(0x00000000))
        if (context != null) {
            // The drawables are chosen only here, so a popup built before a dark-mode switch keeps
            // its old look until it is recreated.
            if (!SystemUiUtils.isDarkMode(context)) {
                contentWrapper?.background = ContextCompat.getDrawable(context, R.drawable.selletec_ui_branch_popup_menu_bg)
                settingsMuskJumpIcon?.setBackgroundResource(R.drawable.selletec_ui_icon_setting_light)
            } else {
                contentWrapper?.background = ContextCompat.getDrawable(context, R.drawable.selletec_ui_branch_popup_menu_bg_dark)
                settingsMuskJumpIcon?.setBackgroundResource(R.drawable.selletec_ui_icon_setting_dark)
            }
        }

        /**
         * 设置 PopupWindow 动画
         */
        animationStyle = if (androidx.camera.core.impl.utils.executor.isRtlLayout()){
            R.style.SearchMenuWindowStyleRTL
        }else{
            R.style.SearchMenuWindowStyle
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.menu_settings -> {
                // The context must be a SearchActivity or this cast throws; 100 is the request
                // code passed with the settings Intent.
                if (context != null) {
                    (context as SearchActivity).startActivityIfNeeded(Intent(context,
                        SettingsActivity::class.java), 100)
                }
            }
        }
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        // Showing first matters: the content's root view carries WindowManager.LayoutParams only
        // once the popup window is attached.
        super.showAtLocation(parent, gravity, x, y)
        val contentView = contentView
        val view = contentView?.rootView
        // Re-read on every show, so the red dot follows SearchConfig's current answer.
        settingsRedDot?.visibility = if (SearchConfig.shouldShowSurveyRedDot()) View.VISIBLE else View.GONE
        if (view != null) {
            // The root is the popup's window view, so its params are window params; dimAmount 0
            // pushed through updateViewLayout leaves the screen behind undimmed.
            val p = view.layoutParams as WindowManager.LayoutParams
            p.dimAmount = 0f
            val windowManager = view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.updateViewLayout(view, p)
        }
    }
}

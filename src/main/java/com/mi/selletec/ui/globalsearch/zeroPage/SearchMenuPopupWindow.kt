/*
 * Shows the zero-page overflow menu as a popup with one settings entry. The init block inflates
 * the layout, themes it for light or dark mode and for layout direction, and makes the popup
 * non-focusable and dismissible by an outside touch. onClick opens SettingsActivity through the
 * ActivityHost for a result. showAtLocation, once the popup is shown, updates the survey red dot
 * and dims the window behind.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.settings.SettingsActivity
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import finder.config.SearchConfig
import app.util4.TouchFeedback
import app.host.ActivityHost
import androidx.core.content.ContextCompat

class SearchMenuPopupWindow(val context: Context?) : PopupWindow(context), View.OnClickListener {
    val contentWrapper: View?
    val menuSettings: View?
    val redDot: View?
    val jumpIcon: ImageView?
    val settingText: TextView?

    init {
        // The constructor context must be non-null; !! throws NullPointerException before any
        // field is set.
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With a null parent, the root's layout_ attributes from the layout file are not applied.
        val rootView = inflater.inflate(R.layout.selletec_ui_home_menu_popup_window, null)
        contentWrapper = rootView.findViewById(R.id.content_wrapper)
        menuSettings = rootView.findViewById(R.id.menu_settings)
        redDot = rootView.findViewById(R.id.menu_settings_red_dot)
        jumpIcon = rootView.findViewById(R.id.setting_musk_jump_iv)
        settingText = rootView.findViewById(R.id.setting_musk_tv)
        TouchFeedback.applyTouchFeedback(menuSettings)
        menuSettings?.let {
            it.setOnClickListener(this)
        }

        contentView = rootView
        // The popup is not focusable, so the window below keeps key focus, while outside touches
        // can still dismiss the popup.
        isFocusable = false
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Prefer the content view's context for theming, falling back to the constructor context
        val themeContext: Context? = contentView?.context ?: context
        if (themeContext != null) {
            // Both modes set the same jump icon; only the card background differs between light
            // and dark.
            if (!SearchUtils.isDarkMode) {
                contentWrapper?.background =
                    ContextCompat.getDrawable(themeContext, R.drawable.selletec_ui_branch_popup_menu_bg)
                jumpIcon?.setBackgroundResource(R.drawable.selletec_ui_setting_jump_icon)
            } else {
                contentWrapper?.background =
                    ContextCompat.getDrawable(themeContext, R.drawable.selletec_ui_branch_popup_menu_bg_dark)
                jumpIcon?.setBackgroundResource(R.drawable.selletec_ui_setting_jump_icon)
            }
            settingText?.let {
                it.setTextColor(themeContext.resources.getColor(R.color.home_menu_text_color))
            }
        }
        // RTL layouts use the mirrored window animation style.
        animationStyle =
            if (androidx.camera.core.impl.utils.executor.isRtlLayout()) R.style.SearchMenuWindowStyleRTL else R.style.SearchMenuWindowStyle
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.menu_settings) {
            val context = this.context
            if (context != null) {
                val intent = Intent(context, SettingsActivity::class.java)
                intent.putExtra("from", "setting")
                // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and
                // CLEAR_TOP is added with it. The context must still be an ActivityHost, because
                // the launch goes through its startActivityForResult with request code 100.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                (context as ActivityHost).startActivityForResult(intent, 100)
            }
        }
    }

    /**
     * The red dot and dimming run after super.showAtLocation because only then is the content
     * attached to the popup's window, whose root view carries WindowManager.LayoutParams.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        val decorView = contentView?.rootView
        redDot?.visibility =
            if (SearchConfig.shouldShowSurveyRedDot()) View.VISIBLE else View.GONE
        decorView?.run {
            val layoutParams = this.layoutParams as WindowManager.LayoutParams
            layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            // FLAG_DIM_BEHIND with dimAmount 0.5 half-dims what lies behind. updateViewLayout
            // applies it to the popup's own window.
            layoutParams.dimAmount = 0.5f
            val windowManager =
                this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.updateViewLayout(this, layoutParams)
        }
    }
}

/*
 * Inflates a popup menu with one settings entry, styles it for light or dark mode, and picks an
 * animation that depends on layout direction. Each call to showAtLocation also updates the entry's
 * red dot from SearchConfig and dims the window behind the popup. Tapping the entry opens
 * SettingsActivity through the context, which must implement ActivityHost. The constructor needs a
 * non-null context, because init dereferences it with !!.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.settings.SettingsActivity
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import app.util.AppUtils
import app.host.ActivityHost
import finder.config.SearchConfig

class MenuPopupWindow(val context: Context?) :
    PopupWindow(context), View.OnClickListener {
    /**
     * Each view is looked up once in init and stays null when the layout lacks its id, which is
     * why every use goes through ?.
     */
    val contentWrapper: View?
    val settingsItem: View?
    val settingsRedDot: View?
    val settingsJumpIcon: ImageView?
    val settingsText: TextView?

    init {
        val inflater: LayoutInflater =
            context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView: View = inflater.inflate(R.layout.selletec_ui_home_menu_popup_window, null)
        contentWrapper = contentView.findViewById(R.id.content_wrapper)
        settingsItem = contentView.findViewById(R.id.menu_settings)
        settingsRedDot = contentView.findViewById(R.id.menu_settings_red_dot)
        settingsJumpIcon = contentView.findViewById(R.id.setting_musk_jump_iv)
        settingsText = contentView.findViewById(R.id.setting_musk_tv)

        // Only the settings entry gets the press effect and this listener, so it is the only view
        // that reaches onClick.
        AppUtils.applyPressEffect(settingsItem)
        settingsItem?.setOnClickListener(this)
        setContentView(contentView)
        // Being focusable and outside-touchable lets a tap outside the popup dismiss it, and the
        // transparent background drawable is set alongside so that outside touches are delivered.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
        context?.apply {
            // Both branches set the same jump icon; only the wrapper background changes with the
            // theme.
            if (!SearchUtils.isDarkMode) {
                contentWrapper?.background = ContextCompat.getDrawable(this, R.drawable.selletec_ui_branch_popup_menu_bg)
                settingsJumpIcon?.setBackgroundResource(R.drawable.selletec_ui_setting_jump_icon)
            } else {
                contentWrapper?.background = ContextCompat.getDrawable(this, R.drawable.selletec_ui_branch_popup_menu_bg_dark)
                settingsJumpIcon?.setBackgroundResource(R.drawable.selletec_ui_setting_jump_icon)
            }
            // The same color resource is applied in both themes.
            settingsText?.setTextColor(getResources().getColor(R.color.home_menu_text_color))
        }
        // The animation style is fixed at construction, so a later change of layout direction does
        // not affect this window.
        animationStyle = if (androidx.camera.core.impl.utils.executor.isRtlLayout()) R.style.SearchMenuWindowStyleRTL else R.style.SearchMenuWindowStyle
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.menu_settings) {
            if (context != null) {
                // Launching requires the context to implement ActivityHost, because
                // startActivityForResult is called through that cast.
                val intent = Intent(context, SettingsActivity::class.java)
                intent.putExtra("from", "setting")
                // NEW_TASK is needed when starting from a non-Activity context, and CLEAR_TOP
                // reuses an existing SettingsActivity by clearing whatever sits above it.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                (context as ActivityHost).startActivityForResult(
                    intent,
                    100
                )
            }
        }
    }


    /**
     * The dimming has to follow super.showAtLocation, because only after that is the content
     * attached to a window whose root carries WindowManager.LayoutParams.
     */
    override fun showAtLocation(view: View, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(view, gravity, x, y)
        val decorView = getContentView()?.getRootView()
        // The red dot is evaluated on every show, so a config change between shows is picked up.
        settingsRedDot?.visibility = if (SearchConfig.shouldShowSurveyRedDot()) View.VISIBLE else View.GONE
        decorView?.apply {
            val layoutParams = layoutParams as WindowManager.LayoutParams
            layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            // dimAmount 0.5 darkens the content behind the popup by half, and updateViewLayout
            // applies the changed flags to the popup window, which has already been added.
            layoutParams.dimAmount = 0.5f
            val windowManager = this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.updateViewLayout(decorView, layoutParams)
        }
    }

}

package com.dalrero.instantweb

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalrero.instantweb.toolbox.CustomTabToolsBoxDialog
import com.dalrero.utils.ColorUtils

import miui.browser.customtabs.R

/**
 * Handler the customization of the header (title bar): Background color, visibility, close button.
 */
class ToolBarController internal constructor(
        private val customTabActivity: CustomTabActivity,
        private val toolBarLayout: View,
        private val intentDataProvider: CustomTabIntentDataProvider
) : View.OnClickListener {
    private val titleBarTitle: TextView
    private val mTitleBarHost: TextView
    private val mTitleBarClose: ImageView
    private val mTitleBarMenu: ImageView
    private var mWebsiteToolsBoxDialog: CustomTabToolsBoxDialog? = null

    private val CUSTOM_BG_COLOR_LIGHT = 1;
    private val CUSTOM_BG_COLOR_DARK = 2;
    private var NO_CUSTOM_BG_COLOR = 0;

    /**
     * By the end of init, setToolBarColor has set this to light or dark, so the default is only
     * seen before then.
     */
    private var bgColorCustomState = NO_CUSTOM_BG_COLOR

    private var showPageTitle = false

    init {
        titleBarTitle = toolBarLayout.findViewById(R.id.title_bar_title)
        mTitleBarHost = toolBarLayout.findViewById(R.id.title_bar_host)
        mTitleBarClose = toolBarLayout.findViewById(R.id.action_close)
        mTitleBarMenu = toolBarLayout.findViewById(R.id.action_menu)
        mTitleBarClose.setOnClickListener(this)
        mTitleBarMenu.setOnClickListener(this)
        // Must run before setShowPageTitle, which picks the host text color from the state this
        // sets.
        setToolBarColor(intentDataProvider.toolbarColor)
        setToolBarVisibility(intentDataProvider.showToolbar())
        // A title visibility state of 1 means the page title is shown
        setShowPageTitle(intentDataProvider.titleVisibilityState == 1)
    }

    /**
     * Based on the provided toolbar color, figures out if the text should be dark or light.
     * @param background Toolbar color.
     */
    private fun updateTextAndActionColor(background: Int) {
        // A light background takes the "light" colors and the plain icons; a dark one takes the
        // dark set.
        if (ColorUtils.isColorLight(background)) {
            bgColorCustomState = CUSTOM_BG_COLOR_LIGHT
            titleBarTitle.setTextColor(customTabActivity.resources.getColor(R.color.custom_tabs_title_tv_color_light))
            mTitleBarHost.setTextColor(customTabActivity.resources.getColor(R.color.custom_tabs_host_tv_color_light))
            mTitleBarClose.setImageResource(R.drawable.custom_tabs_action_close)
            mTitleBarMenu.setImageResource(R.drawable.custom_tabs_action_menu)
        } else {
            bgColorCustomState = CUSTOM_BG_COLOR_DARK
            titleBarTitle.setTextColor(customTabActivity.resources.getColor(R.color.custom_tabs_title_tv_color_dark))
            mTitleBarHost.setTextColor(customTabActivity.resources.getColor(R.color.custom_tabs_host_tv_color_dark))
            mTitleBarClose.setImageResource(R.drawable.custom_tabs_action_close_dark)
            mTitleBarMenu.setImageResource(R.drawable.custom_tabs_action_menu_dark)
        }
    }

    fun getShowPageTitle(): Boolean {
        return showPageTitle
    }

    override fun onClick(view: View?) {
        // Identity comparison tells which of the two views raised the click.
        if (view === mTitleBarClose) {
            customTabActivity.finish()
        } else if (view === mTitleBarMenu) {
            // The dialog is built on the first menu tap and reused after that.
            if (mWebsiteToolsBoxDialog == null) {
                mWebsiteToolsBoxDialog = CustomTabToolsBoxDialog(customTabActivity,
                        customTabActivity.customTabActivityTabController,
                        intentDataProvider)
            }
            if (mWebsiteToolsBoxDialog != null) {
                mWebsiteToolsBoxDialog!!.showToolsBox(view)
            }
        }
    }

    /**
     * Sets host text.
     * @param host The host name of this Tab.
     */
    fun setHostText(host: String) {
        mTitleBarHost.text = host
    }

    /**
     * Sets page title.
     * @param title The page title of this Tab.
     */
    fun setPageTitle(title: String) {
        titleBarTitle.text = title
        // Hidden titles still get their text, so turning the title on later shows the current
        // page.
        if (showPageTitle){
            titleBarTitle.visibility = View.VISIBLE
        }
    }

    /**
     * Color the header with the provided color.
     * @param color The new color.
     */
    fun setToolBarColor(color: Int) {
        toolBarLayout.setBackgroundColor(color)
        updateTextAndActionColor(color)
    }

    /**
     * Changes the visibility of the header.
     * @param toBeVisibility True means Tab will be visibility, false otherwise.
     */
    fun setToolBarVisibility(toBeVisibility: Boolean) {
        // GONE, not INVISIBLE, so a hidden header takes no layout space.
        toolBarLayout.visibility = if (toBeVisibility) View.VISIBLE else View.GONE
    }

    fun setShowPageTitle(isShow: Boolean) {
        showPageTitle = isShow
        // Turning the title on only sets the flag; it stays hidden until the next setPageTitle.
        if (!isShow){
            titleBarTitle.visibility = View.GONE
            // With no title, the host text takes its place: 16sp and the title color for the
            // current background.
            mTitleBarHost.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            mTitleBarHost.setTextColor(when (bgColorCustomState) {
                CUSTOM_BG_COLOR_LIGHT -> customTabActivity.getColor(R.color.custom_tabs_title_tv_color_light)
                CUSTOM_BG_COLOR_DARK -> customTabActivity.getColor(R.color.custom_tabs_title_tv_color_dark)
                else -> customTabActivity.getColor(R.color.custom_tabs_title_tv_color)
            })
        }
    }
}

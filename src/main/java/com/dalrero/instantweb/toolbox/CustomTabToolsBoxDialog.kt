/*
 * Drop-down popup menu for a custom tab, listing Share, Refresh and Copy link, followed by any
 * menu titles supplied by the launching intent. showToolsBox shows it under an anchor view and
 * dims the host activity window to alpha 0.4. The dismiss listener restores the alpha to 1.0, so
 * every show is paired with a restore. mContext is cast to Activity in both places and for custom
 * menu clicks, so the dialog must be built with an Activity context.
 */
package com.dalrero.instantweb.toolbox

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrero.init.MiCTSdk
import com.dalrero.instantweb.CustomTabActivityTabController
import com.dalrero.instantweb.CustomTabIntentDataProvider
import miui.browser.customtabs.R

class CustomTabToolsBoxDialog(
    val mContext: Context,
    private val customTabActivityTabController: CustomTabActivityTabController,
    private val intentDataProvider: CustomTabIntentDataProvider
) : PopupWindow(mContext) {
    private lateinit var mRootView: FrameLayout
    private var mToolListView: RecyclerView? = null
    private var mToolBoxAdapter: ToolsBoxAdapter? = null
    private var mToolItems: MutableList<WebsiteToolItem> = ArrayList<WebsiteToolItem>()


    init {
        contentView = createContentView(mContext)
        // Touching outside the popup dismisses it, and being focusable lets it take key events
        // such as Back.
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Restore the dimmed activity window when the popup closes
        setOnDismissListener {
            val activity: Activity = mContext as Activity
            val window = activity.window
            val layoutParam = window.attributes
            layoutParam.alpha = 1.0f
            window.attributes = layoutParam
        }
    }

    private fun createContentView(context: Context): FrameLayout {
        mRootView =
            LayoutInflater.from(context).inflate(R.layout.custom_tabs_tools_box_dialog, null) as FrameLayout
        mToolListView = mRootView.findViewById(R.id.tools_list)

        mToolBoxAdapter = ToolsBoxAdapter(context).also { adapter ->
            adapter.setOnItemClickListener { v, item, _ ->
                item.clickListener.onClick(v)
                dismiss()
            }
        }

        mToolListView?.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = mToolBoxAdapter
        }
        mToolBoxAdapter?.let {
            val title = mContext.resources.getString(R.string.mict_share)
            mToolItems.add(WebsiteToolItem(title, View.OnClickListener { startShare() }))
            val title1 = mContext.resources.getString(R.string.mict_refresh)
            mToolItems.add(
                WebsiteToolItem(
                    title1, View.OnClickListener { reloadWebView() }
                )
            )
            val title2 = mContext.resources.getString(R.string.mict_copylink)
            mToolItems.add(
                WebsiteToolItem(
                    title2, View.OnClickListener { copyUrl() }
                )
            )

            // Built-in items take positions 0 to 2, so a custom title at list position 3 is sent
            // as index 0: index counts within getMenuTitles only.
            if (intentDataProvider.getMenuTitles().size > 0) {
                for ((index, title) in intentDataProvider.getMenuTitles().withIndex()) {
                    mToolItems.add(
                        WebsiteToolItem(title, View.OnClickListener {
                            // The tab URL is read when the item is clicked, not when the menu is
                            // built, so it reflects any navigation since then.
                            intentDataProvider.clickMenuItemWithUrlAndTitle(
                                mContext as Activity,
                                index,
                                customTabActivityTabController.url,
                                title
                            )
                        })
                    )
                }
            }
            it.updateList(mToolItems)
        }
        return mRootView
    }

    /**
     * The popup is shown before the window is dimmed; the dismiss listener set in init undoes the
     * dimming.
     */
    fun showToolsBox(anchor: View) {
        showAsDropDown(anchor, 0, 0, Gravity.BOTTOM or Gravity.START)
        val activity: Activity = mContext as Activity
        val window = activity.window
        val layoutParams = window.attributes
        layoutParams.alpha = 0.4f
        window.attributes = layoutParams
        MiCTSdk.report("tool_function_show")
    }

    private fun reloadWebView() {
        customTabActivityTabController.reload()
    }

    /**
     * Shares the current tab URL as plain text through the system chooser. A failure to start the
     * chooser is silently ignored.
     */
    private fun startShare() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        val url = customTabActivityTabController.getUrl()
        shareIntent.putExtra(Intent.EXTRA_TEXT, url)
        shareIntent.type = "text/plain"
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            mContext.startActivity(
                Intent.createChooser(
                    shareIntent,
                    mContext.getString(R.string.mict_share)
                )
            )
        } catch (_: Exception) {
        }
    }

    /**
     * Copies the current tab URL to the clipboard and confirms with a short toast.
     */
    private fun copyUrl() {
        val clip = ClipData.newPlainText("select text", customTabActivityTabController.url)
        val cm = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(clip)
        Toast.makeText(
            mContext, mContext.getString(R.string.mict_url_copy_done),
            Toast.LENGTH_SHORT
        ).show()

    }
}

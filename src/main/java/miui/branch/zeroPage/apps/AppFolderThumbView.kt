/*
 * A square folder tile showing four large app icons and a bottom-right cell that holds four small
 * thumbnails. Each cell sends its touches and clicks to this view. A touch only plays a Folme
 * press effect. Clicking a view tagged with an AppItemInfo launches that app and logs analytics,
 * and clicking the bottom-right cell opens the category folder overlay. The overlay, its root
 * layout and the search bar controller are kept in SystemPropertyReader, so all tiles reuse one
 * overlay. category must be set before any click arrives.
 */
package miui.branch.zeroPage.apps

import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.load.resource.bitmap.z_2
import folder.SystemPropertyReader
import icons.IntentIconModel
import io.sentry.config.SystemHelpers
import launch.ActivityUtils
import miui.browser.branch.R
import miui.utils.DarkModeUtils
import miuix.animation.Folme
import miuix.appcompat.internal.app.widget.ActionBarOverlayLayout
import searchbar.SearchBarController

open class AppFolderThumbView @JvmOverloads constructor(
    private val context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), View.OnClickListener,
    View.OnTouchListener {
    /**
     * onClick casts this to a_2 and reads its h, so any other FolderClickListener makes the folder
     * click throw.
     */
    var folderClickListener: FolderClickListener? = null
    private val thumbRoot: ViewGroup

    /**
     * Large cells in corner order left-top, right-top, left-bottom, right-bottom; the slots are
     * nullable, but init fills all four.
     */
    val thumbViews = arrayOfNulls<ImageView>(4)
    /**
     * Small thumbnails inside bottomRightLayout, in the same corner order as thumbViews.
     */
    val smallThumbViews = arrayOfNulls<ImageView>(4)

    /**
     * Both click branches read this, so it must be assigned before the first click.
     */
    lateinit var category: AppLibraryManager.AppCategory

    // 图标尺寸
    var iconSizeSmall = 0
    /**
     * Sizes for the icon transformation in loadIcon: large for thumb icons, small otherwise. Both
     * stay 0 until a caller sets them.
     */
    var iconSizeLarge = 0

    var isExpanded = false

    private val bottomRightLayout: LinearLayout
    var folderSize = 0

    /**
     * Builds an IntentIconModel from the item's intent and a transformation sized iconSizeLarge
     * when isThumbIcon is true, else iconSizeSmall. The width is read at call time, so it is 0
     * before layout. A null imageView is skipped.
     */
    fun loadIcon(
        imageView: ImageView?,
        appBaseInfo: AppItemInfo,
        isThumbIcon: Boolean
    ) {
        if (imageView != null) {
            val applicationInfoModel = IntentIconModel(appBaseInfo.intent)
            val width = imageView.width
            val height = imageView.width
            val placeholderId = R.drawable.shortcuts_default_image
            val transformation = z_2(if (isThumbIcon) iconSizeLarge else iconSizeSmall)
            SystemHelpers.n(
                imageView.context, applicationInfoModel, imageView, width, height, placeholderId,
                null, placeholderId, null, -1, null, transformation
            )
        }
    }

    override fun onClick(view: View) {
        // This is a reference check, so only the bottom-right cell opens the overlay; any other
        // view falls through to the tag branch.
        if (view === bottomRightLayout) {
            val listener = folderClickListener
            if (listener != null) {
                val appCategory: AppLibraryManager.AppCategory = category
                // the folder click listener holds the presenter it was created for
                val appLibraryPresenter =
                    (listener as com.xiaomi.miglobaladsdk.appopenad.a_2).h as AppLibraryPresenter
                // Without a search host the click does nothing, not even analytics.
                if (appLibraryPresenter.searchHost != null) {
                    // The overlay is built only when none is cached and the cached context is an
                    // Activity.
                    var appCategoryFolderView: AppCategoryFolderView? = SystemPropertyReader.folderView
                    if (appCategoryFolderView == null) {
                        val context: Context? = SystemPropertyReader.context
                        if (context != null) {
                            appCategoryFolderView = SystemPropertyReader.folderView
                            if (appCategoryFolderView == null && context is Activity) {
                                // The overlay is mounted in the content frame. When that frame
                                // sits under an ActionBarOverlayLayout, it goes into the
                                // FrameLayout two levels up instead.
                                val contentView =
                                    context.window.decorView.findViewById<View>(android.R.id.content) as FrameLayout
                                SystemPropertyReader.rootLayout = contentView
                                if (contentView.parent is ActionBarOverlayLayout) {
                                    val viewGroup = contentView.parent.parent as ViewGroup
                                    if (viewGroup is FrameLayout) {
                                        SystemPropertyReader.rootLayout = viewGroup
                                    }
                                }
                                val layoutParams = FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )
                                layoutParams.gravity = Gravity.CENTER
                                appCategoryFolderView = AppCategoryFolderView(context)
                                // Night mode and width are set once at creation; night mode is set
                                // again on every click below.
                                appCategoryFolderView.setNightMode(!DarkModeUtils.isLightMode())
                                appCategoryFolderView.updateFolderWidth()
                                SystemPropertyReader.folderView = appCategoryFolderView
                            }
                        }
                    }
                    if (SystemPropertyReader.folderView != null) {
                        val searchBarController: SearchBarController? =
                            SystemPropertyReader.searchBarController
                        searchBarController?.dismiss()
                        val appCategoryFolderView2: AppCategoryFolderView? =
                            SystemPropertyReader.folderView
                        if (appCategoryFolderView2 != null) {
                            // The root is copied from the cache on every click, so the view
                            // follows whatever root is stored there now.
                            appCategoryFolderView2.rootLayout = SystemPropertyReader.rootLayout
                            val folderContainer = appCategoryFolderView2.rootLayout
                            // The view is attached and animated only when it is closed, detached
                            // and not mid-hide. Otherwise a repeated tap just retargets the folder
                            // already shown with the new click location and category.
                            if (!appCategoryFolderView2.hideAnimator.isRunning && !appCategoryFolderView2.isOpen
                                && appCategoryFolderView2.parent == null
                            ) {
                                appCategoryFolderView2.isDismissing = false
                                folderContainer!!.addView(
                                    appCategoryFolderView2,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )
                                appCategoryFolderView2.showAnimator.start()
                                // Set right after the animation starts, so a second tap during the
                                // show cannot add the view twice.
                                appCategoryFolderView2.isOpen = true
                            }
                            appCategoryFolderView2.setClickLocation(this@AppFolderThumbView)
                            appCategoryFolderView2.setNightMode(!DarkModeUtils.isLightMode())
                            appCategoryFolderView2.setAppCategory(appCategory)
                            Analytics.track(
                                "b_app_library_click",
                                "location",
                                appCategory.categoryName
                            )
                        }
                    }
                    // Logged for every folder click with a search host, even when no overlay could
                    // be created.
                    Analytics.track("s_search_page_click", "type", "6")
                }
            }
        } else if (view.tag != null && (view.tag is AppItemInfo)) {
            // The tag is set elsewhere. A matching AppItemInfo launches its intent and logs three
            // events, two of them with the category name as location.
            val itemInfo: AppItemInfo = view.tag as AppItemInfo
            ActivityUtils.startApp(context, itemInfo.intent)
            val aParams = HashMap<String, String?>()
            aParams["location"] = this.category.categoryName
            aParams["type"] = "app"
            Analytics.trackWithParams("b_app_library_app_click", aParams)
            val b = HashMap<String, String?>()
            b["location"] = this.category.categoryName
            Analytics.trackWithParams("b_app_library_click", b)
            Analytics.track("s_search_page_click", "type", "6")
        }
    }

    // the width spec is used for both dimensions so the thumb stays square
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    fun setOnFolderClick(folderClickListener: FolderClickListener) {
        this.folderClickListener = folderClickListener
    }

    /**
     * Wires the four large cells and the bottom-right cell to this view as both touch and click
     * listener. The small thumbnails get no listeners, so taps on them are handled by
     * bottomRightLayout.
     */
    init {
        this.folderSize =
            getResources().getDimensionPixelSize(R.dimen.app_library_folder_size)
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.app_library_folder_thumb, this)
        thumbRoot = findViewById<ViewGroup>(R.id.thumb_root)
        getResources().getDimensionPixelSize(R.dimen.app_library_folder_icon_size)
        this.thumbViews[0] = inflate.findViewById(R.id.iv_thumb_left_top)
        this.thumbViews[0]!!.setOnTouchListener(this)
        this.thumbViews[0]!!.setOnClickListener(this)
        this.thumbViews[1] = inflate.findViewById(R.id.iv_thumb_right_top)
        this.thumbViews[1]!!.setOnTouchListener(this)
        this.thumbViews[1]!!.setOnClickListener(this)
        this.thumbViews[2] = inflate.findViewById(R.id.iv_thumb_left_bottom)
        this.thumbViews[2]!!.setOnTouchListener(this)
        this.thumbViews[2]!!.setOnClickListener(this)
        this.thumbViews[3] = inflate.findViewById(R.id.iv_thumb_right_bottom)
        this.thumbViews[3]!!.setOnTouchListener(this)
        this.thumbViews[3]!!.setOnClickListener(this)
        bottomRightLayout =
            inflate.findViewById<View>(R.id.ll_thumb_right_bottom) as LinearLayout
        bottomRightLayout.setOnTouchListener(this)
        bottomRightLayout.setOnClickListener(this)
        smallThumbViews[0] =
            bottomRightLayout.findViewById(R.id.iv_thumb_left_top_small)
        smallThumbViews[1] =
            bottomRightLayout.findViewById(R.id.iv_thumb_right_top_small)
        smallThumbViews[2] =
            bottomRightLayout.findViewById(R.id.iv_thumb_left_bottom_small)
        smallThumbViews[3] =
            bottomRightLayout.findViewById(R.id.iv_thumb_right_bottom_small)
    }

    /**
     * Returning false leaves the event unconsumed, so the click listener still fires after the
     * press effect.
     */
    override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
        Folme.useAt(view).touch().onMotionEventEx(view, motionEvent)
        return false
    }
}

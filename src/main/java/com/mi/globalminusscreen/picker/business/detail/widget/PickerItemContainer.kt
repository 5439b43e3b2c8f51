/*
 * Shows one item of the picker detail page in one of four ways: a preview image from a URL, a
 * widget preview built from an AppWidgetProviderInfo, a MAML view loaded from a resource path, or
 * a live preview view, with one of them visible at a time. Each show method sets visibilities,
 * records the visible view in mShowingView and sets the download tip's status. getDrawable and
 * getShowingView read that view. Widget previews and MAML resources load off the UI thread and
 * report back through callbacks that touch views on the UI thread. The container watches its
 * Context's lifecycle to pause, resume and destroy the MAML view, and onFinishInflate must run
 * before any show method because it binds the lateinit child views.
 */
package com.mi.globalminusscreen.picker.business.detail.widget

import app.util.ImageUtil
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.UserHandle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.image.ObserveGlideLoadStatusImageView
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponse
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailItemMamlResLoadHelper
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailUtil
import com.mi.globalminusscreen.ui.view.PickerLivePreviewView
import com.mi.globalminusscreen.views.InterceptShadowLayout
import com.mi.globalminusscreen.widget.download.NeedDownloadTipImageView
import com.miui.maml.ScreenElementRoot
import com.miui.maml.component.MamlView
import com.miui.maml.widget.edit.WidgetEditSave
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2
import app.util4.TaskExecutor
import app.picker4.AndroidWidgetsDataManager

/**
 * picker详情页item容器
 */
class PickerItemContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : InterceptShadowLayout(
    context, attrs, defStyleAttr
), DefaultLifecycleObserver {

    companion object {
        const val TAG = "PickerItemContainer"

        // 设置滚动过程中翻转角度
        const val ROTATE_Y_TARGET_SCROLL_PERCENT = 0.5f
        /**
         * Peak rotationY in degrees, reached when the page is scrolled halfway.
         */
        const val ROTATE_Y_RADIUS = 20f

        /*
         * The preview steps below take their container as an argument and are static, as
         * WidgetActionRunnable's kinds 2 and 3 call loadPreviewDrawables and showPreviewImageFallback.
         */
        private fun showPreviewImageLoaded(
            container: PickerItemContainer,
            previewImage: Drawable?,
            badge: Drawable?
        ) {
            MethodRecorder.i(7461)
            // Reached on the UI thread only, posted there from loadPreviewDrawables, so the child
            // views are changed on the thread that owns them.
            container.mImageView.scaleType = ImageView.ScaleType.FIT_CENTER
            container.mImageView.setImageDrawable(previewImage)
            container.mImageView.setGlideResourceLoadSuccess(true)
            container.updateBadge(badge)
            MethodRecorder.o(7461)
        }

        @JvmStatic
        fun loadPreviewDrawables(
            handle: UserHandle,
            container: PickerItemContainer,
            info: AppWidgetProviderInfo?,
            placeHolderRes: Int
        ) {
            MethodRecorder.i(7464)
            // The badge is created first because each of the three outcomes below passes it to
            // updateBadge.
            val badge = AndroidWidgetsDataManager.createBadgedIcon(container.context, handle)
            val previewImage = AndroidWidgetsDataManager.getPreviewImage(container.context, info)
            // Tried in order: a preview image, then a live host view, then the widget icon or
            // placeholder; each branch posts its own UI update and returns, so only one update is
            // posted per call.
            if (previewImage != null) {
                TaskExecutor.runOnUiThread(Runnable {
                    showPreviewImageLoaded(container, previewImage, badge)
                })
                MethodRecorder.o(7464)
                return
            }
            // Reached only when no preview image was found.
            val widgetView = AndroidWidgetsDataManager.createHostView(container.context, info)
            if (widgetView != null) {
                TaskExecutor.runOnUiThread(Runnable {
                    showPreviewImageWidgetView(container, widgetView, badge)
                })
                MethodRecorder.o(7464)
                return
            }
            val widgetIcon = AndroidWidgetsDataManager.getWidgetIcon(container.context, info)
            TaskExecutor.runOnUiThread(Runnable {
                showPreviewImageFallback(
                    widgetIcon,
                    container,
                    placeHolderRes,
                    badge
                )
            })
            MethodRecorder.o(7464)
        }

        private fun showPreviewImageWidgetView(
            container: PickerItemContainer,
            widgetView: View,
            badge: Drawable?
        ) {
            MethodRecorder.i(7462)
            // The image view is hidden rather than cleared, so showPreviewImageFallback or a later
            // show call can reuse it.
            container.mImageView.visibility = INVISIBLE
            container.mPreviewLayout.visibility = VISIBLE
            // Clears any host view added by an earlier call so the layout holds just one widget
            // view.
            container.mPreviewLayout.removeAllViews()
            container.mPreviewLayout.addView(widgetView)
            // Setting the layout as the showing view makes getDrawable render it into a bitmap
            // instead of returning the image's drawable.
            container.mShowingView = container.mPreviewLayout
            container.updateBadge(badge)
            MethodRecorder.o(7462)
        }

        @JvmStatic
        fun showPreviewImageFallback(
            iconDrawable: Drawable?,
            container: PickerItemContainer,
            placeHolderRes: Int,
            badge: Drawable?
        ) {
            MethodRecorder.i(7463)
            // With no icon the given placeholder resource is shown; either way the image view is
            // flagged as loaded.
            if (iconDrawable != null) {
                container.mImageView.scaleType = ImageView.ScaleType.FIT_CENTER
                container.mImageView.setImageDrawable(iconDrawable)
                container.mImageView.setGlideResourceLoadSuccess(true)
            } else {
                container.mImageView.setImageResource(placeHolderRes)
                container.mImageView.setGlideResourceLoadSuccess(true)
            }
            container.updateBadge(badge)
            MethodRecorder.o(7463)
        }
    }

    /**
     * 进度圈
     */
    private lateinit var mDownloadTipImageView: NeedDownloadTipImageView
    private lateinit var mImageView: ObserveGlideLoadStatusImageView

    /**
     * maml展示组件
     */
    private lateinit var mMaMlView: MamlView

    /**
     * live壁纸展示组件
     */
    private var mPickerLivePreviewView: PickerLivePreviewView? = null

    /**
     * widget预览组件
     */
    private lateinit var mPreviewLayout: FrameLayout

    /**
     * badge
     */
    private lateinit var mBadgeImageView: ImageView
    /**
     * Span in grid cells; both default to 2 from the attributes and are reset by setSizeSpan. They
     * build the "XxY" spanType string for MAML loading.
     */
    private var mSpanX = 0
    private var mSpanY = 0

    // 是否已观察生命周期
    private var isObserveLifecycle = false

    /**
     * 当前正在展示的view
     */
    private var mShowingView: View? = null

    // 初始完成，且会是某个spanx x spany尺寸的mamlView，mamlResPath，此二者不一致则需要再次initMamlView。
    private var mShowingMaMlResPath: String = ""

    // maml资源是否已加载到mamlView
    private var isMamlResLoaded = false

    private var isShowMaMlNow = false

    // maml预览图的占位图
    private var mMaMlSignErrorPlaceHolderRes = 0
    /**
     * Both placeholders stay 0 until setSizeSpan picks resources for a 2-wide or 4-wide span.
     */
    private var mMaMlStickersPlaceHolderRes = 0

    private val pickerDetailItemMamlResLoadHelper: PickerDetailItemMamlResLoadHelper =
        PickerDetailItemMamlResLoadHelper()

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.PickerItemContainer)
        // Styleable attributes are read once here; recycle returns the TypedArray, so nothing may
        // read it after the next line.
        mSpanX = typedArray.getInteger(R.styleable.PickerItemContainer_spanX, 2)
        mSpanY = typedArray.getInteger(R.styleable.PickerItemContainer_spanY, 2)
        typedArray.recycle()
    }

    /**
     * 展示预览图片
     *
     * @param previewUrl     图片url
     */
    fun showPreviewImage(
        previewUrl: String, isShowMaMlNow: Boolean = false,
        placeHolderRes: Int = mMaMlSignErrorPlaceHolderRes, downloadStatus: Int, style: Int
    ) {
        MethodRecorder.i(7454)
        this.isShowMaMlNow = isShowMaMlNow
        mImageView.visibility = VISIBLE
        mPreviewLayout.visibility = INVISIBLE
        mMaMlView.visibility = INVISIBLE
        mBadgeImageView.visibility = INVISIBLE
        mPickerLivePreviewView?.visibility = GONE

        // FIT_XY stretches the loaded image to the view; the widget-preview paths switch to
        // FIT_CENTER once their drawable arrives.
        mImageView.scaleType = ImageView.ScaleType.FIT_XY
        // Style 6 picks picker_detail_live_placeholder as the loading placeholder and
        // placeHolderRes is passed as the last argument; all other styles use
        // picker_detail_placeholder.
        ImageUtil.loadWithRadius(
            previewUrl, mImageView,  0,
            if (style == 6) R.drawable.picker_detail_live_placeholder else R.drawable.picker_detail_placeholder,
            placeHolderRes
        )
        mShowingMaMlResPath = ""
        mShowingView = mImageView

        mDownloadTipImageView.downloadStatus = downloadStatus
        MethodRecorder.o(7454)
    }

    /**
     * 展示预览图片
     *
     */
    fun showPreviewImage(
        info: AppWidgetProviderInfo?, placeHolderRes: Int = mMaMlSignErrorPlaceHolderRes,
        downloadStatus: Int, style: Int, userHandle: UserHandle
    ) {
        MethodRecorder.i(7455)
        isShowMaMlNow = false
        mImageView.visibility = VISIBLE
        mBadgeImageView.visibility = VISIBLE
        mPreviewLayout.visibility = INVISIBLE
        mMaMlView.visibility = INVISIBLE
        mPickerLivePreviewView?.visibility = GONE
        mImageView.scaleType = ImageView.ScaleType.FIT_XY
        // The placeholder is shown right away because the real preview is only loaded on a
        // background thread below and posted back later.
        mImageView.setImageResource(if (style == 6) R.drawable.picker_detail_live_placeholder else R.drawable.picker_detail_placeholder)
        mShowingMaMlResPath = ""
        mShowingView = mImageView
        mDownloadTipImageView.downloadStatus = downloadStatus
        // loadPreviewDrawables does its lookups on this background thread and posts each view
        // change to the UI thread.
        TaskExecutor.runInBackground(Runnable {
            loadPreviewDrawables(userHandle, this, info, placeHolderRes)
        })
        MethodRecorder.o(7455)
    }

    /**
     * Callback from the MAML resource loader. It initialises the view only if the loaded path
     * still equals mShowingMaMlResPath and the span still matches. For example, a result for a
     * path that was replaced by a newer showMaMlView call, or that arrives after the span changed
     * from 2x2 to 2x4, is logged and not applied.
     */
    fun showMaMlViewLoaded(
        container: PickerItemContainer,
        resPath: String?,
        spanType: String?,
        mamlRoot: ScreenElementRoot?
    ) {
        MethodRecorder.i(7466)
        val spanXY = container.mSpanX.toString() + "x" + container.mSpanY
        val isResPathMatch = resPath == container.mShowingMaMlResPath
        val isSpanTypeMatch = spanType == spanXY
        if (isResPathMatch && isSpanTypeMatch && mamlRoot != null) {
            container.mMaMlView.initMamlview(container.context, mamlRoot)
            WidgetEditSave.setInPreviewMode(container.mMaMlView, true)
            container.isMamlResLoaded = true
            Logger2.info(
                TAG,
                "showMaMlView init mamlView with loaded root, isMamlResLoaded true"
            )
        } else {
            Logger2.error(
                TAG,
                "showMaMlView isResPathMatch $isResPathMatch isTypeMatch $isSpanTypeMatch root is null ${mamlRoot == null}"
            )
        }
        // Checked after the branch, so a mismatched callback still resumes a view that a matching
        // load already initialised; the resume is posted so it runs after the current message.
        if (container.isMamlResLoaded) {
            container.post {
                showMaMlViewResumed(container)
            }
        }
        MethodRecorder.o(7466)
    }

    fun showMaMlViewResumed(container: PickerItemContainer) {
        MethodRecorder.i(7465)
        container.mMaMlView.visibility = VISIBLE
        container.mImageView.visibility = INVISIBLE

        container.mMaMlView.onResume()
        MethodRecorder.o(7465)
    }

    /**
     * A non-null badge only sets the drawable; whether it is visible depends on the caller. The
     * widget path makes it visible and the URL and MAML paths hide it.
     */
    private fun updateBadge(badge: Drawable?) {
        MethodRecorder.i(7456)
        if (badge != null) {
            mBadgeImageView.setImageDrawable(badge)
        } else {
            mBadgeImageView.visibility = INVISIBLE
        }
        MethodRecorder.o(7456)
    }

    override fun onAttachedToWindow() {
        MethodRecorder.i(7449)
        super.onAttachedToWindow()
        // 观察生命周期
        if (!isObserveLifecycle) {
            val context = context
            // Lifecycle is observed only when the Context itself is a LifecycleOwner; otherwise
            // the MAML view gets no onPause, onResume or onDestroy calls from here.
            if (context is LifecycleOwner) {
                context.lifecycle.addObserver(this)
                isObserveLifecycle = true
                Logger2.debug(TAG, "observe lifecycle")
            }
        }
        MethodRecorder.o(7449)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        MethodRecorder.i(7452)
        Logger2.debug(TAG, "onDestroy")
        // The MAML view is destroyed before this observer is removed. Clearing the flag lets a
        // later attach register again.
        mMaMlView.onDestroy()

        // 取消生命周期
        val context = context
        if (context is LifecycleOwner) {
            context.lifecycle.removeObserver(this)
            Logger2.debug(TAG, "unObserve lifecycle")
            isObserveLifecycle = false
        }
        MethodRecorder.o(7452)
    }

    override fun onFinishInflate() {
        MethodRecorder.i(7448)
        super.onFinishInflate()
        // Binds the lateinit children; any show method or lifecycle callback that runs before this
        // would throw UninitializedPropertyAccessException.
        mMaMlView = findViewById(R.id.mamlview)
        mImageView = findViewById(R.id.image_view)
        mPreviewLayout = findViewById(R.id.preview_layout)
        mPickerLivePreviewView = findViewById(R.id.live_preview_view)
        mDownloadTipImageView = findViewById(R.id.progress_view)
        mBadgeImageView = findViewById(R.id.image_view_badge)
        MethodRecorder.o(7448)
    }

    /**
     * 页面切换中
     *
     * @param isLeftToRight 是否向右切换
     * @param positionOffset [0-1]浮点数，代表滚动百分比
     */
    fun onPageChanging(isLeftToRight: Boolean, positionOffset: Float) {
        MethodRecorder.i(7460)
        val targetRotationY = if (isLeftToRight) ROTATE_Y_RADIUS else -ROTATE_Y_RADIUS
        // Maps the offset to a 0..1..0 ramp that peaks at half the scroll. For example, 0.25 gives
        // 0.5, 0.5 gives 1 and 0.75 gives 0.5, so with ROTATE_Y_RADIUS 20 the rotation is 10, 20
        // and 10 degrees. Offsets below 0 or above 1 give a negative percent, and NaN fails both
        // comparisons and leaves -1, so no rotation is applied.
        var percent = -1f
        if (positionOffset >= ROTATE_Y_TARGET_SCROLL_PERCENT) {
            percent = (1 - positionOffset) / ROTATE_Y_TARGET_SCROLL_PERCENT
        } else if (positionOffset <= ROTATE_Y_TARGET_SCROLL_PERCENT) {
            percent = positionOffset / ROTATE_Y_TARGET_SCROLL_PERCENT
        }
        if (percent >= 0) {
            // A zero duration applies the rotation at once, following the finger on each scroll
            // callback.
            animate().rotationY(targetRotationY * percent).setDuration(0).start()
        }
        MethodRecorder.o(7460)
    }

    override fun onPause(owner: LifecycleOwner) {
        MethodRecorder.i(7451)
        Logger2.debug(TAG, "onPause")
        mMaMlView.onPause()
        MethodRecorder.o(7451)
    }

    override fun onResume(owner: LifecycleOwner) {
        MethodRecorder.i(7450)
        Logger2.debug(TAG, "onResume")
        // The MAML view is resumed only once a root has been loaded into it and the container is
        // attached, so an uninitialised view is never resumed.
        if (isAttachedToWindow && isMamlResLoaded) {
            mMaMlView.onResume()
        }
        MethodRecorder.o(7450)
    }

    fun setSizeSpan(spanX: Int, spanY: Int) {
        MethodRecorder.i(7453)
        mSpanX = spanX
        mSpanY = spanY
        // spanX 2 with spanY 2 takes the 2x2 resources and any other spanY takes the 2x4 ones;
        // spanX 4 takes the 4x4 resources whatever spanY is; any other spanX leaves the
        // placeholders unchanged.
        when (spanX) {
            2 -> {
                if (spanY == spanX) {
                    mMaMlSignErrorPlaceHolderRes = R.drawable.picker_detail_maml_preview_11_2x2
                    mMaMlStickersPlaceHolderRes = R.drawable.picker_detail_maml_preview_11_s_2x2
                } else {
                    mMaMlSignErrorPlaceHolderRes = R.drawable.picker_detail_maml_preview_11_2x4
                    mMaMlStickersPlaceHolderRes = R.drawable.picker_detail_maml_preview_11_s_2x4
                }
            }
            4 -> {
                mMaMlSignErrorPlaceHolderRes = R.drawable.picker_detail_maml_preview_11_4x4
                mMaMlStickersPlaceHolderRes = R.drawable.picker_detail_maml_preview_11_s_4x4
            }
        }
        MethodRecorder.o(7453)
    }

    /**
     * 展示maml视图
     *
     */
    fun showMaMlView(mamlDataInfo: PickerDetailResponse) {
        MethodRecorder.i(7457)
        val spanType = "${mSpanX}x$mSpanY"
        // mamlImplInfo must be non-null; the !! operator throws a NullPointerException otherwise.
        val maMlImplInfo = mamlDataInfo.mamlImplInfo!!
        // A file status of 0 shows the MAML view; any other status shows the light or dark preview
        // image with a MAML placeholder instead.
        if (maMlImplInfo.mamlFileStatus == 0) {
            // A new path triggers an asynchronous load, and showMaMlViewLoaded later makes the
            // view visible. The same path reuses the view already built and only swaps visibility.
            if (mShowingMaMlResPath != maMlImplInfo.mamlResPath) {
                mShowingMaMlResPath = maMlImplInfo.mamlResPath
                Logger2.info(
                    TAG,
                    "set mm path tagName = " + maMlImplInfo.mamlTitle + " pId = " + maMlImplInfo.productId + " size = " + maMlImplInfo.mamlSize
                )

                isMamlResLoaded = false
                pickerDetailItemMamlResLoadHelper.loadMamlRes(
                    context, mShowingMaMlResPath, spanType
                ) { resPath, loadedSpanType, mamlRoot ->
                    showMaMlViewLoaded(this, resPath, loadedSpanType, mamlRoot)
                }
            } else {
                mMaMlView.visibility = VISIBLE
                mImageView.visibility = INVISIBLE
            }
            mPreviewLayout.visibility = INVISIBLE
            mBadgeImageView.visibility = INVISIBLE
            mPickerLivePreviewView?.visibility = GONE
            mShowingView = mMaMlView
            mDownloadTipImageView.downloadStatus = maMlImplInfo.mamlFileStatus
        } else {
            val previewUrl = PickerDetailUtil.getPreviewUrl(
                maMlImplInfo.lightPreviewUrl, maMlImplInfo.darkPreviewUrl
            )
            showPreviewImage(
                previewUrl,
                true,
                if (maMlImplInfo.tag == "theme_stickers") {
                    mMaMlStickersPlaceHolderRes
                } else {
                    mMaMlSignErrorPlaceHolderRes
                },
                downloadStatus = maMlImplInfo.mamlFileStatus,
                mamlDataInfo.style
            )
        }
        MethodRecorder.o(7457)
    }

    fun getDrawable(): Drawable? {
        MethodRecorder.i(7458)
        // Returns the image view's own drawable when it is the visible view and has one, or the
        // live preview's drawable. Otherwise it draws the visible view into a bitmap the size of
        // this container.
        val bitmapDrawable: Drawable? = if (mShowingView == mImageView && mImageView.drawable != null) {
            mImageView.drawable
        } else if (mShowingView == mPickerLivePreviewView) {
            mPickerLivePreviewView!!.drawable
        } else {
            val bitmap =
                Bitmap.createBitmap(
                    Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888
                )
            val canvas = Canvas(bitmap)
            // If no show method has run yet, mShowingView is null and the bitmap stays blank.
            mShowingView?.draw(canvas)
            BitmapDrawable(resources, bitmap)
        }
        MethodRecorder.o(7458)
        return bitmapDrawable
    }

    /**
     * Returns whichever child the last show call recorded, or null before any show call.
     */
    fun getShowingView(): View? {
        MethodRecorder.i(7459)
        val view = mShowingView
        MethodRecorder.o(7459)
        return view
    }
}

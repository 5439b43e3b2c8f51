/*
 * Shows one gadget category as a horizontal pager of widget previews and lets the user add the
 * selected widget. The layout is inflated asynchronously. Once both the layout and the page-in
 * animation are ready, the view model is created, the list load starts and CTA permission is
 * requested. After consent, a count-limit check and an intent reload run. Loading events from the
 * view model then switch the screen between loading, content and error states, and each pager
 * selection refreshes the title, size text and add button. Count-limit results, the screen-cells
 * lock and the pager indices are shared between the callbacks and the two add paths, the add
 * button and a long press.
 */
package com.mi.globalminusscreen.picker.business.detail

import app.countlimit.CountLimitStrategy
import app.util.ImageUtil
import app.utils.CommonUtils
import androidx.camera.core.impl.utils.executor.setClickAction
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.base.BaseViewModel
import com.mi.globalminusscreen.base.viewmodel.ViewModelEvent
import com.mi.globalminusscreen.base.viewmodel.ViewModelSignal
import com.mi.globalminusscreen.base.viewmodel.ViewModelValueSignal
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.picker.base.PickerPageType
import com.mi.globalminusscreen.picker.business.detail.adapter.PickerGadgetDetailAdapter
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailPagerTransformer
import com.mi.globalminusscreen.picker.business.detail.widget.PickerGadgetItemContainer
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.PickerWidgetClickRunnable
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.widget.entity.GadgetItem
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator

import app.countlimit.LimitCompleteListener
import app.countlimit.LimitResult

import app.util6.FloatingWindowUtils

import java.util.concurrent.CountDownLatch

import miuix.animation.Folme
import miuix.animation.base.AnimConfig
import miuix.animation.listener.TransitionListener
import miuix.appcompat.app.k_2

import app.settings.SettingsLauncher
import app.settings.SystemSettingsManager

import app.stat.PickerStatHelper

import messenger.MessengerMessage

import app.util4.DeviceUtils2
import logging.Logger
import app.util4.TaskExecutor
import app.util4.TouchFeedback

/**
 * Views are lateinit because they are only looked up inside the async layout callback, so no view
 * field may be touched before initView runs.
 */
open class PickerGadgetDetailActivity : PickerActivity<BaseViewModel>() {
    /**
     * Assigned only in initVm, so the page callbacks, click handlers and onCTAResult depend on
     * initVm having run first.
     */
    internal lateinit var mPickerDetailViewModel: PickerGadgetDetailViewModel

    private lateinit var mButtonBody: FrameLayout // 按钮内容
    private lateinit var mLoadingView: View //加载view
    private lateinit var mBackImg: ImageView //返回按钮
    private lateinit var mAppIcon: ImageView //app图标
    private lateinit var mAppName: TextView //app 名字
    private lateinit var mTitle: TextView //widget 标题
    private lateinit var mDescription: TextView //描述
    private lateinit var mWidgetStyle: TextView //小部件样式

    private lateinit var mViewPager2: ViewPager2
    private lateinit var mIndicator: WormDotsIndicator //点指示器

    private lateinit var mAddButton: AppCompatButton //添加按钮

    private lateinit var mTextAppUnable: TextView

    private lateinit var mDataLoadErrorTipImageView: ImageView //加载错误时展示的图片

    private var mVp2Adapter: PickerGadgetDetailAdapter? = null
    /**
     * Set from onPageSelected and compared with mOpenDetailIndex when add events are tracked.
     */
    private var mVpCurrentIndex = 0
    /**
     * Reset to 0 on each successful load. The tracking calls pass mOpenDetailIndex ==
     * mVpCurrentIndex, which is true while the first page is selected.
     */
    private var mOpenDetailIndex = 0
    /**
     * Both add paths check the screen-cells lock only while this equals 2, and the add button sets
     * it back to 2 before every click.
     */
    internal var mAddWidgetToWhere = 2
    /**
     * Holds the picker_tip_source extra, or -1 when it is missing, and decides the source flags
     * below.
     */
    private var tipOpenSource = 0
    private var intentTitle = ""

    private var isFromSearch = false;                   //是否来自搜索界面
    private var isCategory = false;                     //是否来自二级分类界面
    private var isFromPopup = false;                    //是否来自详情弹窗界面

    /**
     * 页面进入动画结束时内容视图尚未初始化，需在初始化完成后再执行
     */
    private var isNeedPerformPageInAnimEndAction = false
    /**
     * Set by the count-limit callback and read by checkChangeBodyStatus to pick the disabled
     * button background.
     */
    private var isForbidToAdd = false
    /**
     * Read once at construction. When false, checkChangeBodyStatus hides the add button entirely.
     */
    private val mSupportAddHome = AppUtils.isAddHomeSupported()
    /**
     * Stays true once any drag has been seen since initView, so only pages reached after a user
     * drag are tracked as slides and get accessibility focus.
     */
    private var isVpPerformUserScroll = false
    /**
     * -1 means nothing is pending. dataLoadSuccess sets it to 0, and the first onPageScrolled at
     * that position clears it and reveals the content.
     */
    private var mFirstSetupVpIndex = -1

    companion object {
        /**
         * Horizontal padding in pixels on the pager's inner RecyclerView. Because clipping is off,
         * neighbouring pages show in this 30 px strip.
         */
        const val VP2_ITEM_ADJACENT_TRANSUDATION = 30
        /**
         * Delay in milliseconds between retries while a new intent waits for the content view.
         */
        const val ON_NEW_INTENT_ACTION_DELAY_TIME: Long = 50
        private const val TAG = "PickerGadgetDetailActivity"

        /**
         * The "type" extra is always 3, which makes isGroupView report true. The type argument is
         * stored as gadget_type instead. A null tabId becomes an empty string, and
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the page.
         */
        @JvmStatic
        fun startPickerDetailForGadget(
            context: Context,
            clz: Class<out PickerGadgetDetailActivity>,
            titleName: String,
            type: Int,
            id: Int,
            openSource: Int = 1,
            isCanDrag: Boolean = true,
            pickerTipSource: Int,
            tabId: String? = "",
        ) {
            val intent = Intent(context, clz)
            intent.putExtra("extra_category_tab_id", tabId ?: "")
            intent.putExtra("type", 3)
            intent.putExtra("titleName", titleName)
            intent.putExtra("openSource", openSource)
            intent.putExtra("isCanDrag", isCanDrag)
            intent.putExtra("picker_tip_source", pickerTipSource)
            intent.putExtra("gadget_type", type)
            intent.putExtra("gadget_category_id", id)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getRatioUiBaseWidthDp(): Int {
        return 0
    }

    /**
     * Screens narrower than 1080 px, for example 720, get the _480 layout; 1080 and above get the
     * standard one. Subclasses may override this.
     */
    open fun detailLayoutId(): Int {
        return if (DeviceUtils2.getSystemScreenWidth() < 1080) {
            R.layout.activity_layout_gadget_detail_pager_layout_480
        } else {
            R.layout.activity_layout_gadget_detail_pager_layout
        }
    }

    /**
     * Intent data and the entry event are handled right away, while view work waits for the async
     * layout callback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.trimMemory(this)
        // If the page-in animation ended before the layout was ready, its deferred work runs here,
        // right after the views are bound.
        setDragContentViewAsync(detailLayoutId()) {
            initView()
            if (isNeedPerformPageInAnimEndAction) {
                actionWhenPageInAnimEnd()
            }
        }
        // Runs before the views exist, so it only stores intentTitle and hands the intent to
        // resolveIntent.
        loadDataFromIntent()
        trackEnterPickerDetail()
    }

    /**
     * Called again after CTA consent and on each new intent, so intentTitle always follows the
     * latest call.
     */
    private fun loadDataFromIntent() {
        intent?.run {
            intentTitle = getStringExtra("titleName") ?: ""
            resolveIntent(this)
        }
    }


    /**
     * Derives the source flags from picker_tip_source and logs the picker_detail_show event with
     * the page, group flag, channel, limit cache and picker group id.
     */
    private fun trackEnterPickerDetail() {
        val type = intent?.getIntExtra("picker_tip_source", -1)
        tipOpenSource = type ?: -1
        // Each flag comes from the same integer, so at most one of them can be true. For example,
        // 22 sets only isCategory.
        isFromSearch = (tipOpenSource == 16 || tipOpenSource == 17)
        isCategory = (tipOpenSource == 22)
        isFromPopup = (tipOpenSource == 23)
        // Only sources 20 and 21 replace mSessionFrom with the stat helper's add-way name and
        // store it as the picker source. The !! requires that name to be non-null.
        if (tipOpenSource == 21 || tipOpenSource == 20) {
            mSessionFrom = PickerStatHelper.getAddWayName(tipOpenSource)
            PickerStatHelper.setPickerSource(this, mSessionFrom!!)
        }

        val openType = intent?.getIntExtra("type", -1) ?: -1
        // Uses the same condition as isGroupView().
        val isGroupView = tipOpenSource == 16 || tipOpenSource == 7 || openType == 3
        Log.d("Picker-Detail", "tipOpenSource $tipOpenSource")
        val params = Bundle()
        params.putString("picker_page", getSourcePage())
        params.putInt("picker_group", if (isGroupView) 1 else 0)
        params.putString("picker_channel", mSessionFrom)
        params.putString("limit_result", getLimitResultCache())
        params.putString("picker_user_test_type", PickerDataManager.getPickerGroupId())
        params.putString("exp_id", "none")
        AnalyticsTracker.getInstance().logEvent(params, "picker_detail_show")
    }

    /**
     * Checked in the same order as getPageType: search, then category, then popup, otherwise home.
     */
    private fun getSourcePage(): String {
        return if (isFromSearch) {
            "search_result"
        } else if (isCategory) {
            "icon_second_home"
        } else if (isFromPopup) {
            "icon_popup"
        } else {
            "home"
        }
    }

    /**
     * 惰性初始化界面
     */
    private fun initView() {
        // Resets the sticky user-scroll flag each time the views are bound.
        isVpPerformUserScroll = false
        mLoadingView = findViewById(R.id.gadget_loading_layout)
        mBackImg = findViewById(R.id.imageview_back_icon)
        mAppIcon = findViewById(R.id.detail_app_icon)
        mAppName = findViewById(R.id.detail_app_name)

        mTitle = findViewById(R.id.detail_title)
        mDescription = findViewById(R.id.detail_tips)
        mWidgetStyle = findViewById(R.id.detail_widget_measure)
        mViewPager2 = findViewById(R.id.vp_gadget)
        mIndicator = findViewById(R.id.pager_indicator)

        mAddButton = findViewById(R.id.btn_add_gadget)
        mDataLoadErrorTipImageView = findViewById(R.id.iv_size_image)

        mTextAppUnable = findViewById(R.id.textview_app_unable)

        mButtonBody = findViewById(R.id.button_body)

        // The app name stays hidden, showing only the intent title, until showContent or an error
        // state makes it visible.
        mAppName.visibility = View.INVISIBLE
        mAppName.text = intentTitle

        if (ImageUtil.isRtl(resources)) {
            mBackImg.setImageResource(R.drawable.ic_pa_back_rtl)
        } else {
            mBackImg.setImageResource(R.drawable.ic_pa_back)
        }
        // Runs before initVm attaches the adapter, so the padding and transformer are in place for
        // the first layout.
        setUpVp2ItemMargin()

        androidx.camera.core.impl.utils.executor.postWithDefaults(mBackImg)

        setClickAction(mBackImg, mViewClickAction)
        setClickAction(mAddButton, mViewClickAction)
        TouchFeedback.applyTouchFeedback(mAddButton)
        // Keeps the header text, add button, tracking and accessibility focus in step with the
        // selected page.
        mViewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                mVp2Adapter?.requestFocusOfPosition(position)
                // Slide tracking happens only for pages reached after a user drag, not for the
                // programmatic jump made in dataLoadSuccess.
                if (isVpPerformUserScroll) {
                    mVp2Adapter?.requestFocusOfPosition(position)
                    PickerGadgetDetailTracker.trackPickerDetailSlide(getChannel())
                }
                // getOrNull skips the info update when the position is past the end of the data
                // list.
                val data = mPickerDetailViewModel.getMDataList().getOrNull(position)
                data?.let {
                    showCurrentIndexInfo(it)
                    PickerGadgetDetailTracker.pickerWidgetShow(
                        getChannel(),
                        it.itemInfo.implUniqueCode.toString(),
                        getPageType().value
                    )
                }
                // Stored before checkChangeBodyStatus so that later add tracking compares against
                // the page now shown.
                mVpCurrentIndex = position

                checkChangeBodyStatus(position)

                // The page view may not be laid out yet, in which case the lookup returns null.
                // Any exception from the view walk is logged and does not break the page change.
                try {
                    val targetChildView = (mViewPager2.getChildAt(0) as? RecyclerView)
                        ?.layoutManager
                        ?.findViewByPosition(position)
                        ?.findViewById<PickerGadgetItemContainer>(R.id.gadget_item_body)
                    targetChildView?.run {
                        // Moves focus and announces the description only after a user drag, so
                        // automatic page changes stay silent.
                        if (isVpPerformUserScroll) {
                            this.requestFocus()
                            this.announceForAccessibility(this.contentDescription)
                            this.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                        }
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "onPageSelected", e)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // The OR keeps the flag true once DRAGGING has been seen. Later idle or settling
                // states do not clear it.
                isVpPerformUserScroll =
                    isVpPerformUserScroll or (state == ViewPager2.SCROLL_STATE_DRAGGING)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // Fires once per load. When scrolling reaches the index set by dataLoadSuccess,
                // usually 0, the pending marker is cleared so later scrolls do nothing here.
                if (mFirstSetupVpIndex != -1 && position == mFirstSetupVpIndex) {
                    mFirstSetupVpIndex = -1
                    // Posted so showContent and the accessibility update run after the current
                    // scroll pass, once the page views exist.
                    mViewPager2.post {
                        showContent()
                        mVp2Adapter?.updateBarrierFree(position)
                    }
                }
            }
        })

        (mIndicator.getChildAt(0) as? ViewGroup)?.run {
            // The indicator's first child holds the dots, and every dot added to it is set up for
            // accessibility.
            val indicatorContainer = this
            this.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                // The flags cleared here are followed by getIndicatorDescription, which installs
                // delegates on every dot and makes each one focusable again.
                override fun onChildViewAdded(parent: View, child: View) {
                    child.isFocusable = false
                    child.isFocusableInTouchMode = false
                    child.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    // getIndicatorDescription always returns an empty string, so the spoken text
                    // comes from the delegate it installs.
                    child.contentDescription = getIndicatorDescription(indicatorContainer)
                }

                override fun onChildViewRemoved(parent: View, child: View) {
                }

            })

        }

    }

    /**
     * 为指示器的每个点设置无障碍描述
     */
    private fun getIndicatorDescription(group: ViewGroup): String {
        // Rewrites the delegate on every existing dot each time a dot is added, so each dot keeps
        // its own index.
        for (index in 0 until group.childCount) {
            val child = group.getChildAt(index)
            // The description is built when the node is queried, so it follows the current page at
            // that moment. With three dots and current item 1, the dot at index 1 reads as
            // selected with position 2.
            child.accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.className = "android.widget.Button"
                    info.isClickable = true
                    val position = index + 1
                    // Index is 0-based while the spoken position is 1-based.
                    val description = if (mViewPager2.currentItem == index) {
                        getString(R.string.indicator_selected_description, position)
                    } else {
                        getString(R.string.indicator_unselected_description, position)
                    }
                    info.contentDescription = description
                }
            }
            child.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            child.isFocusable = true
        }
        // Every caller gets an empty string.
        return ""
    }

    /**
     * 设置页面切换时 viewPager 两侧的边距
     */
    private fun setUpVp2ItemMargin() {
        // offscreenPageLimit 1 keeps the page on each side built, so the neighbours are drawn in
        // the side padding.
        mViewPager2.setPageTransformer(PickerDetailPagerTransformer())
        mViewPager2.offscreenPageLimit = 1
        val recyclerView = (mViewPager2.getChildAt(0) as? RecyclerView)
        recyclerView?.run {
            this.overScrollMode = View.OVER_SCROLL_NEVER
            // Only the left and right padding change; the top and bottom reuse the pager's own
            // padding.
            this.setPadding(
                VP2_ITEM_ADJACENT_TRANSUDATION,
                mViewPager2.paddingTop,
                VP2_ITEM_ADJACENT_TRANSUDATION,
                mViewPager2.paddingBottom
            )
            this.clipToPadding = false
            this.clipChildren = false
        }
    }

    /**
     * On consent, the count-limit check is registered with a latch from the view model, and the
     * intent is re-read. On refusal, the page closes without an animation.
     */
    override fun onCTAResult(isAgree: Boolean) {
        super.onCTAResult(isAgree)
        if (isAgree) {
            // Needs mPickerDetailViewModel, which actionWhenPageInAnimEnd creates before it
            // requests CTA permission.
            checkCountLimit(mPickerDetailViewModel.createLimitCountDown())
            loadDataFromIntent()
        } else {
            finishWithoutAnimation()
        }
    }

    override fun onPageInAnimationStart(isFromEvroVan: Boolean) =
        Unit

    /**
     * Runs the post-animation work right away if the content view is ready. Otherwise it defers
     * the work to the layout callback in onCreate.
     */
    override fun onPageInAnimationEnd(isFromEvroVan: Boolean) {
        if (isContentViewInited) {
            actionWhenPageInAnimEnd()
        } else {
            isNeedPerformPageInAnimEndAction = true
        }
    }

    /**
     * 支持左右拖拽
     */
    override fun canSlideViewIds(): IntArray {
        // Only the gadget_body view can be dragged sideways.
        return intArrayOf(R.id.gadget_body)
    }

    /**
     * 页面进入动画结束后
     */
    private fun actionWhenPageInAnimEnd() {
        // The view model must exist before the CTA request, because the CTA result uses it.
        initVm()
        requestCTAPermission()
    }

    /**
     * 初始化 viewModel
     */
    private fun initVm() {
        // Built through the factory's create call rather than a ViewModelProvider store, so each
        // call makes a new instance.
        mPickerDetailViewModel =
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
                .create(PickerGadgetDetailViewModel::class.java)
        // Starts the list load before the observer below is attached.
        mPickerDetailViewModel.getPickerDetailList(intent, getSourceChannel())
        try {
            // Keeps the inherited isCanDrag value when the extra is missing, and a failed read is
            // only logged.
            isCanDrag = intent.getBooleanExtra(
                "isCanDrag",
                isCanDrag
            )
        } catch (e: Exception) {
            Logger.e(TAG, "isCanDrag", e)
        }
        // Maps each loading event to the loading, content or error views through
        // dataLoadingStatus.
        mPickerDetailViewModel.mDataLoading.observe(this) { viewModelEvent ->
            dataLoadingStatus(viewModelEvent as ViewModelEvent)
        }
        // The adapter shares the view model's data list, so the notifyDataSetChanged call in
        // dataLoadSuccess shows whatever the load put there. A long press goes to onItemLongClick.
        mVp2Adapter = PickerGadgetDetailAdapter(
            isCanDrag,
            mPickerDetailViewModel.getMDataList(),
            mViewPager2
        ) { view, drawable, item ->
            onItemLongClick(view, drawable, item)
        }
        mViewPager2.adapter = mVp2Adapter
        mViewPager2.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        mIndicator.setViewPager2(mViewPager2)
        // Adding the view model as a lifecycle observer comes last, after the adapter and
        // indicator are wired.
        lifecycle.addObserver(mPickerDetailViewModel)
    }

    /**
     * 检查限额
     */
    private fun checkCountLimit(countDownLatch: CountDownLatch) {
        // The callback counts down this latch when the limit result arrives, and it sets
        // isForbidToAdd.
        mContLimitCheckCallBack.setCountDownLatch(countDownLatch)
        CountLimitStrategy.getInstance()!!.addCallback(mContLimitCheckCallBack)
    }

    /**
     * If a retry is already queued for the content view, it is left alone rather than another
     * being started.
     */
    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        if (!mOnNewIntentFunction.mIsInEventQueue) {
            mOnNewIntentFunction.run()
        }
    }

    override fun onDestroy() {
        // Unregistered first so the limit strategy stops calling into this destroyed page.
        CountLimitStrategy.getInstance()!!.removeCallback(mContLimitCheckCallBack)
        // The layout is inflated asynchronously, so the pager may never have been bound if the
        // page closes early.
        if (::mViewPager2.isInitialized) {
            Folme.clean(mViewPager2)
        }
        super.onDestroy()
        org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.trimMemory(this)
    }

    /**
     * 点击事件处理
     */
    private val mViewClickAction = { viewId: Int ->
        when (viewId) {
            // The item is looked up by the pager's current position. If the list has no entry
            // there, the click does nothing beyond tracking.
            R.id.btn_add_gadget -> {
                mAddWidgetToWhere = 2
                val itemInfo = mPickerDetailViewModel.getMDataList()
                    .getOrNull(mViewPager2.currentItem)
                    ?.itemInfo

                MethodRecorder.i(2)
                if (Logger.isDebugEnabled()) {
                    try {
                        val curItem = mViewPager2.currentItem
                        Logger.d(
                            TAG,
                            ("mViewClickAction " +
                                    " dragItemInfo:" +
                                    itemInfo +
                                    "  " +
                                    curItem)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(2)

                itemInfo?.run {
                    clickAddButton(this)
                }
            }
            // Back leaves the page with finish after tracking the element click.
            R.id.imageview_back_icon -> {
                TrackReporter.trackElementClick("back")
                finish()
            }
            else -> {
            }
        }
        TrackReporter.trackItemClickCommon()
        Unit
    }

    /**
     * Posted with a 300 ms delay by showLoading and cancelled by hideLoading, so loads that finish
     * sooner never show the spinner.
     */
    private val mShowLoadingRunnable = Runnable {
        mLoadingView.visibility = View.VISIBLE
    }

    private fun dataLoadingStatus(event: ViewModelEvent) {
        // PickerGadgetDetailViewModel posts done when the load starts, idle once items are set and
        // failed when none matched.
        when (event) {
            ViewModelSignal.done -> {
                showLoading()
            }
            ViewModelSignal.idle -> {
                hideLoading()
                dataLoadSuccess()
            }
            // Both loading and failed lead to the error state here.
            ViewModelSignal.loading, ViewModelSignal.failed -> {
                hideLoading()
                dataLoadError()
            }
            is ViewModelValueSignal -> {
                val errCode = event.value
                // Value codes 32006 and 32007 only hide the spinner and leave the current views as
                // they are. Any other code also shows the error state.
                when (errCode) {
                    32006 -> {
                        hideLoading()
                    }
                    32007 -> {
                        hideLoading()
                    }
                    else -> {
                        hideLoading()
                        dataLoadError()
                    }
                }
            }
        }
    }

    // 隐藏界面内容回归初始化状态
    private fun hideContent() {
        // INVISIBLE keeps each view's space, so nothing shifts when the content comes back. The
        // button body and the unavailable text are not touched.
        mAppName.visibility = View.INVISIBLE
        mAppIcon.visibility = View.INVISIBLE
        mViewPager2.visibility = View.INVISIBLE
        mIndicator.visibility = View.INVISIBLE
        mTitle.visibility = View.INVISIBLE
        mDescription.visibility = View.INVISIBLE
        mWidgetStyle.visibility = View.INVISIBLE
        mAddButton.visibility = View.INVISIBLE
        mDataLoadErrorTipImageView.visibility = View.INVISIBLE
    }

    /**
     * 数据加载错误界面状态切换
     */
    private fun dataLoadError() {
        // The privacy flow takes priority over every other error layout.
        if (PrivacyConsent.needsPrivacyFlow()) {
            showPrivacyError()
        } else if (mOpenSource == 2 || mOpenSource == 4 || mOpenSource == 5 || mOpenSource == 6) {
            mAppIcon.visibility = View.GONE
            mAppName.visibility = View.GONE
            mIndicator.visibility = View.INVISIBLE
            mAddButton.visibility = View.VISIBLE
            mDataLoadErrorTipImageView.visibility = View.INVISIBLE
            mAddButton.text = getString(R.string.open_pa_find_gadget)
            mTextAppUnable.visibility = View.VISIBLE
            mTextAppUnable.text = getString(R.string.gadget_is_unavailable)
            mTextAppUnable.textSize = 16f
            mTextAppUnable.setTextColor(getColor(R.color.daily_detail_main_color))
            mTextAppUnable.setCompoundDrawablesWithIntrinsicBounds(
                null,
                getDrawable(R.drawable.ic_pa_nosearch),
                null,
                null
            )
            mTextAppUnable.compoundDrawablePadding = 60

        } else {
            // All other sources show a load-fail icon, a retry image and a retry label on the
            // button with the disabled background.
            mAppName.visibility = View.VISIBLE
            mAppIcon.visibility = View.VISIBLE
            mAppIcon.setImageResource(R.drawable.instreet_widget_load_fail)
            mAddButton.visibility = View.VISIBLE
            mIndicator.visibility = View.INVISIBLE
            mDataLoadErrorTipImageView.visibility = View.VISIBLE

            mDataLoadErrorTipImageView.setImageResource(R.drawable.ic_error_load_retry)
            mAddButton.text = getString(R.string.pa_detail_add_retry)
            mAddButton.background = getDrawable(R.drawable.button_add_disable)
        }
    }

    /**
     * 隐私限制时的错误界面
     */
    private fun showPrivacyError() {
        // Reuses the app-name view as the privacy error title and the unavailable text view for
        // the tip.
        hideContent()
        mAppIcon.visibility = View.GONE
        mDataLoadErrorTipImageView.visibility = View.INVISIBLE
        mAppName.text = resources.getString(R.string.picker_privacy_error_title)
        mTextAppUnable.visibility = View.VISIBLE
        val tip = resources.getString(R.string.picker_privacy_error_tip)
        mTextAppUnable.text = tip
    }

    /**
     * 当前index更新title,widgetStyle
     */
    private fun showCurrentIndexInfo(showItem: GadgetItem) {
        // A null or empty title clears the view immediately. A non-empty one goes through the
        // animated setter.
        showItem.itemInfo.title?.run {
            if (this.isEmpty()) {
                mTitle.text = ""
            } else {
                setTextViewText(mTitle, this)
            }
        } ?: kotlin.run { mTitle.text = "" }

        // The size text is spanX by spanY; for example, spans 4 and 2 give "4x2".
        setTextViewText(mWidgetStyle, "${showItem.itemInfo.spanX}x${showItem.itemInfo.spanY}")
        // The add button's description is refreshed for each page, using the view model's category
        // description or an empty string.
        initViewContentDescription(
            showItem.itemInfo.title ?: "",
            mPickerDetailViewModel.categoryDesc ?: ""
        )
    }

    private fun setTextViewText(targetTextView: TextView, content: String) {
        // Empty content is ignored, so the previous text stays.
        if (content.isEmpty()) {
            return
        }
        // The same text does not animate again, which avoids a fade on reselection.
        if (!TextUtils.isEmpty(targetTextView.text) && targetTextView.text == content) {
            return
        }
        // The first text on a blank view is set directly, without animation.
        if (targetTextView.text == null || targetTextView.text.isEmpty()) {
            targetTextView.text = content
            return
        }

        // Hides the old text with the animation, then fades the new one in after 100 ms.
        Folme.useAt(targetTextView)
            .visible()
            .useAutoAlpha(false).hide()
        targetTextView.postDelayed(
            {
                val config = AnimConfig()
                // The text is swapped when the show animation begins, so the new value only
                // appears as it fades in.
                config.addListeners(object : TransitionListener() {
                    override fun onBegin(toTag: Any) {
                        targetTextView.text = content
                    }
                })
                Folme.useAt(targetTextView)
                    .visible()
                    .useAutoAlpha(false)
                    .show(config)
            }, 100
        )
    }

    private fun initViewContentDescription(detailTitle: String, type: String) {
        // Fills the button template with the intent title, item title and category description,
        // separated by spaces.
        val formatTemplate = String.format(
            resources.getString(R.string.sound_widget_detail_button),
            "$intentTitle $detailTitle $type "
        )
        mAddButton.contentDescription = formatTemplate
    }

    /**
     * 数据加载成功界面展示
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun dataLoadSuccess() {
        // Marks page 0 as pending, and onPageScrolled reveals the content when it reaches it.
        mFirstSetupVpIndex = 0
        mVpCurrentIndex = 0
        mOpenDetailIndex = 0

        // The whole list is refreshed because the adapter shares the view model's list, which the
        // load replaced.
        mVp2Adapter?.notifyDataSetChanged()

        // 使自动定位到详情的位置
        mViewPager2.setCurrentItem(mFirstSetupVpIndex, true)
        // Hidden again by showContent once the first page scrolls into place.
        mDataLoadErrorTipImageView.visibility = View.VISIBLE
        // Only sources 20 and 21 refresh the button here; the other sources get it from
        // onPageSelected.
        if (tipOpenSource == 21 || tipOpenSource == 20) {
            checkChangeBodyStatus()
        }

        // Without a template, the header keeps the intent title and no icon or description is set.
        val template = mPickerDetailViewModel.currentTemplate
        if (template != null) {
            mAppName.text = template.title ?: ""
            val iconSize = resources.getDimensionPixelSize(R.dimen.pa_detail_app_icon_size)
            // Template type 53 uses a bundled sample drawable. Other types use the first gadget's
            // bitmap, or null when the template has no items.
            if (template.templateType == 53) {
                ImageUtil.loadWithRadius(R.drawable.widget_sample, mAppIcon, iconSize)
            } else {
                ImageUtil.loadWithRadius(
                    template.gadgetItems.getOrNull(0)?.itemInfo?.bitmap,
                    mAppIcon,
                    iconSize
                )
            }
            mDescription.text = mPickerDetailViewModel.categoryDesc
        }
    }

    /**
     * 显示内容到详情界面
     */
    private fun showContent() {
        // Cancels any pending spinner before the content is shown.
        hideLoading()
        mAppName.visibility = View.VISIBLE
        mAppIcon.visibility = View.VISIBLE
        mViewPager2.visibility = View.VISIBLE
        mIndicator.visibility = View.VISIBLE
        mTitle.visibility = View.VISIBLE

        mDescription.visibility = View.VISIBLE
        mWidgetStyle.visibility = View.VISIBLE
        // The button body is only made visible here, so it stays in its layout state until the
        // first successful scroll.
        mButtonBody.visibility = View.VISIBLE

        mDataLoadErrorTipImageView.visibility = View.INVISIBLE
        mTextAppUnable.visibility = View.INVISIBLE
    }

    /**
     * Hides the content at once but delays the spinner by 300 ms.
     */
    private fun showLoading() {
        hideContent()
        TaskExecutor.postDelayed(mShowLoadingRunnable, 300)
    }

    private fun hideLoading() {
        // Cancels the pending spinner before hiding it, so a queued show cannot undo the hide.
        TaskExecutor.cancel(mShowLoadingRunnable)
        mLoadingView.visibility = View.INVISIBLE
    }

    /**
     * 根据锁屏状态与限额更新添加按钮
     */
    fun checkChangeBodyStatus(position: Int = mViewPager2.currentItem) {
        // Negative positions are ignored.
        if (position < 0) {
            return
        }
        // Reads the shared lock flag while holding its monitor.
        val screenCellsLocked = synchronized(SystemSettingsManager.screenCellsLock) {
            SystemSettingsManager.screenCellsLocked
        }
        var btnBackgroundId = R.drawable.button_add
        // A locked screen or an all-limited count-limit result gives the disabled background, but
        // the button stays visible and clickable.
        if (screenCellsLocked || isForbidToAdd) {
            btnBackgroundId = R.drawable.button_add_disable
        }
        mAddButton.visibility = View.VISIBLE
        mAddButton.text = getString(R.string.button_add)
        mAddButton.contentDescription = getString(R.string.button_add)

        // When adding to home is not supported, the button is hidden whatever the lock and limit
        // states are.
        if (!mSupportAddHome) {
            mAddButton.visibility = View.GONE
        } else {
            mAddButton.setBackgroundResource(btnBackgroundId)
            mAddButton.visibility = View.VISIBLE
        }
    }

    /**
     * Re-reads the intent and puts the page back into loading. Later view model events bring the
     * content back.
     */
    private val mOnNewIntentInvokeRunnable = Runnable {
        loadDataFromIntent()
        showLoading()
    }

    /**
     * 新打开页面刷新
     */
    inner class PickerDetailOnNewIntentFunction : Runnable {

        /**
         * Set while a retry is posted and cleared once the reload runs.
         */
        var mIsInEventQueue = false

        /**
         * If content is ready, the reload runs now. Otherwise this object reposts itself every 50
         * ms until it is ready. mIsInEventQueue holds the postDelayed result, and onNewIntent
         * calls run() only while it is false, so at most one retry is queued.
         */
        override fun run() {
            if (isContentViewInited) {
                mOnNewIntentInvokeRunnable.run()
                mIsInEventQueue = false
            } else {
                mIsInEventQueue = window.decorView.postDelayed(
                    mOnNewIntentFunction,
                    ON_NEW_INTENT_ACTION_DELAY_TIME
                )
            }
        }
    }

    /**
     * Only one instance exists, which is what lets mIsInEventQueue guard against queuing two
     * retries.
     */
    private val mOnNewIntentFunction = PickerDetailOnNewIntentFunction()

    /**
     * Registered in checkCountLimit and removed in onDestroy.
     */
    private val mContLimitCheckCallBack = object : LimitCompleteListener {
        private var countDownLatch: CountDownLatch? = null
        fun setCountDownLatch(latch: CountDownLatch?) {
            countDownLatch = latch
        }

        fun getCountDownLatch(): CountDownLatch? {
            return countDownLatch
        }

        override fun onCountLimitComplete(allResult: LimitResult?) {
            // A null result counts as not limited. The new value only changes the button the next
            // time checkChangeBodyStatus runs.
            isForbidToAdd = allResult?.isAllLimited ?: false
            // Releases whoever waits on the view model's latch, as soon as the result arrives.
            countDownLatch?.countDown()
            if (Logger.isDebugEnabled()) {
                try {
                    Logger.d(TAG, "mContLimitCheckCallBack $isForbidToAdd")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Runs for the adapter's long press. It follows the same lock rule as clickAddButton but skips
     * the fast-click guard and uses the pressed view and drawable directly.
     */
    private fun onItemLongClick(
        view: View,
        widgetDrawable: Drawable,
        gadgetItemInfo: ItemInfo
    ) {
        TrackReporter.trackItemClickCommon()
        // Both add paths tag the item with addWay 1003 before any report.
        gadgetItemInfo.addWay = 1003

        // While the screen cells are locked, the widget is only reported, a toast confirms it was
        // added to the list, and the lock event is tracked. No widget is placed.
        if (mAddWidgetToWhere == 2) {
            val screenCellsLocked = synchronized(SystemSettingsManager.screenCellsLock) {
                SystemSettingsManager.screenCellsLocked
            }
            if (screenCellsLocked) {
                reportAddWidget(gadgetItemInfo)
                CommonUtils.showToast(PAApplication.instance, R.string.info_has_add_to_list)
                val channelId = mSessionFrom
                TrackReporter.trackItemAsync(mAddWidgetToWhere, gadgetItemInfo, "homeScreenLock", channelId)
                if (Logger.isDebugEnabled()) {
                    try {
                        Logger.d(TAG, "clickAddButton , isScreenCellsLocked")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return
            }
        }

        // The page type is read at call time, so it follows the current mSessionFrom.
        val value = getPageType().value
        TrackReporter.trackIxbeNoItemWithExtra(
            gadgetItemInfo,
            mSessionFrom,
            mAddWidgetToWhere,
            value,
            mOpenDetailIndex == mVpCurrentIndex,
            getTab()
        )
        com.bumptech.glide.BaseRequestCallback.G(
            this,
            view,
            widgetDrawable,
            gadgetItemInfo,
            2,
            286326784
        )
    }

    /**
     * 点击添加按钮添加widget
     */
    private fun clickAddButton(gadgetItemInfo: ItemInfo?) {
        // A click within 1000 ms of the previous one is dropped, with only a debug log.
        val isFastClick = FloatingWindowUtils.isWithinInterval(1000L)
        if (isFastClick) {
            if (Logger.isDebugEnabled()) {
                try {
                    Logger.d(TAG, "clickAddButton , clickAddButton")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return
        }
        TrackReporter.trackItemClickCommon()
        // A null item skips everything except the common click tracking above.
        gadgetItemInfo?.run {
            this.addWay = 1003
            // Locked screen cells end the click after reporting, toasting and tracking, as in
            // onItemLongClick.
            if (mAddWidgetToWhere == 2) {
                val screenCellsLocked = synchronized(SystemSettingsManager.screenCellsLock) {
                    SystemSettingsManager.screenCellsLocked
                }
                if (screenCellsLocked) {
                    reportAddWidget(this)
                    CommonUtils.showToast(PAApplication.instance, R.string.info_has_add_to_list)
                    val channelId = mSessionFrom

                    TrackReporter.trackItemAsync(mAddWidgetToWhere, this, "homeScreenLock", channelId)
                    if (Logger.isDebugEnabled()) {
                        try {
                            Logger.d(TAG, "clickAddButton , isScreenCellsLocked")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    return
                }
            }
            val value = getPageType().value
            TrackReporter.trackIxbeNoItemWithExtra(
                this,
                mSessionFrom,
                mAddWidgetToWhere,
                value,
                mOpenDetailIndex == mVpCurrentIndex,
                getTab()
            )
            // Finds the container of the current page. If that page is not laid out, no widget is
            // added.
            val curItem = (mViewPager2.getChildAt(0) as? RecyclerView)
                ?.layoutManager
                ?.findViewByPosition(mViewPager2.currentItem)
                ?.findViewById<PickerGadgetItemContainer>(R.id.gadget_item_body)
            if (curItem != null) {
                // Elevation is cleared before the container is handed to addWidget.
                curItem.elevation = 0f
                addWidget(
                    curItem,
                    mAddWidgetToWhere,
                    this,
                    286326784,
                    isCanDrag
                )
            }
        }
    }

    /**
     * Returns an empty string when the tab extra is missing.
     */
    private fun getTab():String{
        return intent?.getStringExtra("extra_category_tab_id") ?: ""
    }

    private fun showOpenPaInSettingDialog() {
        val builder = k_2(this, R.style.AlertDialog_Theme_DayNight)
        builder.v(R.string.open_pa_in_setting_title)
        builder.i(R.string.open_pa_in_setting_message)
        builder.l(R.string.open_pa_in_setting_cancel) { _, _ -> }
        builder.r(R.string.open_pa_in_setting_confirm) { _, _ ->
            SettingsLauncher.openSettings(this)
        }
        builder.z()
    }

    /**
     * Anchors the CTA tip to the add button.
     */
    override fun showThemeAppCtaNotAllowTip() {
        super.showThemeAppCtaNotAllowTip(mAddButton)
    }

    /**
     * Uses the same condition as trackEnterPickerDetail and returns false when there is no intent.
     */
    override fun isGroupView(): Boolean {
        intent?.run {
            val openSource = this.getIntExtra("picker_tip_source", -1)
            val openType = this.getIntExtra("type", -1)
            return openSource == 16 || openSource == 7 || openType == 3
        }
        return false
    }

    override fun isOpenBlur(): Boolean {
        return true
    }

    /**
     * After the base report, a click record with the current session and page type is queued on
     * TaskExecutor.
     */
    override fun reportAddWidget(itemInfo: ItemInfo) {
        super.reportAddWidget(itemInfo)

        val sessionFrom = mSessionFrom
        val value = getPageType().value
        TaskExecutor.execute(PickerWidgetClickRunnable(0, itemInfo, sessionFrom, value))
    }

    /**
     * The source flags take priority, then mSessionFrom is matched. A null or unknown session
     * falls back to HOME_DETAIL.
     */
    override fun getPageType(): PickerPageType {
        return if (isFromSearch) {
            PickerPageType.SEARCH_RESULT_DETAIL
        } else if (isCategory) {
            PickerPageType.PAGE_ICON_SECOND_DETAIL
        } else if (isFromPopup) {
            PickerPageType.PAGE_ICON_POPUP_DETAIL
        } else if (mSessionFrom.equals("selletec")) {
            PickerPageType.PAGE_APP_FINDER_DETAIL
        } else if (mSessionFrom.equals("desk_shortcut")) {
            PickerPageType.SHORTCUT_DETAIL
        } else if (mSessionFrom.equals("push")) {
            PickerPageType.PUSH_DETAIL
        } else {
            PickerPageType.HOME_DETAIL
        }
    }

    /**
     * Always returns false, even after it closes the page.
     */
    override fun handleMessage(message: MessengerMessage): Boolean {
        // The page finishes without animation only when the masked flag equals the constant.
        if ((message.messengerFlag and 0x11111000) == 286330880) {
            finishWithoutAnimation()
        }

        return false
    }
}

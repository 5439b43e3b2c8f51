/*
 * Previews widget or MaMl items in a horizontal ViewPager2, with a title, description, span and
 * buttons that add the selected item to the panel or home screen, replace a widget, start a drag
 * or open an editor. onCreate parses the intent and inflates the layout asynchronously. Once the
 * page-in animation has ended, or 800 ms after inflation, initVm builds the view model and CTA
 * permission is requested. An allowed result starts the count-limit check and the detail request,
 * whose mDataLoading events switch between the loading, success and error layouts, while
 * page-change callbacks refresh per-position text and buttons.
 */
package com.mi.globalminusscreen.picker.business.detail

import app.countlimit.CountLimitStrategy
import app.util.ImageUtil
import androidx.camera.core.impl.utils.executor.setClickAction
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.camera.core.impl.utils.executor.postWithDefaults
import androidx.lifecycle.Observer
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
import com.mi.globalminusscreen.picker.business.detail.adapter.PickerDetailAdapter
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponse
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponseWrapper
import com.mi.globalminusscreen.picker.business.detail.maml.MaMlDownloadReceiver
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailActionController
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailCustomEditUtil
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailDownloadManager
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailIntentParamsHolder
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailIntentParser
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailPagerTransformer
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailUtil
import com.mi.globalminusscreen.picker.business.detail.widget.PickerItemContainer
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.picker.repository.response.Tags
import com.mi.globalminusscreen.request.core.RequestHelper
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.service.track.PickerWidgetClickRunnable
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator
import app.util4.DeviceUtils2
import logging.Logger
import app.util4.TaskExecutor
import app.util4.TouchFeedback
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import app.countlimit.LimitCompleteListener
import app.countlimit.LimitResult
import messenger.MessengerMessage
import miuix.animation.Folme
import miuix.animation.base.AnimConfig
import miuix.animation.listener.TransitionListener
import miuix.appcompat.app.k_2
import app.utils.CommonUtils
import app.picker4.AndroidWidgetsDataManager
import app.picker4.DialogCallback
import app.picker4.HomeResourceUtils
import app.picker4.PickerNavigator
import app.picker4.PreviewUtils
import app.widget.RecorderUtils
import app.settings.SettingsLauncher
import app.settings.SystemSettingsManager
import app.stat.PickerStatHelper
import app.util6.FloatingWindowUtils

open class PickerDetailActivity : PickerActivity<BaseViewModel>() {
    companion object {
        const val TAG = "PickerDetailActivity"

        /**
         * Used as the left and right padding, in pixels, of the pager's inner RecyclerView, so
         * neighbouring pages show inside that 30-pixel margin.
         */
        const val VP2_ITEM_ADJACENT_TRANSUDATION = 30
        /**
         * Lives in the companion, so every instance of this activity and its subclasses shares one
         * value; initView resets it to false for each new page.
         */
        var isVpPerformUserScroll = false
        /**
         * Also shared through the companion. dataLoadSuccess sets it to the opened index, and it
         * is compared with mOpenDetailIndex to report whether the user is still on the item the
         * page opened with. pickerWidgetShow and getPickerWidgetName read the item at this index.
         */
        var mVpCurrentIndex = 0
        const val DATA_NOT_LOAD = 0
        const val DATA_LOAD_SUCCESS = 1
        const val DATA_LOAD_ERROR = -1

        /**
         * After inflation this fallback is posted only if the animation end has not arrived yet,
         * so initialisation still happens when onPageInAnimationEnd is never delivered.
         */
        const val PAGE_IN_ANIM_END_FALLBACK_DELAY_MS = 800L
        /**
         * Retry interval in milliseconds for PickerDetailOnNewIntentFunction while the content
         * view is still being inflated.
         */
        const val ON_NEW_INTENT_ACTION_DELAY_TIME = 50L

        const val KEY_DOWNLOAD_MAML_NEVER_WARN_START_TIME = "key_download_maml_never_warn_start_time"
        const val KEY_DOWNLOAD_MAML_NEVER_WARN_WAIT_WLAN_START_TIME =
            "key_download_maml_never_warn_wait_wlan_start_time"
        const val KEY_DOWNLOAD_MAML_WAIT_MINUTES = 10
        /**
         * The same span as the minutes value, in milliseconds: 10 × 60 × 1000 = 600000.
         */
        const val KEY_DOWNLOAD_MAML_WAIT_TIME = 600000L

        @JvmStatic
        @JvmOverloads
        fun startPickerDetailForWidget(
            context: Context, clz: Class<out PickerDetailActivity>,
            titleName: String, implUniqueCode: String, appPackage: String? = null,
            suitId: String? = null, caller: Int? = null,
            type: Int, openSource: Int = 1,
            isCanDrag: Boolean = true, pickerTipSource: Int, tabId: String? = ""
        ) {

            MethodRecorder.i(7019)
            val intent = Intent(context, clz).apply {
                // A null tab ID is stored as an empty extra, so the tab getter never sees null for
                // this key.
                putExtra("extra_category_tab_id", tabId ?: "")
                putExtra("type", type)
                putExtra("titleName", titleName)
                putExtra("implUniqueCode", implUniqueCode)
                putExtra("appPackage", appPackage)
                putExtra("suitId", suitId)
                putExtra("caller", caller)
                putExtra("openSource", openSource)
                putExtra("isCanDrag", isCanDrag)
                putExtra("picker_tip_source", pickerTipSource)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            MethodRecorder.o(7019)
        }

        /**
         * Entry point for the app-level page. The type is fixed at 3, which isGroupView and
         * trackEnterPickerDetail count as a group view. implUniqueCode, caller and isCanDrag are
         * not put here, so the parser gets its own defaults for them.
         */
        private fun startPickerDetailAppDimension(
            context: Context, clz: Class<out PickerDetailActivity>,
            appPackage: String, suitId: String?, titleName: String, widgetName: String,
            openSource: Int, pickerTipSource: Int, tabId: String? = ""
        ) {
            MethodRecorder.i(7020)
            val intent = Intent(context, clz).apply {
                putExtra("type", 3)
                putExtra("appPackage", appPackage)
                putExtra("suitId", suitId)
                putExtra("titleName", titleName)
                putExtra("widgetName", widgetName)
                putExtra("openSource", openSource)
                putExtra("picker_tip_source", pickerTipSource)
                putExtra("extra_category_tab_id", tabId ?: "")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            MethodRecorder.o(7020)
        }

        /**
         * Opens the app-level page with an empty widgetName.
         */
        @JvmStatic
        fun startPickerDetailForApp(
            context: Context, clz: Class<out PickerDetailActivity>,
            appPackage: String, suitId: String?, titleName: String,
            openSource: Int, pickerTipSource: Int, tabId: String? = ""
        ) {
            MethodRecorder.i(7021)
            startPickerDetailAppDimension(
                context,
                clz,
                appPackage,
                suitId,
                titleName,
                "",
                openSource,
                pickerTipSource,
                tabId
            )
            MethodRecorder.o(7021)
        }

    }

    /**
     * Assigned only in initVm, which runs after the page-in animation. Code that can run earlier,
     * such as onNewIntent, must check isInitialized before touching it.
     */
    internal lateinit var mPickerDetailViewModel: PickerDetailViewModel
    private lateinit var mLoadingView: View
    private lateinit var mAppName: TextView
    private lateinit var mAppIcon: ImageView
    private lateinit var mTitle: TextView
    private lateinit var mDescription: TextView
    private lateinit var mWidgetStyle: TextView
    private lateinit var mIndicator: WormDotsIndicator

    private lateinit var mAddButton: AppCompatButton
    private lateinit var mDataLoadErrorTipImageView: ImageView
    private lateinit var mTextAppUnable: TextView

    private lateinit var mBackImg: ImageView
    internal lateinit var mViewPager2: ViewPager2
    /**
     * Null until initVm builds it. dataLoadSuccess and clickAddButton dereference it with !!, so
     * they must only run after initVm.
     */
    internal var mVp2Adapter: PickerDetailAdapter? = null

    private lateinit var mThirdAppOpenButtonBody: LinearLayout

    private lateinit var mButtonBody: FrameLayout

    private lateinit var mAddToPaButton: AppCompatButton
    private lateinit var mAddToHomeButton: AppCompatButton

    private lateinit var mEditEntry: View

    private lateinit var mReplaceOpenButtonBody: LinearLayout
    private lateinit var mReplaceButton: AppCompatButton
    private lateinit var mAddWidgetButton: AppCompatButton

    /**
     * Style of the item the page was opened on, taken in dataLoadSuccess. Replacing is allowed
     * only while the current page has the same style, and checkChangeBodyStatus shows the replace
     * button in its disabled look otherwise.
     */
    private var mReplaceStyle = 0

    /**
     * The latest intent. onNewIntent swaps it before anything re-parses, so parsing and
     * isGroupView always read the newest extras.
     */
    private lateinit var mIntent: Intent
    private lateinit var mActionController: PickerDetailActionController
    /**
     * Null until loadDataFromIntent runs. Callers that pass it with !! first re-run
     * loadDataFromIntent when it is still null.
     */
    private var mIntentParamsHolder: PickerDetailIntentParamsHolder? = null
    /**
     * Tracks whether the MaMl receiver is registered, so mamlDownloadObserve is not repeated and
     * unRegister is only called after a register.
     */
    private var mIsBindMaMlDownloadReceiver: Boolean = false

    /**
     * Created on first access. The receiver gets the activity only through a WeakReference.
     */
    private val mMaMlDownloadReceiver: MaMlDownloadReceiver by lazy {
        MethodRecorder.i(6946)
        val receiver = MaMlDownloadReceiver(WeakReference(this))
        MethodRecorder.o(6946)
        receiver
    }

    private val mIntentParser = PickerDetailIntentParser(this)

    /**
     * The picker_tip_source extra, or -1 when it is absent, read in trackEnterPickerDetail. Values
     * 20 and 21 switch to the replace-button body. Value 21 sends add and replace to the home
     * screen (2) and every other value sends them to the panel (1). Values 16, 17, 22 and 23
     * select the search, category and popup page types.
     */
    internal var tipOpenSource: Int = 0

    /**
     * Stays -1 until data loads. After that it holds the index that findFirstSetUpVpIndex picks
     * for the target widget code.
     */
    internal var mFirstSetupVpIndex: Int = -1
    /**
     * Index of the item the page opened on. When it equals mVpCurrentIndex, tracking reports that
     * the user acted on the opened item.
     */
    private var mOpenDetailIndex = 0

    /**
     * Read once when the activity is constructed. A later change in home-screen support is not
     * picked up by this instance.
     */
    private val mSupportAddHome: Boolean = AppUtils.isSupportAddHome()
    /**
     * Makes actionWhenPageInAnimEnd run once, even though the inflation callback, the animation
     * end and the fallback can all call it.
     */
    private var mHasPerformedPageInAnimEndAction: Boolean = false
    /**
     * Set when the animation ends before the layout exists. The inflation callback then runs the
     * pending action right away instead of posting the fallback.
     */
    private var isNeedPerformPageInAnimEndAction: Boolean = false
    /**
     * Set to true by updateShow. The add button uses it to choose between adding and the retry or
     * open-home behaviour.
     */
    private var isDataLoadSuccess = false

    /**
     * Written by the count-limit callback. When true, every position counts as forbidden to add.
     */
    private var isForbidToAdd = false
    /**
     * Forbids only the positions the view model marks as independent-process widgets, and only
     * when the limit result names this page's package.
     */
    private var isIndependentProcessWidgetForbidToAdd = false

    /**
     * These three are derived from tipOpenSource in trackEnterPickerDetail. They pick the page
     * type and source page, with search checked first, then category, then popup.
     */
    private var isFromSearch = false
    private var isCategory = false
    private var isFromPopup = false

    var mWidgetExtras: Bundle? = null
    /**
     * Stays 0 until a button sets it. The retry branch of the add button reports it unchanged.
     */
    internal var mAddWidgetToWhere = 0
    /**
     * Remembered from the latest add attempt, so the install dialog and the MaMl download dialog
     * can continue with the same item and page view.
     */
    private var mTargetAddItemInfo: ItemInfo? = null
    private var mTargetItemView: PickerItemContainer? = null

    /**
     * showLoading posts this with a 300 ms delay and hideLoading removes it, so a load that
     * finishes within 300 ms never shows the spinner.
     */
    private val mShowLoadingRunnable = Runnable {
        mLoadingView.visibility = View.VISIBLE
    }

    private val mPageInAnimEndFallbackRunnable = Runnable {
        actionWhenPageInAnimEnd()
    }

    /**
     * mAddWidgetToWhere is 1 for the panel and 2 for the home screen. clickReplaceButton maps
     * these to "ixbeno" and "desk".
     */
    private val mViewClickAction = fun(id: Int) {
        when (id) {
            R.id.back_img -> {
                TrackReporter.trackElementClick("back")
                finish()
            }
            R.id.add_btn -> {
                // Read before branching so both the add path and the retry path can report the
                // same item.
                val addItemInfo =
                    mPickerDetailViewModel.getDragItemInfo(mViewPager2.currentItem)
                if (isDataLoadSuccess) {
                    // Open source 1 targets the panel and any other source targets the home
                    // screen. For example, source 3 gives 2.
                    mAddWidgetToWhere = if (mOpenSource != 1) 2 else 1
                    // A locked home screen is handled here, before clickAddButton and its
                    // one-second check: the click is recorded, a toast is shown, the reason
                    // "homeScreenLock" is tracked, and nothing is added.
                    if (mAddWidgetToWhere == 2 && SystemSettingsManager.screenCellsLocked) {
                        TrackReporter.trackItemClickCommon()
                        if (addItemInfo != null) {
                            addItemInfo.addWay = 1003
                            reportAddWidget(addItemInfo)
                        }
                        CommonUtils.showToast(
                            PAApplication.instance,
                            R.string.picker_home_screen_lock_toast
                        )
                        TrackReporter.trackItemAsync(
                            mAddWidgetToWhere,
                            addItemInfo,
                            "homeScreenLock",
                            mSessionFrom
                        )
                        return
                    } else {
                        clickAddButton()
                    }
                } else {
                    // Without loaded data the button acts as a fallback. It reports the click with
                    // reason "others", then source 2 goes to the home screen and finishes, and any
                    // other source requests the detail list again.
                    TrackReporter.trackItemClickCommon()
                    if (addItemInfo != null) {
                        addItemInfo.addWay = 1003
                        reportAddWidget(addItemInfo)
                    }
                    TrackReporter.trackItemAsync(
                        mAddWidgetToWhere,
                        addItemInfo,
                        "others",
                        mSessionFrom
                    )
                    if (mOpenSource == 2) {
                        PickerNavigator.startHome(1, this)
                        finishWithoutAnimation()
                    } else {
                        // getPickerDetailList needs a non-null params holder. It is rebuilt here
                        // if missing, and mSessionFrom must be non-null or !! throws.
                        if (mIntentParamsHolder == null) {
                            loadDataFromIntent()
                        }
                        mPickerDetailViewModel.getPickerDetailList(
                            mIntent,
                            mIntentParamsHolder!!,
                            mSupportAddHome,
                            mSessionFrom!!
                        )
                    }
                }
            }
            R.id.btn_right_add_to_pa -> {
                mAddWidgetToWhere = 1
                clickAddButton()
            }
            R.id.btn_right_add_to_home -> {
                mAddWidgetToWhere = 2
                clickAddButton()
            }
            R.id.btn_widget_body_add_widget -> {
                // Same destination rule as clickReplaceButton: tip source 21 goes to the home
                // screen and every other source goes to the panel.
                mAddWidgetToWhere = if (tipOpenSource != 21) 1 else 2
                clickAddButton()
            }
            R.id.btn_replace_replace -> {
                clickReplaceButton()
            }
        }
    }

    /**
     * Re-parses the new intent and starts the delayed loading spinner. It does not request the
     * list itself.
     */
    private val mOnNewIntentInvokeRunnable: Runnable = Runnable {
        loadDataFromIntent()
        showLoading()
    }

    private val mOnNewIntentFunction = PickerDetailOnNewIntentFunction()

    /**
     * Retries the new-intent reload until the content view exists. postDelayed returns whether the
     * runnable was queued, and while mIsInEventQueue is set onNewIntent posts no second copy. The
     * flag is cleared only when a run finds isContentViewInited true.
     */
    inner class PickerDetailOnNewIntentFunction : Runnable {
        // Set from postDelayed's return value. It stays true while a retry is queued and is
        // cleared only by a run that finds the content view ready.
        var mIsInEventQueue = false
        override fun run() {
            MethodRecorder.i(7429)
            if (isContentViewInited) {
                mOnNewIntentInvokeRunnable.run()
                mIsInEventQueue = false
            } else {
                // While mIsInEventQueue is true onNewIntent does not call run(), so only the
                // queued retry reposts itself: at most one delayed retry is pending at a time.
                mIsInEventQueue = window.decorView.postDelayed(
                    mOnNewIntentFunction,
                    ON_NEW_INTENT_ACTION_DELAY_TIME
                )
            }
            MethodRecorder.o(7429)
        }
    }

    /**
     * Receives the count-limit result on the singleton CountLimitStrategy. checkCountLimit
     * registers it and onDestroy removes it. Besides setting the two forbid flags, it counts down
     * the latch passed to checkCountLimit, if there is one.
     */
    private val mContLimitCheckCallBack =
        object : LimitCompleteListener {
            private var countDownLatch: CountDownLatch? = null
            override fun onCountLimitComplete(responseResult: LimitResult?) {
                MethodRecorder.i(7011)
                // A null result forbids nothing. isAllLimited() true makes every position
                // forbidden through isItemForbidToAdd.
                isForbidToAdd = responseResult?.isAllLimited() ?: false
                val packageName = mIntentParamsHolder?.mPackage ?: ""
                // Only the package parsed from the intent is checked. With no params holder the
                // lookup uses an empty name.
                isIndependentProcessWidgetForbidToAdd =
                    responseResult?.isNameLimited(packageName) ?: false
                countDownLatch?.countDown()
                MethodRecorder.o(7011)
            }

            fun getCountDownLatch(): CountDownLatch? {
                MethodRecorder.i(7009)
                val latch = countDownLatch
                MethodRecorder.o(7009)
                return latch
            }

            fun setCountDownLatch(countDownLatch: CountDownLatch?) {
                MethodRecorder.i(7010)
                this.countDownLatch = countDownLatch
                MethodRecorder.o(7010)
            }

        }

    override fun canSlideViewIds(): IntArray {
        return intArrayOf(R.id.slide_layout)
    }

    /**
     * Open so subclasses can supply their own layout. A reported width of 720 picks the
     * small-screen layout, while 1080 or more picks the regular one.
     */
    open fun detailLayoutId(): Int {
        MethodRecorder.i(6943)
        // Smaller screens use a dedicated layout
        if (DeviceUtils2.getSystemScreenWidth() < 1080) {
            MethodRecorder.o(6943)
            return R.layout.pa_layout_picker_detail_for_small_screen
        }
        MethodRecorder.o(6943)
        return R.layout.pa_layout_picker_detail
    }

    /**
     * The first matching case wins. A search-opened detail whose session is "push" still reports
     * SEARCH_RESULT_DETAIL. A null mSessionFrom matches none of the equals checks, because
     * Kotlin's String?.equals returns false for a null receiver, so it falls through to
     * HOME_DETAIL.
     */
    override fun getPageType(): PickerPageType {
        MethodRecorder.i(6881)
        val pageType = when {
            isFromSearch -> PickerPageType.SEARCH_RESULT_DETAIL
            isCategory -> PickerPageType.PAGE_ICON_SECOND_DETAIL
            isFromPopup -> PickerPageType.PAGE_ICON_POPUP_DETAIL
            mSessionFrom.equals("selletec") -> PickerPageType.PAGE_APP_FINDER_DETAIL
            mSessionFrom.equals("desk_shortcut") -> PickerPageType.SHORTCUT_DETAIL
            mSessionFrom.equals("push") -> PickerPageType.PUSH_DETAIL
            else -> PickerPageType.HOME_DETAIL
        }
        MethodRecorder.o(6881)
        return pageType
    }

    override fun getRatioUiBaseWidthDp(): Int {
        return 0
    }

    /**
     * Finishes only when every bit of the mask is set in messengerFlag. For example, 0x11111001
     * matches and 0x01111000 does not. The method returns false in both cases.
     */
    override fun handleMessage(message: MessengerMessage): Boolean {
        MethodRecorder.i(6898)
        when (message.messengerFlag and 0x11111000) {
            0x11111000 -> finishWithoutAnimation()
        }
        MethodRecorder.o(6898)
        return false
    }

    override fun initTipSource(intent: Intent) {
        MethodRecorder.i(6896)
        super.initTipSource(intent)
        MethodRecorder.o(6896)
    }

    /**
     * Reads mIntent, so it follows the newest intent. It is true for tip sources 16 and 7 or for
     * type 3, the same test trackEnterPickerDetail uses for picker_group.
     */
    override fun isGroupView(): Boolean {
        MethodRecorder.i(6889)
        val source = mIntent.getIntExtra("picker_tip_source", -1)
        val type = mIntent.getIntExtra("type", -1)
        val showSearchResult = source == 16
                || source == 7
                || type == 3
        MethodRecorder.o(6889)
        return showSearchResult
    }

    override fun isOpenBlur(): Boolean {
        MethodRecorder.i(6945)
        MethodRecorder.o(6945)
        return true
    }

    /**
     * Reached after requestCTAPermission, which actionWhenPageInAnimEnd calls only after initVm,
     * so the view model exists here. The limit callback and its latch are registered before the
     * list request is made. A refusal closes the page.
     */
    override fun onCTAResult(isAllow: Boolean) {
        MethodRecorder.i(6894)
        super.onCTAResult(isAllow)
        if (isAllow) {
            checkCountLimit(mPickerDetailViewModel.createLimitCountDown())
            if (mIntentParamsHolder == null) {
                loadDataFromIntent()
            }
            mPickerDetailViewModel.getPickerDetailList(
                mIntent,
                mIntentParamsHolder!!,
                mSupportAddHome,
                mSessionFrom!!
            )
        } else {
            finishWithoutAnimation()
        }
        MethodRecorder.o(6894)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodRecorder.i(6888)
        super.onCreate(savedInstanceState)
        org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.trimMemory(this)
        // Must be set before loadDataFromIntent and trackEnterPickerDetail, which both read
        // mIntent.
        mIntent = intent
        // The callback runs once the layout is inflated. If the animation already ended, the
        // pending action runs now. Otherwise the 800 ms fallback is posted in case
        // onPageInAnimationEnd never comes.
        setDragContentViewAsync(detailLayoutId()) {
            initView()
            if (isNeedPerformPageInAnimEndAction) {
                actionWhenPageInAnimEnd()
            } else {
                window.decorView.postDelayed(
                    mPageInAnimEndFallbackRunnable,
                    PAGE_IN_ANIM_END_FALLBACK_DELAY_MS
                )
            }
        }
        loadDataFromIntent()
        // Sets tipOpenSource and the search, category and popup flags that getPageType and
        // sourcePage read later. It may also replace mSessionFrom for tip sources 20 and 21.
        trackEnterPickerDetail()
        MethodRecorder.o(6888)
    }


    override fun onDestroy() {
        MethodRecorder.i(6900)
        // The fallback must not fire after destroy, since it would build a view model for a dead
        // activity.
        window.decorView.removeCallbacks(mPageInAnimEndFallbackRunnable)
        // The singleton strategy would otherwise keep holding this listener, and through it the
        // activity.
        CountLimitStrategy.getInstance()!!.removeCallback(mContLimitCheckCallBack)
        // The layout inflates asynchronously, so the pager may never have been assigned if the
        // activity dies early.
        if (::mViewPager2.isInitialized) {
            Folme.clean(mViewPager2)
        }
        super.onDestroy()
        org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.trimMemory(this)
        MethodRecorder.o(6900)
    }

    override fun onNewIntent(newIntent: Intent) {
        MethodRecorder.i(6893)
        // Swapped before super and before any re-parse, so every later read uses the new extras.
        mIntent = newIntent
        super.onNewIntent(mIntent)
        // While a retry is already queued, the reload is not started again. The queued retry reads
        // mIntent when it runs, so it picks up this newest intent.
        if (!mOnNewIntentFunction.mIsInEventQueue) {
            mOnNewIntentFunction.run()
        }
        try {
            // The view model exists only after the page-in action, so an early new intent just
            // skips the tab update.
            if (::mPickerDetailViewModel.isInitialized) {
                mPickerDetailViewModel.setTabName(tab)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        MethodRecorder.o(6893)
    }


    override fun onPageInAnimationStart(isOpenBlur: Boolean) {
    }

    override fun onPageInAnimationEnd(isOpenBlur: Boolean) {
        MethodRecorder.i(6895)
        // Before inflation completes the action is only marked pending. The inflation callback in
        // onCreate runs it later.
        if (isContentViewInited) {
            actionWhenPageInAnimEnd()
        } else {
            isNeedPerformPageInAnimEndAction = true
        }
        MethodRecorder.o(6895)
    }

    private fun actionWhenPageInAnimEnd() {
        MethodRecorder.i(6902)
        if (mHasPerformedPageInAnimEndAction) {
            MethodRecorder.o(6902)
            return
        }

        mHasPerformedPageInAnimEndAction = true
        // Removing the fallback keeps a later run from being queued. The guard above already
        // blocks a repeat.
        window.decorView.removeCallbacks(mPageInAnimEndFallbackRunnable)
        // initVm must run before requestCTAPermission, because onCTAResult uses the view model and
        // the count-limit latch it creates.
        initVm()
        requestCTAPermission()
        MethodRecorder.o(6902)
    }

    private fun initView() {
        MethodRecorder.i(6906)
        // The flag is shared through the companion, so a value left by an earlier page is cleared
        // for this one.
        isVpPerformUserScroll = false
        mLoadingView = findViewById(R.id.loading)
        mBackImg = findViewById(R.id.back_img)
        mAppIcon = findViewById(R.id.app_icon_iv)
        mAppName = findViewById(R.id.app_name_tv)
        mTitle = findViewById(R.id.title_tv)
        mDescription = findViewById(R.id.description_tv)
        mWidgetStyle = findViewById(R.id.widget_style_tv)
        mViewPager2 = findViewById(R.id.viewpager2)
        mIndicator = findViewById(R.id.indicator)
        mAddButton = findViewById(R.id.add_btn)
        mDataLoadErrorTipImageView = findViewById(R.id.tv_tip)
        mThirdAppOpenButtonBody = findViewById(R.id.btn_body)
        mReplaceOpenButtonBody = findViewById(R.id.btn_replace_body)
        mReplaceButton = findViewById(R.id.btn_replace_replace)
        mAddWidgetButton = findViewById(R.id.btn_widget_body_add_widget)
        mAddToPaButton = findViewById(R.id.btn_right_add_to_pa)
        mAddToHomeButton = findViewById(R.id.btn_right_add_to_home)
        mTextAppUnable = findViewById(R.id.text_app_unable)
        mButtonBody = findViewById(R.id.btn_body_up)
        mEditEntry = findViewById(R.id.picker_detail_edit_entry)
        // Kept invisible until showContent reveals it. The text is empty if the params holder has
        // not been parsed yet.
        mAppName.visibility = View.INVISIBLE
        mAppName.text = titleText()

        if (ImageUtil.isRtl(resources)) {
            mBackImg.setImageResource(R.drawable.icon_h_back_rtl)
        } else {
            mBackImg.setImageResource(R.drawable.icon_h_back_ltr)
        }
        // With at most one picker activity open, the back button is hidden.
        if (getCurrentPickerActivityCount() <= 1) {
            mBackImg.visibility = View.INVISIBLE
        }

        setUpVp2ItemMargin()
        // Calls postWithDefaults on the back button before any click actions are attached.
        postWithDefaults(mBackImg)

        setClickAction(mBackImg, mViewClickAction)
        setClickAction(mAddButton, mViewClickAction)
        setClickAction(mAddToPaButton, mViewClickAction)
        setClickAction(mAddToHomeButton, mViewClickAction)
        setClickAction(mAddWidgetButton, mViewClickAction)
        setClickAction(mReplaceButton, mViewClickAction)

        TouchFeedback.applyTouchFeedback(mAddButton)
        TouchFeedback.applyTouchFeedback(mAddToPaButton)
        TouchFeedback.applyTouchFeedback(mAddToHomeButton)
        TouchFeedback.applyTouchFeedback(mEditEntry)
        // Shows the content once the first page is laid out, and each selected page's info.
        mViewPager2.registerOnPageChangeCallback(PickerDetailPageChangeListener(this))

        // The dots are added to the indicator's first child later, once the pager is attached. A
        // hierarchy listener on that container updates each dot as it appears.
        val indicatorContainer = if (mIndicator.childCount > 0) mIndicator.getChildAt(0) else null
        if (indicatorContainer is ViewGroup) {
            indicatorContainer.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                override fun onChildViewAdded(parent: View, child: View) {
                    MethodRecorder.i(7245)
                    child.isFocusable = false
                    child.isFocusableInTouchMode = false
                    child.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    // Each time a dot is added, getIndicatorDescription re-walks all dots, so the
                    // delegates always cover the full set. For example, when the third dot
                    // arrives, all three are updated.
                    child.contentDescription = getIndicatorDescription(indicatorContainer)
                    MethodRecorder.o(7245)
                }

                override fun onChildViewRemoved(parent: View, child: View) {
                    MethodRecorder.i(7246)
                    MethodRecorder.o(7246)

                }
            })
        }
        MethodRecorder.o(6906)
    }

    /**
     * Selection is exposed through accessibility delegates rather than text. Dot i reports itself
     * selected when i equals the pager's current item, checked each time the node info is built.
     * For example, with page 2 showing, only the third dot reports selected.
     */
    private fun getIndicatorDescription(indicatorContainer: ViewGroup): String {
        MethodRecorder.i(6938)
        for (i in 0 until indicatorContainer.childCount) {
            val child = indicatorContainer.getChildAt(i)
            child.accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfo
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.isSelected = i == mViewPager2.currentItem
                }
            }
            child.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            child.isFocusable = true
        }
        MethodRecorder.o(6938)
        return ""
    }

    private fun clickReplaceButton() {
        MethodRecorder.i(6928)
        // Replacing needs the current page to have the style of the item the page opened on. If it
        // differs, a toast is shown and the page stays open.
        if (!mPickerDetailViewModel.isSameStyleWithCurrentPosition(
                mReplaceStyle,
                mViewPager2.currentItem
            )
        ) {
            CommonUtils.showToast(
                this,
                R.string.picker_ctrl_click_can_not_replace
            )
            MethodRecorder.o(6928)
            return
        }

        // Returns without acting while FloatingWindowUtils.isWithinInterval(1000L) is true.
        if (FloatingWindowUtils.isWithinInterval(1000L)) {
            MethodRecorder.o(6928)
            return
        }
        mAddWidgetToWhere =
            if (tipOpenSource == 21) {
                2
            } else {
                1
            }
        val addItemInfo = mPickerDetailViewModel.getDragItemInfo(mViewPager2.currentItem)
        if (addItemInfo != null) {
            HomeResourceUtils.helper.replaceWidget(mAddWidgetToWhere, addItemInfo, mSessionFrom)
            val openWay = if (mAddWidgetToWhere == 2) "desk" else "ixbeno"
            // True only if the user replaces with the same item the page opened on.
            val isReplaceWidgetPosition = mOpenDetailIndex == mVpCurrentIndex
            val domain = app.utils.CommonUtils.getItemDisplayName(addItemInfo)
            // The tracking task runs only when no privacy flow is pending.
            if (!PrivacyConsent.needsPrivacyFlow()) {
                TaskExecutor.execute(
                    app.dispatch3.DispatchTask(5, openWay, domain, "detail_button", isReplaceWidgetPosition)
                )
            }
        }
        // The other stacked activities are cleared and this page finishes even when no item info
        // was found for the current page.
        clearStackExcept(this)
        finish()

        MethodRecorder.o(6928)
    }

    /**
     * Runs when dataLoadingStatus receives the failed signal. The header is updated first, then
     * the first index is computed.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun dataLoadSuccess() {
        MethodRecorder.i(6914)
        mPickerDetailViewModel.mPickerDetailData?.let {
            updateShow(it)
        }
        mFirstSetupVpIndex =
            mPickerDetailViewModel.findFirstSetUpVpIndex(mIntentParamsHolder?.mTargetWidgetUniqueCode)
        mVpCurrentIndex = mFirstSetupVpIndex
        mOpenDetailIndex = mFirstSetupVpIndex
        // The adapter must know the new items before setCurrentItem, or the pager could not move
        // to the target index.
        mVp2Adapter!!.notifyDataSetChanged()
        // The style stored here is what replacing is later checked against.
        val targetPositionItem =
            mPickerDetailViewModel.mPickerDetailData?.pickerDetailResponses?.get(mOpenDetailIndex)
        if (targetPositionItem != null) {
            mReplaceStyle = targetPositionItem.style
        }
        mViewPager2.setCurrentItem(mFirstSetupVpIndex, true)
        // ViewPager2 dispatches no page-selected callback when it is asked for the page it is
        // already on. At index 0 the info and button backgrounds are therefore refreshed directly.
        if (mFirstSetupVpIndex == 0) {
            showCurrentIndexInfo()
            updateAddButtonBg()
        }

        // Sources 1 and 3 use the two-button body (panel and home). Other sources use the single
        // add button.
        if (mOpenSource != 3 && mOpenSource != 1) {
            mAddButton.visibility = View.VISIBLE
        } else {
            mAddButton.visibility = View.INVISIBLE
            mThirdAppOpenButtonBody.visibility = View.VISIBLE
            updateAddToPaButtonVisibility()
        }
        mDataLoadErrorTipImageView.visibility = View.VISIBLE
        setUpButtonBg()
        // Tip sources 20 and 21 then swap the visible body for the replace and add-widget buttons.
        if (tipOpenSource == 21 || tipOpenSource == 20) {
            checkChangeBodyStatus()
        }
        MethodRecorder.o(6914)
    }

    private fun dataLoadError() {
        MethodRecorder.i(6916)
        // A pending privacy flow overrides both error layouts.
        if (PrivacyConsent.needsPrivacyFlow()) {
            showPrivacyError()
        } else {
            when (mOpenSource) {
                // For these sources the page shows a no-network message, and the add button falls
                // back to the open-home behaviour in the click handler.
                2, 4, 5, 6 -> {
                    mAppIcon.visibility = View.GONE
                    mAppName.visibility = View.GONE
                    mIndicator.visibility = View.INVISIBLE
                    mAddButton.visibility = View.VISIBLE
                    mDataLoadErrorTipImageView.visibility = View.INVISIBLE
                    mAddButton.text =
                        getString(R.string.detail_add_button_to_open_app_can_not_access)
                    mTextAppUnable.visibility = View.VISIBLE
                    mTextAppUnable.text = getString(R.string.detail_data_load_no_network_error)
                    mTextAppUnable.textSize = 16f
                    mTextAppUnable.setTextColor(resources.getColor(R.color.color_alpha_2))
                    mTextAppUnable.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.picker_detail_no_network), null, null)
                    mTextAppUnable.setCompoundDrawablePadding(60)
                }
                else -> {
                    // For any other source the page shows a retry layout. The button text becomes
                    // retry and its background takes the disabled look. Clicking it requests the
                    // list again, because isDataLoadSuccess is still false.
                    if (mOpenSource == 3 || mOpenSource == 1) {
                        mThirdAppOpenButtonBody.visibility = View.GONE
                    }
                    mAppName.visibility = View.VISIBLE
                    mAppIcon.visibility = View.VISIBLE
                    mAppIcon.setImageResource(R.drawable.picker_detail_load_error_app_icon)
                    mAddButton.visibility = View.VISIBLE
                    mIndicator.visibility = View.INVISIBLE
                    mDataLoadErrorTipImageView.visibility = View.VISIBLE
                    mDataLoadErrorTipImageView.setImageResource(R.drawable.picker_load_error_placeholder)
                    mAddButton.text = getString(R.string.picker_retry)
                    mAddButton.background =
                        ContextCompat.getDrawable(this, R.drawable.widget_picker_preview_btn_bg_disable)
                }
            }
        }
        MethodRecorder.o(6916)
    }

    private fun dataLoadingStatus(loading: ViewModelEvent) {
        MethodRecorder.i(6909)
        // PickerDetailViewModel posts done when the load starts, failed once the data is set and
        // idle when no item is left.
        when (loading) {
            ViewModelSignal.done -> {
                showLoading()
            }
            ViewModelSignal.failed -> {
                hideLoading()
                dataLoadSuccess()
            }
            ViewModelSignal.loading, ViewModelSignal.idle -> {
                hideLoading()
                dataLoadError()
            }
            is ViewModelValueSignal -> {
                // Value 32006 shows the need_to_enable text and 32007 shows the need_to_update
                // text. Any other value gets the general error layout.
                when (loading.value) {
                    32006 -> {
                        hideLoading()
                        appDoUnableInMarket()
                    }
                    32007 -> {
                        hideLoading()
                        appDoUnableInMarket(false)
                    }
                    else -> {
                        hideLoading()
                        dataLoadError()
                    }
                }
            }
            else -> {
                MethodRecorder.o(6909)
                // Any event type not listed above throws.
                throw NoWhenBranchMatchedException()
            }
        }
        MethodRecorder.o(6909)
    }

    /**
     * Hides the preview and replaces the header with the generic page title. autoStart only
     * chooses which of the two texts is shown.
     */
    private fun appDoUnableInMarket(autoStart: Boolean = true) {
        MethodRecorder.i(6915)
        hideContent()
        mAppIcon.visibility = View.GONE
        mDataLoadErrorTipImageView.visibility = View.INVISIBLE
        mAppName.text = resources.getString(R.string.picker_widget_page_title)
        mTextAppUnable.visibility = View.VISIBLE
        val tvDescription =
            if (autoStart) resources.getString(R.string.need_to_enable) else resources.getString(R.string.need_to_update)
        mTextAppUnable.text = tvDescription
        MethodRecorder.o(6915)
    }

    /**
     * -1 refreshes the whole adapter. getOrNull(-1) then yields null, so the method returns before
     * touching the button text. A real position refreshes that single item and then the add button
     * text.
     */
    private fun notifyDataChange(position: Int = -1) {
        MethodRecorder.i(6932)
        if (position == -1) {
            mVp2Adapter?.notifyDataSetChanged()
        } else {
            mVp2Adapter?.notifyItemChanged(position)
        }
        val response = mPickerDetailViewModel.mDataList.getOrNull(position) ?: return
        refreshAddBtnText(response)
        MethodRecorder.o(6932)
    }

    /**
     * Defaults to the current page. A position at or past the end of the list is ignored. For
     * example, position 3 with three responses does nothing.
     */
    internal fun showCurrentIndexInfo(position: Int = mViewPager2.currentItem) {
        MethodRecorder.i(6925)
        val data = mPickerDetailViewModel.mPickerDetailData
        if (data != null) {
            if (data.pickerDetailResponses.size <= position) {
                MethodRecorder.o(6925)
                return
            }
            val response = data.pickerDetailResponses[position]
            // implType 1 is shown from widgetImplInfo, with title and description resolved through
            // PreviewUtils. Any other type is shown from mamlImplInfo. Both paths assume the
            // matching info is non-null.
            if (response.implType == 1) {
                val titleWidget = PreviewUtils.resolveWidgetTitle(
                    this,
                    response.widgetImplInfo!!.widgetTitle.trim(),
                    response.widgetImplInfo!!.widgetProviderName
                )!!
                val descriptionWidget = PreviewUtils.resolveWidgetDescription(
                    this,
                    response.widgetImplInfo!!.desc.trim(),
                    response.widgetImplInfo!!.widgetProviderName
                )!!
                setTextViewText(mTitle, titleWidget)
                setTextViewText(mDescription, descriptionWidget)
                // Only non-MIUI widgets show a span, and only when the provider can be found on
                // the device.
                if (!response.widgetImplInfo!!.isMiuiWidget) {
                    val pii = AndroidWidgetsDataManager.findProviderInfo(
                        this,
                        response.appPackage,
                        response.widgetImplInfo!!.widgetProviderName
                    )
                    if (pii != null) {
                        mWidgetStyle.visibility = View.VISIBLE
                        val pair = AndroidWidgetsDataManager.computeSpan(response.appPackage, pii)
                        // For example, a computed pair of (4, 2) is shown as "4x2".
                        setTextViewText(mWidgetStyle, "${pair.first}x${pair.second}")
                    } else {
                        mWidgetStyle.visibility = View.INVISIBLE
                    }
                } else {
                    mWidgetStyle.visibility = View.INVISIBLE
                }
                // Content descriptions use the resolved texts, so talkback reads the same words as
                // the screen.
                initViewContentDescription(titleWidget, descriptionWidget)
            } else {
                setTextViewText(mTitle, response.mamlImplInfo!!.mamlTitle.trim())
                setTextViewText(mDescription, response.mamlImplInfo!!.desc.trim())
                mWidgetStyle.visibility = View.INVISIBLE
                initViewContentDescription(
                    response.mamlImplInfo!!.mamlTitle.trim(),
                    response.mamlImplInfo!!.desc.trim()
                )
            }
            // The edit entry and add button text are refreshed for every position, whether it is a
            // widget or MaMl.
            setupEditEntry(response)
            refreshAddBtnText(response)
        }
        MethodRecorder.o(6925)
    }

    private fun titleText(): String {
        MethodRecorder.i(6901)
        val title = mIntentParamsHolder?.mDetailTitle ?: ""
        MethodRecorder.o(6901)
        return title
    }

    /**
     * The order matters. The params are parsed first, then resolveIntent runs, and mSessionFrom
     * must be non-null afterwards or the !! on the next call throws.
     */
    private fun loadDataFromIntent() {
        MethodRecorder.i(6905)
        mIntentParamsHolder = mIntentParser.parseIntentData(mIntent)
        resolveIntent(mIntent)
        mIntentParser.initOpenSourceValueWithSession(mSessionFrom!!)
        MethodRecorder.o(6905)
    }

    /**
     * Used for tip sources 20 and 21. It shows the replace body and hides the other two button
     * bodies. Among the steps below, only the forbid check can make the add-widget button visible;
     * every later rule can only hide it.
     */
    internal fun checkChangeBodyStatus(position: Int = mViewPager2.currentItem) {
        MethodRecorder.i(6921)
        if (position < 0) {
            MethodRecorder.o(6921)
            return
        }
        mReplaceOpenButtonBody.visibility = View.VISIBLE
        mAddButton.visibility = View.INVISIBLE
        mThirdAppOpenButtonBody.visibility = View.INVISIBLE
        val isForbidToAdd = isItemForbidToAdd(position)
        val response =
            if (mPickerDetailViewModel.mPickerDetailData != null)
                mPickerDetailViewModel.mPickerDetailData!!.pickerDetailResponses[position] else null
        if (response == null) {
            mButtonBody.visibility = View.INVISIBLE
            MethodRecorder.o(6921)
            return
        }
        mButtonBody.visibility = View.VISIBLE
        if (isForbidToAdd) {
            mAddWidgetButton.visibility = View.GONE
        } else {
            mAddWidgetButton.visibility = View.VISIBLE
        }

        // Styles 5, 6 and 7 and non-MIUI widgets cannot be added from tip source 20, so the
        // add-widget button is hidden for them.
        if (response.style == 5
            || response.style == 6
            || response.style == 7
            || (response.widgetImplInfo != null && !response.widgetImplInfo!!.isMiuiWidget)
        ) {
            if (tipOpenSource == 20) {
                mAddWidgetButton.visibility = View.GONE
            }
        }
        // The replace button keeps working with either background. clickReplaceButton still checks
        // the style and shows a toast.
        if (mReplaceStyle != response.style) {
            mReplaceButton.background =
                ContextCompat.getDrawable(this, R.drawable.widget_picker_preview_btn_bg_disable)
        } else {
            mReplaceButton.background =
                ContextCompat.getDrawable(this, R.drawable.widget_picker_preview_btn_bg)
        }
        // Without home-screen support the add-widget button is always hidden. With support, a
        // locked home screen hides it only for tip source 21, whose adds go to the home screen.
        // For example, tip source 20 with a locked screen keeps it.
        if (mSupportAddHome) {
            if (SystemSettingsManager.screenCellsLocked) {
                if (tipOpenSource == 21) {
                    mAddWidgetButton.visibility = View.GONE
                }
            }
        } else {
            mAddWidgetButton.visibility = View.GONE
        }
        MethodRecorder.o(6921)
    }

    /**
     * Joins the page title, widget title and description into one phrase for both talkback
     * formats. The single add button uses the widget wording for source 1 and the app wording
     * otherwise, while the panel and home buttons always use their own.
     */
    private fun initViewContentDescription(titleWidget: String, descriptionWidget: String) {
        MethodRecorder.i(6903)
        val viewTitle = "${titleText()} $titleWidget $descriptionWidget "

        val addWidgetTalkBackText =
            String.format(resources.getString(R.string.picker_talk_bank_my_widget), viewTitle)
        val addAppWidgetTalkBackText =
            String.format(resources.getString(R.string.picker_button_app), viewTitle)
        mAddButton.contentDescription =
            if (mOpenSource == 1) addWidgetTalkBackText else addAppWidgetTalkBackText
        mAddToPaButton.contentDescription = addWidgetTalkBackText
        mAddToHomeButton.contentDescription = addAppWidgetTalkBackText
        MethodRecorder.o(6903)
    }

    private fun initVm() {
        MethodRecorder.i(6908)
        // The factory's create is called directly rather than going through a ViewModelProvider,
        // so this view model is owned by this activity instance and is not kept in a
        // ViewModelStore.
        mPickerDetailViewModel = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.getInstance(application)
            .create(PickerDetailViewModel::class.java)
        mPickerDetailViewModel.setTabName(tab)
        // Position updates from the view model refresh one page or all of them. A null position
        // would throw on !!.
        mPickerDetailViewModel.mNotifyDataChangePosition.observe(this, Observer {
            notifyDataChange(it!!)
        })

        mPickerDetailViewModel.mDataLoading.observe(
            this,
            Observer { loading -> dataLoadingStatus(loading!! as ViewModelEvent) })
        val mDatalist = mPickerDetailViewModel.mDataList
        // The adapter wraps the view model's own list, so data changes reach the pages through
        // notifyDataChange.
        mVp2Adapter = PickerDetailAdapter(mDatalist, mViewPager2)
        mVp2Adapter!!.titleName = titleText()
        mVp2Adapter!!.openSource = mOpenSource
        mVp2Adapter!!.mLongClickDragItem.observe(this, Observer { container ->
            MethodRecorder.i(6954)
            TrackReporter.trackItemClickCommon()
            val dragItemInfo = mPickerDetailViewModel.getDragItemInfo(mViewPager2.currentItem)
            if (dragItemInfo != null) {
                dragItemInfo.addWay = 1006
            }
            // On the panel source (1), an item whose span is unsupported gets a toast, the reason
            // "sizeNotSupport" is tracked, and no drag starts.
            if (dragItemInfo != null && mOpenSource == 1
                && PickerDetailUtil.isUnSupportAddToPASize(
                    spanX = dragItemInfo.spanX,
                    spanY = dragItemInfo.spanY
                )
            ) {
                ImageUtil.showToast(PAApplication.instance, getString(R.string.picker_unsupported_size))
                TrackReporter.trackItemAsync(-1, dragItemInfo, "sizeNotSupport", mSessionFrom)
                MethodRecorder.o(6954)
                return@Observer
            }
            // A non-MIUI widget on the panel source is ignored without a toast or tracking.
            if (dragItemInfo != null && mOpenSource == 1 && !dragItemInfo.isMIUIWidget) {
                MethodRecorder.o(6954)
                return@Observer
            }
            if (!isCanDrag) {
                TrackReporter.trackItemAsync(-1, dragItemInfo, "canNotDrag", mSessionFrom)
                MethodRecorder.o(6954)
                return@Observer
            }
            // A drag starts only when dragging is allowed and item info exists. The tracking
            // records whether the user is still on the opened item.
            if (isCanDrag && dragItemInfo != null) {
                TrackReporter.trackIxbeNoItemWithExtra(
                    dragItemInfo,
                    mSessionFrom,
                    -1,
                    getPageType().value,
                    mOpenDetailIndex == mVpCurrentIndex,
                    tab
                )
                mActionController.startItemDrag(container!!)
            }
            MethodRecorder.o(6954)
        })
        mViewPager2.adapter = mVp2Adapter
        mViewPager2.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        mIndicator.setViewPager2(mViewPager2)
        lifecycle.addObserver(mPickerDetailViewModel)
        // The controller is created before it is registered for page changes. Add, drag and edit
        // all go through it, so those paths need initVm to have run.
        mActionController = PickerDetailActionController(this)
        mViewPager2.registerOnPageChangeCallback(mActionController)
        mViewPager2.registerOnPageChangeCallback(mPickerDetailViewModel.mDownloadManager)
        // The download manager decides when the MaMl receiver should be registered.
        // observeRegisterMamlDownReceiver applies that decision.
        mPickerDetailViewModel.mDownloadManager.mIsNeedRegister.observe(this, Observer {
            observeRegisterMamlDownReceiver(it!!)
        })
        MethodRecorder.o(6908)
    }

    /**
     * Empty values and unchanged text are skipped. When text is already shown, it fades out, and
     * after 100 ms fades back in, with the new text set as the show animation begins. An empty
     * view just gets the text directly.
     */
    private fun setTextViewText(textView: TextView, value: String) {
        MethodRecorder.i(6926)
        if (value.isNotEmpty() &&
            (TextUtils.isEmpty(textView.text) || textView.text != value)
        ) {
            if (textView.text != null && textView.text.isNotEmpty()) {
                Folme.useAt(textView).visible().useAutoAlpha(false).hide()
                textView.postDelayed({
                    MethodRecorder.i(6956)
                    val config = AnimConfig()
                    config.addListeners(object : TransitionListener() {
                        override fun onBegin(toTag: Any?) {
                            textView.text = value
                        }
                    })
                    Folme.useAt(textView).visible().useAutoAlpha(false).show(config)
                    MethodRecorder.o(6956)
                }, 100)
            } else {
                textView.text = value
            }
        }
        MethodRecorder.o(6926)
    }

    /**
     * Neither mButtonBody nor mTextAppUnable is touched here. The error and unavailable layouts
     * set mTextAppUnable themselves.
     */
    private fun hideContent() {
        MethodRecorder.i(6910)
        mAppName.visibility = View.INVISIBLE
        mAppIcon.visibility = View.INVISIBLE
        mViewPager2.visibility = View.INVISIBLE
        mIndicator.visibility = View.INVISIBLE
        mTitle.visibility = View.INVISIBLE
        mDescription.visibility = View.INVISIBLE
        mWidgetStyle.visibility = View.INVISIBLE
        mAddButton.visibility = View.INVISIBLE
        mThirdAppOpenButtonBody.visibility = View.GONE
        mDataLoadErrorTipImageView.visibility = View.INVISIBLE
        MethodRecorder.o(6910)
    }

    /**
     * Reveals the shared views but leaves the add button and the two-button body as
     * dataLoadSuccess set them.
     */
    internal fun showContent() {
        MethodRecorder.i(6911)
        hideLoading()
        mAppName.visibility = View.VISIBLE
        mAppIcon.visibility = View.VISIBLE
        mViewPager2.visibility = View.VISIBLE
        mIndicator.visibility = View.VISIBLE
        mTitle.visibility = View.VISIBLE
        mDescription.visibility = View.VISIBLE
        mWidgetStyle.visibility = View.VISIBLE
        mButtonBody.visibility = View.VISIBLE
        mDataLoadErrorTipImageView.visibility = View.INVISIBLE
        mTextAppUnable.visibility = View.INVISIBLE
        MethodRecorder.o(6911)
    }

    /**
     * Content is hidden at once, but the spinner appears only after 300 ms, and only if
     * hideLoading has not cancelled it by then.
     */
    private fun showLoading() {
        MethodRecorder.i(6912)
        hideContent()
        TaskExecutor.postDelayed(mShowLoadingRunnable, 300L)
        MethodRecorder.o(6912)
    }

    private fun hideLoading() {
        MethodRecorder.i(6913)
        TaskExecutor.removeCallbacks(mShowLoadingRunnable)
        mLoadingView.visibility = View.INVISIBLE
        MethodRecorder.o(6913)
    }

    private fun setUpVp2ItemMargin() {
        MethodRecorder.i(6907)
        mViewPager2.setPageTransformer(PickerDetailPagerTransformer())
        // One page on each side stays bound, so the neighbours visible in the side padding are
        // laid out.
        mViewPager2.setOffscreenPageLimit(1)
        // ViewPager2's first child is its internal RecyclerView. The padding and clipping are set
        // there so pages can draw into the 30-pixel sides.
        val recyclerView: RecyclerView = mViewPager2.getChildAt(0) as RecyclerView
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        val padding: Int = VP2_ITEM_ADJACENT_TRANSUDATION
        recyclerView.setPadding(
            padding,
            mViewPager2.paddingTop,
            padding,
            mViewPager2.paddingBottom
        )
        recyclerView.clipToPadding = false
        recyclerView.clipChildren = false
        MethodRecorder.o(6907)
    }

    private fun updateShow(detailResponse: PickerDetailResponseWrapper) {
        MethodRecorder.i(6922)
        // This is the only place in this file that marks the data as loaded.
        isDataLoadSuccess = true
        // When every position is forbidden, the add button keeps its current background.
        if (!isForbidToAdd) {
            mAddButton.background = ContextCompat.getDrawable(this, R.drawable.widget_picker_preview_btn_bg)
        }
        // A non-empty icon URL is loaded with rounded corners. Otherwise the installed app's icon
        // is used, and a default drawable is used when the package has no icon.
        if (detailResponse.appIcon.isNotEmpty()) {
            val icon = detailResponse.appIcon
            ImageUtil.loadWithRadius(
                icon,
                mAppIcon,
                resources.getDimensionPixelSize(R.dimen.recent_item_title_cell_size),
                R.drawable.bg_loading,
                R.drawable.bg_loading
            )
        } else {
            val icon = detailResponse.appPackage
            val appIcon = AppUtils.getAppIcon(PAApplication.instance, icon)
            if (appIcon == null) {
                mAppIcon.setImageResource(R.drawable.picker_detail_app_icon_default)
            } else {
                ImageUtil.loadWithRadius(
                    appIcon,
                    mAppIcon,
                    resources.getDimensionPixelSize(R.dimen.recent_item_title_cell_size)
                )
            }
        }
        mAppName.text = detailResponse.appName
        MethodRecorder.o(6922)
    }

    /**
     * Sets the background for the current page right after loading. Sources 1 and 3 only touch the
     * home button, sources 2, 4, 5 and 6 only touch the single add button, and any other source
     * changes nothing. In both cases a locked home screen or a forbidden item selects the disabled
     * look.
     */
    private fun setUpButtonBg() {
        MethodRecorder.i(6918)
        val isCurrentItemForbidToAdd = isCurrentItemForbidToAdd()
        if (mOpenSource == 3 || mOpenSource == 1) {
            if (SystemSettingsManager.screenCellsLocked || isCurrentItemForbidToAdd) {
                mAddToHomeButton.background =
                    ContextCompat.getDrawable(this, R.drawable.widget_picker_preview_btn_bg_disable)
            } else {
                mAddToHomeButton.background =
                    ContextCompat.getDrawable(this, R.drawable.widget_picker_preview_btn_bg)
            }
            MethodRecorder.o(6918)
            return
        }
        if (mOpenSource == 2 || mOpenSource == 4 ||
            mOpenSource == 5 || mOpenSource == 6
        ) {
            if (SystemSettingsManager.screenCellsLocked || isCurrentItemForbidToAdd) {
                mAddButton.background =
                    ContextCompat.getDrawable(this, R.drawable.widget_picker_preview_btn_bg_disable)
            } else {
                mAddButton.background =
                    ContextCompat.getDrawable(this, R.drawable.widget_picker_preview_btn_bg)
            }
            MethodRecorder.o(6918)
            return
        }
        MethodRecorder.o(6918)
    }

    /**
     * Per-position version of setUpButtonBg, also run on page changes. A negative position or
     * missing data leaves the buttons as they are.
     */
    internal fun updateAddButtonBg(position: Int = mViewPager2.currentItem) {
        MethodRecorder.i(6919)
        if (position < 0) {
            MethodRecorder.o(6919)
            return
        }
        val response =
            if (mPickerDetailViewModel.mPickerDetailData != null)
                mPickerDetailViewModel.mPickerDetailData!!.pickerDetailResponses[position] else null
        if (response == null) {
            MethodRecorder.o(6919)
            return
        }
        val isForbidToAdd = isItemForbidToAdd(position)
        if (mOpenSource == 3 || mOpenSource == 1) {
            var addPaButtonBackground = R.drawable.widget_picker_preview_btn_bg
            var addHomescreenButtonBackground = R.drawable.widget_picker_preview_btn_bg
            // The home button is disabled when the screen is locked or the item is forbidden. The
            // panel button is disabled when the item is forbidden, has style 5, 6 or 7, or is a
            // non-MIUI widget. For example, an allowed style-6 item on an unlocked screen gets an
            // enabled home button and a disabled panel button.
            if (SystemSettingsManager.screenCellsLocked || isForbidToAdd) {
                addHomescreenButtonBackground = R.drawable.widget_picker_preview_btn_bg_disable
            }

            // && binds tighter than ||, so the last test is "has widget info and is not a MIUI
            // widget".
            if (isForbidToAdd || response.style == 5 || response.style == 6 || response.style == 7 ||
                response.widgetImplInfo != null && !response.widgetImplInfo!!.isMiuiWidget
            ) {
                addPaButtonBackground = R.drawable.widget_picker_preview_btn_bg_disable
            }
            mAddToHomeButton.background =
                ContextCompat.getDrawable(this, addHomescreenButtonBackground)
            mAddToPaButton.background =
                ContextCompat.getDrawable(this, addPaButtonBackground)
            MethodRecorder.o(6919)
            return
        }
        if (mOpenSource == 2 || mOpenSource == 4 ||
            mOpenSource == 5 || mOpenSource == 6
        ) {
            if (SystemSettingsManager.screenCellsLocked || isForbidToAdd) {
                mAddButton.background =
                    ContextCompat.getDrawable(this, R.drawable.widget_picker_preview_btn_bg_disable)
            } else {
                mAddButton.background =
                    ContextCompat.getDrawable(this, R.drawable.widget_picker_preview_btn_bg)
            }
            MethodRecorder.o(6919)
            return
        }
        MethodRecorder.o(6919)
    }

    /**
     * The panel button is hidden for styles 5, 6 and 7 and for non-MIUI widgets. In both branches
     * the home button follows mSupportAddHome alone. Missing data hides the whole two-button body.
     */
    fun updateAddToPaButtonVisibility(position: Int = mViewPager2.currentItem) {
        MethodRecorder.i(6920)
        if (position < 0) {
            MethodRecorder.o(6920)
            return
        }
        val response =
            if (mPickerDetailViewModel.mPickerDetailData != null)
                mPickerDetailViewModel.mPickerDetailData!!.pickerDetailResponses[position] else null
        if (response == null) {
            mThirdAppOpenButtonBody.visibility = View.INVISIBLE
            MethodRecorder.o(6920)
            return
        }

        if (response.style == 5
            || response.style == 6
            || response.style == 7
            || ((response.widgetImplInfo != null) && !response.widgetImplInfo!!.isMiuiWidget)
        ) {
            mAddToPaButton.visibility = View.GONE
            if (!mSupportAddHome) {
                mAddToHomeButton.visibility = View.GONE
            } else {
                mAddToHomeButton.visibility = View.VISIBLE
            }
        } else {
            mAddToPaButton.visibility = View.VISIBLE
            if (!mSupportAddHome) {
                mAddToHomeButton.visibility = View.GONE
            } else {
                mAddToHomeButton.visibility = View.VISIBLE
            }
        }
        MethodRecorder.o(6920)
    }

    /**
     * An item is forbidden when the whole limit result is exhausted, or when it is an
     * independent-process widget and its package is limited.
     */
    private fun isItemForbidToAdd(position: Int): Boolean {
        MethodRecorder.i(6933)
        if (isForbidToAdd) {
            MethodRecorder.o(6933)
            return true
        }
        if (mPickerDetailViewModel.checkIsIndependentProcessWidgetForPosition(position) && isIndependentProcessWidgetForbidToAdd) {
            MethodRecorder.o(6933)
            return true
        }
        MethodRecorder.o(6933)
        return false
    }

    private fun isCurrentItemForbidToAdd(): Boolean {
        MethodRecorder.i(6934)
        val forbidToAdd = isItemForbidToAdd(mViewPager2.currentItem)
        MethodRecorder.o(6934)
        return forbidToAdd
    }

    private fun setupEditEntry(pickerDetailResponse: PickerDetailResponse?) {
        MethodRecorder.i(6927)
        if (pickerDetailResponse == null) {
            mEditEntry.visibility = View.GONE
            MethodRecorder.o(6927)
            return
        }
        // The entry is shown only for implType 2 items that PickerDetailCustomEditUtil supports,
        // and only if either canEdit is 1 or the MaMl has an editable custom URI. The click action
        // is rebound each time, so it always edits the response shown last.
        if (pickerDetailResponse.implType == 2
            && PickerDetailCustomEditUtil.isSupportEdit(pickerDetailResponse)
            && ((pickerDetailResponse.mamlImplInfo?.canEdit == 1) || PickerDetailCustomEditUtil.isEditableMamlWithCustomUri(
                this,
                pickerDetailResponse.mamlImplInfo
            ))
        ) {
            mEditEntry.visibility = View.VISIBLE
            setClickAction(mEditEntry) { _ -> onEditEntryClick(pickerDetailResponse) }
        } else {
            mEditEntry.visibility = View.GONE
        }
        MethodRecorder.o(6927)
    }

    /**
     * The text depends only on mOpenSource: the widget wording for source 1 and the home wording
     * otherwise.
     */
    private fun refreshAddBtnText(pickerDetailResponse: PickerDetailResponse) {
        MethodRecorder.i(6935)
        if (1 == mOpenSource) {
            mAddButton.text = getString(R.string.picker_add_to_widget)
            mAddButton.contentDescription = getString(R.string.picker_add_to_widget)
        } else {
            mAddButton.text = getString(R.string.picker_add_to_mi_home)
            mAddButton.contentDescription = getString(R.string.picker_add_to_mi_home)
        }
        MethodRecorder.o(6935)
    }


    private fun clickAddButton() {
        MethodRecorder.i(6929)
        // Returns without acting while isWithinInterval(1000L) is true.
        if (FloatingWindowUtils.isWithinInterval(1000L)) {
            MethodRecorder.o(6929)
            return
        }
        TrackReporter.trackItemClickCommon()
        val addItemInfo = mPickerDetailViewModel.getDragItemInfo(mViewPager2.currentItem)
            ?: return
        // Checks run in a fixed order, and each failing check reports the click with its own
        // reason and stops. The order is: locked home screen, then the panel while the assistant
        // is closed, then an unsupported size, then a non-MIUI widget on the panel, which returns
        // silently.
        addItemInfo.addWay = 1003
        if (mAddWidgetToWhere == 2 && SystemSettingsManager.screenCellsLocked) {
            reportAddWidget(addItemInfo)
            CommonUtils.showToast(PAApplication.instance, R.string.picker_home_screen_lock_toast)
            TrackReporter.trackItemAsync(
                mAddWidgetToWhere,
                addItemInfo,
                "homeScreenLock",
                mSessionFrom
            )
            return
        }
        // Adding to the panel while the assistant setting is off opens a dialog that can lead to
        // settings, instead of adding.
        if (mAddWidgetToWhere == 1 && !SystemSettingsManager.isAssistantOpened) {
            showOpenPaInSettingDialog()
            reportAddWidget(addItemInfo)
            TrackReporter.trackItemAsync(
                mAddWidgetToWhere,
                addItemInfo,
                "evroVanClose",
                mSessionFrom
            )
            return
        }
        val response =
            if (mPickerDetailViewModel.mPickerDetailData != null)
                mPickerDetailViewModel.mPickerDetailData!!.pickerDetailResponses[mViewPager2.currentItem] else null
        // The size check uses the target and style together, so a style rejected for the panel can
        // still go to the home screen.
        if (response != null && PickerDetailUtil.isAddToPAAndUnSupportSize(mAddWidgetToWhere, response.style)) {
            reportAddWidget(addItemInfo)
            CommonUtils.showToast(PAApplication.instance, R.string.picker_unsupported_size)
            TrackReporter.trackItemAsync(
                mAddWidgetToWhere,
                addItemInfo,
                "sizeNotSupport",
                mSessionFrom
            )
            return
        }

        if (mAddWidgetToWhere == 1 && response != null && response.widgetImplInfo != null) {
            if (!response.widgetImplInfo!!.isMiuiWidget) {
                return
            }
        }
        // Remembered so the install and download dialogs can resume this add after the user
        // confirms.
        mTargetAddItemInfo = addItemInfo
        TrackReporter.trackIxbeNoItemWithExtra(
            mTargetAddItemInfo,
            mSessionFrom,
            mAddWidgetToWhere,
            getPageType().value,
            mOpenDetailIndex == mVpCurrentIndex,
            tab
        )
        val currentItem = mViewPager2.currentItem
        // Uses the adapter's map of bound page views. If the current page has no bound view,
        // nothing is added.
        val view = mVp2Adapter!!.mContentItemView.get(currentItem)
        if (view != null) {
            mTargetItemView = view
            // The preview drawable and showing view are turned into a bitmap stored on the item
            // before the controller adds it.
            addItemInfo.bitmap = PickerDetailUtil.transDrawableToBitmap(
                view.getDrawable(),
                view.getShowingView()
            )
            mActionController.addWidgetOrMaMl(view.getShowingView()!!, addItemInfo, isCanDrag)
        }
        MethodRecorder.o(6929)
    }

    private fun showOpenPaInSettingDialog() {
        MethodRecorder.i(6931)
        val builder = k_2(this, R.style.pickerDialogTheme)
        builder.v(R.string.picker_turn_on_setting_message)
        builder.i(R.string.picker_turn_on_setting_tip)
        builder.l(
            R.string.picker_button_cancel,
            DialogInterface.OnClickListener { _, _ -> }
        )
        // The listener paired with the confirm text opens settings. The one paired with the cancel
        // text does nothing.
        builder.r(
            R.string.picker_turn_on_setting_confirm,
            DialogInterface.OnClickListener { _, _ ->
                SettingsLauncher.openSettings(this)
            }
        )
        builder.z()
        MethodRecorder.o(6931)
    }

    /**
     * Logs a show event for the item at mVpCurrentIndex and returns without logging when there is
     * none. widget_name is the provider's short name for widgets and implUniqueCode for MaMl.
     * widget_native is "1" only for non-MIUI widgets. exp_id falls back to "none". The alias and
     * package are added only when present.
     */
    internal fun pickerWidgetShow() {
        val b = RecorderUtils.newRecordedBundle(6892)
        b.putString("picker_channel", mSessionFrom)
        b.putString("show_type", "default")
        b.putString("picker_page", getPageType().value)
        val response =
            mPickerDetailViewModel.mDataList.getOrNull(mVpCurrentIndex) ?: return
        val implUniqueCode = if (response.widgetImplInfo != null)
            RequestHelper.getProviderShortName(response.widgetImplInfo!!.widgetProviderName) else response.implUniqueCode
        if (response.widgetImplInfo != null) {
            b.putString("widget_native", if (!response.widgetImplInfo!!.isMiuiWidget) "1" else "0")
        } else {
            b.putString("widget_native", "0")
        }
        if (!response.alias.isNullOrEmpty()) {
            b.putString("widget_alias", response.alias)
        }
        response.mamlImplInfo?.let {
            b.putString("auto_download", it.autoDownload.toString())
        }
        b.putString("widget_name", implUniqueCode)
        b.putString("picker_user_test_type", PickerDataManager.getPickerGroupId())
        b.putString(
            "exp_id", if (!TextUtils.isEmpty(response.expId)) response.expId else "none"
        )
        b.putString("from_name", AnalyticsTracker.eventSource)
        if (!TextUtils.isEmpty(response.appPackage)) {
            b.putString("package_name", response.appPackage)
        }
        AnalyticsTracker.getInstance().addWidgetTags("picker_widget_show", b, response.tags as MutableList<Tags?>?)
        MethodRecorder.o(6892)
    }

    /**
     * Hides the preview and shows the privacy title and a message asking for agreement first.
     */
    private fun showPrivacyError() {
        MethodRecorder.i(6917)
        hideContent()
        mAppIcon.visibility = View.GONE
        mDataLoadErrorTipImageView.visibility = View.INVISIBLE
        mAppName.text = resources.getString(R.string.global_service_pref_privacy_protocol_title)
        mTextAppUnable.visibility = View.VISIBLE
        val tvDescription =
            resources.getString(R.string.picker_app_store_agree_privacy_first_click)
        mTextAppUnable.text = tvDescription
        MethodRecorder.o(6917)
    }

    /**
     * Must run before getPageType or sourcePage are read, since it sets the flags they test. For
     * tip sources 20 and 21 it also replaces mSessionFrom with the add-way name and registers that
     * as the picker source.
     */
    private fun trackEnterPickerDetail() {
        MethodRecorder.i(6891)
        tipOpenSource =
            mIntent.getIntExtra("picker_tip_source", -1)
        isFromSearch =
            tipOpenSource == 16 || tipOpenSource == 17
        isCategory = tipOpenSource == 22
        isFromPopup = tipOpenSource == 23
        if (tipOpenSource == 21 || tipOpenSource == 20) {
            mSessionFrom = PickerStatHelper.getAddWayName(tipOpenSource)
            PickerStatHelper.setPickerSource(this, mSessionFrom!!)
        }
        val type = mIntent.getIntExtra("type", -1)
        // Same group test as isGroupView: tip source 16 or 7, or type 3.
        val isGroupId =
            tipOpenSource == 16 || tipOpenSource == 7
                    || type == 3
        Log.d("Picker-Detail", "tipOpenSource $tipOpenSource")
        val bundle = Bundle()
        bundle.putString("picker_page", sourcePage)
        bundle.putInt("picker_group", if (isGroupId) 1 else 0)
        bundle.putString("picker_channel", mSessionFrom)
        bundle.putString("limit_result", getLimitResultCache())
        bundle.putString("picker_user_test_type", PickerDataManager.getPickerGroupId())
        bundle.putString("exp_id", "none")
        AnalyticsTracker.getInstance().logEvent(bundle, "picker_detail_show")
        MethodRecorder.o(6891)
    }

    /**
     * The latch is stored before the callback is added, so a result delivered right after
     * registration already finds it.
     */
    private fun checkCountLimit(countDownLatch: CountDownLatch?) {
        MethodRecorder.i(6904)
        mContLimitCheckCallBack.setCountDownLatch(countDownLatch)

        CountLimitStrategy.getInstance()!!.addCallback(mContLimitCheckCallBack)
        MethodRecorder.o(6904)
    }

    /**
     * Same priority as getPageType: search, then category, then popup, otherwise "home".
     */
    private val sourcePage: String
        get() {
            MethodRecorder.i(6890)
            var page = ""
            if (isFromSearch) {
                page = "search_result"
            } else if (isCategory) {
                page = "icon_second_home"
            } else if (isFromPopup) {
                page = "icon_popup"
            } else {
                page = "home"
            }
            MethodRecorder.o(6890)
            return page
        }

    /**
     * Read from the activity's own intent on every access, defaulting to an empty value when the
     * extra is missing.
     */
    private val tab: String
        get() {
            MethodRecorder.i(6944)
            val tab = intent?.getStringExtra("extra_category_tab_id") ?: ""
            MethodRecorder.o(6944)
            return tab
        }

    /**
     * Runs the base report, then queues a PickerWidgetClickRunnable with the session and page
     * values captured at call time.
     */
    override fun reportAddWidget(itemInfo: ItemInfo) {
        MethodRecorder.i(6942)
        super.reportAddWidget(itemInfo)
        val sessionFrom = mSessionFrom
        val pageValue = getPageType().value
        TaskExecutor.execute(PickerWidgetClickRunnable(0, itemInfo, sessionFrom, pageValue))
        MethodRecorder.o(6942)
    }

    private fun onEditEntryClick(pickerDetailResponse: PickerDetailResponse) {
        MethodRecorder.i(6957)
        // The custom edit page is tried first. If it does not open, editing falls back to the
        // action controller's MaMl editor. The click is tracked either way.
        if (!PickerDetailCustomEditUtil.openMamlCustomEditPage(this, pickerDetailResponse.mamlImplInfo)) {
            Logger.log(TAG, "打开自定义编辑页面失败，尝试使用原有编辑方式")
            mActionController.transToMaMlEditor(pickerDetailResponse)
        }
        trackPickerEditClick()
        MethodRecorder.o(6957)
    }

    /**
     * Same naming rule as pickerWidgetShow. Returns null when mVpCurrentIndex has no item.
     */
    private fun getPickerWidgetName(): String? {
        MethodRecorder.i(6939)
        val response = mPickerDetailViewModel.mDataList.getOrNull(mVpCurrentIndex)
        if (response == null) {
            MethodRecorder.o(6939)
            return null
        }
        val name = if (response.widgetImplInfo != null)
            RequestHelper.getProviderShortName(response.widgetImplInfo!!.widgetProviderName) else response.implUniqueCode
        MethodRecorder.o(6939)
        return name
    }

    private fun trackPickerEditClick() {
        val bundle = RecorderUtils.newRecordedBundle(6941)
        val pickerWidgetName = getPickerWidgetName()
        if (pickerWidgetName == null) {
            MethodRecorder.o(6941)
            return
        }
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.putStringAndLogEvent(
            bundle, "widget_name", pickerWidgetName, "picker_detail_edit_click", bundle
        )
        MethodRecorder.o(6941)
    }

    /**
     * Logged only while the edit entry is visible and a widget name can be resolved.
     */
    internal fun trackPickerEditShow() {
        MethodRecorder.i(6940)
        if (mEditEntry.visibility != View.VISIBLE) {
            MethodRecorder.o(6940)
            return
        }
        val bundle = Bundle()
        val pickerWidgetName = getPickerWidgetName()
        if (pickerWidgetName == null) {
            MethodRecorder.o(6940)
            return
        }
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.putStringAndLogEvent(
            bundle, "widget_name", pickerWidgetName, "picker_detail_edit_show", bundle
        )
        MethodRecorder.o(6940)
    }

    /**
     * Adds the receiver as a lifecycle observer and registers it on each call. Callers check
     * mIsBindMaMlDownloadReceiver first.
     */
    private fun mamlDownloadObserve() {
        MethodRecorder.i(6924)
        lifecycle.addObserver(mMaMlDownloadReceiver)
        mMaMlDownloadReceiver.register(this)
        mIsBindMaMlDownloadReceiver = true
        MethodRecorder.o(6924)
    }

    /**
     * Registers when needed and not yet bound, unregisters when no longer needed and bound, and
     * otherwise does nothing. A repeated true value therefore does not register twice.
     */
    private fun observeRegisterMamlDownReceiver(isNeedRegister: Boolean) {
        MethodRecorder.i(6923)
        val isNotBirdMaMLDownloadReceiver = isNeedRegister && !mIsBindMaMlDownloadReceiver
        val needUnregister = !isNeedRegister && mIsBindMaMlDownloadReceiver
        when {
            isNotBirdMaMLDownloadReceiver -> {
                mamlDownloadObserve()
            }
            needUnregister -> {
                mMaMlDownloadReceiver.unRegister(this)
                mIsBindMaMlDownloadReceiver = false
            }
        }
        MethodRecorder.o(6923)
    }

    /**
     * The download is started first. The receiver is bound only if it is not bound yet.
     */
    fun startMamlDownload(response: PickerDetailResponse) {
        MethodRecorder.i(6937)
        PickerDetailDownloadManager.startMaMlDownload(response, true)
        if (!mIsBindMaMlDownloadReceiver) {
            mamlDownloadObserve()
        }
        MethodRecorder.o(6937)
    }

    /**
     * On confirm, the download starts for the current page only if an add attempt left both a
     * target item and a target view with a showing view.
     */
    fun showMaMlDownloadWarningDialog(mtzSizeInKb: Long) {
        MethodRecorder.i(6936)
        PreviewUtils.showLowStorageDialog(this, mtzSizeInKb, object : DialogCallback {
            override fun onSure() {
                MethodRecorder.i(6879)
                if (mTargetAddItemInfo != null && mTargetItemView != null
                    && mTargetItemView!!.getShowingView() != null
                ) {
                    mPickerDetailViewModel.startMaMlDownload(mViewPager2.currentItem)

                    if (!mIsBindMaMlDownloadReceiver) {
                        mamlDownloadObserve()
                    }
                }
                MethodRecorder.o(6879)
            }

            override fun onCancel() {
                MethodRecorder.i(6878)
                MethodRecorder.o(6878)
            }
        })
        MethodRecorder.o(6936)
    }

    /**
     * App widgets show an install dialog, and confirming resumes the remembered add on targetView.
     * For MaMl items with no network, a failure toast is shown. If auto-download is allowed,
     * downloading starts at once. Otherwise the target is remembered when the view's tag holds
     * this item, and the size warning dialog is shown.
     */
    fun showWarningDialog(targetView: View, itemInfo: ItemInfo) {
        MethodRecorder.i(6930)
        if (itemInfo is AppWidgetItemInfo) {
            val title = itemInfo.appName
            val iconUrl = mPickerDetailViewModel.appIconPreviewUrl()
            PreviewUtils.showAppInstallDialog(this, title, iconUrl,
                itemInfo.status, object : DialogCallback {
                    override fun onSure() {
                        MethodRecorder.i(6970)
                        this@PickerDetailActivity.mTargetAddItemInfo?.let {
                            mActionController.addWidgetOrMaMl(targetView, it, isCanDrag)
                        }
                        MethodRecorder.o(6970)
                    }

                    override fun onCancel() {
                        MethodRecorder.i(6969)
                        MethodRecorder.o(6969)
                    }
                })
        } else if (itemInfo is MaMlItemInfo) {
            MethodRecorder.i(5238)
            MethodRecorder.o(5238)

            if (CommonUtils.isNetworkConnected(this)) {
                if (PickerDetailUtil.isCanAutoDownloadMaMl()) {
                    mPickerDetailViewModel.startMaMlDownload(mViewPager2.currentItem)
                    if (!mIsBindMaMlDownloadReceiver) {
                        mamlDownloadObserve()
                    }
                } else {
                    // The target is taken only when targetView carries this same item in its tag,
                    // so the dialog's confirm acts on the page that was tapped.
                    if (itemInfo == targetView.getTag(R.id.item_container_second_tag_item_info)) {
                        this.mTargetAddItemInfo = itemInfo
                        val view = mVp2Adapter!!.mContentItemView.get(mViewPager2.currentItem)
                        mTargetItemView = view
                    }
                    showMaMlDownloadWarningDialog(itemInfo.mtzSizeInKb)
                }
            } else {
                ImageUtil.showToast(
                    this@PickerDetailActivity,
                    this@PickerDetailActivity.getString(R.string.picker_maml_download_failed)
                )
            }
        }
        MethodRecorder.o(6930)
    }

    /**
     * Passes the add button to the base version of the tip.
     */
    override fun showThemeAppCtaNotAllowTip() {
        MethodRecorder.i(6899)
        super.showThemeAppCtaNotAllowTip(mAddButton)
        MethodRecorder.o(6899)
    }
}

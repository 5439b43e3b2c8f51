/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. Each instance holds
 * a target object and an integer kind, and onClick picks the branch for that kind, casts target to
 * the type that branch needs, and runs its action. The branches cover a hidden debug-screen
 * gesture, storage and memory-clearing shortcuts, developer tools, store and deeplink launches,
 * sticker and picker navigation, a category bottom sheet and handlers for recommendation cards.
 * Many branches also send analytics, some only when no privacy flow is pending. State kept across
 * clicks lives on the targets themselves, such as tap counters, one-shot flags and a reused bottom
 * sheet dialog.
 */
package app.ads

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageButton
import android.widget.TextView

import animation.ClearAnimatorListener
import animation.TypedUpdateListener
import app.common3.CommonUtils
import app.callbacks2.DispatchCallback
import app.support3.AppHelper
import app.background.ResponseHandler
import app.event.EventTrackHelper
import app.finder.globalsearch.SearchBarController
import app.intent.DoneSettingIntent
import app.picker.search2.PickerSearchView
import app.recommend.CardViewRunnable
import app.recommend.IconScrollCardRunnable
import app.search.config.AlgorithmResultClickTracer
import app.search.config.FeedbackEventTracer
import app.search.config.LocalAppSearchKeys
import app.search.config.QueryTextHolder
import app.search.config.RelatedSearchConfig
import app.search.config.ResultClickTracer
import app.search.ai.AiSearchManager
import app.search.ui2.SearchContainerHolder
import app.search2.ScrollTracker
import finder.config.SearchConfig
import app.util4.Logger2
import app.util4.TaskExecutor
import app.identity.AiConfig
import com.mi.ai.search.config.session.PAGE
import com.mi.selletec.ui.R
import com.mi.selletec.ui.debug.DebugActivity
import miui.branch.searchBar.SearchBarDrawerLayout
import com.mi.selletec.ui.globalsearch.searchPage.JumpToBrowserView
import com.mi.selletec.ui.globalsearch.searchPage.sort.Source
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager
import com.mi.selletec.ui.globalsearch.settings.DismissHandler
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import com.mi.selletec.ui.globalsearch.view.CleanView
import com.mi.selletec.ui.globalsearch.zeroPage.game.FlowChipGroup
import com.mi.selletec.ui.globalsearch.zeroPage.game.SubChannelTabView
import com.mi.selletec.ui.globalsearch.zeroPage.viewholder.ZeroPageViewHolder
import com.mi.globalminusscreen.devmode.DevImportMamlActivity
import com.mi.globalminusscreen.devmode.DevModeDialogClickListener
import com.mi.globalminusscreen.devmode.FirebaseConfigListFragment
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.homepage.cell.view.CellAILayout
import com.mi.globalminusscreen.maml.MamlEditCallback
import com.mi.globalminusscreen.picker.business.home.pages.PickerThirdPartyFragment
import com.mi.globalminusscreen.picker.business.list.activity.PickerAppListActivity
import com.mi.globalminusscreen.picker.business.search.fragment.PickerSearchFragment
import com.mi.globalminusscreen.service.health.dialog.JumpToDateDialog
import com.mi.globalminusscreen.service.sticker.view.FullScreenStickerFragment
import com.mi.globalminusscreen.service.sticker.viewmodel.StickerViewModel
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendCardView
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendIconNativeScrollCardView
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsSettingActivity
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.service.track.TrackReportTask
import com.mi.globalminusscreen.utils.aiassistant.AiAssistantConstants
import com.mi.globalminusscreen.utils.aiassistant.AssistAiOptionsUtil
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import com.xiaomi.miglobaladsdk.appopenad.OpenNativeAdActivity

import java.util.ArrayList

import kotlin.Pair

import miuix.bottomsheet.BottomSheetDialog

/**
 * Shared click listener; [kind] selects the action that runs against [target].
 */
class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    /**
     * Each branch casts target to its own type without checking, so a dispatcher built with a kind
     * whose branch expects a different type throws ClassCastException on click. Kinds with no
     * branch of their own, such as 0 to 3, 21 or 27, fall into else and need an
     * AppRecommendIconNativeScrollCardView target.
     */
    override fun onClick(view: View) {
        // These locals are shared by all branches. imageUrl stays empty unless kind 13 finds an
        // exposed sticker id, and packageManager is set only by kind 10, when its fragment has a
        // context.
        var imageUrl = ""
        var packageManager: PackageManager? = null
        when (this.kind) {
            4 -> {
                val drawerState = SearchBarDrawerLayout.DEFAULT_STATE
                val searchBarDrawerLayout = this.target as SearchBarDrawerLayout
                // Level 2 is Log.VERBOSE, so the tap gesture is active only when the
                // SERVER_SANDBOX tag is loggable at verbose level; otherwise this branch does
                // nothing.
                val sandboxLoggable = Log.isLoggable("SERVER_SANDBOX", 2)
                if (sandboxLoggable) {
                    // Ten quick taps (each within 500 ms of the last) open the debug screen
                    var openDebug = false
                    // A gap of 500 ms or more restarts the count at 1. The very first tap
                    // (lastActionTime 0) and any quicker tap increment it, so starting from 0 the
                    // tenth quick tap reaches 10.
                    if (searchBarDrawerLayout.lastActionTime != 0L && System.currentTimeMillis() - searchBarDrawerLayout.lastActionTime >= 500) {
                        searchBarDrawerLayout.inputMode = 1
                    } else {
                        searchBarDrawerLayout.inputMode++
                    }
                    searchBarDrawerLayout.lastActionTime = System.currentTimeMillis()
                    if (searchBarDrawerLayout.inputMode >= 10) {
                        openDebug = true
                    }
                    // Both the counter and the timestamp are reset before the launch, so the next
                    // tap starts a fresh sequence instead of reopening the screen on tap eleven.
                    if (openDebug) {
                        searchBarDrawerLayout.inputMode = 0
                        searchBarDrawerLayout.lastActionTime = 0
                    }
                    if (openDebug) {
                        searchBarDrawerLayout.context.startActivity(
                                Intent(
                                        searchBarDrawerLayout.context,
                                        DebugActivity::class.java
                                )
                        )
                    }
                }
            }
            5 -> {
                val zeroPageViewHolder = this.target as ZeroPageViewHolder
                val intent = Intent()
                // The intent names only an action and no package or component, so it goes to
                // whichever activity handles that action.
                intent.action = "com.miui.securitycenter.action.STORAGE_MANAGE"
                CommonUtils.startActivitySafely(zeroPageViewHolder.context, intent)
                val searchKeysState = LocalAppSearchKeys.DEFAULT_KEY
                // After the launch, the click is logged under b_shortcuts_sug_click with location
                // storage_manager and the last search-behavior time is stamped. Kind 6 repeats the
                // same sequence with location clear_cache.
                app.kotlin.collections.SearchHelpers.recordSearchBehavior(5)
                val eventTracer = FeedbackEventTracer("b_shortcuts_sug_click")
                eventTracer.y("location", "storage_manager")
                app.tracking.TrackingEvent.w(eventTracer, 3)
                SearchConfig.setLastSearchBehaviorTime(System.currentTimeMillis())
            }
            6 -> {
                val cleanView = this.target as CleanView
                val cleanCacheManager = cleanView.clearCacheManager
                // The cleared flag guards the clear, so taps while it is set neither resend the
                // broadcast nor start a second animation. The tracking after this block still runs
                // on every tap.
                if (!cleanCacheManager.cleared) {
                    cleanCacheManager.cleared = true
                    // Drops any queued cacheProgressTask so it does not run during the clear.
                    cleanView.removeCallbacks(cleanView.cacheProgressTask)
                    val context = cleanView.context
                    // Ask System UI to clear background tasks while keeping this package
                    try {
                        val clearIntent = Intent("com.android.systemui.taskmanager.Clear")
                        val protectedPackages = ArrayList<String>()
                        protectedPackages.add(context.packageName)
                        clearIntent.putStringArrayListExtra("protected_pkgnames", protectedPackages)
                        // Any exception thrown while building or sending the broadcast is caught
                        // and dropped, so the animation below still starts.
                        context.sendBroadcast(clearIntent)
                    } catch (e: Exception) {
                    }
                    // The shown percentage animates from its current value down to 0 at 10 ms per
                    // point; for example, a progressPercent of 65 gives a 650 ms run. Math.abs
                    // keeps the duration non-negative. TypedUpdateListener mode 0 receives each
                    // frame, and ClearAnimatorListener is given usedMemory and the start value.
                    val startValue = cleanView.progressPercent
                    val targetValue = cleanView.usedMemory
                    val animator = ValueAnimator.ofFloat(startValue.toFloat(), 0.0f)
                    animator.duration = (Math.abs(startValue) * 10).toLong()
                    animator.interpolator = AccelerateDecelerateInterpolator()
                    animator.addUpdateListener(TypedUpdateListener(cleanView, 0))
                    animator.addListener(ClearAnimatorListener(cleanView, targetValue, startValue))
                    animator.start()
                }
                val searchKeysState = LocalAppSearchKeys.DEFAULT_KEY
                app.kotlin.collections.SearchHelpers.recordSearchBehavior(5)
                val eventTracer = FeedbackEventTracer("b_shortcuts_sug_click")
                eventTracer.y("location", "clear_cache")
                app.tracking.TrackingEvent.w(eventTracer, 3)
                SearchConfig.setLastSearchBehaviorTime(System.currentTimeMillis())
            }
            7 -> {
                val mamlState = DevImportMamlActivity.DEFAULT_ID
                MethodRecorder.i(5443)
                (this.target as DevImportMamlActivity).selectFileLauncher.launch(arrayOf("*/*"))
                MethodRecorder.o(5443)
            }
            8 -> {
                MethodRecorder.i(5434)
                val firebaseConfigListFragment = this.target as FirebaseConfigListFragment
                val context = firebaseConfigListFragment.context
                // The confirmation dialog is built only while the fragment has a context; without
                // one, the click is ignored. The OK action is handed to DialogClickHandler kind 4
                // together with the context and the fragment.
                if (context != null) {
                    val builder = miuix.appcompat.app.k_2(context)
                    builder.j("Firebase configs will be reset")
                    builder.l(2132017895, DevModeDialogClickListener(1))
                    builder.s(
                            "OK",
                            DialogClickHandler(4, context, firebaseConfigListFragment)
                    )
                    builder.z()
                }
                MethodRecorder.o(5434)
            }
            9 -> {
                val cellState = CellAILayout.DEFAULT_STATE
                val trackState = TrackReporter.launchCount
                MethodRecorder.i(14184)
                // The aichat_click event is sent only when no privacy flow is pending. exp_id is
                // added only when the experiment id is non-empty, so an empty id leaves that key
                // out of the bundle.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    MethodRecorder.o(14184)
                } else {
                    val bundle = Bundle()
                    val expId = AssistAiOptionsUtil.getExpId()
                    if (!TextUtils.isEmpty(expId)) {
                        bundle.putString("exp_id", expId)
                    }
                    app.util.AppUtils.trackEvent(14184, "aichat_click", bundle)
                }
                TrackReporter.trackItemClickCommon()
                val searchChannel = AiAssistantConstants.searchChannel
                MethodRecorder.i(5384)
                val context = this.target as Context
                MethodRecorder.i(5380)
                val aiConfigs = AiConfig.configs
                val channel = AiAssistantConstants.searchChannel
                // The AI config is looked up by the current search channel's name. If no config
                // exists for it, the safe call skips startSearch and the click only records
                // tracking. Otherwise startSearch gets an empty query and a ResponseHandler for
                // the input page.
                val name = AiConfig.configs[channel.channelName]
                MethodRecorder.o(5380)
                name?.startSearch(context, "", ResponseHandler(
                        PAGE.INPUT,
                        PAGE.NONE,
                        Bundle()
                ), AiSearchManager(11))
                MethodRecorder.o(5384)
            }
            10 -> {
                MethodRecorder.i(8059)
                val pickerThirdPartyFragment = this.target as PickerThirdPartyFragment
                // Two paths follow. With no install package, the banner opens its deeplink through
                // the store app, or the store home page when the deeplink is empty too. With a
                // package, it opens that package's details page directly.
                val installPackage = pickerThirdPartyFragment.packageName
                val deeplink = pickerThirdPartyFragment.bannerDeeplink
                MethodRecorder.i(8056)
                Logger2.log(
                        "PickerThirdPartyFragment",
                        "onBannerClick, installPackage = " + installPackage + ", deeplink = " + deeplink
                )
                val trackState = TrackReporter.launchCount
                MethodRecorder.i(14115)
                // The banner click is reported through TaskExecutor with the package name and "1"
                // or "0" depending on misPackageInstall.
                TaskExecutor.execute(
                        TrackReportTask(
                                pickerThirdPartyFragment.packageName,
                                if (pickerThirdPartyFragment.misPackageInstall) "1" else "0",
                                13
                        )
                )
                MethodRecorder.o(14115)
                if (TextUtils.isEmpty(installPackage)) {
                    if (!TextUtils.isEmpty(deeplink)) {
                        AppUtils.openLink(deeplink, "com.android.vending", "")
                    } else {
                        AppUtils.openLink("", "", "https://play.google.com/")
                    }
                    MethodRecorder.o(8056)
                } else {
                    val intent = Intent("android.intent.action.VIEW")
                    intent.setPackage("com.android.vending")
                    intent.data = Uri.parse("https://play.google.com/d?id=" + installPackage)
                    intent.putExtra("overlay", true)
                    intent.putExtra(
                            "callerId",
                            "com.mi.globalminusscreen"
                    )
                    Logger2.log(
                            "PickerThirdPartyFragment",
                            "onBannerClick, context = " + pickerThirdPartyFragment.context
                    )
                    val context = pickerThirdPartyFragment.context
                    if (context != null) {
                        packageManager = context.packageManager
                    }
                    try {
                        // The activity starts only when a package manager was obtained and some
                        // activity resolves the intent. If resolving or starting throws, the code
                        // falls back to the same deeplink or home-page choice as the empty-package
                        // path.
                        if (packageManager != null && intent.resolveActivity(packageManager) != null) {
                            Logger2.log(
                                    "PickerThirdPartyFragment",
                                    "onBannerClick, startActivityForResult"
                            )
                            pickerThirdPartyFragment.startActivityForResult(intent, 0)
                        }
                    } catch (e: Throwable) {
                        Logger2.log(
                                "PickerThirdPartyFragment",
                                "onBannerClick, intent resolveActivity err : $e"
                        )
                        if (!TextUtils.isEmpty(deeplink)) {
                            AppUtils.openLink(deeplink, "com.android.vending", "")
                        } else {
                            AppUtils.openLink("", "", "https://play.google.com/")
                        }
                    }
                    MethodRecorder.o(8056)
                }
                MethodRecorder.o(8059)
            }
            // Delegates the footer click to PickerAppListActivity's own onFooterClick handler,
            // passing the target activity and the clicked view.
            11 -> PickerAppListActivity.onFooterClick(this.target as PickerAppListActivity, view)
            12 -> {
                val jumpToDateDialog = this.target as JumpToDateDialog
                EventRecorder.recordViewClick(view, "lambda\$initCustomView\$0")
                // sendCurrentTime works as a one-shot flag. It is set before dismiss, so taps
                // after the first neither dismiss again nor change any state.
                if (!jumpToDateDialog.sendCurrentTime) {
                    jumpToDateDialog.sendCurrentTime = true
                    jumpToDateDialog.dismiss()
                }
            }
            13 -> {
                MethodRecorder.i(3810)
                // Tells the sticker view model that setting is done for the edited widget, passing
                // false and the widget's originWidgetId, then posts a btn/content event.
                val fullScreenFragment = this.target as FullScreenStickerFragment
                (fullScreenFragment.viewModel as StickerViewModel).dispatch(
                        DoneSettingIntent(false, fullScreenFragment.editMaMl.originWidgetId)
                )
                EventTrackHelper.postEventWithParam("btn", "content")
                val viewModel = fullScreenFragment.viewModel as StickerViewModel
                MethodRecorder.i(3909)
                val currentStickerExposed = viewModel.currentStickerExposed
                MethodRecorder.o(3909)
                // The exposed value is cast to a Pair whose first element is read as a String. If
                // the value or its first element is null, imageUrl keeps its empty default and
                // postEvent receives an empty string.
                val pair = currentStickerExposed.value as Pair<*, *>?
                if (pair != null) {
                    val firstID = pair.first as String?
                    if (firstID != null) {
                        imageUrl = firstID
                    }
                }
                EventTrackHelper.postEvent(imageUrl)
                MethodRecorder.o(3810)
            }
            14 -> {
                val shortCutsSettingActivity = this.target as ShortCutsSettingActivity
                val settingsState = ShortCutsSettingActivity.DEFAULT_INDEX
                EventRecorder.recordViewClick(view, "lambda\$initView\$0")
                shortCutsSettingActivity.finish()
            }
            15 -> {
                val settingsState = ShortCutsSettingActivity.DEFAULT_INDEX
                // The shortcuts_tips_closed flag is stored before the tip view, which is the
                // target, is set to GONE so it takes no layout space. The shortcuts_edit_tip_click
                // event is logged only when no privacy flow is pending.
                com.bumptech.glide.PrefHelpers.putBoolean(
                        "shortcuts_tips_closed",
                        true
                )
                (this.target as View).visibility = View.GONE
                val trackState = TrackReporter.launchCount
                MethodRecorder.i(14073)
                if (PrivacyConsent.needsPrivacyFlow()) {
                    MethodRecorder.o(14073)
                } else {
                    AnalyticsTracker.getInstance().logEvent(null, "shortcuts_edit_tip_click")
                    TrackReporter.trackItemClickCommon()
                    MethodRecorder.o(14073)
                }
            }
            // Delegates to the static a method of OpenNativeAdActivity with the target activity
            // and the clicked view.
            20 -> OpenNativeAdActivity.a(this.target as OpenNativeAdActivity, view)
            22 -> (this.target as SearchBarController).showKeyboard()
            23 -> {
                val browserViewState = JumpToBrowserView.DEFAULT_VALUE
                val jumpToBrowserView = this.target as JumpToBrowserView
                ScrollTracker.updatePage(view)
                SearchUtils.openWebSearch(
                        jumpToBrowserView.context,
                        jumpToBrowserView.jumpToBrowserText
                )
                val source = Source.WEB_SEARCH
                // indexOfCard is one-based: the tracker's index for the web-search source plus
                // one, so a card at position 0 reports 1. offsetOfCard is read for the same source
                // with argument 1. Both values go as numbers to reportContentClick and as strings
                // to reportResultClick.
                val indexOfCard = ScrollTracker.indexOfCard(source.name) + 1
                val offsetOfCard = ScrollTracker.offsetOfCard(1, source.name)
                val relatedSearchKey = RelatedSearchConfig.DEFAULT_KEY
                val clickType = 1
                val text = jumpToBrowserView.jumpToBrowserText
                // The browser text is reported through several calls in turn: a search click with
                // the text as both arguments and click type 1, a result-page click labeled browser
                // with the bar's hint source, a content click, a stored click record in
                // SearchItemDbManager, and finally a result click that carries the index and
                // offset.
                app.util.AppUtils.reportSearchClick(
                    text,
                    text,
                    clickType
                )
                val rankKey = ResultClickTracer.INIT_MARKER
                AppHelper.trackResultPageClick(
                        "browser",
                        SearchBarController.hintSource
                )
                val queryText = QueryTextHolder.value
                AiSearchManager.reportContentClick(
                        "browser",
                        offsetOfCard,
                        jumpToBrowserView.jumpToBrowserText,
                        "",
                        "",
                        indexOfCard
                )
                SearchItemDbManager.insertSearchCardForClick(
                        source.name,
                        jumpToBrowserView.jumpToBrowserText
                )
                val clickTracer = AlgorithmResultClickTracer.scoreCalculator
                app.helper.AppHelper.reportResultClick(
                        source.name,
                        jumpToBrowserView.jumpToBrowserText,
                        "",
                        null,
                        jumpToBrowserView.jumpToBrowserText,
                        indexOfCard.toString(),
                        offsetOfCard.toString()
                )
            }
            24 -> {
                MethodRecorder.i(7836)
                // Back is sent to the activity that hosts the picker search fragment. If the
                // fragment is not attached, its activity is null and the safe call does nothing.
                TrackReporter.trackItemClickCommon()
                (((this.target as PickerSearchView).fragment as PickerSearchFragment).activity)
                        ?.onBackPressed()
                MethodRecorder.o(7836)
            }
            25 -> {
                val tabState = SubChannelTabView.DEFAULT_MODE
                // The keyboard is hidden only when SearchContainerHolder returns a controller;
                // with none, this step is skipped.
                val searchBarController = SearchContainerHolder.getSearchBarController()
                if (searchBarController != null) {
                    searchBarController.hideKeyboard()
                }
                val subChannelTabView = this.target as SubChannelTabView
                // The expand arrow is turned 180 degrees when the sheet opens; the DismissHandler
                // kind 1 registered below handles the dismiss.
                subChannelTabView.expandButton.rotation = 180.0f
                val originView = LayoutInflater.from(subChannelTabView.context)
                        .inflate(R.layout.selletec_ui_game_categories_dialog, null as ViewGroup?)
                // The sheet content gets a minimum height of one third of the screen height; for
                // example, a display 2400 px tall gives 800 px.
                originView.minimumHeight = subChannelTabView.context.resources.displayMetrics.heightPixels / 3
                // This DispatchCallback kind 24 is passed into the MamlEditCallback that handles
                // chip selection below.
                val categorySelectListener = DispatchCallback(subChannelTabView, 24)
                val flowChipGroup =
                        originView.findViewById<FlowChipGroup>(R.id.categoriesChipGroup)
                val imageButton = originView.findViewById<ImageButton>(R.id.closeButton)
                // Before the chips are rebuilt, the group is emptied, its checked id is set to -1,
                // and any current checked-state listener is invoked with -1, so that listener sees
                // no selection at the start.
                flowChipGroup.removeAllViews()
                flowChipGroup.checkedId = -1
                val onCategorySelectListener = flowChipGroup.onCheckedStateChangeListener
                if (onCategorySelectListener != null) {
                    onCategorySelectListener.invoke(-1)
                }
                // One chip per category, spaced by the group's chip margins
                for (categoryItem in subChannelTabView.categories) {
                    val categoryItemName = categoryItem.name
                    val itemView = LayoutInflater.from(flowChipGroup.context).inflate(
                            R.layout.selletec_ui_game_category_dialog_item, flowChipGroup as ViewGroup, false
                    )
                    itemView.findViewById<TextView>(R.id.categoryName).text = categoryItemName
                    // Each chip needs a real id because the selection below uses findViewById and
                    // setChildChecked. Chips inflated without an id get View.generateViewId().
                    if (itemView.id == View.NO_ID) {
                        itemView.id = View.generateViewId()
                    }
                    val layoutParams = itemView.layoutParams
                    // Chips keep their inflated MarginLayoutParams when present and otherwise get
                    // wrap-content params (-2 is WRAP_CONTENT). The right and bottom margins come
                    // from the group's horizontal and vertical spacing; left and top stay 0.
                    var marginLayoutParams = if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else null
                    if (marginLayoutParams == null) {
                        marginLayoutParams = ViewGroup.MarginLayoutParams(-2, -2)
                    }
                    marginLayoutParams.setMargins(
                            0,
                            0,
                            flowChipGroup.horizontalSpacing,
                            flowChipGroup.verticalSpacing
                    )
                    itemView.layoutParams = marginLayoutParams
                    flowChipGroup.addView(itemView)
                }
                val selectedCategory = subChannelTabView.selectedCategory
                if (selectedCategory != null) {
                    // Finds the selected category's position by id, in categories order. The chips
                    // were added in that same order, so the position is also the chip's child
                    // index. For ids [7, 3, 9] and a selected id of 3, the loop stops at index 1
                    // and the second chip is checked; an id not present gives -1 and nothing is
                    // checked.
                    val selectedId = selectedCategory.id
                    val iterator = subChannelTabView.categories.iterator()
                    var index = 0
                    while (true) {
                        if (iterator.hasNext()) {
                            if (iterator.next().id == selectedId) {
                                break
                            }
                            index++
                        } else {
                            index = -1
                            break
                        }
                    }
                    if (index != -1) {
                        val chipView = flowChipGroup.getChildAt(index)
                        if (chipView != null) {
                            val checkChip = flowChipGroup.findViewById<View>(chipView.id)
                            if (checkChip != null) {
                                flowChipGroup.setChildChecked(checkChip, true)
                            }
                        }
                    }
                }
                // The dialog comes from the tab view and is reused across opens, so each click
                // replaces its content view and its dismiss listener.
                val bottomSheetDialog = subChannelTabView.categoriesDialog
                // The new checked-state listener is installed only after the preselection, so
                // setChildChecked above does not pass through it. Later selections go to
                // MamlEditCallback kind 1 with the group, the callback, the tab view and the
                // dialog.
                val checkedStateListener = MamlEditCallback(
                        flowChipGroup,
                        categorySelectListener,
                        subChannelTabView,
                        bottomSheetDialog,
                        1
                )
                flowChipGroup.onCheckedStateChangeListener = { checkedStateListener(it) }
                if (imageButton != null) {
                    // When the close button exists, it gets a kind-26 dispatcher on the same
                    // dialog, and that branch only dismisses the dialog.
                    imageButton.setOnClickListener(ClickDispatcher(bottomSheetDialog, 26))
                }
                bottomSheetDialog.setContentView(originView)
                // The drag handle is turned off on the dialog and, if present, on its bottom sheet
                // view. The behavior below stays draggable and skips the collapsed state.
                bottomSheetDialog.dragHandleEnabled = false
                val bottomSheetView = bottomSheetDialog.bottomSheetView
                if (bottomSheetView != null) {
                    bottomSheetView.setDragHandleViewEnabled(false)
                }
                bottomSheetDialog.setOnDismissListener(
                        DismissHandler(subChannelTabView, 1)
                )
                // ensureContent() is called when behavior is null because the lines below use it directly.
                if (bottomSheetDialog.behavior == null) {
                    bottomSheetDialog.ensureContent()
                }
                bottomSheetDialog.behavior.setState(3)
                bottomSheetDialog.behavior.isDraggable = true
                bottomSheetDialog.behavior.skipCollapsed = true
                bottomSheetDialog.show()
            }
            26 -> {
                val tabState = SubChannelTabView.DEFAULT_MODE
                (this.target as BottomSheetDialog).dismiss()
            }
            28 -> {
                val appRecommendCardView = this.target as AppRecommendCardView
                val cardState = AppRecommendCardView.INITIAL_STATE
                EventRecorder.recordViewClick(view, "lambda\$showErrorView\$1")
                // The adapter, if any, is given the card's item list again. After 300 ms,
                // CardViewRunnable kind 3 runs on the content list. The click is then logged as
                // widget_ad_click and as widget_click parameters for app_recommend with source
                // ixbeno.
                val baseQuickAdapter = appRecommendCardView.hotAdapter
                if (baseQuickAdapter != null) {
                    baseQuickAdapter.setNewInstance(appRecommendCardView.itemList)
                }
                appRecommendCardView.contentRecyclerView.postDelayed(CardViewRunnable(appRecommendCardView, 3), 300)
                AnalyticsTracker.getInstance().logEvent(null, "widget_ad_click")
                val bundle = Bundle()
                bundle.putString("widget_name", "app_recommend")
                bundle.putString("from_name", AnalyticsTracker.eventSource)
                bundle.putString("add_source", "ixbeno")
                AnalyticsTracker.getInstance().addWidgetParams("widget_click", "app_recommend", bundle)
            }
            else -> {
                val appRecommendIconNativeScrollCardView =
                        this.target as AppRecommendIconNativeScrollCardView
                val cardFlag = AppRecommendIconNativeScrollCardView.DEFAULT_FLAG
                EventRecorder.recordViewClick(view, "lambda\$showErrorView\$2")
                // Same sequence as kind 28 for the icon scroll card: the items are reloaded into
                // mAdapter when present, IconScrollCardRunnable kind 3 is posted on mRecycleView
                // after 300 ms, and the same analytics are sent.
                val baseQuickAdapter = appRecommendIconNativeScrollCardView.mAdapter
                if (baseQuickAdapter != null) {
                    baseQuickAdapter.setNewInstance(appRecommendIconNativeScrollCardView.mItems)
                }
                appRecommendIconNativeScrollCardView.mRecycleView.postDelayed(IconScrollCardRunnable(
                        appRecommendIconNativeScrollCardView,
                        3
                ), 300)
                AnalyticsTracker.getInstance().logEvent(null, "widget_ad_click")
                val bundle = Bundle()
                bundle.putString("widget_name", "app_recommend")
                bundle.putString("from_name", AnalyticsTracker.eventSource)
                bundle.putString("add_source", "ixbeno")
                AnalyticsTracker.getInstance().addWidgetParams("widget_click", "app_recommend", bundle)
            }
        }
    }
}

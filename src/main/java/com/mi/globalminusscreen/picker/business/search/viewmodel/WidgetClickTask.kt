/*
 * Turns one of several small jobs into a callable, and most of it routes clicks on home-screen
 * widgets to the screen, app, link or background task each click should open. invoke() picks the
 * job from type: 2 casts first to an Intent and second to a Context and hands them to handleClick,
 * which switches on the intent's action string; each branch reads its own extras, starts an
 * activity or queues a task on TaskExecutor, then reports the click through TrackReporter or
 * AnalyticsTracker. handleClick returns null on every path. Many branches wrap their work in
 * MethodRecorder.i and .o calls with the same number, and the early returns shown call the
 * matching o before leaving.
 */
package com.mi.globalminusscreen.picker.business.search.viewmodel

import app.util.ImageUtil
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.background.MaMLHealthDataHelper
import app.util4.Logger2
import app.util4.TaskExecutor
import com.fenririx.play.home.GameItem
import com.mi.selletec.ui.drawer.FinderActivity
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity
import com.mi.globalminusscreen.database.oldsettings.ServiceActionTask
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.health.HealthWidgetProvider
import com.mi.globalminusscreen.service.newsfeed.newsflow.NewsActivity
import com.mi.globalminusscreen.service.operation.OperationHelper
import com.mi.globalminusscreen.service.operation.bean.Card
import com.mi.globalminusscreen.service.screentime.ui.ScreenTimeDetailPage
import com.mi.globalminusscreen.service.sticker.view.FullScreenStickerActivity
import com.mi.globalminusscreen.service.sticker.view.StickerActivity
import com.mi.globalminusscreen.service.timeandweather.TimeAndWeatherDialogActivity
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.IxbeNoTrackTask
import com.mi.globalminusscreen.service.track.TrackActivityNames
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.service.track.lcp.LCPToDispatchUtil
import com.mi.globalminusscreen.service.utilities.UtilitiesUtil
import com.mi.globalminusscreen.service.utilities.UtilityCardDetailActivity
import com.mi.globalminusscreen.service.utility.pojo.Category
import com.mi.globalminusscreen.service.videos.data.VideoItem
import com.mi.globalminusscreen.service.videos.util.VideoWidgetHelper
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.web.WebUtils
import com.miui.ixnefen.block.core.MethodRecorder
import app.dependency.TaskRunnable2
import app.jsengine.JsEngineExecutor
import app.config2.RemoteConfigManager
import app.helper.AppHelper
import app.service.ObriZaClickTask
import app.service.ItemClickHandler
import app.pelredex.PelreDexUtil
import app.newsfeed.NewsFeedStyleHelper
import app.widget.service.NovelCache
import app.picker4.PickerNavigator
import app.utils.CommonUtils
import com.mi.globalminusscreen.R
import router.DeepLinkRouter
import java.io.File
import java.util.regex.Pattern

// Bundles several small actions; `type` selects which one invoke() runs.
class WidgetClickTask(
    @JvmField val type: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : () -> Any? {

    // Dispatches a widget click intent (first) in the given context (second) by its action.
    private fun handleClick(): Any? {
        // Both casts target non-null types, so a null or differently typed first or second throws
        // here before any action is read; invoke only calls this method for type 2.
        val intent: Intent = this.first as Intent
        val context: Context = this.second as Context
        // A null action, or any action not listed below, reaches the empty else branch and falls
        // through to the final return null, so nothing opens and nothing is tracked.
        when (intent.action) {
            "com.mi.globalminusscreen.SUMMER_GAMES_WIDGET_TITLE_CLICK",
            "com.mi.globalminusscreen.SUMMER_GAMES_WIDGET_URL_CLICK" -> {
                // The title and URL clicks share one handler, so the two actions behave the same
                // here; ItemClickHandler does the opening and tracking.
                ItemClickHandler.handleDorbeToClick(context, intent)
                return null
            }
            "com.mi.globalminusscreen.service.zentenex.ECOMMERCE_DPA_CLICK" -> {
                ItemClickHandler.handleCommerceDpaClick(context, intent)
                return null
            }
            "com.mi.globalminusscreen.VIDEOS_WIDGET_EMPTY" -> {
                MethodRecorder.i(15214)
                // A missing isContentVideos extra counts as false. The VIDEOS_WIDGET_HEADLINE
                // branch builds the same ServiceActionTask and differs only in passing true as the
                // last argument.
                val isContentVideos: Boolean = intent.getBooleanExtra("isContentVideos", false)
                // TaskExecutor.execute queues the task, so this branch returns before the action
                // has run.
                TaskExecutor.execute(ServiceActionTask(context, intent, isContentVideos, false))
                MethodRecorder.o(15214)
                return null
            }
            "com.mi.globalminusscreen.action.SCREEN_INTENT" -> {
                MethodRecorder.i(15234)
                if (Logger2.isDebugEnabled()) {
                    Logger2.d("Widget-Health", "onHealthSetUpClick:" + intent.getIntExtra("appWidgetId", -1))
                }
                // Both extras may be null; they are copied as they are, and localId is re-keyed as
                // local_id for ScreenTimeDetailPage.
                val localId: String? = intent.getStringExtra("localId")
                val screenWidgetName: String? = intent.getStringExtra("widget_name")
                MethodRecorder.i(2641)
                val screenIntent = Intent(context, ScreenTimeDetailPage::class.java)
                screenIntent.putExtra("widget_name", screenWidgetName)
                screenIntent.putExtra("local_id", localId)
                // NEW_TASK lets the context start an activity even when it is not an Activity, and
                // CLEAR_TASK starts the detail page in a fresh task instead of on top of an old
                // one.
                screenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                context.startActivity(screenIntent)
                MethodRecorder.o(2641)
                MethodRecorder.o(15234)
                return null
            }
            "constellation.action.CONSTELLATION_DESC_CLICK",
            "constellation.action.CONSTELLATION_BG_CLICK",
            "constellation.action.CONSTELLATION_IMG_CLICK" -> {
                MethodRecorder.i(15250)
                val constellationName: String? = intent.getStringExtra("constellation_name")
                // Only the two constellation provider class names pass. A null, empty or other
                // name skips opening and tracking, and only closes the recorder pair.
                if (constellationName != null && (TextUtils.equals(constellationName, "com.mi.globalminusscreen.service.constellation.ConstellationWidgetProvider2x1")
                            || TextUtils.equals(constellationName, "com.mi.globalminusscreen.service.constellation.ConstellationWidgetProvider"))) {
                    AppHelper.getSharedHelper()
                    AppHelper.setCardClicked(constellationName)
                    val deeplink: String? = intent.getStringExtra("constellation_deeplink")
                    val oneLink: String? = intent.getStringExtra("constellation_onelink")
                    val targetPackage: String? = intent.getStringExtra("constellation_package")
                    val detail: String? = intent.getStringExtra("constellation_detail")
                    // isLarge is true only for the name without a size suffix. For the 2x1
                    // provider it is false, so widgetName becomes ConstellationWidgetProvider2x1
                    // and the tracked size is 2_1; the plain provider gives 2_2.
                    val isLarge: Boolean = TextUtils.equals(constellationName, "com.mi.globalminusscreen.service.constellation.ConstellationWidgetProvider")
                    val widgetName: String = if (isLarge) "ConstellationWidgetProvider" else "ConstellationWidgetProvider2x1"
                    // The one-link goes to WebUtils.start first. AppUtils.openLink is tried with
                    // the deeplink, package and one-link only when start returns false, and the
                    // click is tracked either way.
                    if (!WebUtils.start(context, oneLink, null, R.string.picker_constellation_web_label, R.mipmap.icon_constellation, true, null, true, widgetName)) {
                        AppUtils.openLink(deeplink, targetPackage, oneLink)
                    }
                    // A missing appWidgetId extra is tracked as the text -1, as in the other
                    // branches that use the same default.
                    TrackReporter.trackWidgetClickSimple(widgetName, intent.getIntExtra("appWidgetId", -1).toString(), if (isLarge) "2_2" else "2_1", targetPackage, "home", detail, "h5")
                    MethodRecorder.o(15250)
                } else {
                    MethodRecorder.o(15250)
                }
                return null
            }
            "com.mi.globalminusscreen.NEWSFEED_WIDGET_MORE_NEW" -> {
                ItemClickHandler.handleNewsFeedMoreClick(context, intent)
                return null
            }
            "com.mi.globalminusscreen.NEWSFEED_WIDGET_EMPTY_NEW" -> {
                MethodRecorder.i(15225)
                AppHelper.getSharedHelper()
                AppHelper.setCardClicked("com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider")
                // The widget id is read before the activity starts and is used only for the
                // tracking call below.
                val newsTopicWidgetId: String = intent.getIntExtra("appWidgetId", -1).toString()
                NewsActivity.launch(context)
                TrackReporter.trackElementClickInternal("news_more", false)
                val newsWidgetName: String? = intent.getStringExtra("widget_name")
                // The raw widget_name, which may be null, is tracked as the name, while the style
                // suffix is computed from orEmpty(), so a missing name passes an empty string to
                // getStyleSuffix.
                TrackReporter.trackWidgetClickSimple(newsWidgetName, newsTopicWidgetId, NewsFeedStyleHelper.getStyleSuffix(newsWidgetName.orEmpty()), TrackActivityNames.newsActivityName, "app_vault", "empty", "native")
                MethodRecorder.o(15225)
                return null
            }
            "health.action.HEALTH_BLANK_CLICK" -> {
                MethodRecorder.i(15238)
                if (Logger2.isDebugEnabled()) {
                    Logger2.d("Widget-Health", "onHealthBlankClick:" + intent.getIntExtra("appWidgetId", -1))
                }
                // The id is kept as text because both the position check and the tracking call
                // take it as a String; a missing extra becomes -1.
                val blankAppWidgetId: String = intent.getIntExtra("appWidgetId", -1).toString()
                // The same check chooses the source in the blank, setup, detail-button and
                // set-goal branches: a tracked position of this health widget opens with
                // from_desktop_widget, anything else with from_ixbeno.
                if (TrackReporter.isWidgetPositionTracked(HealthWidgetProvider::class.java.getName(), blankAppWidgetId)) {
                    ItemClickHandler.startHealthDetailActivity(context, blankAppWidgetId, false, "from_desktop_widget")
                } else {
                    ItemClickHandler.startHealthDetailActivity(context, blankAppWidgetId, false, "from_ixbeno")
                }
                // This branch tracks the click area as empty, while the setup and set-goal
                // branches track content and the detail-button branch tracks more.
                TrackReporter.trackWidgetClickSimple("HealthWidgetProvider", blankAppWidgetId, "4_2", TrackActivityNames.exerciseDetailActivityName, "app_vault", "empty", "native")
                MethodRecorder.o(15238)
                return null
            }
            "com.mi.globalminusscreen.NEWSFEED_WIDGET_CONTENT_NEW" -> {
                ItemClickHandler.handleNewsFeedItemClick(context, intent)
                return null
            }
            "com.mi.globalminusscreen.BOOKING_WIDGET_BOOKED_LOCATION_CLICK" -> {
                MethodRecorder.i(15248)
                val bookingType: String? = intent.getStringExtra("booking_type")
                // Only the 4x2 and 2x2 booking provider names pass. Any other value, including
                // null, goes straight to the closing recorder call and the return below, with
                // nothing opened or tracked.
                if (bookingType != null && (TextUtils.equals(bookingType, "com.mi.globalminusscreen.service.booking.BookingWidgetProvider4x2")
                            || TextUtils.equals(bookingType, "com.mi.globalminusscreen.service.booking.BookingWidgetProvider2x2"))) {
                    AppHelper.getSharedHelper()
                    AppHelper.setCardClicked(bookingType)
                    // Maps must be installed for the map to open, because the intent below is
                    // bound to its package.
                    val isMapsInstalled: Boolean = AppUtils.isAppAvailable(context, "com.google.android.apps.maps")
                    val hotelName: String? = intent.getStringExtra("booking_hotel_name")
                    val hotelLocation: String? = intent.getStringExtra("booking_hotel_location")
                    val hotelCity: String? = intent.getStringExtra("booking_hotel_city")
                    // A missing hotel name or location, or no Maps app, skips the map launch. The
                    // card is still marked clicked and the location click is still tracked.
                    if (!TextUtils.isEmpty(hotelName) && !TextUtils.isEmpty(hotelLocation) && isMapsInstalled) {
                        // The query joins name, location and city with commas: name H, location L
                        // and city C give geo:0,0?q=H, L, C, and an empty city drops the last
                        // part, giving geo:0,0?q=H, L.
                        val labelUri: Uri = Uri.parse("geo:0,0?q=" + hotelName + ", " + hotelLocation + (if (TextUtils.isEmpty(hotelCity)) "" else ", " + hotelCity))
                        val mapIntent = Intent(Intent.ACTION_VIEW, labelUri)
                        mapIntent.setPackage("com.google.android.apps.maps")
                        mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                        context.startActivity(mapIntent)
                    }
                    // Any value that passed the check above and is not the 4x2 name is the 2x2
                    // provider, so the name and size pick between exactly two pairs.
                    val isBooking4x2: Boolean = TextUtils.equals(bookingType, "com.mi.globalminusscreen.service.booking.BookingWidgetProvider4x2")
                    TrackReporter.trackWidgetClickSimple(if (isBooking4x2) "BookingWidgetProvider4x2" else "BookingWidgetProvider2x2", intent.getIntExtra("appWidgetId", -1).toString(), if (isBooking4x2) "4_2" else "2_2", "com.booking", "app_vault", "location", "native")
                    MethodRecorder.o(15248)
                    return null
                }
                MethodRecorder.o(15248)
                return null
            }
            "advancetools.action.ADVANCETOOLS_OPTIMIZE" -> {
                MethodRecorder.i(15231)
                // Despite its name, packageStringValue holds the widget id as text, -1 when
                // absent; it goes into the launch extras and the tracking call.
                val packageStringValue: String = intent.getIntExtra("appWidgetId", -1).toString()
                MethodRecorder.i(13387)
                if (context != null) {
                    // A failed launch, such as a missing security-center activity, is caught and
                    // printed. The tracking call after this block still runs, so the click is
                    // reported even when nothing opened.
                    try {
                        val optimizeIntent = Intent()
                        // The intent names its target component directly, so it reaches only that
                        // activity in the security-center package.
                        optimizeIntent.setComponent(ComponentName("com.miui.securitycenter", "com.miui.securityscan.MainActivity"))
                        optimizeIntent.putExtra("extra_auto_optimize", true)
                        optimizeIntent.putExtra("enter_homepage_way", "app_vault")
                        optimizeIntent.putExtra("appWidgetId", packageStringValue)
                        optimizeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        context.startActivity(optimizeIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(13387)
                TrackReporter.trackAsyncCardEvent("AdvancedToolsWidgetProvider", packageStringValue, "com.miui.securityscan.MainActivity")
                MethodRecorder.o(15231)
                return null
            }
            "com.mi.globalminusscreen.BOOKING_WIDGET_BG" -> {
                ItemClickHandler.handleBookingCardClick(context, "blank", intent)
                return null
            }
            "com.mi.globalminusscreen.PELREDEX_WIDGET_ITEM_CLICK" -> {
                ItemClickHandler.handlePelreDexClick(context, intent)
                return null
            }
            "health.action.HEALTH_SETUP_CLICK",
            "health.action.HEALTH_DETAIL_SHORTCUT_CLICK" -> {
                MethodRecorder.i(15233)
                if (Logger2.isDebugEnabled()) {
                    Logger2.d("Widget-Health", "onHealthSetUpClick:" + intent.getIntExtra("appWidgetId", -1))
                }
                val setupAppWidgetId: String = intent.getIntExtra("appWidgetId", -1).toString()
                if (TrackReporter.isWidgetPositionTracked(HealthWidgetProvider::class.java.getName(), setupAppWidgetId)) {
                    ItemClickHandler.startHealthDetailActivity(context, setupAppWidgetId, false, "from_desktop_widget")
                } else {
                    ItemClickHandler.startHealthDetailActivity(context, setupAppWidgetId, false, "from_ixbeno")
                }
                TrackReporter.trackWidgetClickSimple("HealthWidgetProvider", setupAppWidgetId, "4_2", TrackActivityNames.exerciseDetailActivityName, "app_vault", "content", "native")
                MethodRecorder.o(15233)
                return null
            }
            "com.mi.globalminusscreen.CRICKET_WIDGET_BTN_FOLLOW" -> {
                MethodRecorder.i(15219)
                // As in the other advanced-tools and cricket branches, the widget id is turned
                // into text with -1 as the default.
                val packageStringValue: String = intent.getIntExtra("appWidgetId", -1).toString()
                Logger2.d("Widget-ItemClickService", "onCricketFollowBtnClick: ${packageStringValue}")
                val followIntent = Intent()
                // The settings URI is built from the widget id text and opened through
                // AppUtils.openIntent instead of a direct startActivity.
                followIntent.setData(app.util.AppUtils.buildSettingUri(packageStringValue))
                AppUtils.openIntent(context, followIntent)
                // The id text is parsed back with toInt() for the source bundle; -1 round-trips to
                // -1 and the text always comes from an Int, so the parse does not fail here.
                TrackReporter.trackWidgetClickDetail(app.util.AppUtils.buildSourceBundle(packageStringValue.toInt()), "CricketWidgetProvider", packageStringValue, null, "4_4", TrackActivityNames.cricketAllScoresActivityName, "app_vault", "follow", "native", null)
                MethodRecorder.o(15219)
                return null
            }
            "com.mi.globalminusscreen.NOVEL_WIDGET_MORE" -> {
                MethodRecorder.i(15222)
                // When offline, the click goes on only if the novel cache holds at least one
                // entry; a null or empty cache returns without marking the card clicked or
                // tracking. With a network the cache is not checked.
                if (!CommonUtils.isNetworkAvailable(PAApplication.instance)) {
                    NovelCache.getInstance()
                    val novels = NovelCache.getCachedNovels()
                    if (novels == null || novels.size <= 0) {
                        MethodRecorder.o(15222)
                        return null
                    }
                }
                AppHelper.getSharedHelper()
                AppHelper.setCardClicked("com.mi.globalminusscreen.service.novel.NovelWidgetProvider")
                var moreSource: String?
                if (AppUtils.isAppInstalled(context, "mobi.mangatoon.novel")) {
                    NovelCache.getInstance()
                    MethodRecorder.i(3641)
                    val moreUrl: String = com.bumptech.glide.PrefHelpers.getString("novel_more_deeplink", "noveltoon://home?media_source=xiaomi_card&_language=id")
                    MethodRecorder.o(3641)
                    AppUtils.openDeeplink(context, moreUrl)
                    moreSource = "mobi.mangatoon.novel"
                } else {
                    NovelCache.getInstance()
                    MethodRecorder.i(3640)
                    val moreUrl: String = com.bumptech.glide.PrefHelpers.getString("novel_more_url", "https://h5.mangatoon.mobi?_language=id&utm_source=xiaomi-screen")
                    MethodRecorder.o(3640)
                    // moreSource can be null here if the web-view call returns null, and that
                    // value is tracked as it is.
                    moreSource = AppUtils.openWebViewActivityCheckDevice(context, moreUrl, true, true, "NovelWidgetProvider")
                }
                TrackReporter.trackWidgetClickSimple("NovelWidgetProvider", intent.getIntExtra("appWidgetId", -1).toString(), "4_2", moreSource, "app_vault", "more", "h5")
                MethodRecorder.o(15222)
                return null
            }
            "com.mi.globalminusscreen.service.ecommerce.ECOMMERCE_CLICK" -> {
                MethodRecorder.i(15244)
                val position: String? = intent.getStringExtra("position")
                // style and appWidgetId default to -1 and are later tracked as the text -1 when
                // missing.
                val style: Int = intent.getIntExtra("style", -1)
                val appWidgetId: Int = intent.getIntExtra("appWidgetId", -1)
                var card: Card? = null
                var item: Card.Content? = null
                try {
                    // Both extras are parsed in one try block. If the card parse throws, item is
                    // never parsed and stays null; if only the item parse throws, the card
                    // survives and the click is handled as a whole-card click.
                    card = GsonUtil.jsonToBean(Card::class.java, intent.getStringExtra("operation_card")) as Card?
                    item = GsonUtil.jsonToBean(Card.Content::class.java, intent.getStringExtra("operation_card_content")) as Card.Content?
                } catch (t: Throwable) {
                    Logger2.e("Widget-ItemClickService", "get serializable extra error.", t)
                }
                // Without a card nothing opens and nothing is tracked, even when an item was
                // parsed.
                if (card == null) {
                    Logger2.error("Widget-ItemClickService", "card is null.")
                    MethodRecorder.o(15244)
                    return null
                }
                if (Logger2.isDebugEnabled()) {
                    Logger2.d("Widget-ItemClickService", "onEcommerceClick: style = $style, " + "click position = $position, " + "appWidgetId = $appWidgetId, " + "card =\n ${GsonUtil.toJson(card)}")
                }
                if (Logger2.isWarnEnabled()) {
                    ImageUtil.showToast(context, "  deeplinkUrl  :  " + card.getDeepLink())
                }
                // A null item means the card itself was clicked, so the card's deep link, package
                // and app link open and the card's click tracking fires; otherwise the item's own
                // links and tracking are used.
                if (item == null) {
                    Logger2.d("Widget-ItemClickService", "click card")
                    AppUtils.openLink(card.getDeepLink(), card.getLinkPkg(), card.getAppLink())
                    AnalyticsTracker.trackPageAsync(context, card.getClickTracking())
                } else {
                    Logger2.d("Widget-ItemClickService", "click item")
                    AppUtils.openLink(item.getDeepLink(), item.getPkg(), item.getAppLink())
                    AnalyticsTracker.trackPageAsync(context, item.getClickTracking())
                }
                // The module config id for commerce feeds both the element click and the queued
                // task, so both reports carry the same id.
                val moduleId: String = OperationHelper.getModuleConfigId("commerce")
                TrackReporter.trackWidgetElementClick("commerce", style.toString(), moduleId, position)
                val styleValue: String = style.toString()
                val widgetIdValue: String = appWidgetId.toString()
                MethodRecorder.i(13986)
                // This check gates the IxbeNoTrackTask. trackWidgetElementClick above checks consent
                // itself.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    MethodRecorder.o(13986)
                } else {
                    TaskExecutor.executeTrack(IxbeNoTrackTask("commerce", "commerce", null, null, styleValue, moduleId, widgetIdValue))
                    MethodRecorder.o(13986)
                }
                MethodRecorder.o(15244)
                return null
            }
            "com.mi.globalminusscreen.NEWSFEED_WIDGET_BOTTOM_BTN" -> {
                MethodRecorder.i(15224)
                AppHelper.getSharedHelper()
                AppHelper.setCardClicked("com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider")
                // The bottom button tracks a fixed provider name and size 4_4, unlike the
                // empty-state branches, which take the name from the widget_name extra.
                val newsAppWidgetId: String = intent.getIntExtra("appWidgetId", -1).toString()
                NewsActivity.launch(context)
                TrackReporter.trackElementClickInternal("news_more", false)
                TrackReporter.trackWidgetClickSimple("DraneNiaProvider", newsAppWidgetId, "4_4", TrackActivityNames.newsActivityName, "app_vault", "more", "native")
                MethodRecorder.o(15224)
                return null
            }
            "advancetools.action.ADVANCETOOLS_FACEBOOK" -> {
                MethodRecorder.i(15230)
                val packageStringValue: String = intent.getIntExtra("appWidgetId", -1).toString()
                MethodRecorder.i(13389)
                if (context != null) {
                    try {
                        MethodRecorder.i(13390)
                        // The install check runs against the application instance, not the click
                        // context. With Facebook installed, the deep-clean intent starts;
                        // otherwise the security-center transition intent starts.
                        val fbInstalled: Boolean = AppUtils.checkAppInstalled(PAApplication.instance, "com.facebook.katana", false)
                        MethodRecorder.o(13390)
                        if (fbInstalled) {
                            // Tracking runs before startActivity in both paths, so a launch that
                            // throws is still reported; the catch below only prints it.
                            TrackReporter.trackAsyncCardEvent("AdvancedToolsWidgetProvider", packageStringValue, "com.facebook.katana")
                            context.startActivity(io.sentry.config.SystemHelpers.cleanerIntent(context, "miui.intent.action.GARBAGE_DEEPCLEAN_FACEBOOK"))
                        } else {
                            TrackReporter.trackAsyncCardEvent("AdvancedToolsWidgetProvider", packageStringValue, "com.miui.securitycenter.action.TRANSITION")
                            MethodRecorder.i(9932)
                            Logger2.d("Widget-advanced", "getAppLockIntent : ")
                            // The transition intent names only an action, so the system resolves
                            // which activity receives it.
                            val appLockIntent = Intent("com.miui.securitycenter.action.TRANSITION")
                            appLockIntent.putExtra("appWidgetId", packageStringValue)
                            appLockIntent.putExtra("enter_way", "app_vault")
                            appLockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            MethodRecorder.o(9932)
                            context.startActivity(appLockIntent)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(13389)
                MethodRecorder.o(15230)
                return null
            }
            "maml.expand.action.HEALTH_CLICK" -> {
                MethodRecorder.i(15236)
                // The work goes to TaskExecutor.executeSingle and this branch returns at once
                // without waiting for it.
                TaskExecutor.executeSingle(app.service.WidgetClickTask(intent, context))
                MethodRecorder.o(15236)
                return null
            }
            "com.mi.globalminusscreen.service.free.FREE_WIDGET_CLICK" -> {
                MethodRecorder.i(15212)
                val obriZaId: Int = intent.getIntExtra("appWidgetId", -1)
                // The free-widget extras are read as they are; the alias and tags checks below
                // only log warnings and never stop the click.
                val freeContent = intent.getStringExtra("free_content")
                val freePosition: Int = intent.getIntExtra("free_position", -1)
                val freeName = intent.getStringExtra("widget_name")
                val freeTagSlot = intent.getStringExtra("picker_alias")
                if (TextUtils.isEmpty(freeTagSlot)) {
                    Logger2.w("Widget-ItemClickService", "onObriZaClick: widgetAlias is empty")
                }
                val freeKeyword = intent.getStringExtra("picker_tags")
                if (TextUtils.isEmpty(freeKeyword)) {
                    Logger2.w("Widget-ItemClickService", "onObriZaClick: widgetTags is empty")
                }
                Logger2.d("Widget-ItemClickService", "onObriZaClick: position = " + freePosition + ", content = " + freeContent + ", widgetName = " + freeName)
                // ObriZaClickTask gets every value, nulls included, plus the intent itself, and
                // runs on TaskExecutor, so opening and tracking happen after this method returns.
                TaskExecutor.execute(ObriZaClickTask(freeContent, obriZaId, freePosition, freeName, freeTagSlot, freeKeyword, intent))
                MethodRecorder.o(15212)
                return null
            }
            "health.action.HEALTH_2_2_MAML_CLICK" -> {
                MethodRecorder.i(15237)
                if (Logger2.isDebugEnabled()) {
                    Logger2.d("Widget-Health", "onHealthMaml2x2Click:" + intent.getIntExtra("appWidgetId", -1))
                }
                val mamlAppWidgetId: String = intent.getIntExtra("appWidgetId", -1).toString()
                // widget_name is read before the default so that a supplied name wins; an empty or
                // missing one is replaced by the fixed MaML widget name below.
                var mamlWidgetName: String? = intent.getStringExtra("widget_name")
                if (TextUtils.isEmpty(mamlWidgetName)) {
                    mamlWidgetName = "ma_e305f8381785f399cb3d1c6716125986_1"
                }
                // The detail screen opens with from_ixbeno for every 2x2 MaML click, with no
                // position check as in the 4x2 health branches.
                ItemClickHandler.startHealthDetailActivity(context, mamlAppWidgetId, false, "from_ixbeno")
                val healthMamlState: String? = MaMLHealthDataHelper.getSyncState()
                MethodRecorder.i(3153)
                // The tracked style is state_0_b unless the remote config health MaML style equals
                // 1, which gives state_0_a.
                var healthMamlStyle: String = "state_0_b"
                if (RemoteConfigManager.getInstance().getHealthMamlStyle() == 1) {
                    healthMamlStyle = "state_0_a"
                }
                MethodRecorder.o(3153)
                MethodRecorder.i(13984)
                // When the privacy flow is still needed, no health_click event is logged, but the
                // detail screen above has already opened.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    MethodRecorder.o(13984)
                } else {
                    // The bundle carries the widget name, the sync state, which may be null, and
                    // the style chosen above.
                    val trackBundle: Bundle = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("widget_name", mamlWidgetName, "widget_state", healthMamlState)
                    trackBundle.putString("widget_style", healthMamlStyle)
                    AnalyticsTracker.getInstance().logEvent(trackBundle, "health_click")
                    TrackReporter.trackItemClickCommon()
                    MethodRecorder.o(13984)
                }
                MethodRecorder.o(15237)
                return null
            }
            "health.action.HEALTH_2_1_CLICK" -> {
                MethodRecorder.i(15240)
                if (Logger2.isDebugEnabled()) {
                    Logger2.d("Widget-Health", "onHealth21Click:" + intent.getIntExtra("appWidgetId", -1))
                }
                val stringValue: String = intent.getIntExtra("appWidgetId", -1).toString()
                // The 2x1 widget always opens with source from_desktop_2*1 and tracks that same
                // value as its source.
                ItemClickHandler.startHealthDetailActivity(context, stringValue, false, "from_desktop_2*1")
                // The shared event source is overwritten only when it is empty or from_unknown, so
                // a source already set elsewhere is kept.
                if (TextUtils.equals(AnalyticsTracker.eventSource, "from_unknown") || TextUtils.isEmpty(AnalyticsTracker.eventSource)) {
                    AnalyticsTracker.eventSource = "from_desktop_2*1"
                }
                TrackReporter.trackWidgetClickSimple("HealthWidgetProvider_2x1", stringValue, "2_1", TrackActivityNames.exerciseDetailActivityName, "from_desktop_2*1", "content", "native")
                MethodRecorder.o(15240)
                return null
            }
            "com.mi.globalminusscreen.UTILITIES_ITEM_CLICK" -> {
                MethodRecorder.i(15242)
                val click: String? = intent.getStringExtra("com.mi.globalminusscreen.UTILITY_CLICK_ITEM_NORMAL")
                val more: String? = intent.getStringExtra("com.mi.globalminusscreen.UTILITY_CLICK_ITEM_MORE")
                val utilitiesAppWidgetId: Int = intent.getIntExtra("appWidgetId", -1)
                // Each extra must equal its own key name to count. The normal click is checked
                // first and wins when both are set. When neither matches, only the trackAsyncCardEvent
                // below runs.
                if (!(TextUtils.isEmpty(click)) && click == "com.mi.globalminusscreen.UTILITY_CLICK_ITEM_NORMAL") {
                    // A missing category_position stays -1, which skips the element tracking
                    // further down.
                    val utilitiesPosition: Int = intent.getIntExtra("category_position", -1)
                    var utilsCategory: Category? = null
                    try {
                        // A parse failure is logged and leaves the category null, so nothing
                        // launches and value1 stays empty.
                        utilsCategory = GsonUtil.jsonToBean(Category::class.java, intent.getStringExtra("category_item")) as Category?
                    } catch (t: Throwable) {
                        Logger2.e("Widget-ItemClickService", "get category error.", t)
                    }
                    var value1: String = ""
                    if (utilsCategory != null) {
                        // A category with at least one similar category shows those choices
                        // instead of launching the utility itself.
                        if (utilsCategory.getSimilar_category() != null && utilsCategory.getSimilar_category().size > 0) {
                            UtilitiesUtil.showSimilarCategories(utilsCategory)
                        } else {
                            UtilitiesUtil.launchUtility(context, utilsCategory)
                        }
                        // value1 takes the first non-empty of id, package name and title: an empty
                        // id with package p gives p, and all three empty leave it as the empty
                        // string.
                        if (!TextUtils.isEmpty(utilsCategory.getId())) {
                            value1 = utilsCategory.getId()
                        } else if (!TextUtils.isEmpty(utilsCategory.getPackageName())) {
                            value1 = utilsCategory.getPackageName()
                        } else if (!TextUtils.isEmpty(utilsCategory.getTitle())) {
                            value1 = utilsCategory.getTitle()
                        }
                    }
                    if (utilitiesPosition != -1) {
                        TrackReporter.trackElementClickDetail("utilities_${utilitiesPosition}", value1)
                    }
                } else if (!(TextUtils.isEmpty(more)) && more == "com.mi.globalminusscreen.UTILITY_CLICK_ITEM_MORE") {
                    val detailIntent = Intent(context, UtilityCardDetailActivity::class.java)
                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    detailIntent.putExtra("appWidgetId", utilitiesAppWidgetId)
                    // startActivitySafely is used here instead of a direct startActivity, and the
                    // widget id travels to the detail screen as an Int.
                    AppUtils.startActivitySafely(context, detailIntent)
                    TrackReporter.trackElementClickDetail("utilities_more", "more")
                }
                TrackReporter.trackAsyncCardEvent("UtilitiesWidgetProvider", utilitiesAppWidgetId.toString(), "none")
                MethodRecorder.o(15242)
                return null
            }
            "com.mi.globalminusscreen.NEWSFEED_WIDGET_ITEM_CLICK" -> {
                MethodRecorder.i(15223)
                Logger2.d("Widget-ItemClickService", " onNewsFeedItemClick ")
                // A missing newsfeed_bundle returns after closing the recorder call, before any
                // card state or tracking changes.
                val bundle = intent.getBundleExtra("newsfeed_bundle") ?: run {
                    MethodRecorder.o(15223)
                    return null
                }
                AppHelper.getSharedHelper()
                AppHelper.setCardClicked("com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider")
                // Only a newsType of exactly ad makes this false; a null or any other type counts
                // as an operation news item.
                val isOpNews: Boolean = !TextUtils.equals(bundle.getString("newsType"), "ad")
                // The URL comes from the bundle, not from the intent's own extras, and the
                // returned value is passed to the tracking task below.
                val finalUrl = AppUtils.openWebViewActivityCheckDevice(context, bundle.getString("newsUrl"), isOpNews, true, "newsfeed")
                TrackReporter.trackNewsfeedClick(bundle.getInt("newsfeed_status", -1), bundle.getString("doc_id"), bundle.getString("content_type"))
                if (bundle.getSerializable("news_click_trackurl") != null) {
                    // The click-tracking URLs are stored as a serializable list, and are sent only
                    // when that entry exists.
                    AnalyticsTracker.trackListAsync(context, bundle.getSerializable("news_click_trackurl") as MutableList<String>, false)
                }
                // The widget id is read from the news bundle, not from the intent, with -1 when
                // absent.
                val widgetIdStr: String = bundle.getInt("appWidgetId", -1).toString()
                MethodRecorder.i(13985)
                if (PrivacyConsent.needsPrivacyFlow()) {
                    MethodRecorder.o(13985)
                } else {
                    // TaskRunnable2 gets kind 12 with the widget id, the whole bundle, the content
                    // area and the final URL, and runs only when no privacy flow is pending.
                    TaskExecutor.executeTrack(TaskRunnable2(12, widgetIdStr, bundle, "content", finalUrl))
                    MethodRecorder.o(13985)
                }
                MethodRecorder.o(15223)
                return null
            }
            "com.mi.globalminusscreen.MediaPro_WIDGET_PROMOTION_CLICK" -> {
                MethodRecorder.i(15221)
                // All promotion data comes from media_widget_bundle; without it the branch returns
                // before opening or tracking.
                val bundle: Bundle? = intent.getBundleExtra("media_widget_bundle")
                if (bundle == null) {
                    MethodRecorder.o(15221)
                    return null
                }
                val deepLink: String? = bundle.getString("deepLink")
                val detailUrl: String? = bundle.getString("detailUrl")
                val appLink: String? = bundle.getString("appLink")
                val oneLink: String? = bundle.getString("oneLink")
                val pg: String? = bundle.getString("target_package")
                val trackingUrl: String? = bundle.getString("media_promotion_click_tracking")
                val widgetId: Int = bundle.getInt("appWidgetId", -1)
                // These reads supply defaults for missing keys: an empty position, style and size
                // 0, type -1 and config code 000.
                val position: String? = bundle.getString("element_position", "")
                val style: Int = bundle.getInt("widget_style", 0)
                val size: Int = bundle.getInt("widget_size", 0)
                val type: Int = bundle.getInt("media_widget_type", -1)
                val configId: String? = bundle.getString("widget_configure_code", "000")
                Logger2.d("Widget-ItemClickService", "open the target app ")
                if (Logger2.isWarnEnabled()) {
                    ImageUtil.showToast(context, "  deeplinkUrl  :  ${deepLink}")
                }
                // Type 0 tracks as social; every other value, including the default -1, tracks as
                // experience.
                val moduleConfig: String = if (type == 0) "social" else "experience"
                // The in-app deep link is tried only when one is present; an empty link counts as
                // a failure, so the web view fallback opens detailUrl.
                val success: Boolean = if (!TextUtils.isEmpty(deepLink)) {
                    AppUtils.openDeeplinkInApp(context, pg, deepLink)
                } else {
                    false
                }
                if (!success) {
                    MethodRecorder.i(9856)
                    // The module name chosen above is passed to the web view, so social and
                    // experience promotions open with their own label.
                    AppUtils.openWebView(context, detailUrl, null, null, null, true, moduleConfig)
                    MethodRecorder.o(9856)
                }
                val tagSlot: String? = bundle.getString("picker_alias", null)
                val keyword: String? = bundle.getString("picker_tags", null)
                // The promotion's tracking URL is pinged only when non-empty, and this ping does
                // not wait on privacy consent.
                if (!TextUtils.isEmpty(trackingUrl)) {
                    AnalyticsTracker.trackPageAsync(context, trackingUrl)
                }
                TrackReporter.trackWidgetElementClick(moduleConfig, style.toString(), configId, position)
                Logger2.d("Widget-ItemClickService", "trackElementClick  check position  position  " + position)
                val styleValue: String = style.toString()
                val widgetIdValue: String = widgetId.toString()
                MethodRecorder.i(13986)
                // As in the commerce branch, this check gates the task; trackWidgetElementClick checks
                // consent itself, and the tracking-URL ping is not gated.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    MethodRecorder.o(13986)
                } else {
                    TaskExecutor.executeTrack(IxbeNoTrackTask(moduleConfig, moduleConfig, tagSlot, keyword, styleValue, configId, widgetIdValue))
                    MethodRecorder.o(13986)
                }
                MethodRecorder.o(15221)
                return null
            }
            "com.mi.globalminusscreen.NEWSFEED_WIDGET_LIST_ITEM_CLICK" -> {
                // A list click on the more button goes to the more handler and every other
                // position is handled as an item click.
                if (TextUtils.equals(intent.getStringExtra("item_position"), "item_position_btn_more")) {
                    ItemClickHandler.handleNewsFeedMoreClick(context, intent)
                    return null
                }
                ItemClickHandler.handleNewsFeedItemClick(context, intent)
                return null
            }
            "com.mi.globalminusscreen.BOOKING_WIDGET_BOOKED_CLICK" -> {
                ItemClickHandler.handleBookingClick(context, "content", intent)
                return null
            }
            "com.mi.globalminusscreen.action.STICKER_INTENT" -> {
                MethodRecorder.i(15235)
                MethodRecorder.i(3903)
                val stickerEdit: String? = intent.getStringExtra("sticker_is_edit")
                var widgetIntent: Intent
                // A missing sticker_is_edit counts as true, so only an explicit value other than
                // true opens the full-screen sticker page.
                if ((stickerEdit ?: "true") == "true") {
                    widgetIntent = Intent(context, StickerActivity::class.java)
                } else {
                    widgetIntent = Intent(context, FullScreenStickerActivity::class.java)
                    // The full-screen page learns whether the click came from ixbeno through the
                    // shared event source; any other source is sent as from_desktop_widget.
                    if (TextUtils.equals(AnalyticsTracker.eventSource, "from_ixbeno")) {
                        widgetIntent.putExtra("from_name", "from_ixbeno")
                    } else {
                        widgetIntent.putExtra("from_name", "from_desktop_widget")
                    }
                }
                widgetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                // Every extra and the data URI of the click are copied to the new intent, so the
                // sticker page sees the same inputs as the widget sent.
                val extras: Bundle? = intent.getExtras()
                if (extras != null) {
                    widgetIntent.putExtras(extras)
                }
                widgetIntent.setData(intent.getData())
                context.startActivity(widgetIntent)
                MethodRecorder.o(3903)
                MethodRecorder.o(15235)
                return null
            }
            "com.mi.globalminusscreen.NEWSFEED_WIDGET_EMPTY_CONTENT_NEW" -> {
                MethodRecorder.i(15226)
                AppHelper.getSharedHelper()
                AppHelper.setCardClicked("com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider")
                val newsEmptyWidgetId: String = intent.getIntExtra("appWidgetId", -1).toString()
                NewsActivity.launch(context)
                TrackReporter.trackElementClickInternal("news_more", false)
                val newsEmptyWidgetName: String? = intent.getStringExtra("widget_name")
                // As in the other empty-state branch, the possibly null name is tracked while its
                // suffix is computed from orEmpty(); this one tracks content as the area.
                TrackReporter.trackWidgetClickSimple(newsEmptyWidgetName, newsEmptyWidgetId, NewsFeedStyleHelper.getStyleSuffix(newsEmptyWidgetName.orEmpty()), TrackActivityNames.newsActivityName, "app_vault", "content", "native")
                MethodRecorder.o(15226)
                return null
            }
            "com.mi.globalminusscreen.CRICKET_WIDGET_BOTTOM_BTN",
            "com.mi.globalminusscreen.CRICKET_WIDGET_EMPTY" -> {
                // The bottom button and the empty state share this call; the item-click branch
                // passes true instead of false for its more button.
                ItemClickHandler.openAllCricketScores(context, intent, false)
                return null
            }
            "com.mi.globalminusscreen.NOVEL_WIDGET_ITEM_CLICK" -> {
                MethodRecorder.i(15220)
                AppHelper.getSharedHelper()
                AppHelper.setCardClicked("com.mi.globalminusscreen.service.novel.NovelWidgetProvider")
                val deeplink: String? = intent.getStringExtra("NovelDeeplinkUrl")
                val url: String? = intent.getStringExtra("NovelDetailUrl")
                // The source defaults to the novel package and is replaced by the web view's
                // result when the app is missing, so the tracked source follows the path taken.
                var widgetSource: String? = "mobi.mangatoon.novel"
                if (AppUtils.isAppInstalled(context, "mobi.mangatoon.novel")) {
                    Logger2.d("Widget-ItemClickService", "MANGATOON_NOVEL_PACKAGENAME ")
                    AppUtils.openDeeplink(context, deeplink)
                } else {
                    Logger2.d("Widget-ItemClickService", "openWebViewActivityCheckDevice ")
                    widgetSource = AppUtils.openWebViewActivityCheckDevice(context, url, true, true, "NovelWidgetProvider")
                }
                TrackReporter.trackWidgetClickSimple("NovelWidgetProvider", intent.getIntExtra("appWidgetId", -1).toString(), "4_2", widgetSource, "app_vault", "content", "h5")
                MethodRecorder.o(15220)
                return null
            }
            "com.mi.globalminusscreen.action.GO_TO_PICKER" -> {
                MethodRecorder.i(15251)
                PickerNavigator.startHome(1, context)
                // The tracking call uses a fixed provider name and size 2_2 for every picker
                // click.
                TrackReporter.trackWidgetClickSimple("OperationFillWidgetProvider", intent.getIntExtra("appWidgetId", -1).toString(), "2_2", "com.mi.globalminusscreen", "app_vault", "content", "native")
                MethodRecorder.o(15251)
                return null
            }
            "advancetools.action.ADVANCETOOLS_WHATSAPP" -> {
                MethodRecorder.i(15229)
                val packageStringValue: String = intent.getIntExtra("appWidgetId", -1).toString()
                MethodRecorder.i(13391)
                Logger2.d("Widget-advanced", "startWhatsAppCleanUp : ")
                if (context != null) {
                    try {
                        MethodRecorder.i(13390)
                        // As in the Facebook branch, the install check uses the application
                        // instance. WhatsApp installed starts its deep clean; otherwise the
                        // general garbage cleanup starts, and each path tracks before launching.
                        val whatsAppInstalled: Boolean = AppUtils.checkAppInstalled(PAApplication.instance, "com.whatsapp", false)
                        MethodRecorder.o(13390)
                        if (whatsAppInstalled) {
                            TrackReporter.trackWidgetClickSimple("AdvancedToolsWidgetProvider", packageStringValue, "4_2", "com.whatsapp", "app_vault", "content", "native")
                            context.startActivity(io.sentry.config.SystemHelpers.cleanerIntent(context, "miui.intent.action.GARBAGE_DEEPCLEAN_WHATSAPP"))
                        } else {
                            TrackReporter.trackWidgetClickSimple("AdvancedToolsWidgetProvider", packageStringValue, "4_2", "miui.intent.action.GARBAGE_CLEANUP", "app_vault", "content", "native")
                            context.startActivity(io.sentry.config.SystemHelpers.garbageCleanupIntent(context))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(13391)
                MethodRecorder.o(15229)
                return null
            }
            "health.action.HEALTH_DETAIL_BTN_CLICK" -> {
                MethodRecorder.i(15239)
                if (Logger2.isDebugEnabled()) {
                    Logger2.d("Widget-Health", "onHealthDetailBtnClick:" + intent.getIntExtra("appWidgetId", -1))
                }
                // The detail button tracks more as its area and passes false for the third
                // argument, the same as setup; the set-goal branch passes true.
                val detailAppWidgetId: String = intent.getIntExtra("appWidgetId", -1).toString()
                if (TrackReporter.isWidgetPositionTracked(HealthWidgetProvider::class.java.getName(), detailAppWidgetId)) {
                    ItemClickHandler.startHealthDetailActivity(context, detailAppWidgetId, false, "from_desktop_widget")
                } else {
                    ItemClickHandler.startHealthDetailActivity(context, detailAppWidgetId, false, "from_ixbeno")
                }
                TrackReporter.trackWidgetClickSimple("HealthWidgetProvider", detailAppWidgetId, "4_2", TrackActivityNames.exerciseDetailActivityName, "app_vault", "more", "native")
                MethodRecorder.o(15239)
                return null
            }
            "advancetools.action.ADVANCETOOLS_SCAN" -> {
                MethodRecorder.i(15232)
                val packageStringValue: String = intent.getIntExtra("appWidgetId", -1).toString()
                MethodRecorder.i(13388)
                if (context != null) {
                    try {
                        val scanIntent = Intent()
                        // Like the optimize branch, this names the security-center component
                        // directly, so only a missing activity or refused launch reaches the
                        // catch.
                        scanIntent.setComponent(ComponentName("com.miui.securitycenter", "com.miui.antivirus.activity.MainActivity"))
                        scanIntent.putExtra("enter_homepage_way", "app_vault")
                        scanIntent.putExtra("appWidgetId", packageStringValue)
                        scanIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        context.startActivity(scanIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(13388)
                TrackReporter.trackAsyncCardEvent("AdvancedToolsWidgetProvider", packageStringValue, "com.miui.antivirus.activity.MainActivity")
                MethodRecorder.o(15232)
                return null
            }
            "com.mi.globalminusscreen.CRICKET_WIDGET_ITEM_CLICK" -> {
                // The item position decides the click: the more button opens all scores with true,
                // tips only log, and any other value opens the item's link.
                if (TextUtils.equals(intent.getStringExtra("item_position"), "item_position_btn_more")) {
                    ItemClickHandler.openAllCricketScores(context, intent, true)
                    return null
                }
                MethodRecorder.i(15217)
                if (!TextUtils.equals(intent.getStringExtra("item_position"), "item_position_tips")) {
                    AppHelper.getSharedHelper()
                    AppHelper.setCardClicked("com.mi.globalminusscreen.service.cricket.CricketWidgetProvider")
                    // The link gets key1=micricket appended and opens from the application
                    // instance, not the click context; the returned URL is tracked as the target.
                    val finalUrl = AppUtils.openWebViewActivityCheckDevice(PAApplication.instance, WebUtils.appendParams(intent.getStringExtra("Link"), "key1", "micricket"), true, false, "CricketWidgetProvider")
                    TrackReporter.trackWidgetClickDetail(app.util.AppUtils.buildSourceBundle(intent.getIntExtra("appWidgetId", -1)), "CricketWidgetProvider", intent.getIntExtra("appWidgetId", -1).toString(), null, "4_4", finalUrl, "app_vault", "content", "h5", null)
                } else {
                    Logger2.d("Widget-ItemClickService", "click tips view")
                }
                MethodRecorder.o(15217)
                return null
            }
            "com.mi.globalminusscreen.BOOKING_WIDGET_RECOMMEND_ITEM_CLICK" -> {
                ItemClickHandler.handleBookingClick(context, "room", intent)
                return null
            }
            "com.mi.globalminusscreen.VIDEOS_WIDGET_HEADLINE" -> {
                MethodRecorder.i(15214)
                val isContentVideos: Boolean = intent.getBooleanExtra("isContentVideos", false)
                // Identical to the empty-state branch except for the true last argument, which is
                // all that tells ServiceActionTask the headline was clicked.
                TaskExecutor.execute(ServiceActionTask(context, intent, isContentVideos, true))
                MethodRecorder.o(15214)
                return null
            }
            "com.mi.globalminusscreen.BOOKING_WIDGET_SEARCH" -> {
                ItemClickHandler.handleBookingCardClick(context, "search", intent)
                return null
            }
            "health.action.HEALTH_SET_GOAL_CLICK" -> {
                MethodRecorder.i(15241)
                if (Logger2.isDebugEnabled()) {
                    Logger2.d("Widget-Health", "onHealthSetGoalClick:" + intent.getIntExtra("appWidgetId", -1))
                }
                val goalAppWidgetId: String = intent.getIntExtra("appWidgetId", -1).toString()
                // The set-goal click is the only health branch here that passes true as the third
                // argument, and it tracks content as the area.
                if (TrackReporter.isWidgetPositionTracked(HealthWidgetProvider::class.java.getName(), goalAppWidgetId)) {
                    ItemClickHandler.startHealthDetailActivity(context, goalAppWidgetId, true, "from_desktop_widget")
                } else {
                    ItemClickHandler.startHealthDetailActivity(context, goalAppWidgetId, true, "from_ixbeno")
                }
                TrackReporter.trackWidgetClickSimple("HealthWidgetProvider", goalAppWidgetId, "4_2", TrackActivityNames.exerciseDetailActivityName, "app_vault", "content", "native")
                MethodRecorder.o(15241)
                return null
            }
            "com.mi.globalminusscreen.PELREDEX_WIDGET_EMPTY" -> {
                MethodRecorder.i(15216)
                // When offline, a missing or empty local list returns without opening or tracking;
                // with a network the local list is not loaded.
                if (!CommonUtils.isNetworkAvailable(PAApplication.instance)) {
                    val items = PelreDexUtil.loadPelreDexFromLocal()
                    if (items == null || items.isEmpty()) {
                        MethodRecorder.o(15216)
                        return null
                    }
                }
                MethodRecorder.i(12574)
                // Only a stored mint_games_source of exactly browser selects the recommend page;
                // the default gamecenter and any other value select the home page.
                val useBrowser: Boolean = com.bumptech.glide.PrefHelpers.getString("mint_games_source", "gamecenter").equals("browser")
                MethodRecorder.o(12574)
                val finalUrl: String? = AppUtils.openUrl(context, if (useBrowser) "https://home.aaxxgames.com/recommend/index.html?sty=1&mc=screen-op01" else "https://home.aaxxgames.com/home/index.html?source=fyp")
                AppHelper.getSharedHelper()
                AppHelper.setCardClicked("com.mi.globalminusscreen.service.pelredex.PelreDexWidgetProvider")
                val mintAppWidgetId: String = intent.getIntExtra("appWidgetId", -1).toString()
                TrackReporter.trackWidgetClickSimple("PelreDexWidgetProvider", mintAppWidgetId, "4_2", finalUrl, "app_vault", "empty", "h5")
                MethodRecorder.o(15216)
                return null
            }
            "com.mi.globalminusscreen.WIDGET_VIDEOS_G5_MORE_BTN",
            "com.mi.globalminusscreen.WIDGET_VIDEOS_G5_MORE_ARROW",
            "com.mi.globalminusscreen.VIDEOS_WIDGET_ITEM_CLICK" -> {
                val videoAction: String? = intent.action
                MethodRecorder.i(15213)
                val clickArea: String
                // The action string sets the tracked click area: the more button gives more, the
                // more arrow gives arrow, and an item click gives content.
                if (videoAction != "com.mi.globalminusscreen.WIDGET_VIDEOS_G5_MORE_BTN") {
                    if (videoAction != "com.mi.globalminusscreen.WIDGET_VIDEOS_G5_MORE_ARROW") {
                        clickArea = "content"
                    } else {
                        clickArea = "arrow"
                    }
                } else {
                    clickArea = "more"
                }
                // Content-videos clicks go to a background task (app.helper.TaskRunnable kind 10). Others build a
                // VideoItem and open it from this call.
                if (intent.getBooleanExtra("isContentVideos", false)) {
                    TaskExecutor.execute(app.helper.TaskRunnable(context, clickArea, intent))
                } else {
                    AppHelper.getSharedHelper()
                    AppHelper.setCardClicked("com.mi.globalminusscreen.service.videos.VideosWidgetProvider")
                    // The VideoItem is filled from the intent's source, image, title and the id
                    // parsed below, and startBrowserByUrl opens it and returns the URL tracked
                    // next.
                    val item = VideoItem()
                    item.owner = intent.getStringExtra("VideosSource")
                    item.thumbnail = intent.getStringExtra("VideosImage")
                    item.title = intent.getStringExtra("VideosTitle")
                    val videoUrl: String? = intent.getStringExtra("VideosUrl")
                    MethodRecorder.i(13428)
                    val videoId: String?
                    if (TextUtils.isEmpty(videoUrl)) {
                        MethodRecorder.o(13428)
                        videoId = ""
                    } else {
                        // Extracts the video id from a YouTube watch URL.
                        val matcher = Pattern.compile("(http|https)://(www\\.|m.|)youtube\\.com/watch\\?v=(.+?)( |\\z|&)")
                            .matcher(videoUrl)
                        if (matcher.find()) {
                            // The pattern has four groups, so groupCount() - 1 is group 3, the
                            // lazy part after v=. For a watch URL whose query reads v=abc&t=1, it
                            // stops at the ampersand and yields abc.
                            videoId = matcher.group(matcher.groupCount() - 1)
                            MethodRecorder.o(13428)
                        } else {
                            MethodRecorder.o(13428)
                            // A URL that is not a watch link also gives an empty id, the same as a
                            // missing URL.
                            videoId = ""
                        }
                    }
                    item.videoId = videoId
                    VideoWidgetHelper.getInstance()
                    val jumpUrl: String? = VideoWidgetHelper.startBrowserByUrl(context, item)
                    TrackReporter.trackWidgetClickSimple("VideosWidgetProvider", intent.getIntExtra("appWidgetId", -1).toString(), "4_2", jumpUrl, "app_vault", clickArea, "h5")
                }
                MethodRecorder.o(15213)
                return null
            }
            "com.mi.globalminusscreen.TIME_AND_WEATHER_WIDGET_CLICK" -> {
                // The dialog screen chooses between the permission request, the location guide and the card's link.
                AppHelper.setCardClicked("com.mi.globalminusscreen.service.timeandweather.TimeAndWeatherWidgetProvider4x1")
                // The link from time_and_weather_link_url is handed to the dialog as linkUrl, and
                // startActivityFromWidget starts it instead of a direct startActivity.
                AppUtils.startActivityFromWidget(context, Intent(context, TimeAndWeatherDialogActivity::class.java)
                    .putExtra("linkUrl", intent.getStringExtra("time_and_weather_link_url")))
                // The click area comes from the time_and_weather extra, so a missing extra is
                // tracked as null.
                TrackReporter.trackWidgetClickSimple("TimeAndWeatherWidgetProvider4x1", intent.getIntExtra("appWidgetId", -1).toString(), "4_1", TimeAndWeatherDialogActivity::class.java.name, "app_vault", intent.getStringExtra("time_and_weather"), "native")
                return null
            }
            DeepLinkRouter.ACTION_ITEM_CLICK -> {
                // The 2x1 card and the grid card send the same action: the widget id tells them apart.
                val appWidgetId = intent.getIntExtra("appWidgetId", -1)
                // getAppWidgetInfo gives null for an unknown id, including the default -1, and
                // then the branch returns before marking or tracking anything.
                val provider = AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId)?.provider?.className ?: return null
                AppHelper.setCardClicked(provider)
                // A missing game extra passes a null URL to openUrl, and whatever it returns is
                // tracked as the target.
                val finalUrl = AppUtils.openUrl(context, intent.getParcelableExtra<GameItem>(DeepLinkRouter.EXTRA_GAME)?.url)
                // For a provider named a.b.Game2x1 the tracked name is Game2x1 and the size is
                // 2_1; any name not ending in 2x1 tracks as 2_2.
                TrackReporter.trackWidgetClickSimple(provider.substringAfterLast('.'), appWidgetId.toString(), if (provider.endsWith("2x1")) "2_1" else "2_2", finalUrl, "app_vault", "content", "h5")
                return null
            }
            "maml.expand.action.CLEANER_BOOST_CLICK" -> {
                MethodRecorder.i(15252)
                // Like the MaML health branch, the work runs through TaskExecutor.executeSingle;
                // here the context is passed before the intent.
                TaskExecutor.executeSingle(app.service.WidgetClickTask(context, intent))
                MethodRecorder.o(15252)
                return null
            }
            else -> {
            }
        }
        // Reached only from the else branch, since every named action returns inside its own
        // branch.
        return null
    }

    /**
     * type selects the action: 1 dispatches with an entity, 2
     * handles a widget click, 3 reports a ready file, and any other value initialises a
     * FinderActivity.
     */
    override fun invoke(): Any? {
        // The fields are copied to locals once so that each branch casts the same values.
        val second = this.second
        val first = this.first
        when (this.type) {
            1 -> {
                MethodRecorder.i(6269)
                // The entity cast allows null, but the cast of first to String does not, so type 1
                // needs a non-null String key.
                val entity = second as WidgetInfoEntity?
                val callback = androidx.room.coroutines.MultiFunction0(entity, 13)
                // The lambda only runs the callback prepared above; schedulePeriodic decides when
                // and how often.
                LCPToDispatchUtil.schedulePeriodic(first as String) { callback() }
                MethodRecorder.o(6269)
                // Side-effect branches return Unit, and the fallback returns true.
                return Unit
            }
            // handleClick always returns null, so type 2 passes null back to the caller.
            2 -> return handleClick()
            3 -> {
                (first as JsEngineExecutor).engine.sendFile(second as File)
                return Unit
            }
            else -> {
                // Every type other than 1 to 3 reaches this branch, and both casts allow null.
                FinderActivity.createActivity(first as FinderActivity?, second as Bundle?)
                // Both casts allow null, so this branch throws only when first or second has some
                // other type.
                return true
            }
        }
    }
}

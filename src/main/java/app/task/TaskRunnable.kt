/*
 * Runs one of several unrelated jobs through a single Runnable, chosen by the integer taskId;
 * target and argument carry that job's inputs as untyped values. run() switches on taskId, and
 * each branch casts target and argument to the types it expects, so the caller must pair each id
 * with matching inputs, and a mismatched pair fails at the cast. The jobs are: deciding whether to
 * post the push follow-up, a run-once guard, LiveData and Consumer delivery, binding a local id to
 * a widget view, building the sticky notification, setting thread priority, moving a file,
 * resending a saved report, and starting a count limit. Each branch returns when it finishes, so
 * one call runs exactly one job. Any id with no branch of its own falls through to the count-limit
 * job.
 */
package app.task

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import androidx.lifecycle.MutableLiveData
import util.AppLog
import app.ai.RequestParamUtils
import app.background.ResponseHandler
import app.config2.RemoteConfigManager
import app.countlimit.CountLimitStrategy
import app.edit.items.IntentEditItemView
import app.newsfeed.NewsFeedUtils
import app.support2.MultiHolder
import app.util4.Logger2
import selletec.core.NamedThreadFactory
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.feature.drag.IxsaZoLayer
import com.mi.globalminusscreen.push.localpush.LocalPushSecurityCenterUtil
import com.mi.globalminusscreen.push.localpush.bean.SecurityData
import com.mi.globalminusscreen.service.cricket.CricketDataManager
import com.mi.globalminusscreen.service.health.database.StepInfo
import com.mi.globalminusscreen.service.videos.util.VideoWidgetHelper
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.maml.widget.edit.WidgetEditSave
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import kotlin.jvm.internal.Ref
import localpush.LocalPushUtil
import localpush.LocalPushWeatherUtil
import localpush.CalveVanNotification
import org.json.JSONObject
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.Random
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds the job selector and its two inputs as read-only properties, so running the same instance
 * again repeats the same branch with the same target and argument.
 */
class TaskRunnable (
    val taskId: Int,
    val target : Any?,
    val argument : Any?
) : Runnable {

    /**
     * Shorthand for job 28. The file becomes target and the JSON string becomes argument, and
     * run() then either resends that JSON or deletes the file.
     */
    constructor(file: File, content: String) : this(28, file, content)

    override fun run() {
        // Branches are keyed by plain integers. Ids 0, 14, 15, 16, 18, 20, 25, 26, 27 and 28 have
        // their own arms, and every other value, negatives included, goes to the else arm.
        when(taskId){
            0 -> {
                // Push refresh compares the current GAID, FCM token, app version code and SDK code
                // with the values saved in MultiHolder. It then decides whether to post follow-up
                // task 23 at once, after a random delay, or not at all.
                val pushManager  = target as PushManager
                val gaid = RequestParamUtils.getGaid(pushManager.application)
                // Fixed code compared with the saved SDKVersion. A mismatch on that value alone is
                // enough to schedule the follow-up.
                val sdkCode = "101200000"
                val projectVersionCode = com.fasterxml.jackson.annotation.PushAndAttestationHelpers.getVersionCode(pushManager.application)
                // Token, GAID and SDK code are read through MultiHolder's helpers, but the version
                // code is read from the SharedPreferences object MultiHolder exposes as value.
                val multiHolder = MultiHolder.getInstance(pushManager.application)
                val savedFCMToken = multiHolder.getStringOrEmpty("fcmToken")
                val savedGaid = multiHolder.getString4("GAID")
                val prefs = multiHolder.value as SharedPreferences
                // A missing saved code reads as 0, so on a first run any nonzero version code
                // counts as a version change.
                val savedCode = prefs.getInt("projectVersionCode", 0)
                // A null or empty token is treated as unchanged in the skip check below, so only
                // the GAID, registration expiry and SDK code can force a refresh then.
                val toke = argument as String?
                var delayTime = 0

                // 如果版本号变了，那么强制刷新
                if (projectVersionCode != savedCode) {
                    // A version change takes priority over every other check: delayTime stays 0,
                    // so the follow-up runs at once. The new code is stored so the next run
                    // compares against it; apply writes it asynchronously.
                    val editor: SharedPreferences.Editor = prefs.edit()
                    editor.putInt("projectVersionCode", projectVersionCode)
                    editor.apply()
                } else if ((TextUtils.isEmpty(toke) || TextUtils.equals(toke, savedFCMToken))
                    && TextUtils.equals(gaid, savedGaid)
                    && !MultiHolder.getInstance(pushManager.application).isRegistrationExpired()
                    && sdkCode == multiHolder.getString4("SDKVersion")) {
                    // 信息都没变且 sdk 版本相同，不再刷新
                    delayTime = -1
                } else if (!TextUtils.isEmpty(savedFCMToken) && !TextUtils.isEmpty(savedGaid)) {
                    // Reached only when something changed and both a token and a GAID were saved
                    // before. The follow-up is spread over 0 to 119 seconds; for example, nextInt
                    // returning 45 posts it 45000 ms later. With no saved token or GAID, delayTime
                    // stays 0 and the follow-up runs immediately.
                    delayTime = Random().nextInt(120)
                }
                // GAID and token are written after the decision above, so all comparisons used the
                // previously saved values. Each is stored only when it differs from what was
                // stored.
                if (!TextUtils.equals(gaid, savedGaid)) {
                    multiHolder.putString("GAID", gaid)
                }
                if (!TextUtils.equals(toke, savedFCMToken)) {
                    multiHolder.putString("fcmToken", toke)
                }
                // PushTask with id 1 is posted to the main handler on every path, including the
                // skip path, and ahead of the follow-up.
                val handler = pushManager.mainHandler
                handler.post(PushTask(pushManager, 1))
                // -1 is the skip marker, set only by the unchanged branch. Both 0 and the random
                // delay post the follow-up.
                if (delayTime != -1) {
                    // The long state dump is built only when push debug logging is on, so the
                    // string concatenation costs nothing otherwise.
                    if (com.fasterxml.jackson.annotation.PushAndAttestationHelpers.isPushDebugLogOn()) {
                        AppLog.debug("initFCMPush: token = " + toke + ", saved token = " + savedFCMToken + ", gaid = " + gaid + ", saved gaid = " + savedGaid + ", has register device = " + MultiHolder.getInstance(pushManager.application).isRegistrationExpired() + ", sdkCode = " + sdkCode + ", saved sdkCode = " + sdkCode + ", app version code = " + projectVersionCode + ", saved app version code = " + savedCode + ", delay time = " + delayTime + "S")
                    }
                    // delayTime is in seconds and is multiplied by 1000 for postDelayed. The
                    // follow-up is a TaskRunnable from another package, built with the manager, id
                    // 23, the new token and the current GAID.
                    handler.postDelayed(com.miui.maml.util.TaskRunnable(pushManager, 23, toke, gaid), (delayTime * 1000).toLong())
                }
                return
            }
            14 -> {
                // 只执行一次
                MethodRecorder.i(5671)
                // Run-once guard. A null action makes this a no-op. Otherwise the action runs only
                // while the shared flag is false.
                val action = target as (() -> Any?)?
                if (action != null) {
                    // The AtomicBoolean sits inside a Ref.ObjectRef, so every runnable built with
                    // the same Ref shares one flag, and the first run to complete its action turns
                    // the others into no-ops.
                    val tag = argument as Ref.ObjectRef<AtomicBoolean>
                    if (!(tag.element as AtomicBoolean).get()) {
                        // The flag is set only after invoke returns. An action that throws leaves
                        // the flag false, so the next run tries it again.
                        action.invoke()
                        (tag.element as AtomicBoolean).set(true)
                    }
                }
                MethodRecorder.o(5671)
                return
            }
            15 -> {
                // LiveData.setValue is allowed only on the main thread, so this job has to be run
                // on that thread. argument, including null, becomes the new value and is
                // dispatched to active observers.
                MethodRecorder.i(5029)
                (target as MutableLiveData<Any?>).setValue(argument)
                MethodRecorder.o(5029)
                return
            }
            16 -> {
                // A null consumer makes this a no-op. Otherwise argument is passed on unchanged,
                // null included.
                val mConsumer = target as androidx.core.util.Consumer<Any?>?
                if (mConsumer != null) {
                    mConsumer.accept(argument)
                }
                return
            }
            18 -> {
                // Binds a new local id to the editor's mamlView, then reads the id back from the
                // view so the log shows both what was requested and what the view now holds.
                val context = target as IntentEditItemView
                val mamlView = context.mamlView
                // argument may be null, and a null id is still handed to setLocalId when the view
                // exists.
                val tid: String? = argument as String?
                if (mamlView != null) {
                    WidgetEditSave.setLocalId(mamlView, tid)
                }
                // With no view, both the set and the read-back are skipped, localId logs as null,
                // and the two safe calls below do nothing.
                val localId = if (mamlView != null) WidgetEditSave.getLocalId(mamlView) else null
                Logger2.info("BasicEditItemView", "onLocalIdBindRelationChanged: mMamlView = $mamlView， localId=$tid, mamlViewLocalId=$localId")
                // After the id change, the view is asked to update and is then sent the resume
                // command, in that order.
                mamlView?.requestUpdate()
                mamlView?.sendCommand("resume")
                return
            }
            20 -> {
                // Builds the sticky notification. On API 31 and above, with the Android-style
                // setting on, it picks a layout and style key from getLocalPushStyle, fills and
                // wires that layout, and shows it. Every other case falls back to
                // refreshNotification.
                MethodRecorder.i(1805)
                val apiLevel = Build.VERSION.SDK_INT
                // The cricket state is read once here. It is used only as the click command for
                // the cricket card in styles 5 and 11.
                val CMD_CRICKET = CalveVanNotification.cricketState
                val context = target as PAApplication
                // API 31 is Android 12. Below it, none of the custom layouts here are built.
                if (apiLevel >= 31) {
                    if (LocalPushUtil.isAndroidStyleNotification(context)) {
                        // The default layout. Style 1's weather path fills it in place, and any
                        // style value with no branch below is shown with it unchanged.
                        var views = RemoteViews(
                            PAApplication.instance.packageName,
                            R.layout.stick_notification_view_gl_android
                        )
                        // The notification manager is fetched by its service name string and used
                        // only for the decorated show calls.
                        val nm = context.getSystemService("notification") as NotificationManager
                        val style = LocalPushUtil.getLocalPushStyle()
                        // The chosen style key is written into this shared Ref, so whoever holds
                        // the Ref sees the final key. The same key goes into every click intent
                        // and into showDecoratedNotification.
                        val styleRef = argument as Ref.ObjectRef<Any?>
                        when (style) {
                            1 -> {
                                // Style 1 starts with key a. It is replaced by b only when the
                                // cricket or weather content can't be shown and both LocalPushUtil
                                // checks fail.
                                styleRef.element = "a"
                                if (AppUtils.isCricketEnabled()) {
                                    // The cricket path replaces the default layout with the in
                                    // layout before any data is filled.
                                    views = RemoteViews(
                                        context.packageName,
                                        R.layout.stick_notification_view_in_android
                                    )
                                    val data = CricketDataManager.getInstance(context).fetchMatchList()
                                    // More than one match fills the views directly. With no list,
                                    // or with 0 or 1 match, the views are still filled if either
                                    // LocalPushUtil check passes, and the same data is passed
                                    // through. For example, a single match on a device that fails
                                    // both checks falls through to style b.
                                    if (data != null && data.size > 1) {
                                        CalveVanNotification.setCricketMatchViews(context, views, data)
                                        if (Logger2.isDebugEnabled()) {
                                            Logger2.debug("CalveVanNotification", "setCricketView success")
                                        }
                                        // Cricket and background clicks are bound with the a key,
                                        // because this path never changes the key.
                                        CalveVanNotification.bindCricketAndBgClicks(context, views, styleRef.element as String)
                                    } else if (LocalPushUtil.isTier3Match() || LocalPushUtil.isMiuiVersionAboveThreshold()) {
                                        CalveVanNotification.setCricketMatchViews(context, views, data)
                                        if (Logger2.isDebugEnabled()) {
                                            Logger2.debug("CalveVanNotification", "setCricketView success")
                                        }
                                        CalveVanNotification.bindCricketAndBgClicks(context, views, styleRef.element as String)
                                    } else {
                                        // The fallback shows the style b views right away and
                                        // returns. That skips the module slots below and the
                                        // shared show call at the end.
                                        styleRef.element = "b"
                                        CalveVanNotification.showDecoratedNotification(
                                            context, CalveVanNotification.buildStyleBViews(context), nm, styleRef.element as String
                                        )
                                        // Every early return first closes MethodRecorder id 1805,
                                        // keeping each i call paired with an o call for the same
                                        // id.
                                        MethodRecorder.o(1805)
                                        return
                                    }
                                } else {
                                    // The weather path keeps the default layout. A temperature
                                    // that is null or exactly "-" counts as missing data.
                                    val forecast = LocalPushWeatherUtil.loadHourlyWeather()
                                    val weatherList = forecast.weatherList
                                    if (forecast.temperature != null && !TextUtils.equals(
                                            forecast.temperature,
                                            "-"
                                        )
                                    ) {
                                        // The forecast and its hourly list are written into the
                                        // default views. The clicks are then bound with key a.
                                        CalveVanNotification.fillWeatherForecast(forecast, weatherList, views)
                                        if (Logger2.isDebugEnabled()) {
                                            Logger2.debug("CalveVanNotification", "setWeatherViewInGL success")
                                        }
                                        CalveVanNotification.bindWeatherAndBgClicks(context, views, styleRef.element as String)
                                    } else if (LocalPushUtil.isTier3Match() || LocalPushUtil.isMiuiVersionAboveThreshold()) {
                                        CalveVanNotification.fillWeatherForecast(forecast, weatherList, views)
                                        if (Logger2.isDebugEnabled()) {
                                            Logger2.debug("CalveVanNotification", "setWeatherViewInGL success")
                                        }
                                        CalveVanNotification.bindWeatherAndBgClicks(context, views, styleRef.element as String)
                                    } else {
                                        // Same early exit to style b as the cricket fallback.
                                        styleRef.element = "b"
                                        CalveVanNotification.showDecoratedNotification(
                                            context, CalveVanNotification.buildStyleBViews(context), nm, styleRef.element as String
                                        )
                                        MethodRecorder.o(1805)
                                        return
                                    }
                                }

                                //隐藏下面三块模块
                                MethodRecorder.i(1775)
                                // All three module slots are hidden first, so the getXShow switch
                                // below turns at most one of them back on. A value outside 0 to 4
                                // leaves all three hidden.
                                views.setViewVisibility(R.id.stick_module_slot_1, View.GONE)
                                views.setViewVisibility(R.id.stick_module_slot_2, View.GONE)
                                views.setViewVisibility(R.id.stick_module_button, View.GONE)
                                MethodRecorder.o(1775)

                                // The key is final at this point, after any fallback, and every
                                // module click intent below reuses it.
                                val constantsDefinedId = styleRef.element as String
                                MethodRecorder.i(1776)
                                val manager = RemoteConfigManager.getInstance()
                                // getXShow from RemoteConfigManager chooses which single module
                                // fills the freed space.
                                val showInWhich = manager.getXShow()
                                when(showInWhich){
                                    // Security module: the trash size is filled in, then slot 1 is
                                    // made visible and its clicks are bound.
                                    0 ->{
                                        //安全
                                        CalveVanNotification.setTrashSizeViews(context, views)
                                        views.setViewVisibility(R.id.stick_module_slot_1, View.VISIBLE)
                                        CalveVanNotification.bindSecurityClicks(context, views, constantsDefinedId)
                                    }

                                    1 ->{
                                        //Health
                                        val responseHandler =
                                            ResponseHandler.getInstance()
                                        MethodRecorder.i(11166)
                                        // Step data comes from the holder of the ResponseHandler
                                        // singleton. A null holder means there is no step data,
                                        // and the note button is shown in place of the steps slot.
                                        val info = responseHandler.holder as StepInfo?
                                        MethodRecorder.o(11166)
                                        if(info == null){
                                            //没有步数数据，显示笔记
                                            views.setViewVisibility(
                                                R.id.stick_module_button, View.VISIBLE
                                            )
                                            // The button background, icon and default text
                                            // together form the note card. The same settings, plus
                                            // an intent built with resolveNoteStyle, repeat in the
                                            // fallback arms of cases 2, 3 and 4.
                                            views.setInt(
                                                R.id.stick_module_button,
                                                "setBackgroundResource",
                                                R.drawable.task_runnable_art_02a4
                                            )

                                            views.setInt(
                                                R.id.stick_module_icon, "setBackgroundResource", R.drawable.task_runnable_art_0add
                                            )

                                            views.setTextViewText(
                                                R.id.stick_module_text, context.getText(
                                                    R.string.stick_notification_default_text
                                                )
                                            )
                                            // The first argument of the note intent comes from
                                            // resolveNoteStyle rather than a fixed string, unlike
                                            // the video and news intents.
                                            views.setOnClickPendingIntent(
                                                R.id.stick_module_button, CalveVanNotification.createPendingIntent(
                                                    context, CalveVanNotification.resolveNoteStyle(),"note", constantsDefinedId
                                                )
                                            )
                                        }else{
                                            views.setViewVisibility(
                                                R.id.stick_module_slot_2, View.VISIBLE)
                                            // Steps fill slot 2. Its click opens health with the
                                            // current healthState as the command.
                                            CalveVanNotification.setStepsViews(context, views, info)
                                            views.setOnClickPendingIntent(
                                                R.id.stick_module_slot_2, CalveVanNotification.createPendingIntent(
                                                    context, "health", CalveVanNotification.healthState, constantsDefinedId)
                                            )
                                        }
                                    }

                                    2 ->{
                                        //视频
                                        if(VideoWidgetHelper.getInstance().needShowVideosCard()){
                                                // The video card appears only when VideoWidgetHelper
                                                // reports that it should. Otherwise the note card is
                                                // shown.
                                                views.setViewVisibility(
                                                    R.id.stick_module_button,
                                                    View.VISIBLE)
                                                // The video card uses its own background, icon and
                                                // second video text string, and its click intent
                                                // passes "video" twice.
                                                views.setInt(R.id.stick_module_button, "setBackgroundResource", R.drawable.task_runnable_art_02aa)
                                                views.setInt(R.id.stick_module_icon, "setBackgroundResource", R.drawable.task_runnable_art_0ae0)
                                                views.setTextViewText(
                                                    R.id.stick_module_text, context.resources.getString(
                                                        R.string.stick_notification_video_text_2))
                                                views.setOnClickPendingIntent(
                                                    R.id.stick_module_button, CalveVanNotification.createPendingIntent(
                                                        context, "video", "video", constantsDefinedId)
                                                )
                                        }else{
                                            // The note card fallback, identical to case 3 and to
                                            // the missing-steps arm.
                                            views.setViewVisibility(R.id.stick_module_button, View.VISIBLE)
                                            views.setInt(R.id.stick_module_button, "setBackgroundResource", R.drawable.task_runnable_art_02a4)
                                            views.setInt(R.id.stick_module_icon, "setBackgroundResource", R.drawable.task_runnable_art_0add)
                                            views.setTextViewText(R.id.stick_module_text, context.getText(R.string.stick_notification_default_text))
                                            views.setOnClickPendingIntent(
                                                R.id.stick_module_button, CalveVanNotification.createPendingIntent(
                                                    context, CalveVanNotification.resolveNoteStyle() ,"note", constantsDefinedId
                                                )
                                            )
                                        }
                                    }

                                    3 ->{
                                        // Case 3 always shows the note card, with no condition.
                                        views.setViewVisibility(
                                            R.id.stick_module_button,
                                            View.VISIBLE)
                                        views.setInt(R.id.stick_module_button, "setBackgroundResource", R.drawable.task_runnable_art_02a4)
                                        views.setInt(R.id.stick_module_icon, "setBackgroundResource", R.drawable.task_runnable_art_0add)
                                        views.setTextViewText(R.id.stick_module_text, context.getText(R.string.stick_notification_default_text))
                                        views.setOnClickPendingIntent(
                                            R.id.stick_module_button, CalveVanNotification.createPendingIntent(
                                                context, CalveVanNotification.resolveNoteStyle() ,"note", constantsDefinedId)
                                        )
                                    }

                                    4 ->{
                                        //newsFeed
                                        val manager = NewsFeedUtils.getInstance()
                                        // The news feed card appears only when news feed widgets
                                        // exist. Otherwise the note card is shown.
                                        if(manager.hasNewsFeedWidgets()){
                                            views.setViewVisibility(R.id.stick_module_button, View.VISIBLE)
                                            views.setInt(R.id.stick_module_button, "setBackgroundResource", R.drawable.task_runnable_art_02a1)
                                            views.setInt(R.id.stick_module_icon, "setBackgroundResource", R.drawable.task_runnable_art_0adc)
                                            // The news card reuses the
                                            // stick_notification_video_text string, not the second
                                            // video text that the video card uses.
                                            views.setTextViewText(R.id.stick_module_text,
                                                context.resources.getString(R.string.stick_notification_video_text)
                                            )
                                            views.setOnClickPendingIntent(
                                                R.id.stick_module_button, CalveVanNotification.createPendingIntent(
                                                    context, "newsfeed", "news", constantsDefinedId)
                                            )
                                        }else{
                                            views.setViewVisibility(R.id.stick_module_button, View.VISIBLE)
                                            views.setInt(R.id.stick_module_button, "setBackgroundResource", R.drawable.task_runnable_art_02a4)
                                            views.setInt(R.id.stick_module_icon, "setBackgroundResource", R.drawable.task_runnable_art_0add)
                                            views.setTextViewText(R.id.stick_module_text, context.getText(R.string.stick_notification_default_text))
                                            views.setOnClickPendingIntent(
                                                R.id.stick_module_button, CalveVanNotification.createPendingIntent(
                                                    context, CalveVanNotification.resolveNoteStyle(), "note", constantsDefinedId)
                                            )
                                        }

                                    }
                                }

                                // Closes the 1776 section, which covers all five module arms.
                                MethodRecorder.o(1776)
                            }

                            // Style 2 uses weather layout a_1 only when either LocalPushUtil check
                            // passes. Otherwise it builds the complete style b views, which are
                            // shown by the shared call at the end like any other style.
                            2 -> {
                                //天气
                                if (LocalPushUtil.isTier3Match() || LocalPushUtil.isMiuiVersionAboveThreshold()) {
                                    views = RemoteViews(
                                        PAApplication.instance.packageName, R.layout.stick_notification_view_a_1_android
                                    )
                                    // The key is set before bindFeatureSlot and the click binding,
                                    // because both read it from the Ref.
                                    styleRef.element = "a_1"
                                    CalveVanNotification.setWeatherHeader(views)
                                    CalveVanNotification.bindFeatureSlot(context, views, styleRef.element as String)
                                    CalveVanNotification.bindWeatherCardClicks(context, views, styleRef.element as String)
                                } else {
                                    styleRef.element = "b"
                                    // Unlike style 1's fallback, this one does not return early,
                                    // so the views are shown through the common path.
                                    views = CalveVanNotification.buildStyleBViews(context)
                                }
                            }

                            // Styles 3 and 9 share one branch. remapLayoutId and remapStyleKey
                            // derive the layout and the key from the style number together with
                            // the a_1 base.
                            3, 9 -> {
                                //天气
                                views = RemoteViews(
                                    PAApplication.instance.packageName,
                                    CalveVanNotification.remapLayoutId(R.layout.stick_notification_view_a_1_android, style)
                                )
                                styleRef.element = CalveVanNotification.remapStyleKey(style, "a_1")
                                CalveVanNotification.setWeatherHeader(views)
                                CalveVanNotification.bindFeatureSlot(context, views, styleRef.element as String)
                                CalveVanNotification.bindWeatherCardClicks(context, views, styleRef.element as String)
                            }

                            // Styles 4 and 6 use weather a_1 when either check passes. Otherwise
                            // they use the security b_1 layout, with the trash size and security
                            // clicks.
                            4, 6 -> {
                                //安全
                                if (LocalPushUtil.isTier3Match() || LocalPushUtil.isMiuiVersionAboveThreshold()) {
                                    views = RemoteViews(
                                        PAApplication.instance.packageName,
                                        CalveVanNotification.remapLayoutId(R.layout.stick_notification_view_a_1_android, style)
                                    )
                                    styleRef.element = CalveVanNotification.remapStyleKey(style, "a_1")
                                    CalveVanNotification.setWeatherHeader(views)
                                    CalveVanNotification.bindFeatureSlot(context, views, styleRef.element as String)
                                    CalveVanNotification.bindWeatherCardClicks(context, views, styleRef.element as String)
                                } else {
                                    views = RemoteViews(
                                        PAApplication.instance.packageName,
                                        CalveVanNotification.remapLayoutId(R.layout.stick_notification_view_style_b1_android, style)
                                    )
                                    styleRef.element = CalveVanNotification.remapStyleKey(style, "b_1")
                                    MethodRecorder.i(1754)
                                    val cm = LocalPushSecurityCenterUtil()
                                    // The trash size comes from the first TRASH_DATA column, and a
                                    // null result shows 0.0. The integer division runs first, so
                                    // 2,500,700 becomes 2500 and then 2.5 after dividing by
                                    // 1000.0, dropping any remainder below a thousand before the
                                    // decimal step.
                                    val size = cm.queryColumn(
                                        0L,
                                        SecurityData.TRASH_DATA.getUriStr(),
                                        SecurityData.TRASH_DATA.getColumnArray()[0]
                                    ) as Long?
                                    views.setTextViewText(
                                        R.id.stick_trash_size_text,
                                        CalveVanNotification.formatDecimal(if (size != null) size / 1000 / 1000.0 else 0.0, 0)
                                    )
                                    MethodRecorder.o(1754)
                                    // The key is read back from the Ref after remapStyleKey and
                                    // shared by all four click targets.
                                    val constantsDefinedId = styleRef.element as String
                                    MethodRecorder.i(1762)
                                    // The image, content and cleaner button all open
                                    // securitycenter, each with its own second argument. A fourth
                                    // intent covers the background.
                                    views.setOnClickPendingIntent(
                                        R.id.stick_security_image,
                                        CalveVanNotification.createPendingIntent(context, "securitycenter", "img_1", constantsDefinedId)
                                    )
                                    views.setOnClickPendingIntent(
                                        R.id.stick_security_content,
                                        CalveVanNotification.createPendingIntent(context, "securitycenter", "content", constantsDefinedId)
                                    )
                                    views.setOnClickPendingIntent(
                                        R.id.stick_cleaner_button,
                                        CalveVanNotification.createPendingIntent(context, "securitycenter", "cleaner_btn", constantsDefinedId)
                                    )
                                    views.setOnClickPendingIntent(
                                        R.id.stick_background,
                                        CalveVanNotification.createPendingIntent(context, "", "bg", constantsDefinedId)
                                    )
                                    MethodRecorder.o(1762)
                                }
                            }

                            5, 11 -> {
                                //板球
                                if (AppUtils.isCricketEnabled()) {
                                    // When cricket is enabled, the a_2 layout is used, with flag
                                    // bitmaps and a cricket click that carries the state read at
                                    // the top. When it is disabled, the same weather a_1 setup as
                                    // styles 3 and 9 is used.
                                    views = RemoteViews(
                                        PAApplication.instance.packageName,
                                        CalveVanNotification.remapLayoutId(R.layout.stick_notification_view_a_2_android, style)
                                    )
                                    styleRef.element = CalveVanNotification.remapStyleKey(style, "a_2")
                                    CalveVanNotification.setCricketFlagBitmaps(context, views)
                                    CalveVanNotification.bindFeatureSlot(context, views, styleRef.element as String)
                                    val constantsDefinedId = styleRef.element as String
                                    MethodRecorder.i(1758)
                                    // The cricket click and the background click share the
                                    // remapped a_2 key.
                                    views.setOnClickPendingIntent(
                                        R.id.stick_cricket_click,
                                        CalveVanNotification.createPendingIntent(context, "cricket", CMD_CRICKET, constantsDefinedId)
                                    )
                                    views.setOnClickPendingIntent(
                                        R.id.stick_background,
                                        CalveVanNotification.createPendingIntent(context, "", "bg", constantsDefinedId)
                                    )
                                    MethodRecorder.o(1758)
                                } else {
                                    views = RemoteViews(
                                        PAApplication.instance.packageName,
                                        CalveVanNotification.remapLayoutId(R.layout.stick_notification_view_a_1_android, style)
                                    )
                                    styleRef.element = CalveVanNotification.remapStyleKey(style, "a_1")
                                    CalveVanNotification.setWeatherHeader(views)
                                    CalveVanNotification.bindFeatureSlot(context, views, styleRef.element as String)
                                    CalveVanNotification.bindWeatherCardClicks(context, views, styleRef.element as String)
                                }
                            }

                            // Styles 7 and 13 always use health layout a_3, filled by
                            // setHealthViews. Its click passes the current healthState.
                            7, 13 -> {
                                //健康
                                views = RemoteViews(
                                    PAApplication.instance.packageName,
                                    CalveVanNotification.remapLayoutId(R.layout.stick_notification_view_a_3_android, style)
                                )
                                styleRef.element = CalveVanNotification.remapStyleKey(style, "a_3")
                                CalveVanNotification.setHealthViews(context, views)
                                CalveVanNotification.bindFeatureSlot(context, views, styleRef.element as String)
                                val constantsDefinedId = styleRef.element as String
                                MethodRecorder.i(1760)
                                views.setOnClickPendingIntent(
                                    R.id.stick_health_click,
                                    CalveVanNotification.createPendingIntent(context, "health", CalveVanNotification.healthState, constantsDefinedId)
                                )
                                views.setOnClickPendingIntent(
                                    R.id.stick_background,
                                    CalveVanNotification.createPendingIntent(context, "", "bg", constantsDefinedId)
                                )
                                MethodRecorder.o(1760)
                            }
                        }
                        // Reached by every style path that did not return early. A style with no
                        // branch shows the default layout with whatever key the Ref already held.
                        CalveVanNotification.showDecoratedNotification(context, views, nm, styleRef.element as String)
                    } else {
                        // API 31 or above with the Android-style setting off: the custom views are
                        // skipped entirely.
                        CalveVanNotification.refreshNotification(context)
                    }
                } else {
                    // Below API 31 the same refresh is used.
                    CalveVanNotification.refreshNotification(context)
                }
                MethodRecorder.o(1805)
                return
            }

            25 ->{
                // Runs the wrapped runnable on the current thread after applying the factory's
                // limit as that thread's priority. Process.setThreadPriority changes only the
                // calling thread.
                val context = target as NamedThreadFactory
                val priority = context.limit
                // Integer.MAX_VALUE in limit means the priority is left as it is.
                if (priority != Integer.MAX_VALUE) {
                    Process.setThreadPriority(priority)
                }
                val runnable = argument as Runnable
                // The runnable runs inline, so any exception it throws propagates out of this
                // run().
                runnable.run()
                return
            }

            26 ->{
                val mState = IxsaZoLayer.STATE_NONE
                val context = target as IxsaZoLayer
                // Records the click against the view passed as argument before the drag state
                // changes.
                EventRecorder.recordViewClick(argument as View, "lambda\$startDrag\$0")

                // The preview is positioned before it is made visible, then dragActive is set.
                context.updatePreviewPosition()
                context.dragPreview.setVisibility(View.VISIBLE)
                context.dragActive = true
                return
            }

            27 ->{
                // Moves the target file to the argument path.
                val context = target as File
                val _from: Path = context.toPath()
                val _target = argument as File
                val _to = _target.toPath()
                // A missing source, or one that is not a regular file such as a directory, returns
                // without logging.
                if (!context.exists() || !context.isFile) {
                    return
                }
                try {
                    // ATOMIC_MOVE either completes as one step or throws, for example with
                    // AtomicMoveNotSupportedException across file systems. Any failure is logged
                    // and swallowed, and a failed move leaves the source in place.
                    Files.move(_from, _to, StandardCopyOption.ATOMIC_MOVE)
                    AppLog.debug("moveData Files.move")
                } catch (e: Throwable) {
                    AppLog.log(6, "moveData() Files.move", e.message)
                }
                return
            }

            28 ->{
                // Report resend. argument is the saved JSON text. An entry whose SaveTime is more
                // than 3 days old (3 × 24 × 60 × 60 × 1000 = 259,200,000 ms) deletes the file
                // instead of being sent.
                val context = target as File
                val msg = argument as String?
                try {
                    val obj = JSONObject(msg)
                    if (obj.has("SaveTime")) {
                        // optLong returns 0 for a value that can't be read as a number, so such an
                        // entry counts as expired and the file is deleted.
                        val time = obj.optLong("SaveTime")
                        // 超过 3 天的数据直接删除
                        if (System.currentTimeMillis() - time > 3 * 24 * 60 * 60 * 1000L) {
                            // An expired entry is deleted without being sent, and the method
                            // returns before the resend.
                            context.delete()
                            return
                        }
                        // SaveTime is removed so the resent object carries only the report fields.
                        // An object without SaveTime is sent as it is.
                        obj.remove("SaveTime")
                    }
                    // The file is passed along with the object, so resendReport has the file the
                    // report came from.
                    com.tiktok.appevents.SingleSlotBase.resendReport(context, obj)
                } catch (e1: Throwable) {
                    // Any failure, whether a parse error or a throw from resendReport, deletes the
                    // file, so that report is not tried again.
                    context.delete()
                }
                return
            }

            else ->{
                // Fallback for every id not matched above. target must be a CountLimitStrategy and
                // argument a Context, or the cast throws.
                val startCountLimit = target as CountLimitStrategy
                val startCountLimit1 = argument as Context
                MethodRecorder.i(8197)
                // startCountLimit receives the Context from argument, bracketed by MethodRecorder
                // id 8197.
                startCountLimit.startCountLimit(startCountLimit1)
                MethodRecorder.o(8197)
                return
            }
        }
    }
}

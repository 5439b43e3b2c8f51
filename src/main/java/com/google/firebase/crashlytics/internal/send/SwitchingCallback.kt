/*
 * SwitchingCallback gathers many unrelated listener and supplier interfaces into one class, and
 * each interface method runs its own logic. Only get() reads kind: it either builds a fresh picker
 * request builder or loads the stored operation list. When that list is missing, get() converts
 * saved media promotion card data into operations. The carousel callbacks send tracking events and
 * share process-wide dedupe state held in the companion. The remaining callbacks forward errors to
 * the thread handler, turn insets into padding, pass created roots to LargeIconsHelper and log the
 * FCM token result, which onFirebaseReady requests.
 */
package com.google.firebase.crashlytics.internal.send

import tracking.TrackEvent
import app.tracking.TrackingEvent
import android.text.TextUtils
import android.view.View
import androidx.core.util.Supplier
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import io.reactivex.functions.Consumer
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.mi.selletec.ui.globalsearch.settings.LogUtils2
import com.mi.selletec.ui.globalsearch.view.BannerView
import com.mi.globalminusscreen.homepage.dialog.AdaptDarkModeDialogBuilder
import com.mi.globalminusscreen.picker.repository.request.PickerRequestBuilder
import com.mi.globalminusscreen.service.mediapromotion.bean.PromotionIconData
import com.mi.globalminusscreen.service.mediapromotion.bean.com.mi.globalminusscreen.service.mediapromotion.bean.MediaPromotionCardData
import com.mi.globalminusscreen.service.operation.bean.Card
import com.mi.globalminusscreen.service.operation.bean.CardInfo
import com.mi.globalminusscreen.service.operation.bean.Operation
import com.mi.globalminusscreen.utiltools.util.GsonHelper
import com.miui.maml.ScreenElementRoot
import com.miui.maml.util.LargeIconsHelper
import com.miui.maml.util.RendererCoreCache
import com.miui.ixnefen.block.core.MethodRecorder
import com.zeus.gmc.sdk.mobileads.columbus.internal.ci22c2.coi222o222
import com.zeus.gmc.sdk.mobileads.columbus.internal.ci22c2.coo2iico
import com.bumptech.glide.PrefHelpers
import io.reactivex.exceptions.UndeliverableException
import java.util.ArrayList
import java.util.HashMap
import util.AppLog
import notification.NotificationUtil

class SwitchingCallback(val kind: Int) : BannerView.OnUserPageChangeListener,
    BannerView.OnCarouseShowListener,
    BannerView.OnCarouseReadyListener, AdaptDarkModeDialogBuilder.OnUIModeChangeListener,
    Supplier<Any?>, Consumer<Any?>, RendererCoreCache.OnCreateRootCallback, OnApplyWindowInsetsListener,
    coo2iico.coo2iico_2, OnCompleteListener<String> {

    // Passes every error except an undeliverable one on to the current thread's handler.
    override fun accept(value: Any?) {
        // A null value and an UndeliverableException are both dropped, and so is any error when
        // the calling thread has no handler; the error is reported against the calling thread.
        val e = value as Throwable?
        if (e !is UndeliverableException && e != null) {
            val uncaughtExceptionHandler = Thread.currentThread().uncaughtExceptionHandler
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e)
            }
        }
    }

    override fun onShow(position: Int) {
        // Position 0 is never reported, and every other position is reported at most once per
        // process. For example, a first onShow(2) sends order 3 and stores 2; a later onShow(2)
        // sends nothing.
        if (position != 0 && !shownPositions.contains(position)) {
            val carouselShowEvent = TrackEvent("s_native_ads_carouse_show")
            carouselShowEvent.i_2.put(
                "order",
                Integer.valueOf(position + 1)
            )
            TrackingEvent.w(carouselShowEvent, 3)
            shownPositions.add(Integer.valueOf(position))
        }
    }

    override fun onCreateRoot(root: ScreenElementRoot) {
        // Each newly created root goes straight to LargeIconsHelper; this class keeps no state for
        // it.
        LargeIconsHelper.onRootCreated(root)
    }


    override fun onPageChanged() {
        // One swipe event is sent on every page change with no deduplication, unlike onShow and
        // onReady.
        TrackingEvent.w(TrackEvent("s_native_ads_swipe"), 3)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Pads the view by the system bars (type mask 519) and leaves the insets unconsumed, as
        // AdInspectorActivity's own listener does.
        val systemBars = insets.getInsets(519)
        // setPadding replaces any padding the view already had, so repeated inset dispatches do
        // not add up.
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return insets
    }

    override fun get(): Any? {
        // Only this method reads kind, and every value other than 11 and 25 takes the
        // stored-operations path.
        when (kind) {
            // Each call builds a new PickerRequestBuilder. Nothing is cached. Kind 25 is
            // PickerDataManager's requestFactory.
            11, 25 -> {
                return PickerRequestBuilder()
            }
            else -> {
                // This ends as the parsed list, a list converted from media promotion data, or
                // null when neither key holds data; in that last case callers get null rather than
                // an empty list.
                var operations: ArrayList<Operation?>?
                val configJson = PrefHelpers.getString(
                    "operation_config_list13.73.0",
                    ""
                )
                // TextUtils.isEmpty treats a null value and an empty value alike, and only then is
                // the media promotion key consulted.
                if (TextUtils.isEmpty(configJson)) {
                    AppLog.logDebug(
                        "Operation-Manager2",
                        " first time boot, local data is empty, try 13.6.1 data card info "
                    )
                    // Every MethodRecorder.i number is closed by an o with the same number on each
                    // branch below, so any new branch must close 3232 as well.
                    MethodRecorder.i(3232)
                    if (PrefHelpers.contains("media_promotion_last_config_all_list")) {
                        val legacyJson = PrefHelpers.getString(
                            "media_promotion_last_config_all_list",
                            ""
                        )
                        if (!TextUtils.isEmpty(legacyJson)) {
                            MethodRecorder.i(3233)
                            val mediaPromotionCardDataList = GsonHelper.jsonToList(
                                MediaPromotionCardData::class.java,
                                legacyJson!!
                            )
                            if (AppLog.isDebugEnabled()) {
                                LogUtils2.logInfo(
                                    " init local config...  operations  = ",
                                    GsonHelper.toJsonString(mediaPromotionCardDataList),
                                    "BeanConvertUtils"
                                )
                            }
                            // The list is created even when the converted source list is empty, so
                            // an empty stored array gives an empty list, not null.
                            operations = ArrayList<Operation?>()
                            if (!mediaPromotionCardDataList.isEmpty()) {
                                val size = mediaPromotionCardDataList.size
                                for (index in 0 until size) {
                                    val cardData =
                                        mediaPromotionCardDataList[index] as MediaPromotionCardData
                                    // Converts through a JSON round trip; a failed conversion leaves null.
                                    MethodRecorder.i(3231)
                                    var card: Card? = null
                                    try {
                                        val gson = Gson()
                                        card = gson.fromJson(gson.toJson(cardData), Card::class.java)
                                    } catch (e: Exception) {
                                    }
                                    MethodRecorder.o(3231)
                                    // An entry whose card fails conversion is skipped entirely, so
                                    // the result can be shorter than the input list.
                                    if (card != null) {
                                        val contents = ArrayList<Card.Content>()
                                        val iconList = cardData.iconList
                                        if (iconList != null) {
                                            for (iconData in iconList as Iterable<PromotionIconData>) {
                                                MethodRecorder.i(3231)
                                                var content: Card.Content? = null
                                                try {
                                                    val gson = Gson()
                                                    content = gson.fromJson(
                                                        gson.toJson(iconData),
                                                        Card.Content::class.java
                                                    )
                                                } catch (e: Exception) {
                                                }
                                                MethodRecorder.o(3231)
                                                // A failed icon conversion drops only that icon; for
                                                // example, a card with three icons where one fails
                                                // ends with two contents. The six fields are set
                                                // explicitly, which covers those whose names differ,
                                                // such as summary to summery and targetPkg to pkg.
                                                if (content != null) {
                                                    content.summery = iconData.summary
                                                    content.pkg = iconData.targetPkg
                                                    content.icon = iconData.icon
                                                    content.deepLink = iconData.deepLink
                                                    content.appLink = iconData.appLink
                                                    content.detailUrl = iconData.detailUrl
                                                    contents.add(content)
                                                }
                                            }
                                        }
                                        // An iconList of null still gives the card a non-null,
                                        // empty contents list.
                                        card.contents = contents
                                        card.summery = cardData.summary
                                        // Each converted card becomes one Operation holding
                                        // exactly one CardInfo, and moduleType is fixed at 1.
                                        val operation = Operation()
                                        operation.position = cardData.position
                                        operation.moduleCode = (cardData.moduleCode)
                                        operation.moduleType = 1
                                        val cardInfo = CardInfo()
                                        cardInfo.pkgs = (cardData.pkgs)
                                        cardInfo.id = cardData.promotionId
                                        cardInfo.card = card
                                        val cardInfos = ArrayList<CardInfo>()
                                        cardInfos.add(cardInfo)
                                        operation.cardInfos = cardInfos
                                        operations.add(operation)
                                    }
                                }
                            }
                            MethodRecorder.o(3233)
                            if (AppLog.isDebugEnabled()) {
                                LogUtils2.logInfo(
                                    " convert from 13.6.1  config...     operations  =\n ",
                                    GsonHelper.toJsonString(operations),
                                    "BeanConvertUtils"
                                )
                            }
                            // The media promotion key is blanked and then removed after
                            // conversion, so the conversion runs at most once. This method does
                            // not save the converted list under the operation key, so a later call
                            // that still finds that key empty returns null.
                            PrefHelpers.putString(
                                "media_promotion_last_config_all_list",
                                ""
                            )
                            PrefHelpers.remove("media_promotion_last_config_all_list")
                            MethodRecorder.o(3232)
                        } else {
                            AppLog.logDebug("BeanConvertUtils", " no local data.. ")
                            // A key that exists but holds an empty value is removed as well, so
                            // this branch is also taken at most once.
                            PrefHelpers.remove("media_promotion_last_config_all_list")
                            MethodRecorder.o(3232)
                            operations = null
                        }
                    } else {
                        MethodRecorder.o(3232)
                        operations = null
                    }
                } else {
                    // The stored JSON is parsed directly and the result is cast to ArrayList; no
                    // per-entry conversion happens on this path.
                    operations = GsonHelper.jsonToList(Operation::class.java, configJson) as ArrayList<Operation?>
                }
                if (AppLog.isDebugEnabled()) {
                    AppLog.logLong(
                        "Operation-Manager2",
                        " init local config...  operations  =\n " + GsonHelper.toJsonString(
                            operations
                        )
                    )
                }
                return operations
            }
        }
    }

    override fun coo2iico(blockName: String?, position: Int, component: Int, childComponent: Int, id: Int) {
        // All five values are forwarded unchanged.
        coi222o222.a(blockName, position, component, childComponent, id)
    }

    override fun onReady() {
        // The flag lives in the companion and is never reset here, so the ready event is sent once
        // per process, not once per carousel.
        if (!carouselReadyReported) {
            TrackingEvent.w(TrackEvent("s_native_ads_carouse_ready"), 3)
            carouselReadyReported = true
        }
    }

    override fun onComplete(task: Task<String>) {
        MethodRecorder.i(7813)
        // Only the token or the exception is logged; nothing is stored or returned.
        if (task.isSuccessful) {
            AppLog.logDebug("NotificationUtil", "FCM PUSH TOKEN:" + task.result)
        } else {
            AppLog.logDebug("NotificationUtil", "FCM PUSH TOKEN failed: " + task.exception)
        }
        MethodRecorder.o(7813)
    }

    companion object {
        // The carousel positions already reported, and whether the ready event was sent: shared by
        // every listener of the process.
        val shownPositions = HashSet<Int>()
        var carouselReadyReported = false

        @JvmStatic
        fun onFirebaseReady(logToken: Boolean) {
            MethodRecorder.i(7814)
            // The init state is set before, and apart from, the token fetch, so it changes even
            // when logToken is false.
            NotificationUtil.fcmInitState.set(2)
            if (logToken && AppLog.isDebugEnabled()) {
                // onComplete does not branch on kind; this instance only serves as the completion
                // listener. The token is fetched only when logging is requested and debug logging
                // is on.
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(SwitchingCallback(27))
            }
            MethodRecorder.o(7814)
        }
    }
}

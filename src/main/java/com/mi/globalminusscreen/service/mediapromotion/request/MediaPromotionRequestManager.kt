/*
 * Fetches media promotion cards, turns the server's modules into an ordered card list in a shared
 * singleton, then persists that list and preloads its images before the widget is refreshed.
 * updateWidget decides whether a fetch is due, loadData stamps the refresh time and enqueues the
 * request, and LoadDataCallback parses the result, reorders the cards and replaces
 * promotionCardList. It then starts background tasks that save config ids, check installed
 * packages and preload images. The optional Runnable given to loadData runs at the end of the
 * success, empty and failure paths, which is how a widget update is chained after a fetch.
 */
package com.mi.globalminusscreen.service.mediapromotion.request

import android.graphics.Bitmap
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.bumptech.glide.request.RequestListener
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.core.task.refresh.RefreshTask
import com.mi.globalminusscreen.core.task.refresh.RefreshTaskManager
import com.mi.globalminusscreen.service.mediapromotion.MediaPromotionWidgetHelper
import com.mi.globalminusscreen.service.mediapromotion.bean.MediaPromotionCardData
import com.mi.globalminusscreen.service.mediapromotion.bean.MediaResponseResultData
import app.utils.CommonUtils
import com.mi.globalminusscreen.utils.LogUtils
import app.util4.TaskExecutor
import com.mi.globalminusscreen.utiltools.util.GlobalUtils
import com.mi.globalminusscreen.widget.WidgetController
import com.miui.maml.util.Utils
import o.d_2
import o.f_2
import o.x
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.function.Consumer

/**
 * Object state is shared by the request callback and several TaskExecutor tasks, so the card list
 * is a copy-on-write list that can be read while another thread replaces it.
 */
object MediaPromotionRequestManager {

    private val request by lazy {
        MediaPromotionRequest.instance
    }

    /**
     * This field is reassigned, not only mutated, at the end of a successful parse, so callers
     * should read it through promotionCards each time instead of keeping the old reference.
     */
    var promotionCardList = CopyOnWriteArrayList<MediaPromotionCardData>()

    val promotionCards: List<MediaPromotionCardData>
        get() = promotionCardList

    init {
        // Runs once, when the object is first touched, and only queues MediaPromotionInitTask on
        // the executor, so it does not block the first caller.
        TaskExecutor.execute(MediaPromotionInitTask)
    }

    /**
     * 更新当前的Widget
     */
    fun updateWidget(widgetController: WidgetController) {
        // debug 模式或距上次刷新超过 24 小时则重新请求
        val shouldRefresh: Boolean = LogUtils.isDebug() || System.currentTimeMillis() - CommonUtils.getLong(
            "media_promotion_last_refresh_timestamp", 0L
        ) > TimeUnit.HOURS.toMillis(PROMOTION_REFRESH_OFFSET_HOURS)
        // With a stored timestamp of 0 (never refreshed), the elapsed time is far above 86,400,000
        // ms, so the first call always fetches.
        if (shouldRefresh) {
            val refreshTask: RefreshTask? = RefreshTaskManager.getInstance().currentTask
            // If a refresh task is already running, nothing happens here and the widget is not
            // updated on this call.
            if (refreshTask == null || !refreshTask.isRunning()) {
                // The widget update is deferred until the request callback runs RefreshWidgetTask,
                // so it sees the new card list.
                loadData(RefreshWidgetTask(widgetController))
            }
        } else {
            // Within the 24-hour window the widget is drawn from the cards already held in memory.
            MediaPromotionWidgetHelper.updateWidget(widgetController)
        }
    }

    /**
     * 重新加载线上数据
     */
    fun reloadData() {
        LogUtils.log(TAG, " reload data ... ")
        loadData(null)
    }

    /**
     * A null runnable means nothing runs after the callback, as in reloadData.
     */
    fun loadData(runnable: Runnable?) {
        // 卡片关闭, 不请求
        if (GlobalUtils.isMediaPromotionDisabled()) {
            LogUtils.log(TAG, "   card is close or poco,  won't request.")
            return
        }
        LogUtils.log(TAG, " loadData ... ")
        // The timestamp is written before the request is sent, so a failed request still counts as
        // a refresh and updateWidget will not retry until 24 hours pass, unless debug mode is on.
        updateRefreshTimeStamp()
        request.enqueue(LoadDataCallback(runnable))
    }

    /**
     * 实现结果回调
     */
    class LoadDataCallback(val runnable: Runnable?) : f_2 {
        /**
         * Reads promotionCardList after it has been replaced. Index 0 is saved under the social
         * key and index 1 under the experience key, for example "key_social_prefix_config_id".
         * This is why a lone experience card is moved to index 1 behind a placeholder.
         */
        object SaveConfigTask: Runnable{
            override fun run() {
                var i = 0
                val length: Int = promotionCardList.size.coerceAtMost(2)
                while (i < length) {
                    val card: MediaPromotionCardData = promotionCardList[i]
                    // 保存 configId
                    val configId: String = card.configId
                    val json = if (i == 1) "key_experience_prefix_" else "key_social_prefix_"
                    val key = "config_id"
                    val templateIdSaveKey = json + key
                    com.bumptech.glide.PrefHelpers.putString(
                        templateIdSaveKey,
                        configId
                    )
                    // checkPkgMatch finds its card by moduleCode, not by index, so a placeholder
                    // at index 0 leads to no status update for social.
                    checkPkgMatch(i)
                    ++i
                }
            }

        }
        override fun a(call: d_2, t: Throwable) {
            LogUtils.log(TAG, " loadData onFailure :   $t")
            // Failure still runs the chained runnable, so the widget is redrawn from whatever
            // cards are held.
            runnable?.run()
        }

        override fun a(call: d_2, response: x) {
            val responseCode = response.a.e
            // Unchecked cast: the parsed body is trusted to be a list of MediaResponseResultData.
            val resultDataList = response.b as List<MediaResponseResultData>?
            if (LogUtils.isDebug()) {
                LogUtils.log(TAG, "responseCode : $responseCode ;  parsing rawData :  $resultDataList")
            }
            // An empty response clears the in-memory cards and overwrites the stored config list
            // with an empty string, then goes through the failure path, which runs the runnable.
            if (resultDataList == null || resultDataList.isEmpty()) {
                LogUtils.log(TAG, "resultDataList is null or Empty.  return ..")
                promotionCardList.clear()
                // 清空
                val newConfig: String = ""
                if (LogUtils.isDebug()) {
                    LogUtils.log("Widget-MediaPromotionUtils", " saveConfig newConfig = $newConfig")
                }
                if (!TextUtils.isEmpty(newConfig)) {
                    setConfigSaved(true)
                }
                com.bumptech.glide.PrefHelpers.putString("media_promotion_last_config_all_list", newConfig)
                this.a(call, Throwable(" empty data "))
                return
            }
            LogUtils.log(TAG, "resultDataList.indices :  " + resultDataList.indices)
            val cardList: CopyOnWriteArrayList<MediaPromotionCardData> = CopyOnWriteArrayList()
            val length: Int = resultDataList.size
            for (position in 0 until length) {
                val data: MediaResponseResultData = resultDataList[position]

                // Only the first card info of each module is used. Modules with no card infos or a
                // null card are dropped.
                val card: MediaPromotionCardData? = data.cardInfoList?.firstOrNull()?.card
                if (card != null) {
                    card.pkgs = data.cardInfoList!![0].pkgs
                    // 位置
                    card.position = data.position
                    // 数据ID
                    card.promotionId = data.cardId
                    // 配置ID
                    card.configId = data.cardInfoList!![0].configId
                    // 模块代号
                    card.moduleCode = data.moduleCode
                    card.moduleName = data.moduleName

                    // Cards that fail isValid are dropped after their fields are filled, so
                    // validity can depend on the module fields copied above.
                    if (card.isValid()) {
                        cardList.add(card)
                        if (LogUtils.isDebug()) {
                            val msg =
                                " parsing :  data index $position  add :   $card"

                            if (LogUtils.verboseEnabled) {
                                LogUtils.log(TAG, msg)
                            }
                            LogUtils.log(TAG, "card  position : " + card.position)
                        }
                    }
                }
            }
            // 以上for循环可能不添加，需要判断一下是否为空
            if (cardList.isEmpty()) {
                promotionCardList.clear()
                // 保存config
                val newConfig: String = ""
                if (LogUtils.isDebug()) {
                    LogUtils.log("Widget-MediaPromotionUtils", " saveConfig newConfig = $newConfig")
                }
                if (!TextUtils.isEmpty(newConfig)) {
                    setConfigSaved(true)
                }
                com.bumptech.glide.PrefHelpers.putString("media_promotion_last_config_all_list", newConfig)
                LogUtils.log(TAG, "  cardList is empty ... ")
                // As in the empty-response path, the previous promotionCardList is cleared here and
                // the runnable still runs.
                runnable?.run()
                return
            }
            // List equality compares elements, so this only logs when the parsed cards equal the
            // current ones. Processing continues either way.
            if (cardList == promotionCardList) {
                LogUtils.log(TAG, "has data :  but  no changes ... ")
            }

            // 只有一个 experience 广告位时, 在前面放一个占位实体
            val finalCardList = CopyOnWriteArrayList<MediaPromotionCardData>()
            // A lone social card needs no placeholder because it already sits at index 0.
            if (cardList.size == 1 && cardList[0].moduleCode == MODULE_CODE_EXPERIENCE) {
                finalCardList.add(0, MediaPromotionCardData()) // 占位
                finalCardList.add(cardList[0])
            } else if (cardList.size == 2) {
                LogUtils.log(TAG, " there are two type media cards configured ! ")
                // Two cards are swapped only when the first has the higher position and the
                // first's position is at most MAX_OF_MEDIA. For example, positions 2 and 1 become
                // [second, first]. Any other case leaves finalCardList empty, so cardList is used
                // in server order.
                if (cardList[0].position > cardList[1].position
                    && cardList[0].position <= MediaPromotionRequestManager.MAX_OF_MEDIA
                ) {
                    finalCardList.add(cardList[1])
                    finalCardList.add(cardList[0])
                }
            }

            // Clearing first empties the old list object for anyone who still holds it. The field
            // then points to the reordered list, or to cardList when no reordering applied.
            promotionCardList.clear()
            promotionCardList = if (finalCardList.isNotEmpty()) finalCardList else cardList

            // 异步保存各卡片的 configId 并检查应用安装情况
            TaskExecutor.execute(SaveConfigTask)

            // 拼接config
            val newConfig: String = GsonUtil.toJson(promotionCardList)
            if (LogUtils.isDebug()) {
                LogUtils.log("Widget-MediaPromotionUtils", " saveConfig newConfig = $newConfig")
            }
            if (!TextUtils.isEmpty(newConfig)) {
                setConfigSaved(true)
            }
            com.bumptech.glide.PrefHelpers.putString("media_promotion_last_config_all_list", newConfig)

            // 预加载
            asyncPreloadImages(promotionCardList)
            if (LogUtils.isDebug()) {
                LogUtils.log(TAG, " Print data list......  ============    mPromotionCardList :   $promotionCardList  =====================")
            }
            runnable?.run()
        }
    }

    class RefreshWidgetTask(private val widgetController: WidgetController) : Runnable {
        override fun run() {
            MediaPromotionWidgetHelper.updateWidget(widgetController)
        }
    }

    /**
     * 预加载图片资源
     */
    fun asyncPreloadImages(list: CopyOnWriteArrayList<MediaPromotionCardData>?) {
        LogUtils.log(TAG, "asyncPreloadImages..")
        // Null or empty input starts no task and sets no image-ready flags.
        if (list.isNullOrEmpty()) {
            return
        }
        TaskExecutor.execute(PreloadImagesTask(list))
    }

    class PreloadImagesTask(private val list: CopyOnWriteArrayList<MediaPromotionCardData>)  : Runnable {
        override fun run() {
            list.forEach(PreloadImageConsumer)
        }
    }
    object PreloadImageConsumer : Consumer<MediaPromotionCardData> {
        override fun accept(it: MediaPromotionCardData) {
            // With a background image, the listener built from the card handles the result.
            // Without one, the card's ready flag is set at once so the widget does not wait for an
            // image that will never load.
            if (!TextUtils.isEmpty(it.bgImage)) {
                preloadImage(it.bgImage, BgImageRequestListener(it))
            } else {
                if (it.moduleCode == MODULE_CODE_SOCIAL) {
                    MediaPromotionWidgetHelper.socialImageReady = true
                } else if (it.moduleCode == MODULE_CODE_EXPERIENCE) {
                    MediaPromotionWidgetHelper.experienceImageReady = true
                }
            }

            val iconList = it.iconList
            // Icons are preloaded whether or not a background image exists.
            if (iconList != null && !iconList.isEmpty()) {
                iconList.forEach(IconPreloadConsumer)
            }
        }
    }

    private fun preloadImage(url: String?, requestListener: RequestListener<Bitmap>) {
        // The application context is used so the preload is not tied to any screen's lifetime.
        CommonUtils.preloadImage(PAApplication.instance, url, requestListener)
        if (LogUtils.isDebug()) {
            LogUtils.log(TAG, "preloadImage: $url")
        }
    }

    fun setConfigSaved(isSave: Boolean) {
    }

    private fun updateRefreshTimeStamp() {
        val current = System.currentTimeMillis()
        LogUtils.log("Widget-MediaPromotionUtils", "updateRefreshTimeStamp :  $current")
        // This is the value updateWidget compares against the 24-hour window.
        com.bumptech.glide.PrefHelpers.putLong("media_promotion_last_refresh_timestamp", current)
    }


    /**
     *  检查当前media卡应用是否已被安装 , 并据此更新显示状态
     * @param cardIndex 0 为 social, 其余为 experience
     */
    @WorkerThread
    fun checkPkgMatch(cardIndex: Int) {
        // Any index other than 0, including the values above 1 that SaveConfigTask never passes,
        // maps to the experience module.
        val type = when (cardIndex) {
            0 -> MediaPromotionRequestManager.MODULE_CODE_SOCIAL
            else -> MediaPromotionRequestManager.MODULE_CODE_EXPERIENCE
        }
        val card = promotionCards.firstOrNull { it.moduleCode == type }
        // A missing or invalid card leaves the widget's show status unchanged.
        if (card == null || !card.isValid()) {
            return
        }
        val pkgs = card.pkgs
        if (TextUtils.isEmpty(pkgs)) {
            // A card with no package list is always shown.
            MediaPromotionWidgetHelper.updateWidgetShowStatusByMatchResult(cardIndex, true)
            return
        }
        // Splitting "com.a,,com.b" gives an empty middle entry, which is skipped. If only com.b is
        // installed, the loop reports a match on com.b.
        val pkgList = pkgs!!.split(",".toRegex()).toTypedArray()
        for (pkg in pkgList) {
            if (TextUtils.isEmpty(pkg)) {
                continue
            }
            if (AppUtils.isAppInstalled(Utils.getAppContext(), pkg, false)) {
                if (LogUtils.isDebug()) {
                    LogUtils.log(TAG, "checkAppMatch match pkg = $pkg")
                }
                MediaPromotionWidgetHelper.updateWidgetShowStatusByMatchResult(cardIndex, true)
                return
            }
        }
        // Reached only when no listed package is installed, which hides the card.
        MediaPromotionWidgetHelper.updateWidgetShowStatusByMatchResult(cardIndex, false)
    }


    private const val TAG = "MediaPromotionRequestManager"

    /**
     * Converted with TimeUnit.HOURS.toMillis, so 24 becomes 86,400,000 ms.
     */
    private const val PROMOTION_REFRESH_OFFSET_HOURS = 24L

    // 卡片业务代号
    const val MODULE_CODE_SOCIAL = "social"
    /**
     * These codes are matched against moduleCode when placing, preloading and checking cards, so a
     * server module with any other code gets none of that special handling.
     */
    const val MODULE_CODE_EXPERIENCE = "experience"

    // 媒资最大广告位
    const val MAX_OF_MEDIA = 2

}

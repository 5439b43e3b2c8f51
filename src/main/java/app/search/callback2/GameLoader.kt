/*
 * Starts game-tab loads for the zero page. onSearchResult, and the ad path of loadGameByCid, reset
 * or create the channel's entry in ZeroPageReporter.channelTimers. They then ask AdGoodsLoader for
 * game ads, and the ad listener later forwards to ZeroPageReporter.queryHotNews. The "recent" path
 * builds its result locally from a JSON list in preferences, and the remaining cases answer at
 * once with an empty result. In the local and empty cases, completeCallback fires before
 * updateUiListener.onNewsLoaded.
 */
package app.search.callback2

import app.util4.Logger2
import android.content.SharedPreferences
import app.ads.Strings
import app.delegate.FinderAppDelegate
import com.bumptech.glide.MergedListener
import com.google.gson.Gson
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Data
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Head
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsDataResult
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc
import com.mi.selletec.ui.globalsearch.zeroPage.game.RecentGamesDocType
import com.mi.selletec.ui.globalsearch.zeroPage.news.LoadNewsCompleteListener
import com.mi.selletec.ui.globalsearch.zeroPage.news.OnCompleteListener2
import com.mi.selletec.ui.globalsearch.zeroPage.news.RequestTime
import com.mi.selletec.ui.globalsearch.zeroPage.news.ZeroPageReporter
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdGoodsLoader
import finder.config.SearchConfig

/**
 * 游戏内容加载器
 * 负责加载游戏库数据
 */
class GameLoader : SearchResultListener {

    /**
     * 加载游戏广告，完成后转发原始请求。
     */
    override fun onSearchResult(
        channel: String,
        position: Int,
        cid: String?,
        completeCallback: OnCompleteListener2?,
        updateUiListener: MergedListener?,
        loadTime: Long
    ) {
        Logger2.d("GameLoader", "queryContent start load game, channel = $channel")

        // An existing timer is reused with only its start time reset. The stamp comes before the
        // ad request, and GameAdLoadListener calls reportLoadTime for this channel once ads
        // arrive.
        ZeroPageReporter.channelTimers[channel]?.let { requestTime ->
            requestTime.startTime = System.currentTimeMillis()
        } ?: run {
            ZeroPageReporter.channelTimers[channel] = RequestTime(System.currentTimeMillis())
        }

        // 加载游戏数据
        val goodsTagId = FinderAppDelegate.auth.adUnitId.globalSearchZeroTabGame
        // The number of ads requested comes from preferences and defaults to 10 when the key is
        // unset.
        val adsCount = (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("rc_tab_game_icon_ads_count", 10)
        // The listener carries every request argument, so the news query can still be issued after
        // the ad callback, whether it succeeds or fails.
        AdGoodsLoader.loadGoodsInternal(goodsTagId, adsCount, SearchConfig.getTestCode(), GameAdLoadListener(channel, position, cid, completeCallback, updateUiListener, loadTime))
    }

    /**
     * 按分类加载游戏内容。
     *
     * @param channel 统一频道标识符
     * @param categoryId 分类ID (例如: "popular", "recent")
     */
    fun loadGameByCid(
        channel: String,
        position: Int,
        cid: String?,
        completeCallback: OnCompleteListener2?,
        updateUiListener: LoadNewsCompleteListener,
        categoryId: String?,
        loadTime: Long
    ) {

        // Worked cases: "popular" always loads ads, then news. With switch 2, "recent" is served
        // locally and any other id, null included, also loads ads. With a switch other than 2 and
        // a non-"popular" id, the empty result below is returned.
        if (categoryId == "popular" || SearchConfig.getGameTabSwitch() == 2) {
            // 处理"最近游戏"
            if (categoryId == "recent") {
                if (SearchConfig.getGameTabSwitch() == 2) {

                    // 解析失败时使用空列表
                    val recentGames: List<Doc> = try {
                        (SearchConfig.getPrefs().delegate as SharedPreferences)
                            .getString("recent_game_list", "")
                            .let { if (it.isNullOrEmpty()) null else it }
                            ?.let { json ->
                                val type = RecentGamesDocType().type
                                // A missing or empty stored value, or JSON null, yields an empty
                                // list through orEmpty. Malformed JSON throws and is caught below,
                                // which also gives an empty list.
                                Gson().fromJson<List<Doc>>(json, type)
                            }.orEmpty()
                    } catch (e: Exception) {
                        emptyList()
                    }

                    // The traceId is built from the current time and the "recent_" text through
                    // Strings.appendLong, so each local result gets a fresh id.
                    val nativeData = Data(
                        docs = recentGames,
                        traceId = Strings.appendLong(System.currentTimeMillis(), "recent_"),
                        seeMoreUrl = null,
                        nextPageUrl = null,
                        banners = null
                    )
                    // No server call is made for recent games, so a header is built locally. Only
                    // this path attaches a Head; the empty results pass null.
                    val bizHead = Head(
                        code = 200,
                        msg = "Success",
                        server = "local",
                        status = 1,
                        time = System.currentTimeMillis(),
                        version = "1.0"
                    )
                    // completeCallback runs before the UI listener receives data, the same order
                    // as in the other immediate branches.
                    completeCallback?.onComplete()
                    updateUiListener.onNewsLoaded(
                        NewsDataResult(nativeData, bizHead), loadTime
                    )
                } else {
                    // 开关不为 2 时返回空结果
                    completeCallback?.onComplete()
                    val nativeData = Data(
                        docs = emptyList(),
                        traceId = null,
                        seeMoreUrl = null,
                        nextPageUrl = null,
                        banners = null
                    )
                    updateUiListener.onNewsLoaded(
                        NewsDataResult(nativeData, null), loadTime
                    )
                }
                // Returning here keeps the recent path from also starting the ad load below.
                return
            }

            ZeroPageReporter.channelTimers[channel]?.let { requestTime ->
                requestTime.startTime = System.currentTimeMillis()
            } ?: run {
                ZeroPageReporter.channelTimers[channel] = RequestTime(System.currentTimeMillis())
            }

            // 加载游戏数据
            val goodsTagId = FinderAppDelegate.auth.adUnitId.globalSearchZeroTabGame
            val adsCount =
                (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("rc_tab_game_icon_ads_count", 10)
            // Unlike onSearchResult, this passes categoryId and the non-null
            // LoadNewsCompleteListener through GameNewsLoadListener, so both reach the later news
            // query.
            AdGoodsLoader.loadGoodsInternal(
                goodsTagId,
                adsCount,
                SearchConfig.getTestCode(),
                GameNewsLoadListener(
                    channel,
                    position,
                    cid,
                    completeCallback,
                    updateUiListener,
                    categoryId,
                    loadTime
                )
            )
        } else {
            // In this fallback no ad or news request is made. The caller still gets completion and
            // an empty doc list.
            completeCallback?.onComplete()
            val nativeData = Data(
                docs = emptyList(),
                traceId = null,
                seeMoreUrl = null,
                nextPageUrl = null,
                banners = null
            )
            updateUiListener.onNewsLoaded(
                NewsDataResult(nativeData, null), loadTime
            )
        }
    }
}

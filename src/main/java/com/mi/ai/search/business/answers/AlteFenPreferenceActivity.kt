/*
 * Lists the reference webpages passed as JSON in the intent and sends an exposure event for
 * entries as they become visible. onCreate seeds reportedPositions with the first limitNum
 * positions, then parses the list and marks every item. It then fills WebpageReferenceAdapter,
 * attaches ScrollExposureListener and checks visibility once after 200ms. reportVisibleWebpages
 * walks the visible range and adds each checked position to the set, so it sends at most one event
 * per position.
 */
package com.mi.ai.search.business.answers

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.model.f_2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.bean.WebpageInfo
import app.common3.SystemUtil2
import app.identity.AiConfig
import app.registry.ConfigProvider
import app.registry.ServiceLocator
import app.tracking2.AiSearchTracker
import app.altefen.util.AlteFenUtils

class AlteFenPreferenceActivity : Activity() {

    companion object {
        const val INITIAL_VALUE = 0

        /**
         * 上报可见的 Webpage 曝光数据
         * @param recyclerView RecyclerView 实例
         * @param adapter 适配器
         * @param reportedPositions 已上报的位置集合
         */
        @JvmStatic
        fun reportVisibleWebpages(
            recyclerView: RecyclerView, adapter: WebpageReferenceAdapter, reportedPositions: HashSet<Int>
        ) {
            // The cast throws if the list uses another layout manager. When nothing is visible,
            // both positions are NO_POSITION (-1), so the loop runs once for -1; getOrNull returns
            // null and nothing is sent.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager

            // 获取当前可见的位置范围
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            // Positions whose item is null or of type 1 are skipped without being recorded, so
            // they are checked again on later calls. Every other position is recorded even when
            // exposureTracker is null.
            val lastVisible = layoutManager.findLastVisibleItemPosition()

            // 对每个可见位置进行处理
            for (position in firstVisible..lastVisible) {
                // 跳过已经上报过的位置
                if (reportedPositions.contains(position)) {
                    continue
                }

                // 获取对应位置的条目数据
                val webpageInfo = adapter.data.getOrNull(position) as WebpageInfo?

                if (webpageInfo == null || webpageInfo.type == 1) {
                    continue
                }

                // 执行上报操作
                if (adapter.exposureTracker != null) {
                    // The event carries only action, limit_num and from. When no ConfigProvider is
                    // registered, value is null and limit_num is sent as the text "null".
                    val map: MutableMap<String, String> = LinkedHashMap()
                    map["action"] = 1.toString()
                    // 从ConfigProvider获取配置值，未获取到配置时为 null
                    val configProvider = ServiceLocator.getService() as ConfigProvider?
                    val value: Int? = if (configProvider != null) {
                        (configProvider as AiConfig).getConfig().limitNum
                    } else {
                        null
                    }
                    map["limit_num"] = value.toString()
                    map["from"] = 2.toString()
                    AiSearchTracker.trackEvent("ai_answer_refer_web", map)
                }

                // 标记该位置已上报
                reportedPositions.add(position)
            }
        }
    }


    // 记录曝光的位置，避免重复上报
    @JvmField
    val reportedPositions = HashSet<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        if (SystemUtil2.isLightMode(this)) {
            AlteFenUtils.setNavigationBarLight(window, true)
            AlteFenUtils.setStatusBarDarkMode(window)
        } else {
            AlteFenUtils.setNavigationBarLight(window, false)
            AlteFenUtils.setStatusBarLightMode(window)
        }
        super.onCreate(savedInstanceState)

        // preLimit falls back to 2 when no ConfigProvider is registered. The AiConfig cast throws
        // if the provider is of another type.
        var preLimit = 2
        val configProvider = ServiceLocator.getService() as ConfigProvider?
        if (configProvider != null) {
            preLimit = (configProvider as AiConfig).getConfig().limitNum
        }

        // Seeding keeps the first preLimit positions out of reporting. For example, limitNum 3
        // marks 0, 1 and 2, and a value of 0 or less marks none.
        for (i in 0 until preLimit) {
            reportedPositions.add(i)
        }
        setContentView(R.layout.lib_ai_search_answers_reference_activity)

        // 解析传递的WebpageInfo列表
        var webpageInfoList: List<WebpageInfo> = ArrayList()
        // Any failure while reading or parsing is swallowed, and the list stays empty if it
        // happens before assignment. Every parsed item gets type 2, so none has the type 1 that
        // reportVisibleWebpages skips.
        runCatching {
            val items = intent.getStringExtra("extra_webpage_info")
            val listType = object : TypeToken<List<WebpageInfo>>() {

            }.type
            webpageInfoList = Gson().fromJson(items, listType)
            for (inof in webpageInfoList) {
                inof.type = 2
            }
        }

        // 设置RecyclerView
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        val adapter = WebpageReferenceAdapter(this)
        recyclerView.adapter = adapter
        val realWebpageInfoList = webpageInfoList
        // The same list is passed to both setNewData and items.
        adapter.setNewData(realWebpageInfoList)
        adapter.items = realWebpageInfoList

        // 设置标题显示条目数
        val title = resources.getQuantityString(
            R.plurals.ai_answers_result_reference_title,
            realWebpageInfoList.size,
            realWebpageInfoList.size
        )
        findViewById<TextView>(R.id.ai_answers_title).text = title
        findViewById<ImageView>(R.id.ai_answers_back).setOnClickListener(
            BackClickListener(this, 4)
        )

        val support_v7Util = f_2()
        // A non-null exposureTracker is what lets reportVisibleWebpages send events. The first
        // check is posted 200ms later because, before layout, the visible positions are
        // NO_POSITION.
        adapter.exposureTracker = support_v7Util

        // 设置滚动监听器
        recyclerView.addOnScrollListener(ScrollExposureListener(this, recyclerView, adapter))

        // 初始化时上报一次可见项
        recyclerView.postDelayed({ reportVisibleWebpages(recyclerView, adapter, reportedPositions) }, 200L)
    }

}

/*
 * Lists web page references decoded from the extra_webpage_info JSON extra, titles the screen with
 * a plural count and tracks which list positions have been reported as exposed. exposedPositions
 * is seeded before the list is shown, so the first SearchConfig.getSourceDisplayNumber() positions
 * are never reported here. reportExposedItems adds each position it handles. The scroll listener
 * and a runnable posted 200 ms later are both given the same list and adapter.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.impl.v_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.WebpageInfo
import finder.config.SearchConfig
import app.search.track.SearchStatsReporter
import app.altefen.util.AlteFenUtils

class AlteFenPreferenceActivity : Activity() {

    val exposedPositions = HashSet<Int>()

    companion object {
        private const val DEFAULT_TYPE = 0

        @JvmStatic
        fun reportExposedItems(
            recyclerView: RecyclerView,
            adapter: AlteFenReferenceAdapter,
            exposedPositions: HashSet<Int>
        ) {
            // The cast needs the LinearLayoutManager set in onCreate. With nothing visible, both
            // ends are NO_POSITION (-1), so the loop runs once for -1, getOrNull returns null and
            // nothing happens.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            for (position in firstVisible..lastVisible) {
                if (!exposedPositions.contains(position)) {
                    val item = adapter.data.getOrNull(position)
                    // Items of type 1 are neither reported nor recorded, so they are checked again
                    // on every call. When the listener is null, the position is still recorded,
                    // only without a report.
                    if (item != null && item.type != 1) {
                        (adapter.unusedValue as `AlteFenReferenceAdapter$OnItemExposureListener`?)?.onItemExposed()
                        exposedPositions.add(position)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (com.mi.globalminusscreen.utiltools.util.AppUtils.isDarkMode()) {
            io.sentry.config.SystemHelpers.setStatusBarIcons(window, true)
            AlteFenUtils.setNavigationBarLight(window, false)
        } else {
            io.sentry.config.SystemHelpers.setStatusBarIcons(window, false)
            AlteFenUtils.setNavigationBarLight(window, true)
        }
        super.onCreate(savedInstanceState)
        // With a count of 3, positions 0 to 2 are pre-marked and reporting starts at position 3; a
        // count of zero or less marks none.
        val count = SearchConfig.getSourceDisplayNumber()
        for (i in 0 until count) {
            exposedPositions.add(i)
        }
        setContentView(R.layout.selletec_ui_ai_search_answers_reference_activity)
        var googleDataWebList: List<WebpageInfo> = ArrayList()
        try {
            val json = try {
                intent.getStringExtra("extra_webpage_info")
            } catch (e: Throwable) {
                Log.e("IntentUtils", "getStringExtra failed on intent $intent")
                null
            }
            val listType = object : TypeToken<List<WebpageInfo>>() {}.type
            // Gson returns null for a null string, so a missing extra keeps the empty list;
            // malformed JSON throws, and the catch leaves the list as it was.
            googleDataWebList = Gson().fromJson<List<WebpageInfo>>(json, listType) ?: googleDataWebList
            // Setting type 2 on every item means none is skipped by the type != 1 exposure check.
            googleDataWebList.forEach { it.type = 2 }
        } catch (e: Throwable) {
            // Keep whatever list was obtained before the failure
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val adapter = AlteFenReferenceAdapter(this)
        recyclerView.adapter = adapter
        adapter.setNewData(googleDataWebList)
        adapter.dataList = googleDataWebList
        // Both the plural form and the number follow the list size, which is 0 when decoding
        // failed.
        val titleText =
            resources.getQuantityString(R.plurals.ai_answers_result_reference_title, googleDataWebList.size, googleDataWebList.size)
        findViewById<TextView>(R.id.ai_answers_title).text = titleText
        findViewById<ImageView>(R.id.ai_answers_back).setOnClickListener(
            AlteFenClickListener(this, 3)
        )
        // reportExposedItems casts this value to the exposure listener interface, so the object
        // stored here has to implement it.
        adapter.unusedValue = SearchStatsReporter()
        recyclerView.addOnScrollListener(AlteFenScrollListener(this, recyclerView, adapter))
        recyclerView.postDelayed(v_2(this, 9, recyclerView, adapter), 200L)
    }
}

/*
 * Shows a list of referenced web pages passed in as JSON and reports when each one becomes
 * visible. onCreate tints the system bars for the current mode, parses the list, and fills the
 * adapter and title. It then hooks exposure reporting to scrolling and to one delayed call.
 * reportExposure reads the visible range and fires the adapter's listener once for each new
 * qualifying position.
 */
package miui.branch.aisearch.answers

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import ib.ReferenceExposureListener

import app.altefen.util.AlteFenUtils

import miui.utils.PrefsUtils

import miui.branch.aisearch.answers.bean.WebpageInfo
import miui.browser.branch.R
import miui.utils.DarkModeUtils

class AlteFenPreferenceActivity: Activity() {
    /**
     * Positions already counted as exposed. They are seeded in onCreate and grown by
     * reportExposure, so each position fires at most once.
     */
    private val exposedPositions = hashSetOf<Int>()

    companion object {
        const val DEFAULT_INDEX = 0

        fun reportExposure(recyclerView: RecyclerView, adapter: AlteFenReferenceAdapter, exposedPositions: HashSet<Int>) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val first = layoutManager.findFirstVisibleItemPosition()
            val last = layoutManager.findLastVisibleItemPosition()
            // Walks the visible range inclusively. For example, with positions 0 and 1 seeded and
            // rows 0 to 4 visible, onExposure fires three times, for 2, 3 and 4.
            for (i in first..last) {
                if (!exposedPositions.contains(i)) {
                    val info = adapter.data.getOrNull(i) as WebpageInfo?
                    if (info != null && info.type != 1) {
                        adapter.exposureListener?.onExposure()
                        exposedPositions.add(i)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if(DarkModeUtils.isLightMode()){
            AlteFenUtils.setNavigationBarLight(window, true)
            AlteFenUtils.setStatusBarDarkMode(window)
        }else{
            AlteFenUtils.setNavigationBarLight(window, false)
            AlteFenUtils.setStatusBarLightMode(window)
        }

        super.onCreate(savedInstanceState)
        // The first N positions are marked as exposed up front and so are never reported here. N
        // comes from this preference, with 2 as the fallback.
        val answersResultNumber = PrefsUtils.getInstance().getInt("source_display_number", 2)
        for (i in 0 until answersResultNumber) {
            exposedPositions.add(i)
        }
        setContentView(R.layout.lib_ai_search_answers_reference_activity)

        var list = mutableListOf<WebpageInfo>()

        // If reading or parsing throws, the error is swallowed and the list stays empty, leaving
        // an empty adapter and a title for zero.
        kotlin.runCatching {
            val json = intent.let {
                try {
                    it.getStringExtra("extra_webpage_info")
                } catch (e: Throwable) {
                    Log.e("IntentUtils", "getStringExtra failed on intent $it")
                    null
                }
            }
            val listType = object : TypeToken<MutableList<WebpageInfo>>() {}.type
            list = Gson().fromJson<MutableList<WebpageInfo>>(json, listType)
            // Every parsed item is set to type 2, which also becomes its itemType in the adapter.
            list.map {
                it.type = 2
            }
        }

        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val adapter = AlteFenReferenceAdapter(this)
        recyclerView.adapter = adapter
        adapter.setNewData(list as List<Any>)
        val titleText = resources.getQuantityString(R.plurals.ai_answers_result_reference_title, list.size,list.size)
        val title: TextView = findViewById(R.id.ai_answers_title)
        title.text = titleText
        val back: ImageView = findViewById(R.id.ai_answers_back)
        back.setOnClickListener {
            finish()
        }

        adapter.exposureListener = ReferenceExposureListener(0)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(view, dx, dy)
                reportExposure(recyclerView, adapter, exposedPositions)
            }
        })

        // Reports the rows shown before any scroll happens, 200 ms after setup.
        recyclerView.postDelayed(
            {
                reportExposure(recyclerView, adapter, exposedPositions)
            },
            200
        )
    }
}

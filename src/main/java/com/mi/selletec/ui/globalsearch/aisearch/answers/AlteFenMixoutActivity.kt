/*
 * Shows mixed image and video results parsed from the JSON "datas" intent extra into MixOutData.
 * Images use a two-column staggered grid and videos a vertical list, and both share one adapter
 * whose data the filter tabs swap. Each non-null image thumbnail is first fetched through Glide as
 * a full-size bitmap and stored on its item. Only when the shared countdown reaches zero does
 * onLoadComplete give the image list to the adapter and hide the progress view. The "track_map"
 * bundle goes to the adapter and is then extended with strategy and result fields.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.gson.Gson
import com.mi.selletec.ui.R
import com.mi.ai.search.business.answers.bean.MixOutData
import com.mi.ai.search.business.answers.bean.MixOutImageInfo
import app.altefen.util.AlteFenUtils
import app.common3.CommonUtils
import app.common3.SystemUtil2
import miuix.miuixbasewidget.widget.FilterSortView2
import finder.config.SearchConfig

class AlteFenMixoutActivity : FragmentActivity() {

    private var recyclerView: RecyclerView? = null
    private var adapter: MixOutImageAdapter? = null
    private var imageInfoList: List<MixOutImageInfo?>? = null
    private var videoInfoList: List<*>? = null
    /**
     * Both managers are built once in onCreate; onLoadComplete tells which tab is showing by
     * comparing against this same staggered instance.
     */
    private var staggeredLayoutManager: StaggeredGridLayoutManager? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var progressView: View? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        if (SystemUtil2.isLightMode(this)) {
            AlteFenUtils.setNavigationBarLight(window, true)
            AlteFenUtils.setStatusBarDarkMode(window)
        } else {
            AlteFenUtils.setNavigationBarLight(window, false)
            AlteFenUtils.setStatusBarLightMode(window)
        }
        super.onCreate(savedInstanceState)

        setContentView(R.layout.selletec_ui_ai_answers_mixout_layout)

        val trackMap = intent.getBundleExtra("track_map")

        progressView = findViewById(R.id.ai_answers_mixout_progress)
        recyclerView = findViewById(R.id.ai_answers_mixout_recycler_view)
        adapter = MixOutImageAdapter(this, trackMap)
        recyclerView?.adapter = adapter

        staggeredLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        val filterSortView = findViewById<FilterSortView2>(R.id.filter_sort_view)
        val tabImage = findViewById<FilterSortView2.TabView>(R.id.filter_tab_image)
        val tabVideo = findViewById<FilterSortView2.TabView>(R.id.filter_tab_video)

        // Each tab pairs its list with its own layout manager: images with the two-column grid,
        // videos with the linear list.
        tabImage.setOnClickListener {
            recyclerView?.layoutManager = staggeredLayoutManager
            adapter?.setNewData(imageInfoList)
        }
        tabVideo.setOnClickListener {
            recyclerView?.layoutManager = linearLayoutManager
            adapter?.setNewData(videoInfoList)
        }

        // A missing extra leaves both lists null; malformed JSON is rethrown after a debug-only
        // stack trace, so the exception escapes onCreate.
        val datasStr = intent.getStringExtra("datas")
        val saData: MixOutData? = if (datasStr != null) {
            val gson: Gson? = Gson()
            if (gson != null) {
                try {
                    gson.fromJson(datasStr, MixOutData::class.java)
                } catch (e: Exception) {
                    if (CommonUtils.isDebug()) {
                        e.printStackTrace()
                    }
                    throw e
                }
            } else {
                null
            }
        } else {
            null
        }

        // Strategy keys are added whenever the bundle exists; error code and intent only when data
        // parsed, with a null intent stored as an empty string, and all after the adapter got the
        // bundle.
        if (trackMap != null) {
            trackMap.putString("text_strategy", SearchConfig.getTextStrategy().toString())
            trackMap.putString("multimodal_strategy", SearchConfig.getMultimodalStrategy().toString())
            saData?.let {
                trackMap.putString("ai_answer_multimodal_error_code", it.multimodalErrorCode.toString())
                trackMap.putString("ai_answer_intent", it.intent ?: "")
            }
        }

        imageInfoList = saData?.imageInfoList
        videoInfoList = saData?.videoInfoList

        // 图片全部加载完成后再展示列表
        var loadFinishCount = imageInfoList?.count { it != null } ?: 0
        // Null entries start no load, so the counter counts only non-null items: three thumbnails
        // start it at 3, and the third callback, success or failure, brings it to 0 and calls
        // onLoadComplete(0).
        imageInfoList?.forEach {
            it?.let { item ->
                com.bumptech.glide.Glide.with(this).asBitmap().load(item.thumb).override(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, com.bumptech.glide.request.target.Target.SIZE_ORIGINAL)
                    .into(object : com.bumptech.glide.request.target.CustomTarget<android.graphics.Bitmap>() {
                        override fun onResourceReady(resource: android.graphics.Bitmap, transition: com.bumptech.glide.request.transition.Transition<in android.graphics.Bitmap>?) {
                            item.bitmap = resource
                            loadFinishCount--
                            if (loadFinishCount <= 0) {
                                onLoadComplete(0)
                            }
                        }
                        // Clearing leaves the counter alone; only success and failure count as
                        // finished.
                        override fun onLoadCleared(placeholder: android.graphics.drawable.Drawable?) {
                        }
                        override fun onLoadFailed(errorDrawable: android.graphics.drawable.Drawable?) {
                            loadFinishCount--
                            if (loadFinishCount <= 0) {
                                onLoadComplete(0)
                            }
                        }
                    })
            }
        }

        when {
            // The filter bar appears only when both lists have items, opening on the image tab.
            // The image cases set no data here and wait for onLoadComplete, while the video-only
            // case fills the adapter and hides the progress view at once; with neither list
            // filled, no branch runs.
            !imageInfoList.isNullOrEmpty() && !videoInfoList.isNullOrEmpty() -> {
                filterSortView.visibility = View.VISIBLE
                recyclerView?.layoutManager = staggeredLayoutManager
                filterSortView.setFilteredTab(tabImage.id)
            }
            !imageInfoList.isNullOrEmpty() -> {
                filterSortView.visibility = View.GONE
                recyclerView?.layoutManager = staggeredLayoutManager
            }
            !videoInfoList.isNullOrEmpty() -> {
                filterSortView.visibility = View.GONE
                recyclerView?.layoutManager = linearLayoutManager
                adapter?.setNewData(videoInfoList)
                progressView?.visibility = View.GONE
            }
        }

        findViewById<View>(R.id.ai_answers_back).setOnClickListener { finish() }
    }

    /**
     * Only index 0 acts. The image list is pushed only while the grid manager is attached, so a
     * user already on the video tab keeps the videos; the progress view is hidden either way.
     */
    fun onLoadComplete(index: Int) {
        if (index == 0) {
            if (recyclerView?.layoutManager == staggeredLayoutManager) {
                adapter?.setNewData(imageInfoList)
            }
            progressView?.visibility = View.GONE
        }
    }

    /**
     * Two columns after three 12dp gaps, each rounded to a pixel: width 1080 at density 2.75 gives
     * 33px gaps and (1080 - 99) / 2 = 490.
     */
    fun getColumnWidth(): Int = (resources.displayMetrics.widthPixels - ((12f * resources.displayMetrics.density + 0.5f).toInt()) * 3) / 2

    companion object {
        private const val defaultTab = 0
    }
}

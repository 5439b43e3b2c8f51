/*
 * Shows the image or video results of a mixed answer in one RecyclerView with one MixoutAdapter,
 * taking the JSON payload, the tab choice and a tracking bundle from the launching intent.
 * onCreate builds both layout managers, parses the data, picks a tab, then starts one Glide load
 * per image thumbnail. The two show*Tab methods switch the list by changing the layout manager and
 * the adapter's data together. onPageSelected relies on the attached layout manager to tell which
 * tab is showing, and inset changes move the header and list margins.
 */
package com.mi.ai.search.business.answers

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.bean.MixOutData
import com.mi.ai.search.business.answers.bean.MixOutImageInfo
import com.mi.ai.search.business.answers.bean.MixOutVideoInfo
import app.common3.SystemUtil2
import kotlin.jvm.internal.Ref
import miuix.appcompat.app.AppCompatActivity
import app.altefen.util.AlteFenUtils

/**
 * 混合输出页面
 */
class AlteFenMixoutActivity : AppCompatActivity() {

    companion object {

        const val INITIAL_VALUE = 0

    }

    private var recyclerView: RecyclerView? = null
    private var imageAdapter: MixoutAdapter? = null
    private var imageInfos: List<MixOutImageInfo>? = null
    private var videoInfos: List<MixOutVideoInfo>? = null

    private var gridLayoutManager: StaggeredGridLayoutManager? = null
    private var listLayoutManager: LinearLayoutManager? = null

    private var headContainer: View? = null

    /**
     * Refreshes the image data only for position 0, and only while the grid manager is attached;
     * only showImagesTab attaches it. Other positions do nothing.
     */
    fun onPageSelected(position: Int) {
        if (position == INITIAL_VALUE) {
            // 如果正在显示图片，更新数据
            if (recyclerView?.layoutManager == gridLayoutManager) {
                imageAdapter?.setNewData(imageInfos)
            }
        }
    }

    /**
     * Splits the width left after three 12dp gaps equally between two columns, rounding dp to the
     * nearest pixel. Example: density 3 and a 1080px screen give 36px gaps, 1080 - 108 = 972, so
     * each column is 486px.
     */
    fun calculateImageWidth(): Int {
        val density = resources.displayMetrics.density
        val screenWidth = resources.displayMetrics.widthPixels
        val spacingDp = 12f
        val spacingPx = (spacingDp * density + 0.5f).toInt()
        
        // 计算可用宽度：屏幕宽度 - 3个间距（两列之间、两侧边距）
        val availableWidth = screenWidth - (3 * spacingPx)
        return availableWidth / 2
    }
    
    private fun showImagesTab() {
        val title = findViewById<TextView>(R.id.ai_answers_title)
        recyclerView?.layoutManager = gridLayoutManager
        imageAdapter?.setNewData(imageInfos)
        title.text = applicationContext.getString(R.string.images)
    }
    
    private fun showVideosTab() {
        val title = findViewById<TextView>(R.id.ai_answers_title)
        recyclerView?.layoutManager = listLayoutManager
        imageAdapter?.setNewData(videoInfos)
        title.text = applicationContext.getString(R.string.videos)
    }

    /**
     * The top inset becomes the header's top margin and the bottom inset becomes the list's bottom
     * margin, or 0 when insets is null. Reassigning layoutParams is what makes the changed margins
     * take effect.
     */
    override fun onContentInsetChanged(insets: Rect?) {
        super.onContentInsetChanged(insets)
        val headContainerParams = headContainer?.layoutParams as? LinearLayout.LayoutParams
        headContainerParams?.let {
            it.topMargin = insets?.top ?: 0
        }
        headContainer?.layoutParams = headContainerParams
        
        val recyclerViewParams = recyclerView?.layoutParams as? FrameLayout.LayoutParams
        recyclerViewParams?.let {
            it.bottomMargin = insets?.bottom ?: 0
        }
        recyclerView?.layoutParams = recyclerViewParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Bar appearance follows the system light or dark mode and is applied before
        // super.onCreate.
        if (SystemUtil2.isLightMode(this)) {
            AlteFenUtils.setNavigationBarLight(window, true)
            AlteFenUtils.setStatusBarDarkMode(window)
        } else {
            AlteFenUtils.setNavigationBarLight(window, false)
            AlteFenUtils.setStatusBarLightMode(window)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_ai_search_answers_mixout_layout)
        appCompatActionBar?.f()
        headContainer = findViewById(R.id.head_container)

        val trackInfo = intent.getBundleExtra("track_map")
        recyclerView = findViewById(R.id.ai_answers_mixout_recycler_view)
        val adapter = MixoutAdapter(this, trackInfo)
        imageAdapter = adapter
        recyclerView?.adapter = adapter

        gridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        listLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        val datas = intent.getStringExtra("datas")
        // A missing datas extra gives null data, which leaves both lists null.
        val mixOutData: MixOutData? = if (datas != null) {
            Gson().fromJson(datas, MixOutData::class.java)
        } else {
            null
        }

        // The answer intent is written into the tracking bundle, as an empty string when the data
        // has none.
        if (trackInfo != null && mixOutData != null) {
            trackInfo.putString(
                "ai_answer_intent", mixOutData.intent?.toString() ?: ""
            )
        }

        imageInfos = mixOutData?.imageInfoList
        videoInfos = mixOutData?.videoInfoList

        val type = intent.getStringExtra("types")
        // An explicit types extra wins. Otherwise videos are preferred over images. When both
        // lists are empty or null, no tab is shown, so the list keeps no layout manager and the
        // title is left unset.
        if (type == "Videos") {
            showVideosTab()
        } else if (type == "Images") {
            showImagesTab()
        } else {
            // 默认根据内容切换
            if (videoInfos?.isNotEmpty() == true) {
                showVideosTab()
            } else if (imageInfos?.isNotEmpty() == true) {
                showImagesTab()
            }
        }

        findViewById<View>(R.id.ai_answers_back).setOnClickListener(BackClickListener(this ,2))

        val infos = imageInfos
        // Starts at the number of non-null entries, and is shared by every image target.
        val imageCount = Ref.IntRef()
        imageCount.element = infos?.count { it != null } ?: 0
        infos?.let {
            for (imageInfo in it) {
                // A null entry gets no request and is not counted in imageCount.
                if (imageInfo == null) continue
                // Glide binds each request to this activity's lifecycle, and override(int) bounds
                // the image to a square one column wide.
                val request = Glide.with(this)
                    .asDrawable().load(imageInfo.thumb).override(calculateImageWidth())
                request.into(MixOutImageTarget(imageInfo, this, imageCount))
            }
        }
    }
}

/*
 * Hosts the utility detail screen: a RecyclerView in a four-column grid backed by
 * UtilityScreenAdapter. The adapter's item events go to a UtilityCardDetailCallback with index 2.
 * Two LiveData streams from a UtilitiesViewModel are observed with callbacks of index 0 and 1, so
 * each stream is handled by its own callback. onDestroy unbinds the adapter and drops the adapter,
 * banner and item list.
 */
package com.mi.globalminusscreen.service.utilities

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsSpanSizeLookup
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.utility.pojo.subscreen.CategoryList
import com.mi.globalminusscreen.service.utility.pojo.subscreen.TopBanner
import com.mi.globalminusscreen.ui.BaseActivity
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

class UtilityCardDetailActivity : BaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Built on first access, which happens in onCreate; it is constructed directly rather than
     * through a ViewModelProvider, so it belongs to this activity instance only.
     */
    internal val viewModel: UtilitiesViewModel by lazy {
        UtilitiesViewModel()
    }

    var adapter: UtilityScreenAdapter? = null
    internal var banner: TopBanner? = null
    /**
     * This class only clears banner and items, in onDestroy; nothing here fills them.
     */
    internal var items: ArrayList<CategoryList>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/utilities/UtilityCardDetailActivity", "onCreate")
        MethodRecorder.i(3721)
        LifeCycleRecorder.onTraceBegin(
            2, "com/mi/globalminusscreen/service/utilities/UtilityCardDetailActivity",
            "onCreate"
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_utility_screen)

        setTitle(R.string.app_name)

        MethodRecorder.i(3722)
        val eventListener = UtilityCardDetailCallback(this, 2)
        adapter = UtilityScreenAdapter()
        // itemMap gets a new empty HashMap before buildItemMap runs.
        adapter?.itemMap = HashMap()
        adapter?.buildItemMap()
        // The !! cannot fail, because adapter was assigned just above on the same thread.
        adapter!!.listener = eventListener
        val layoutManager = GridLayoutManager(this, 4)
        // The grid has 4 spans per row, and NewsSpanSizeLookup decides how many of them each
        // position takes.
        layoutManager.spanSizeLookup = NewsSpanSizeLookup(this, 1)
        findViewById<RecyclerView>(R.id.recycler_view).let {
            it.adapter = adapter
            it.layoutManager = layoutManager
        }
        MethodRecorder.o(3722)

        MethodRecorder.i(3723)
        // A null LiveData means no observer is registered for that stream. Observers are tied to
        // this activity's lifecycle, so they stop getting updates once it is destroyed.
        viewModel.firstLiveData?.let {
            val firstCallback = UtilityCardDetailCallback(this, 0)
            it.observe(this,
                Observer<Any?> { subData ->
                    firstCallback(subData)
                })
        }

        viewModel.secondLiveData?.let {
            val secondCallback = UtilityCardDetailCallback(this, 1)
            it.observe(
                this,
                Observer<Any?> { subData ->
                    secondCallback(subData)
                })
        }
        MethodRecorder.o(3723)
        LifeCycleRecorder.onTraceEnd(
            2, "com/mi/globalminusscreen/service/utilities/UtilityCardDetailActivity",
            "onCreate"
        )
        MethodRecorder.o(3721)
    }

    override fun onDestroy() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/utilities/UtilityCardDetailActivity", "onDestroy")
        MethodRecorder.i(3724)
        LifeCycleRecorder.onTraceBegin(
            2, "com/mi/globalminusscreen/service/utilities/UtilityCardDetailActivity",
            "onDestroy"
        )
        super.onDestroy()
        // The adapter is unbound before its reference is dropped. items is cleared as well as
        // nulled, so any other holder of that same list sees it empty.
        adapter?.unbindAdapter()
        adapter = null
        banner = null
        items?.clear()
        items = null
        LifeCycleRecorder.onTraceEnd(
            2, "com/mi/globalminusscreen/service/utilities/UtilityCardDetailActivity",
            "onDestroy"
        )
        MethodRecorder.o(3724)
    }

}

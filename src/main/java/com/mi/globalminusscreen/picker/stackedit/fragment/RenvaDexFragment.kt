/*
 * Shows a stack's cards as a list the user can reorder by dragging, with cancel and save buttons.
 * onViewCreated calls loadStackData first, which fills the view model's items, bitmap cache,
 * pendingItems and cardCount from the arguments. initList then gives pendingItems to the adapter,
 * and a message with code 1 carries the same list to the view model. onViewModelMessage treats
 * code 1 as a new list for the adapter. Because initList reads pendingItems, loadStackData must
 * run before it.
 */
package com.mi.globalminusscreen.picker.stackedit.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.impl.utils.executor.postWithDefaults
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.base.BasicMVVMFragment
import com.mi.globalminusscreen.base.annotation.ContentView
import com.mi.globalminusscreen.core.view.WidgetCardView
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailUtil
import com.mi.globalminusscreen.picker.stackedit.adapter.RenvaDexAdapter
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import app.kotlin.reflect.MergedUtils
import app.bridge.ListenerAdapter
import app.picker3.RenvaDexClickListener
import app.picker3.RenvaDexTask
import app.widget.stack.StackBinder
import app.solmenix.OperateStackDragCallback
import app.solmenix.RenvaDexItem
import app.widget.model.ItemListViewModel
import app.util4.Logger2
import com.mibefen.sdk.R as MibeFenR

@ContentView(R.layout.fragment_picker_stack_edit)
class RenvaDexFragment : BasicMVVMFragment<ItemListViewModel>() {
    private lateinit var cancelImageView: ImageView
    private lateinit var saveImageView: ImageView
    private lateinit var stackList: RecyclerView
    private lateinit var adapter: RenvaDexAdapter
    private lateinit var titleLayout: View
    val clickHandler = RenvaDexTask(this, 0)
    lateinit var itemTouchHelper: ItemTouchHelper
    @JvmField var tempItemList = ArrayList<ItemInfo>()

    override fun getViewModelClass(): Class<ItemListViewModel> {
        MethodRecorder.i(8632)
        return ItemListViewModel::class.java.also { MethodRecorder.o(8632) }
    }

    override fun needsInterFragmentObserver(): Boolean {
        MethodRecorder.i(8638)
        return true.also { MethodRecorder.o(8638) }
    }

    /**
     * Only message code 1 is handled, and null data leaves the adapter as it is. The cast is
     * unchecked, so the list elements are not verified as RenvaDexItem until the adapter uses
     * them.
     */
    override fun onViewModelMessage(what: Int, data: Any?) {
        MethodRecorder.i(8639)
        if (what == 1) {
            MethodRecorder.i(8640)
            if (data == null) {
                MethodRecorder.o(8640)
            } else {
                val dataList = data as List<RenvaDexItem>
                MethodRecorder.i(8641)
                adapter.setList(dataList)
                adapter.notifyDataSetChanged()
                MethodRecorder.o(8641)
                MethodRecorder.o(8640)
            }
        }
        MethodRecorder.o(8639)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodRecorder.i(8633)
        super.onViewCreated(view, savedInstanceState)
        // This must come before initList, because initList casts viewModel.pendingItems for the
        // adapter.
        loadStackData(arguments)
        cancelImageView = findView(R.id.iv_cancel) as ImageView
        saveImageView = findView(R.id.iv_save) as ImageView
        val titleView: TextView = findView(MibeFenR.id.tv_title) as TextView
        titleLayout = view.findViewById(R.id.ll_title)
        // The RecyclerView is looked up inside titleLayout, not the root view, so it must be a
        // descendant of ll_title in the layout.
        stackList = titleLayout.findViewById(R.id.sort_stack_rv)

        postWithDefaults(cancelImageView)
        postWithDefaults(saveImageView)

        cancelImageView.setOnClickListener(RenvaDexClickListener(this, 0))
        saveImageView.setOnClickListener(RenvaDexClickListener(this, 1))

        // The drag callback feeds an ItemTouchHelper attached to the stack list, which makes the
        // rows draggable.
        val callback = OperateStackDragCallback(ListenerAdapter(this, 25))
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(stackList)

        initList()
        MethodRecorder.i(8625)
        viewModel.postToView(1, viewModel.pendingItems)
        MethodRecorder.o(8625)
        MethodRecorder.o(8633)
    }

    // Reads the stack's item list and the snapshots of its cards from the arguments into the view model.
    private fun loadStackData(arguments: Bundle?) {
        MethodRecorder.i(8642)
        if (arguments != null && !arguments.isEmpty) {
            MethodRecorder.i(8624)
            MethodRecorder.i(8629)
            val itemInfoListFromPA = GsonUtil.jsonToType(
                arguments.getString("stackDataList"),
                object : TypeToken<List<ItemInfo>>() {}.type
            ) as List<ItemInfo>?
            val binder = arguments.getBinder("stackDrawingCacheList")
            // Any non-empty bundle must carry a StackBinder under this key, or this non-null cast
            // throws.
            val stackBinder = binder as StackBinder
            MethodRecorder.i(17380)
            val stackHostView = stackBinder.host
            val bitmapMap: HashMap<Long, Bitmap?>?
            if (stackHostView == null) {
                MethodRecorder.o(17380)
                bitmapMap = null
            } else {
                val currentOrderAllCards = stackHostView.currentOrderAllCards
                val map = HashMap<Long, Bitmap?>()
                // The map is filled from the last card to the first, keyed by item id. If two
                // cards share an id, the one with the lower index is written last and wins. For
                // example, with cards [A, B] sharing id 7, map[7] ends up holding A's bitmap.
                for (index in currentOrderAllCards.size - 1 downTo 0) {
                    val card = currentOrderAllCards[index]
                    val itemInfo = (card as WidgetCardView).itemInfo
                    card.invalidate()
                    val bitmap = MergedUtils.captureViewBitmap(card)
                    map[itemInfo.id] = bitmap
                }
                bitmapMap = map
                MethodRecorder.o(17380)
            }
            viewModel.cache = bitmapMap
            // If the JSON is missing or parses to null, the result is logged and an empty list is
            // used, so the empty-list branch below runs.
            val itemInfoList: MutableList<ItemInfo> = if (itemInfoListFromPA != null) {
                itemInfoListFromPA as MutableList<ItemInfo>
            } else {
                Logger2.log("RenvaDexViewModel", "loadDataFromBundle: serializableList is null")
                ArrayList()
            }
            viewModel.items = itemInfoList
            if (itemInfoList.isEmpty()) {
                MethodRecorder.o(8629)
            } else {
                MethodRecorder.i(8630)
                val editItems = ArrayList<RenvaDexItem>()
                // Each item is paired with the card snapshot that has the same id. The bitmap is
                // null when the binder had no host or no card matched that id.
                for (index in 0 until itemInfoList.size) {
                    val bitmap = bitmapMap?.get(itemInfoList[index].id)
                    val info = itemInfoList[index]
                    val item = RenvaDexItem(bitmap, info)
                    editItems.add(item)
                }
                MethodRecorder.o(8630)
                viewModel.pendingItems = editItems as ArrayList<Any?>
                // cardCount is taken from the first item's stackId, so the list is assumed to hold
                // items of a single stack.
                viewModel.cardCount = itemInfoList[0].stackId
                PickerDetailUtil.getItemInfoSizeStyle(itemInfoList[0])
                MethodRecorder.i(9402)
                MethodRecorder.o(9402)
                MethodRecorder.o(8629)
            }
            MethodRecorder.o(8624)
        }
        MethodRecorder.o(8642)
    }

    private fun initList() {
        MethodRecorder.i(8634)
        stackList.layoutManager = LinearLayoutManager(context)
        MethodRecorder.i(8635)
        adapter = RenvaDexAdapter(this)
        MethodRecorder.o(8635)
        adapter.apply {
            MethodRecorder.i(8622)
            val interceptedLiveData = viewModel.pendingItems
            MethodRecorder.o(8622)
            setNewInstance(interceptedLiveData as MutableList<RenvaDexItem>)
        }
        stackList.adapter = adapter
        // Load-more is turned off because the whole list is supplied at once.
        adapter.loadMoreModule.isEnableLoadMore = false
        MethodRecorder.o(8634)
    }
}

/*
 * Keeps per-layout pools of pre-built item views for the pages of a ViewPager2. The constructor
 * queues asynchronous inflation of six detail-item layouts, with offscreenPageLimit + 1 copies of
 * each. The inflater's callback, onInflateFinished, files each finished view into the list that
 * matches its layout id. provideItemView picks the list for the requested layout and takes a
 * cached view from it, or inflates one synchronously when that list is empty. The pools are filled
 * only by the async callbacks; nothing here puts a handed-out view back.
 */
package com.mi.globalminusscreen.picker.business.detail.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewpager2.widget.ViewPager2
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.utils.AsyncLayoutInflaterEnhanced
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * The class is its own inflate listener, so preloaded views come back through onInflateFinished.
 */
class PickerItemViewProvider(private val viewPager: ViewPager2) :
    AsyncLayoutInflaterEnhanced.OnInflateFinishedListener {

    // 山寨一个视图缓存池
    private val mLayoutInflater: LayoutInflater
    /**
     * Used only for the preload; the synchronous mLayoutInflater covers requests made while a pool
     * is empty.
     */
    private val mAsyncLayoutInflater: AsyncLayoutInflaterEnhanced
    private val mItem22List: MutableList<View>
    private val mItem42List: MutableList<View>
    private val mItem12List: MutableList<View>
    private val mItem21List: MutableList<View>
    private val mItem23List: MutableList<View>
    private val mItem44List: MutableList<View>

    init {
        mLayoutInflater = LayoutInflater.from(viewPager.context)
        mAsyncLayoutInflater = AsyncLayoutInflaterEnhanced(viewPager.context)
        mItem22List = mutableListOf()
        mItem42List = mutableListOf()
        mItem12List = mutableListOf()
        mItem21List = mutableListOf()
        mItem23List = mutableListOf()
        mItem44List = mutableListOf()
        // Runs last in init, after every list exists, because callbacks add into these lists.
        preloadItemView()
    }

    private fun preloadItemView() {
        MethodRecorder.i(7347)
        // ViewPager2's default offscreenPageLimit is -1, which gives a count of 0 and no preload.
        // A limit of 1 gives 2 copies of each of the six layouts, which is 12 async inflations.
        val preloadCount = viewPager.offscreenPageLimit + 1
        for (i in 0 until preloadCount) {
            mAsyncLayoutInflater.inflate(
                R.layout.item_detail_list_22,
                viewPager,
                this
            )
            mAsyncLayoutInflater.inflate(
                R.layout.item_detail_list_42,
                viewPager,
                this
            )
            mAsyncLayoutInflater.inflate(
                R.layout.item_detail_list_12,
                viewPager,
                this
            )
            mAsyncLayoutInflater.inflate(
                R.layout.item_detail_list_21,
                viewPager,
                this
            )
            mAsyncLayoutInflater.inflate(
                R.layout.item_detail_list_23,
                viewPager,
                this
            )
            mAsyncLayoutInflater.inflate(
                R.layout.item_detail_list_44,
                viewPager,
                this
            )
        }
        MethodRecorder.o(7347)
    }

    /**
     * Callers must pass the list that belongs to layoutRes, because a cached view is returned
     * without checking its layout.
     */
    private fun providerItemViewFromCacheOrInflate(
        @LayoutRes layoutRes: Int,
        list: MutableList<View>
    ): View {
        MethodRecorder.i(7348)
        val itemView = if (list.isEmpty()) {
            // Passing viewPager with attachToRoot false gives the view layout params from the
            // pager without adding it to the pager.
            mLayoutInflater.inflate(layoutRes, viewPager, false)
        } else {
            // Taking from the tail avoids shifting the remaining elements.
            list.removeAt(list.lastIndex)
        }
        MethodRecorder.o(7348)
        return itemView
    }

    /**
     * Layout ids not listed below are dropped, and the parent argument is not used.
     */
    override fun onInflateFinished(view: View, resId: Int, parent: ViewGroup) {
        MethodRecorder.i(7345)
        when (resId) {
            R.layout.item_detail_list_22 -> {
                mItem22List.add(view)
            }
            R.layout.item_detail_list_42 -> {
                mItem42List.add(view)
            }
            R.layout.item_detail_list_12 -> {
                mItem12List.add(view)
            }
            R.layout.item_detail_list_21 -> {
                mItem21List.add(view)
            }
            R.layout.item_detail_list_23 -> {
                mItem23List.add(view)
            }
            R.layout.item_detail_list_44 -> {
                mItem44List.add(view)
            }
        }
        MethodRecorder.o(7345)
    }

    fun provideItemView(@LayoutRes viewType: Int): View {
        MethodRecorder.i(7346)
        val view = when (viewType) {
            R.layout.item_detail_list_12 -> {
                providerItemViewFromCacheOrInflate(
                    viewType,
                    mItem12List
                )
            }
            R.layout.item_detail_list_21 -> {
                providerItemViewFromCacheOrInflate(
                    viewType,
                    mItem21List
                )
            }
            R.layout.item_detail_list_22 -> {
                providerItemViewFromCacheOrInflate(
                    viewType,
                    mItem22List
                )
            }
            R.layout.item_detail_list_23 -> {
                providerItemViewFromCacheOrInflate(
                    viewType,
                    mItem23List
                )
            }
            R.layout.item_detail_list_42 -> {
                providerItemViewFromCacheOrInflate(
                    viewType,
                    mItem42List
                )
            }
            else -> {
                providerItemViewFromCacheOrInflate(
                    viewType,
                    mItem44List
                )
            }
        }
        MethodRecorder.o(7346)
        return view
    }
}

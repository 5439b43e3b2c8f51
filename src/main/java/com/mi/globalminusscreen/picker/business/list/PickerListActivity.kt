/*
 * Hosts a picker list screen: a subclass names an item type and a repository class, and this base
 * builds the view model, adapter, alphabet index and scroll tracking around them. onCreate
 * inflates the page and binds views, but the view model and adapter are created only in
 * onPageInAnimationEnd. That method ends by asking for the CTA permission, and onCTAResult either
 * starts loading or closes the page. Load states from the view model then reach handleLoadState,
 * which switches between the loading, error and content views and refreshes the adapter and
 * indexer.
 */
package com.mi.globalminusscreen.picker.business.list

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.MultiAccessibilityDelegate
import androidx.recyclerview.widget.LinearLayoutManager

import app.util.ImageUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.base.BaseViewModel
import com.mi.globalminusscreen.base.viewmodel.ViewModelEvent
import com.mi.globalminusscreen.base.viewmodel.ViewModelSignal
import com.mi.globalminusscreen.base.viewmodel.ViewModelValueSignal
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.picker.business.home.pages.FunctionObserver
import com.mi.globalminusscreen.picker.business.list.adapter.PickerListAdapter
import com.mi.globalminusscreen.picker.business.list.bean.PickerListAppData
import com.mi.globalminusscreen.picker.business.list.scroll.PickerListAdapterScrollListener
import androidx.work.impl.model.l_2

import java.lang.reflect.ParameterizedType
import java.util.ArrayList
import java.util.Arrays

import app.util4.Logger2
import app.util4.NavBarHelper

import app.indexer.AlphaSectionIndexer
import ui.loadmore.LoadMoreFooter

import miuix.miuixbasewidget.widget.AlphabetIndexer
import miuix.recyclerview.widget.RecyclerView

/**
 * T must be a PickerListAppData at runtime, because initIndexerConfig casts each item to it to
 * read appName.
 */
abstract class PickerListActivity<T : MultiItemEntity, Repository : PickerListRepository> :
    PickerActivity<BaseViewModel>() {

    private val TAG = "PickerListActivity"
    /**
     * Section labels read from R.array.letters in initView, minus the first entry; items whose
     * letter matches no label are counted under the last label.
     */
    private lateinit var ALPHA_SECTIONS: Array<String>

    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var mPickerListScrollListener: PickerListAdapterScrollListener
    lateinit var mTitleTextView: TextView
    lateinit var mBackImageView: ImageView
    lateinit var mIconImageView: ImageView
    lateinit var mPickerListViewModel: PickerListViewModel
    internal lateinit var mPickerListAdapter: BaseQuickAdapter<T, PickerListAdapter.PickerListViewHolder>
    lateinit var mRecyclerView: RecyclerView
    private lateinit var mContentBody: FrameLayout
    private lateinit var mLoadingView: FrameLayout
    private lateinit var mErrorView: LinearLayout
    private lateinit var mRetryButton: Button
    lateinit var mIndexer: AlphabetIndexer

    override fun canSlideViewIds(): IntArray {
        return intArrayOf(R.id.title_bar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDragContentView(R.layout.pa_picker_list_page_main)
        initView()
    }

    /**
     * Both fields are set only in later steps, so these checks keep a page destroyed before its
     * in-animation ends from touching an uninitialized lateinit property.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::mRecyclerView.isInitialized && ::mPickerListScrollListener.isInitialized) {
            mRecyclerView.removeOnScrollListener(mPickerListScrollListener)
        }
    }

    /**
     * Index 1 of the returned type arguments is taken as the repository class, so a subclass that
     * extends this class through another generic class, or without concrete type arguments, must
     * override this or the cast fails.
     */
    @Suppress("UNCHECKED_CAST")
    open fun getGenericSuperClassParameterizedType(): ParameterizedType {
        return javaClass.genericSuperclass as ParameterizedType
    }

    open fun initVmConfig() {
    }

    @Suppress("UNCHECKED_CAST")
    override fun onPageInAnimationEnd(isFromAnimation: Boolean) {
        // The repository is built by reflection, so the Repository class needs a public
        // constructor taking one Context; otherwise getConstructor throws and the page fails here.
        val entityClazz = getGenericSuperClassParameterizedType().actualTypeArguments[1] as Class<Repository>
        mPickerListViewModel = PickerListViewModel(application)
        mPickerListViewModel.mListRepository =
            entityClazz.getConstructor(Context::class.java).newInstance(
                mPickerListViewModel.getApplication<Application>()
            )
        // This runs after mListRepository is set and before the observer is attached, so overrides
        // can configure the view model before any load state arrives.
        initVmConfig()

        mPickerListViewModel.mDataLoading.observe(
            this,
            FunctionObserver({ it: ViewModelEvent -> handleLoadState(it) }, 1))
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "initAdapter")
        }

        // The layout manager is kept in a local because initIndexerConfig needs it for jumping to
        // sections, and handleLoadState later reads it back from mRecyclerView.
        val linearLayoutManager = LinearLayoutManager(this)
        mRecyclerView.layoutManager = linearLayoutManager
        // The adapter must exist before initAdapterConfig and before mRecyclerView.adapter is set,
        // since both use mPickerListAdapter.
        mPickerListAdapter = createListAdapter()
        initAdapterConfig()
        initIndexerConfig(mPickerListViewModel.dataList as ArrayList<T>, linearLayoutManager)

        mRecyclerView.adapter = mPickerListAdapter
        mPickerListAdapter.loadMoreModule.loadMoreView = LoadMoreFooter()
        mPickerListScrollListener = PickerScrollTrackingListener(this, 0)
        mRecyclerView.addOnScrollListener(mPickerListScrollListener)

        // Loading starts only after this permission step reports back through onCTAResult, so the
        // list stays empty until then.
        requestCTAPermission()
    }

    abstract fun createListAdapter(): BaseQuickAdapter<T, PickerListAdapter.PickerListViewHolder>

    /**
     * Subclasses that override this must call super, since it hands the view model's list to the
     * adapter and wires the item click that leads to onItemClick.
     */
    @CallSuper
    open fun initAdapterConfig() {
        mPickerListAdapter.setList(mPickerListViewModel.dataList as ArrayList<T>)
        if (isSetupItemClickListener()) {
            mPickerListAdapter.setOnItemClickListener { adapter, view, position ->
                onAdapterItemClick(adapter, view, position)
            }
        }
    }

    open fun isSetupItemClickListener(): Boolean = true

    @Suppress("UNCHECKED_CAST")
    open fun initIndexerConfig(data: ArrayList<T>, linearLayoutManager: LinearLayoutManager) {
        if (data.size == 0) {
            mIndexer.visibility = View.GONE
            return
        }
        val size = ALPHA_SECTIONS.size
        val counts = IntArray(size)
        Arrays.fill(counts, 0)
        data.forEach { entity ->
            val pinyin = PickerIndexerPinYinUtils.getFirstLetter((entity as PickerListAppData).appName)
            var indexOfLetter = ALPHA_SECTIONS.size - 1
            for (index in ALPHA_SECTIONS.indices) {
                if (ALPHA_SECTIONS[index] == pinyin) {
                    indexOfLetter = index
                    break
                }
            }
            if (indexOfLetter in 0 until size) {
                counts[indexOfLetter]++
            }
        }
        //Init View
        mIndexer.visibility = View.VISIBLE
        mIndexer.sectionIndexer = AlphaSectionIndexer(ALPHA_SECTIONS, counts)
        mIndexer.d(l_2(5, linearLayoutManager, this))
    }

    open fun initView() {
        mBackImageView = findViewById(R.id.title_btn_left)
        mTitleTextView = findViewById(R.id.title_text)
        mIconImageView = findViewById(R.id.icon);
        mContentBody = findViewById(R.id.container)
        mErrorView = findViewById(R.id.error_view)
        mLoadingView = findViewById(R.id.loading_view)
        mRetryButton = findViewById(R.id.retry_button)
        // The content layout is inflated into mContentBody before list_view is looked up, so
        // getContentLayoutId must return a layout that contains R.id.list_view.
        layoutInflater.inflate(getContentLayoutId(), mContentBody, true)
        mRecyclerView = findViewById(R.id.list_view)
        mRecyclerView.accessibilityDelegate = MultiAccessibilityDelegate(7)
        mIndexer = findViewById(R.id.sectionview)
        ALPHA_SECTIONS = resources.getStringArray(R.array.letters)
        // The first entry of the resource array is not used as a section
        ALPHA_SECTIONS = ALPHA_SECTIONS.drop(1).toTypedArray()

        // Adds the navigation bar height to the existing bottom margin; this runs once from
        // onCreate, and a second run would add it again.
        mContentBody.layoutParams?.let {
            if (it is ViewGroup.MarginLayoutParams) {
                val marginLayoutParams = it as ViewGroup.MarginLayoutParams
                marginLayoutParams.bottomMargin =
                    marginLayoutParams.bottomMargin + NavBarHelper.getInstance(PAApplication.instance)
                        .getNavBarHeight()
                mContentBody.layoutParams = it
            }
        }

        mTitleTextView.text = activityTitle()
        // The back icon depends on layout direction, with one drawable for right-to-left and
        // another for left-to-right.
        if (ImageUtil.isRtl(resources)) {
            mBackImageView.setImageResource(R.drawable.title_ic_back_light)
        } else {
            mBackImageView.setImageResource(R.drawable.material_action_bar_item_background_light)
        }
        mBackImageView.setOnClickListener(PickerListClickHandler(this, 1))
        mRetryButton.setOnClickListener(PickerListClickHandler(this, 0))
    }

    /**
     * On a pass, loading starts with the isFromIxbeno flag; on a refusal the page closes without
     * an exit animation.
     */
    override fun onCTAResult(passed: Boolean) {
        if (passed) {
            val isFromIxbeNo = isFromIxbeno()
            mPickerListViewModel.loadData(isFromIxbeNo)
        } else {
            finishWithoutAnimation()
        }
    }

    /**
     * Every case besides failed decides by the adapter's item count: with no items the whole page
     * shows a full-screen state, and with items only the load-more footer changes.
     */
    fun handleLoadState(state: ViewModelEvent) {
        when (state) {
            ViewModelSignal.done -> {
                // On done, the loading view is shown only while the adapter is still empty; with
                // items already shown nothing changes.
                if (mPickerListAdapter.itemCount <= 0) {
                    showDataFirstLoading()
                }
            }
            ViewModelSignal.failed -> {
                mPickerListAdapter.setNewInstance(mPickerListViewModel.dataList as ArrayList<T>)
                // Ends load-more when fewer than six items are beyond loadedCount. For example, 30
                // items with loadedCount 26 gives 4, so load-more ends; with loadedCount 20 it
                // gives 10 and load-more stays open.
                if (mPickerListAdapter.itemCount - mPickerListViewModel.loadedCount < 6) {
                    mPickerListAdapter.loadMoreModule.loadMoreEnd(true)
                } else {
                    mPickerListAdapter.loadMoreModule.loadMoreComplete()
                }
                // The indexer is rebuilt from the full list each time, so its section counts
                // follow the items now shown.
                initIndexerConfig(
                    mPickerListViewModel.dataList as ArrayList<T>,
                    mRecyclerView.layoutManager as LinearLayoutManager
                )
                // The global layout listener is only added once the scroll listener exists. After
                // the first layout of the loaded list it reports the items on screen once.
                if (::mPickerListScrollListener.isInitialized) {
                    mRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // The listener removes itself first, so it runs once per failed signal
                            // and does not fire on later layouts.
                            mRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            mPickerListScrollListener.checkVisibleItems(mRecyclerView)
                        }
                    })
                }
                showContent()
            }
            ViewModelSignal.idle -> {
                if (mPickerListAdapter.itemCount == 0) {
                    showEmpty()
                } else {
                    mPickerListAdapter.loadMoreModule.loadMoreEnd(true)
                }
            }
            is ViewModelValueSignal -> {
                if (mPickerListAdapter.itemCount == 0) {
                    showError()
                } else {
                    loadMoreDataError(false)
                }
            }
            ViewModelSignal.loading -> {
                if (mPickerListAdapter.itemCount == 0) {
                    showNetError()
                } else {
                    loadMoreDataError(true)
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun onAdapterItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        onItemClick(position, mPickerListAdapter.data[position] as T)
    }

    /**
     * Subclasses can use fromProgress, which is true for the loading signal and false for a value
     * signal; this base ignores it.
     */
    open fun loadMoreDataError(fromProgress: Boolean) {
        mPickerListAdapter.loadMoreModule.loadMoreFail()
    }

    open fun showDataFirstLoading() {
        mLoadingView.visibility = View.VISIBLE
        mErrorView.visibility = View.INVISIBLE
        mContentBody.visibility = View.INVISIBLE
        mIndexer.visibility = View.GONE
    }

    /**
     * showNetError, showEmpty and showError set the same four views the same way, so subclasses
     * override one of them to tell these cases apart.
     */
    open fun showNetError() {
        mLoadingView.visibility = View.INVISIBLE
        mErrorView.visibility = View.VISIBLE
        mContentBody.visibility = View.INVISIBLE
        mIndexer.visibility = View.GONE
    }

    open fun showEmpty() {
        mLoadingView.visibility = View.INVISIBLE
        mErrorView.visibility = View.VISIBLE
        mContentBody.visibility = View.INVISIBLE
        mIndexer.visibility = View.GONE
    }

    open fun showError() {
        mLoadingView.visibility = View.INVISIBLE
        mErrorView.visibility = View.VISIBLE
        mContentBody.visibility = View.INVISIBLE
        mIndexer.visibility = View.GONE
    }

    /**
     * Only this state shows the indexer; every other state sets it to GONE.
     */
    open fun showContent() {
        mLoadingView.visibility = View.INVISIBLE
        mContentBody.visibility = View.VISIBLE
        mErrorView.visibility = View.INVISIBLE
        mIndexer.visibility = View.VISIBLE
    }

    open fun onItemClick(position: Int, data: T) {
    }

    @LayoutRes
    open fun getContentLayoutId(): Int {
        return R.layout.pa_picker_list_page_content_main
    }

    open fun activityTitle(): String {
        // A missing extra gives an empty title instead of null.
        return intent.getStringExtra("activityTitle").orEmpty()
    }
}

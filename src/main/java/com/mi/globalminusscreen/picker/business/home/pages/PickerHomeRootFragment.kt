/*
 * Hosts the picker home page: it inflates the tabbed layout, removes any child fragments left in
 * its child fragment manager, and then shows a TabDeskRecommendFragment in the recommend container
 * with the more-widgets tab styled as selected. The open source and intent arrive through
 * PickerActionListener callbacks and are cached in fields. They reach the child only when it is
 * first created in loadContentFragment, so to take effect they must arrive before the view is
 * first inflated. Retry and onDestroyed callbacks go on to the recommend child, while refresh,
 * resume, item and page callbacks do nothing here.
 */
package com.mi.globalminusscreen.picker.business.home.pages

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.commit

import com.mi.globalminusscreen.service.screentime.base.BaseFragment
import com.miui.maml.R
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

import app.picker2.PickerActionListener
import androidx.core.content.ContextCompat
import logging.WidgetLog

class PickerHomeRootFragment : BaseFragment(), PickerActionListener {
    companion object {
        private const val TAG = "PickerHomeRootFragment"
        /**
         * Layout returned by getLayoutResId and inflated by onInflateView.
         */
        private const val LAYOUT_RES_ID = R.layout.pa_picker_activity_fragment_home
        const val MORE_WIDGETS_TAG = "picker_home_root_fragment_more_widgets"
        /**
         * Fragment tag under which the recommend child is added to the recommend container.
         */
        private const val ADD_WIDGETS_TAG = "picker_home_root_fragment_add_widgets"
    }

    /**
     * These view fields stay null until onViewInflated looks them up, which is why
     * loadContentFragment reaches them only through null-safe calls.
     */
    @JvmField var androidContainerView: View? = null
    @JvmField var recommendContainerView: View? = null
    @JvmField var moreWidgetsTab: TextView? = null
    @JvmField var addWidgetsTab: TextView? = null
    /**
     * Created on the first loadContentFragment and kept when the view is inflated again, so a
     * later call reuses the same instance and adds it back if the clear step in onViewInflated
     * removed it.
     */
    private var recommendFragment: TabDeskRecommendFragment? = null
    @JvmField var androidFragment: TabDeskAndroidFragment? = null
    /**
     * Set by onIntentReceived and read only when recommendFragment is first created; a null value
     * skips the hand-off to the child.
     */
    @JvmField var intent: Intent? = null // 缓存要传递给 Fragment 的 Intent
    @JvmField var isReady = false
    /**
     * Last value from onTabSelected, 2 until one arrives; it is passed to the child's
     * onTabSelected once, when the child is created.
     */
    @JvmField var openSource = 2
    override fun getLayoutResId(): Int {
        MethodRecorder.i(8009)
        MethodRecorder.o(8009)
        return LAYOUT_RES_ID
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeRootFragment", "onCreate")
        MethodRecorder.i(8010)
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeRootFragment",
            "onCreate")
        super.onCreate(savedInstanceState)
        WidgetLog.debug(TAG, "onCreate")
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeRootFragment",
            "onCreate")
        MethodRecorder.o(8010)
    }

    override fun onInflateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        MethodRecorder.i(8011)
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        var view = inflater.inflate(getLayoutResId(), container, false)
        MethodRecorder.o(8011)
        return view
    }

    override fun onViewInflated(view: View, savedInstanceState: Bundle?) {
        MethodRecorder.i(8012)
        MethodRecorder.i(2)
        // The debug log runs only when logging is enabled, and any exception it throws is printed
        // and swallowed so logging can never abort view setup; the same guard repeats in the
        // callbacks below.
        if (WidgetLog.isLoggable()) {
            try {
                WidgetLog.debug(TAG, "onViewInflated")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(2)

        // 初始化视图
        androidContainerView = view.findViewById(R.id.home_root_android_container)
        recommendContainerView = view.findViewById(R.id.home_root_recommend_container)
        moreWidgetsTab = view.findViewById(R.id.home_root_more_widgets_tab)
        // The second argument tells the shared click listener which control was tapped: 0 for the
        // more-widgets tab, 1 for the add-widgets tab and 2 for the icon.
        moreWidgetsTab?.setOnClickListener(PickerHomeRootClickListener(this, 0))
        addWidgetsTab = view.findViewById(R.id.home_root_add_widgets_tab)
        addWidgetsTab?.setOnClickListener(PickerHomeRootClickListener(this, 1))

        // No null check here, so the layout must contain R.id.icon or this line throws a
        // NullPointerException.
        view.findViewById<View>(R.id.icon).setOnClickListener(PickerHomeRootClickListener(this, 2))
        // 清除已有的子 Fragment
        val fragmentManager = childFragmentManager
        try {
            // popBackStack only queues its work; it runs together with the removals when
            // executePendingTransactions is called below.
            fragmentManager.popBackStack()
            // Every child still attached, such as one restored after recreation or a recommend
            // fragment from an earlier view, is removed so loadContentFragment starts with an
            // empty container.
            for (fragment in fragmentManager.fragments) {
                if (fragment != null) {
                    MethodRecorder.i(2)
                    if (WidgetLog.isLoggable()) {
                        try {
                            WidgetLog.debug("BaseFragment", "clearAllFragments " + fragment.tag)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    MethodRecorder.o(2)
                    // Each removal is its own commit. They are executed right after this loop, so
                    // they finish before loadContentFragment checks whether the child is added.
                    fragmentManager.beginTransaction().remove(fragment).commit()
                }
            }
            fragmentManager.executePendingTransactions()
        } catch (e: Exception) {
            WidgetLog.error("BaseFragment", "clearAllFragments : ", e)
        }
        loadContentFragment()
        MethodRecorder.o(8012)
    }

    /**
     * Shows the recommend tab by styling the two tab views as selected and normal, making the
     * recommend container visible and hiding the android one. INVISIBLE keeps its layout space,
     * unlike GONE. Calling it again reapplies the styles and adds nothing while the child is
     * already added.
     */
    fun loadContentFragment() {
        MethodRecorder.i(8013)
        WidgetLog.debug(TAG, "loadContentFragment: ")
        // 更新标签样式
        moreWidgetsTab?.let {
            it.setBackgroundResource(R.drawable.picker_tab_bg_select)
            it.setTextColor(ContextCompat.getColor(requireContext(), R.color.picker_tab_textview_color_select))
            // Keeps the current typeface family and only adds bold.
            it.setTypeface(it.getTypeface(), Typeface.BOLD)
        }

        addWidgetsTab?.let {
            it.setBackgroundResource(R.drawable.picker_tab_bg_normal)
            it.setTextColor(ContextCompat.getColor(requireContext(), R.color.picker_tab_textview_color_normal))
            // A null typeface resets the tab to the default face, which drops any bold applied
            // earlier.
            it.setTypeface(null)
        }

        recommendContainerView?.visibility = View.VISIBLE
        androidContainerView?.visibility = View.INVISIBLE
        // 首次加载时创建推荐 Fragment
        if (recommendFragment == null) {
            recommendFragment = TabDeskRecommendFragment()
            // The open source and intent are handed over before the child is attached, and only on
            // this first creation; later onTabSelected or onIntentReceived calls change only this
            // host's fields.
            recommendFragment!!.onTabSelected(openSource)
            intent?.let {
                recommendFragment!!.onIntentReceived(it)
            }
        }
        recommendFragment?.apply {
            try {
                // isAdded prevents adding the same instance twice, which FragmentManager rejects
                // with an IllegalStateException.
                if (!isAdded){
                    // allowStateLoss lets the asynchronous commit go ahead after the host has
                    // saved its state instead of throwing; the addition may then be missing after
                    // a restore.
                    this@PickerHomeRootFragment.childFragmentManager.commit(allowStateLoss = true) {
                        setReorderingAllowed(true)
                        add(R.id.home_root_recommend_container, this@apply, ADD_WIDGETS_TAG)
                        setCustomAnimations(0, 0, 0, 0)
                    }
                }
                // Inside apply the unqualified call resolves to recommendFragment's own
                // onDestroyed, so the child's callback runs directly, not this host's.
                onDestroyed()
            } catch (e: Exception) {
                WidgetLog.error(TAG, "loadContentFragment failed", e)
            }
        }
        MethodRecorder.o(8013)
    }

    /**
     * Only records the value; nothing is reloaded, so a recommend child that already exists keeps
     * the value it got at creation.
     */
    override fun onTabSelected(tab: Int) {
        MethodRecorder.i(8019)
        MethodRecorder.i(2)
        if (WidgetLog.isLoggable()) {
            try {
                WidgetLog.debug(TAG, "setOpenSource $tab")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(2)
        openSource = tab
        MethodRecorder.o(8019)
    }

    /**
     * Replaces any earlier cached intent, null included, without passing it to a child that
     * already exists.
     */
    override fun onIntentReceived(intent: Intent?) {
        MethodRecorder.i(8018)
        MethodRecorder.i(2)
        if (WidgetLog.isLoggable()) {
            try {
                WidgetLog.debug(TAG, "resolveIntent")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(2)
        this.intent = intent
        MethodRecorder.o(8018)
    }

    /**
     * Does nothing besides tracing; resume is not passed on to the recommend child.
     */
    override fun onResume2() {
        MethodRecorder.i(8023)
        MethodRecorder.o(8023)
    }

    /**
     * Forwarded only to the recommend child; nothing happens if loadContentFragment has not
     * created it yet.
     */
    override fun onRetry() {
        MethodRecorder.i(8020)
        MethodRecorder.i(2)
        if (WidgetLog.isLoggable()) {
            try {
                WidgetLog.debug(TAG, "notifyForbidToAdd")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(2)
        recommendFragment?.onRetry()
        MethodRecorder.o(8020)
    }

    /**
     * Refresh is likewise not passed on to the child.
     */
    override fun onRefresh() {
        MethodRecorder.i(8021)
        MethodRecorder.o(8021)
    }


    /**
     * Forwarded to the recommend child if it exists; loadContentFragment also calls the child's
     * onDestroyed directly after its add step.
     */
    override fun onDestroyed() {
        MethodRecorder.i(8022)
        MethodRecorder.i(2)
        if (WidgetLog.isLoggable()) {
            try {
                WidgetLog.debug(TAG, "scrollToTop")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(2)
        recommendFragment?.onDestroyed()
        MethodRecorder.o(8022)
    }

    /**
     * Item and page changes are ignored by this host.
     */
    override fun onItemChanged(operate: String?, title: String?) {
        MethodRecorder.i(8017)
        MethodRecorder.o(8017)
    }
    override fun onPageChanged(position: Int) {
        MethodRecorder.i(8024)
        MethodRecorder.o(8024)
    }

    override fun onDestroy() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeRootFragment", "onDestroy")
        MethodRecorder.i(8016)
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeRootFragment",
            "onDestroy")
        super.onDestroy()
        WidgetLog.debug(TAG, "onDestroy")
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeRootFragment",
            "onDestroy")
        MethodRecorder.o(8016)
    }

    /**
     * Only tracing and logging happen on resume; the content is not reloaded.
     */
    override fun onResume() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeRootFragment", "onResume")
        MethodRecorder.i(8015)
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeRootFragment",
            "onResume")
        super.onResume()
        MethodRecorder.i(2)
        if (WidgetLog.isLoggable()) {
            try {
                WidgetLog.debug(TAG, "onResume")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(2)
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeRootFragment",
            "onResume")
        MethodRecorder.o(8015)
    }
}

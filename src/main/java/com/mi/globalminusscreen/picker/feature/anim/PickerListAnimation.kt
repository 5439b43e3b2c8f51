/*
 * Decides when a picker list item may play its appear animation, and starts it.
 * PickerListScrollListener calls the companion functions: canStartAppear checks a holder's state
 * and scale, isOverLine compares its top with a y line, and startAnim builds AnimConfig objects
 * through PickerItemAnimHelper. startAnim then records the config it gets back in transitionCache,
 * together with its AnimStateTransitionListener. The instance holds the layoutManager, the
 * lastAnimPosition cursor, and the listBottom and animationBottom lines, which init works out once
 * from the screen height.
 */
package com.mi.globalminusscreen.picker.feature.anim

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager

import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.views.recycler.PickerCompatRecyclerView
import com.miui.ixnefen.block.core.MethodRecorder
import miuix.animation.base.AnimConfig
import app.util4.DeviceUtils2
import app.util4.Logger2
import picker.viewholder.AppGroupViewHolder
import picker.viewholder.EmptyViewHolder
import picker.viewholder.GeneralTemplateViewHolder
import picker.viewholder.NestedListViewHolder
import picker.viewholder.PickerFooterHolder
import picker.viewholder.PickerGeneralHolder
import picker.viewholder.PickerMamlGroupHolder
import picker.viewholder.PickerViewHolder
import picker.viewholder.TemplateItemViewHolder
import picker.viewholder.TemplateStreamHolder
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Tag shared by logInfo, logWarn and logError below.
 */
private val TAG: String = "PickerListAnimation." + "h"

/**
 * Each log helper writes content to Logger2 under TAG at its own level, between MethodRecorder.i
 * and MethodRecorder.o calls that use the same id.
 */
fun logInfo(content: String) {
    MethodRecorder.i(8149)
    if (content != null) {
        Logger2.info(TAG, content)
    }
    MethodRecorder.o(8149)
}

fun logWarn(content: String?) {
    MethodRecorder.i(8151)
    if (content != null) {
        Logger2.warn(TAG, content)
    }
    MethodRecorder.o(8151)
}

fun logError(content: String) {
    MethodRecorder.i(8152)
    if (content != null) {
        Logger2.error(TAG, content)
    }
    MethodRecorder.o(8152)
}

class PickerListAnimation constructor(context: Context){
    companion object {
        const val INITIAL_STATE = 0

        /**
         * Returns true when holder.state is 1 (prepared), and always false at state 2. At state 0
         * it returns true only for the listed holder types, when PickerItemAnimHelper reports
         * their view, or at least one of their child containers, as scaled. Example: a
         * TemplateStreamHolder at state 0 with only layout3 scaled gives true, while a
         * NestedListViewHolder at state 0 gives false.
         */
        @JvmStatic
        fun canStartAppear(l: PickerListAnimation, holder: PickerViewHolder): Boolean {
            MethodRecorder.i(8120)
            var canStartAppear = true
            if (holder.state != 1) {
                val inScaleState = when (holder) {
                    is PickerGeneralHolder,
                    is AppGroupViewHolder,
                    is PickerMamlGroupHolder -> {
                        holder.state == 0 &&
                                PickerItemAnimHelper.isInScaledState(holder.itemView, true)
                    }
                    is GeneralTemplateViewHolder -> {
                        val overLine = holder.state == 0
                        val inFirst = PickerItemAnimHelper.isInScaledState(holder.firstContainer, false)
                        val inSecond = PickerItemAnimHelper.isInScaledState(holder.secondContainer, false)
                        overLine && (inFirst || inSecond)
                    }
                    is TemplateStreamHolder -> {
                        val overLine = holder.state == 0
                        val inFirst = PickerItemAnimHelper.isInScaledState(holder.layout1, false)
                        val inSecond = PickerItemAnimHelper.isInScaledState(holder.layout2, false)
                        val inThird = PickerItemAnimHelper.isInScaledState(holder.layout3, false)
                        overLine && (inFirst || inSecond || inThird)
                    }
                    else -> false
                }
                canStartAppear = inScaleState
            }

            MethodRecorder.o(8120)
            return canStartAppear
        }

        /**
         * Example: with y 2570, a holder whose top is 2600 is not over the line, and one whose top
         * is 2500 is.
         */
        @JvmStatic
        fun isOverLine(l: PickerListAnimation, holder: PickerViewHolder,
                                y: Int): Boolean {
            MethodRecorder.i(8122)
            // 判断view的top是不是进入了y一个范围之内
            val overLine = holder.itemView.top < y
            logInfo("checkOverLine -> position: ${holder.position}, top: ${holder.itemView.top}, y: $y, holder: $holder")
            MethodRecorder.o(8122)
            return overLine
        }

        /**
         * Returns false only for EmptyViewHolder and PickerFooterHolder; every other holder
         * returns true, even when no config comes back. In each branch only the last
         * createAnimConfig call gives the value of config, so only that config is cached. The
         * listener holds the holder through a WeakReference, so it does not keep the holder
         * reachable on its own.
         */
        @JvmStatic
        fun startAnim(l: PickerListAnimation, checkType: String, holder: PickerViewHolder): Boolean {
            MethodRecorder.i(8123)
            if (holder is EmptyViewHolder || holder is PickerFooterHolder) {
                // 加一个空白页和底部占位View,这里忽略
                MethodRecorder.o(8123)
                return false
            }
            val controller = AnimStateTransitionListener().apply {
                flag = checkType
                targetRef = WeakReference(holder)
                animController = l.transitionCache
            }
            // 获取创建的动画属性
            val config: AnimConfig? = when (holder) {
                is GeneralTemplateViewHolder -> {
                    // 第一个子封面
                    PickerItemAnimHelper.createAnimConfig(holder.firstContainer)
                    // 第二个子封面
                    PickerItemAnimHelper.createAnimConfig(holder.secondContainer, true, controller)
                }
                is TemplateStreamHolder -> {
                    // 第一项
                    PickerItemAnimHelper.createAnimConfig(holder.layout1)
                    // 第二项
                    PickerItemAnimHelper.createAnimConfig(holder.layout2, true, controller)
                    // 第三项
                    PickerItemAnimHelper.createAnimConfig(holder.layout3, true, controller)
                }
                is NestedListViewHolder -> {
                    // 在嵌套列表内播放horizontalList子项的动画
                    val childAnimList = ArrayList<View>()
                    holder.apply {
                        // Layout positions without a laid-out TemplateItemViewHolder that has a
                        // non-null contentLayout are skipped.
                        if (adapter.itemCount == 0) return@apply
                        for (index in 0 until adapter.itemCount) {
                            // 获取ViewHolder
                            val itemViewHolder =
                                recyclerView.findViewHolderForLayoutPosition(index)
                            // 验证ViewHolder的类型并强制转换
                            (itemViewHolder as? TemplateItemViewHolder)?.apply {
                                val v = contentLayout ?: return@apply
                                childAnimList.add(v)
                            }
                        }
                    }

                    // With no collected child, nothing is cached.
                    if (childAnimList.isEmpty()) {
                        null
                    } else if (childAnimList.size == 1) {
                        // 如果只有一个子项，直接获取这个子项
                        val firstView = childAnimList[0]
                        // A single child gets the listener here, and its config is mapped to the
                        // controller below.
                        PickerItemAnimHelper.createAnimConfig(firstView, listener = controller)
                    } else {
                        // Example with three children: index 0 gets a config without the listener,
                        // the loop covers index 1 only, and the call for index 2 gives the cached
                        // config. With two children the loop is empty.
                        PickerItemAnimHelper.createAnimConfig(childAnimList[0])
                        for (i in 1 until childAnimList.size - 1) {
                            PickerItemAnimHelper.createAnimConfig(childAnimList[i],
                                true,
                                controller)
                        }
                        // 如果有多个子项，最后一个子项
                        PickerItemAnimHelper.createAnimConfig(childAnimList[childAnimList.size - 1],
                            true,
                            controller)
                    }
                }
                else -> {
                    PickerItemAnimHelper.createAnimConfig(
                        holder.itemView,
                        listener = controller
                    )
                }
            }

            if (config != null) {
                // Reading value creates the map on first use. A key equal to an existing one
                // replaces that entry's listener.
                l.transitionCache.value[config] = controller
            }
            MethodRecorder.o(8123)
            return true
        }
    }

    var layoutManager: LinearLayoutManager? = null
    var scrollListener: PickerListScrollListener? = null
    var animHelper: PickerItemAnimListener? = null
    /** Each started AnimConfig with the listener attached for it; the map is made on first use. */
    @JvmField
    val transitionCache: Lazy<ConcurrentHashMap<AnimConfig, AnimStateTransitionListener>> =
        lazy { ConcurrentHashMap() }
    /**
     * Both lines start at 1500 and init overwrites them; the scroll listener passes
     * animationBottom to isOverLine as y.
     */
    var listBottom: Int = 1500
    var animationBottom: Int = 1500

    // 监听的recyclerView
    var recyclerView: PickerCompatRecyclerView? = null

    /**
     * Highest position that started its appear animation, or the last visible position recorded on
     * a non-downward scroll. It is -1 before either happens.
     */
    @JvmField
    var lastAnimPosition: Int = -1

    init {
        val resources = context.resources
        val height = DeviceUtils2.getRealScreenHeight(context)
        // 底部偏移量
        val bottomOffset: Int = resources.getDimensionPixelSize(R.dimen.m_b_picker_container_top_margin)
        val lineOffset = context.resources.getDimension(R.dimen.var_24_m_widget_picker_setting_text_height)
        // Example: screen height 2400, bottomOffset 100 and lineOffset 60 give listBottom 2400 -
        // 100 + 300 = 2600 and animationBottom 2600 - 30 = 2570, with toInt truncating the float.
        listBottom = (height - bottomOffset + 300f).toInt()
        animationBottom = (listBottom - lineOffset / 2).toInt()
        logInfo("listBottom: $listBottom, animationBottom: $animationBottom")
    }
}

/*
 * Decides whether picker list rows should play an appear animation, and starts it. The constructor
 * turns the screen height and the category bar height into two pixel limits. checkOverLine
 * compares a row's top against a limit. shouldAnimate checks the holder's state and whether its
 * containers are in the scaled state. startAnimation gives each holder one
 * AnimStateTransitionListener, has PickerItemAnimHelper build a config for each container, and
 * stores the returned config with that listener in transitionCache. Each listener also holds that
 * same cache.
 */
package com.mi.globalminusscreen.picker.feature.anim

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.util4.DeviceUtils2
import app.util4.Logger2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.feature.anim.views.AnimatedLinearLayout
import com.mi.globalminusscreen.picker.views.recycler.PickerCompatRecyclerView
import com.miui.ixnefen.block.core.MethodRecorder
import miuix.animation.base.AnimConfig
import picker.viewholder.TemplateItemViewHolder
import picker.viewholder.GeneralTemplateViewHolder
import picker.viewholder.TemplateStreamHolder
import picker.viewholder.PickerMamlGroupHolder
import picker.viewholder.AppGroupViewHolder
import picker.viewholder.EmptyViewHolder
import picker.viewholder.PickerGeneralHolder
import picker.viewholder.PickerSpacerViewHolder
import picker.viewholder.PickerViewHolder
import picker.viewholder.NestedListViewHolder
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

class PickerListAnimator(context: Context) {
    var recyclerView: PickerCompatRecyclerView? = null
    var layoutManager: LinearLayoutManager? = null

    var callback: PickerScrollListener? = null
    var listener: AppearAnimRenderListener? = null
    var lastPosition = -1

    /**
     * The map is built on the first access to value. Listeners receive this Lazy itself, so every
     * listener and the animator share one map.
     */
    val transitionCache = lazy { ConcurrentHashMap<AnimConfig, AnimStateTransitionListener>() }

    /**
     * 1500 is only a starting value; init always replaces both limits.
     */
    var listBottom = 1500

    var animationBottom = 1500

    init {
        val resources = context.resources
        val screenHeight = DeviceUtils2.getRealScreenHeight(context)
        // picker_categories_layout_height
        val categoryHeight = resources.getDimensionPixelSize(R.dimen.picker_categories_layout_height)
        // workspace_icon_size_picker
        val iconSize = context.resources.getDimension(R.dimen.workspace_icon_size_picker)
        // A fixed 300 px is added below the category bar edge. For a 2400 px screen and a 200 px
        // bar: 2400 - 200 + 300 = 2500.
        listBottom = (screenHeight - categoryHeight + 0.3f * 1000).toInt()
        // Half an icon above the list limit. With a 120 px icon, 2500 - 60 = 2440.
        animationBottom = (listBottom - iconSize / 2).toInt()
        log("listBottom: $listBottom, animationBottom: $animationBottom")
    }

    /**
     * A null message logs nothing.
     */
    private fun log(message: String?) {
        MethodRecorder.i(994)
        if (message != null) {
            Logger2.info("PickerListAnimation.h", message)
        }
        MethodRecorder.o(994)
    }

    fun checkOverLine(holder: PickerViewHolder, y: Int): Boolean {
        MethodRecorder.i(970)
        val top = holder.itemView.top
        val text = "checkOverLine -> position: ${holder.position}, top: $top, y: $y, holder: $holder"
        log(text)
        // The comparison is strict, so a row whose top equals y is not over the line.
        val isOverLine = top < y
        MethodRecorder.o(970)
        return isOverLine
    }

    /**
     * A state of 1 always animates, with no visibility check. Any other state animates
     * only when it is 0 and the row is visible. Holder types not listed below never animate unless
     * their state is 1.
     */
    fun shouldAnimate(holder: PickerViewHolder): Boolean {
        MethodRecorder.i(968)
        var shouldAnimate = true
        // A state of 1 skips all visibility checks and returns true.
        if (holder.state != 1) {
            MethodRecorder.i(975)
            val isVisible: Boolean
            when (holder) {
                is PickerGeneralHolder, is AppGroupViewHolder, is PickerMamlGroupHolder -> {
                    isVisible = holder.state == 0 && PickerItemAnimHelper.isInScaledState(holder.itemView, true)
                    MethodRecorder.o(975)
                }

                is GeneralTemplateViewHolder -> {
                    val pendingState = holder.state == 0
                    // Either container being in the scaled state is enough, as long as the state
                    // is 0.
                    val firstVisible = PickerItemAnimHelper.isInScaledState(holder.firstContainer, false)
                    val secondVisible = PickerItemAnimHelper.isInScaledState(holder.secondContainer, false)
                    isVisible = pendingState && (firstVisible || secondVisible)
                    MethodRecorder.o(975)
                }

                is TemplateStreamHolder -> {
                    val pendingState = holder.state == 0
                    val firstVisible = PickerItemAnimHelper.isInScaledState(holder.layout1, false)
                    val secondVisible = PickerItemAnimHelper.isInScaledState(holder.layout2, false)
                    val thirdVisible = PickerItemAnimHelper.isInScaledState(holder.layout3, false)
                    isVisible = pendingState && (firstVisible || secondVisible || thirdVisible)
                    MethodRecorder.o(975)
                }

                else -> {
                    // Holder types not matched above fall through here, so with any state other
                    // than 1 they return false.
                    MethodRecorder.o(975)
                    isVisible = false
                }
            }
            if (!isVisible) {
                shouldAnimate = false
            }
        }
        MethodRecorder.o(968)
        return shouldAnimate
    }

    @Suppress("UNCHECKED_CAST")
    fun startAnimation(flag: String?, pickerViewHolder: PickerViewHolder): Boolean {
        MethodRecorder.i(971)
        // Empty and spacer rows return false before any listener or config is created, so nothing
        // is cached for them.
        if (pickerViewHolder is EmptyViewHolder || pickerViewHolder is PickerSpacerViewHolder) {
            MethodRecorder.o(971)
            return false
        }
        // One listener is shared by every container of this holder that receives a listener.
        val animListener = AnimStateTransitionListener()
        MethodRecorder.i(1001)
        animListener.flag = flag
        MethodRecorder.o(1001)
        MethodRecorder.i(1000)
        animListener.targetRef = WeakReference(pickerViewHolder)
        MethodRecorder.o(1000)
        MethodRecorder.i(999)
        animListener.animController = transitionCache
        MethodRecorder.o(999)
        // Each branch yields its last createAnimConfig call, so only that config becomes the cache
        // key. Configs from earlier calls are dropped.
        val animConfig: AnimConfig? = when (pickerViewHolder) {
            is GeneralTemplateViewHolder -> {
                // The first container is configured without the listener or the true flag.
                PickerItemAnimHelper.createAnimConfig(pickerViewHolder.firstContainer)
                PickerItemAnimHelper.createAnimConfig(pickerViewHolder.secondContainer, true, animListener)
            }

            is TemplateStreamHolder -> {
                PickerItemAnimHelper.createAnimConfig(pickerViewHolder.layout1)
                PickerItemAnimHelper.createAnimConfig(pickerViewHolder.layout2, true, animListener)
                PickerItemAnimHelper.createAnimConfig(pickerViewHolder.layout3, true, animListener)
            }

            is NestedListViewHolder -> {
                // Collect the containers of the child items currently laid out
                MethodRecorder.i(1845)
                val containers = ArrayList<View>()
                val adapter: BaseQuickAdapter<*, *> = pickerViewHolder.adapter
                if (adapter.itemCount != 0) {
                    val itemCount = adapter.itemCount
                    // Only children currently laid out are found. A child whose view holder is
                    // missing, or is not a TemplateItemViewHolder, is skipped without error.
                    for (position in 0 until itemCount) {
                        val child = pickerViewHolder.recyclerView
                            .findViewHolderForLayoutPosition(position) as? TemplateItemViewHolder
                        if (child != null) {
                            MethodRecorder.i(1865)
                            MethodRecorder.o(1865)
                            // A child whose contentLayout is null adds no container.
                            val container: AnimatedLinearLayout? = child.contentLayout
                            if (container != null) {
                                containers.add(container)
                            }
                        }
                    }
                }
                MethodRecorder.o(1845)
                // With no containers, nothing animates and nothing is registered. A single
                // container plays with the listener. With several, the first container never
                // gets the listener.
                if (containers.isEmpty()) {
                    null
                } else if (containers.size == 1) {
                    PickerItemAnimHelper.createAnimConfig(containers[0], listener = animListener)
                } else {
                    PickerItemAnimHelper.createAnimConfig(containers[0])
                    val lastIndex = containers.size - 1
                    // With 4 containers, index 0 has no listener, indexes 1 and 2 are handled
                    // here, and index 3 is handled after the loop and becomes the cache key. With
                    // 2 containers this loop does not run.
                    for (index in 1 until lastIndex) {
                        PickerItemAnimHelper.createAnimConfig(containers[index], true, animListener)
                    }
                    PickerItemAnimHelper.createAnimConfig(containers[containers.size - 1], true, animListener)
                }
            }

            else -> {
                // Any other holder animates its whole item view with the listener.
                PickerItemAnimHelper.createAnimConfig(pickerViewHolder.itemView, listener = animListener)
            }
        }
        // A null config occurs only for a nested list with no containers. The method still returns
        // true even though nothing was registered.
        if (animConfig != null) {
            MethodRecorder.i(1011)
            // If the same config object comes back again, the new listener replaces the old entry.
            transitionCache.value[animConfig] =
                animListener
            MethodRecorder.o(1011)
        }
        MethodRecorder.o(971)
        return true
    }
}

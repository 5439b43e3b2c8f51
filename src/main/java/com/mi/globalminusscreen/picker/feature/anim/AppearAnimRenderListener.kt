/*
 * Runs the list's appearance animation across two render steps. On the first call, it collects the
 * visible PickerViewHolders into the shared Ref, so both steps work on the same list. Step 0 puts
 * each holder into its hidden starting pose through ItemScaleHelper.prepareAnim and marks prepared
 * ones with state 1. Step 1 animates the "scanning_line" value on ItemScaleHelper from 0 to
 * animator.scanningLineTarget, with an AppearAnimListener attached to the config. It stores that
 * config/listener pair in the anim manager's listener map and then detaches this render listener
 * from the recycler view.
 */
package com.mi.globalminusscreen.picker.feature.anim

import com.miui.ixnefen.block.core.MethodRecorder
import picker.viewholder.PickerViewHolder
import kotlin.jvm.internal.Ref
import miuix.animation.Folme
import miuix.animation.IStateStyle
import miuix.animation.base.AnimConfig
import miuix.animation.utils.EaseManager
import render.RenderListener
import app.util4.Logger2
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

/**
 * 渲染回调：第 0 步设置可见项的初始动画属性，第 1 步启动入场动画
 */
class AppearAnimRenderListener(
    private val visibleHolders: Ref.ObjectRef<List<PickerViewHolder>?>,
    private val animator: PickerListAnimator,
) : RenderListener() {

    /**
     * Every step runs the lazy collection first, including steps other than 0 and 1, which do
     * nothing else. The Ref can be seen by other code, so a null element means nothing has been
     * collected yet. A failed collection leaves it null, and the next step tries again.
     */
    override fun onRenderStep(step: Int) {
        MethodRecorder.i(998)
        // 初始化，获取画面中可见的元素
        if (visibleHolders.element == null) {
            MethodRecorder.i(969)
            val layoutManager = animator.layoutManager
            // Collection happens only when both the recycler view and its layout manager exist;
            // otherwise the element stays null.
            visibleHolders.element = if (animator.recyclerView != null && layoutManager != null) {
                val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisiblePosition = animator.layoutManager!!.findLastVisibleItemPosition()
                val msg = "firstVisiblePosition = $firstVisiblePosition, lastVisiblePosition = $lastVisiblePosition"
                MethodRecorder.i(994)
                Logger2.info("PickerListAnimation.h", msg)
                MethodRecorder.o(994)
                // A position of -1 means there is no visible item. For example, first 2 and last 5
                // look up holders at positions 2, 3, 4 and 5.
                if (firstVisiblePosition != -1 && lastVisiblePosition != -1
                    && firstVisiblePosition <= lastVisiblePosition
                ) {
                    val holders = ArrayList<PickerViewHolder>()
                    for (pos in firstVisiblePosition..lastVisiblePosition) {
                        val holder = animator.recyclerView!!.findViewHolderForAdapterPosition(pos)
                        // Positions with no attached holder, or with a holder that is not a
                        // PickerViewHolder, are skipped. The list can therefore be shorter than
                        // the range, or even empty. An empty list is still non-null, so collection
                        // is not retried.
                        if (holder is PickerViewHolder) {
                            holders.add(holder)
                        }
                    }
                    MethodRecorder.o(969)
                    holders
                } else {
                    MethodRecorder.o(969)
                    null
                }
            } else {
                MethodRecorder.o(969)
                null
            }
        }

        when (step) {
            0 -> {
                val holders = visibleHolders.element
                MethodRecorder.i(966)
                if (holders == null) {
                    MethodRecorder.i(994)
                    Logger2.info(
                        "PickerListAnimation.h",
                        "onSetupAnimationPropertiesForItemView # visibleViewHolders == null",
                    )
                    MethodRecorder.o(994)
                    MethodRecorder.o(966)
                } else {
                    for (holder in holders) {
                        val position = holder.itemPosition
                        // prepareAnim returns false for spacer and empty holders, so their state
                        // is left unchanged.
                        val isReady = ItemScaleHelper.prepareAnim(holder)
                        if (isReady) {
                            // 1: 已准备好动画
                            holder.state = 1
                        }
                        val msg = "->> prepareAnim # position: $position, isReady: $isReady"
                        MethodRecorder.i(994)
                        Logger2.info("PickerListAnimation.h", msg)
                        MethodRecorder.o(994)
                    }
                    MethodRecorder.o(966)
                }
            }

            1 -> {
                val holders = visibleHolders.element
                MethodRecorder.i(967)
                if (holders == null) {
                    MethodRecorder.i(994)
                    Logger2.info(
                        "PickerListAnimation.h",
                        "onStartItemAnimationOnAppearance # visibleViewHolders == null",
                    )
                    MethodRecorder.o(994)
                    MethodRecorder.o(967)
                } else {
                    // A single listener covers the whole collected list and is attached to the
                    // config that drives the value animation.
                    val listener = AppearAnimListener(holders, animator)
                    MethodRecorder.i(984)
                    val config = AnimConfig()
                        .setEase(EaseManager.getStyle(-2, 0.9f, 0.3f))
                        .addListeners(listener)
                    // setTo forces the value back to 0 first, so every start runs the full range
                    // from 0 to scanningLineTarget.
                    val style: IStateStyle = Folme.useValue(ItemScaleHelper).setTo("scanning_line", 0)
                    style.to("scanning_line", animator.scanningLineTarget, config)
                    MethodRecorder.o(984)
                    MethodRecorder.i(1011)
                    (animator.animManager.listenerMap as ConcurrentHashMap<Any, Any>).put(config, listener)
                    MethodRecorder.o(1011)
                    MethodRecorder.o(967)
                }
                // The listener is removed after step 1 even when no holders were found, so one
                // registration yields at most one appearance run.
                animator.recyclerView?.setRenderListener(null)
            }
        }
        MethodRecorder.o(998)
    }
}

/*
 * Runs deferred work for list holders, chosen by commandType. 0 shows the AiRagViewholder arrow
 * when its content text wraps past three lines. 1 starts the entry animation of an
 * AiRagViewholder. Any other value checks which nested items are actually on screen.
 * FinderExtendsViewHolder posts it with type 2 after binding, so that the check runs once layout
 * has produced visible positions. The exposure branch hands each visible position to onRecycled,
 * which FinderExtendsViewHolder uses to report impressions.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import app.util4.Logger2

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common3.DimensionUtil

class ViewHolderPostRunnable(val holder: RecyclerView.ViewHolder, val commandType: Int) :
    Runnable {
    override fun run() {
        when (commandType) {
            0 -> {
                // Commands 0 and 1 throw if the holder is not an AiRagViewholder.
                with(holder as AiRagViewholder){
                    // Returns without change when the text has not been laid out yet.
                    val lineCount: Int = contentText.layout?.lineCount ?: return
                    arrowIcon.visibility = if (lineCount > 3) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
            1 -> {
                // Screen width minus 16 dip on each side, used as the full width of the widening
                // step.
                val heightW: Float =
                    (DimensionUtil.metrics.widthPixels - DimensionUtil.dipToPx(16f) * 2).toFloat()
                val airagHolder = holder as AiRagViewholder

                // Start fraction, so that widening begins at an icon-sized width; for example,
                // iconSize 120 over a 1000 px target gives 0.12.
                val py1 = airagHolder.iconSize / heightW

                val enterDisplayTime: Long = 300
                val vw1EndW = 1f
                // Hidden first, so that no frame shows the item fully opaque before the fade-in
                // listener runs.
                airagHolder.itemView.alpha = 0f
                val vwAnima: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
                vwAnima.duration = enterDisplayTime
                vwAnima.addUpdateListener(AiRagAnimatorListener(airagHolder, 1))
                // The delay equals the fade's duration, so although playTogether starts both
                // animators, the widening runs after the 300 ms grow-in.
                val avAnima: ValueAnimator = ValueAnimator.ofFloat(py1, vw1EndW)
                avAnima.startDelay = enterDisplayTime
                avAnima.duration = enterDisplayTime
                avAnima.addUpdateListener(AiRagWidthListener(airagHolder, heightW))
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(vwAnima, avAnima)
                animatorSet.start()
                airagHolder.blinkAnimatorSet = animatorSet
            }
            else -> {
                // Throws if the holder is not a BaseExpandableViewHolder.
                val expandHolder = holder as BaseExpandableViewHolder
                val layoutManager: LinearLayoutManager? =
                    expandHolder.branchRecycler.layoutManager as? LinearLayoutManager
                // Layout managers that are not linear are skipped with no check.
                if (layoutManager != null) {
                    val itemCount = layoutManager.itemCount
                    if (itemCount <= 0) {
                        Logger2.d("checkExpose", "No data yet")
                    } else {
                        val firstVisibleItemPosition: Int = layoutManager.findFirstVisibleItemPosition()
                        val lastVisibleItemPosition: Int = layoutManager.findLastVisibleItemPosition()
                        Logger2.d("checkExpose", "First: $firstVisibleItemPosition, Last: $lastVisibleItemPosition")
                        // NO_POSITION is returned when no child is laid out, and in that case the
                        // loop is skipped.
                        if (firstVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition != RecyclerView.NO_POSITION) {
                            if (firstVisibleItemPosition > lastVisibleItemPosition) {
                                return
                            }
                            var i = firstVisibleItemPosition
                            // Visits first through last visible positions inclusive and returns
                            // after the last one; for example, 2..4 visits 2, 3 and 4.
                            while (true) {
                                val view: View? = layoutManager.findViewByPosition(i)
                                val visibleLocal: Boolean? = view?.let {
                                    val rect = Rect()
                                    // A view with no part on screen, or with an empty visible
                                    // rect, counts as hidden, as does a null view for a position
                                    // that is not laid out.
                                    it.getGlobalVisibleRect(rect) && !rect.isEmpty
                                }
                                if (visibleLocal == true) {
                                    // Reporting lives in the holder; FinderExtendsViewHolder
                                    // reports each position at most once per bind.
                                    expandHolder.onRecycled(i)
                                } else {
                                    Logger2.d("checkExpose", "Item $i is not visible")
                                }
                                if (i != lastVisibleItemPosition) {
                                    i++
                                } else {
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

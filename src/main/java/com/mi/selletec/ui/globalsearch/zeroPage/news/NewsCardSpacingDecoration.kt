/*
 * Sets the bottom spacing below items in three kinds of list, chosen by kind, with owner supplying
 * the context or adapter for that kind. Kind 0 expects a GameNewsViewHolder owner and kind 1 a
 * MedalNewsViewHolder owner, and both give every item the same match-info interval. Any other kind
 * expects a TopCardDelegate and sizes the gap from the view's class and whether the view is the
 * adapter's last item. An owner of the wrong type makes the cast throw ClassCastException.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.assistant.TopCardDelegate
import com.mi.selletec.ui.R
import com.mi.globalminusscreen.service.top.dynamiczone.manager.DynamicZoneManager
import com.mi.globalminusscreen.service.top.dynamiczone.ui.DynamicZoneItemContainer
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * 给新闻类型卡片设置的间距
 */
class NewsCardSpacingDecoration(private val owner: Any, private val kind: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        when (kind) {
            0 -> {
                // The super call zeroes outRect first, so only bottom ends up non-zero.
                super.getItemOffsets(outRect, view, parent, state)
                outRect.bottom = (owner as GameNewsViewHolder).context.resources.getDimensionPixelSize(R.dimen.hot_news_card_match_info_item_interval)
            }

            1 -> {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.bottom = (owner as MedalNewsViewHolder).context.resources.getDimensionPixelSize(R.dimen.hot_news_card_match_info_item_interval)
            }

            else -> {
                    // MethodRecorder.i and MethodRecorder.o share the id 15073 and bracket the
                    // whole branch, and every path through it reaches o.
                    MethodRecorder.i(15073)
                    val position = parent.getChildAdapterPosition(view)
                    val topCardDelegate = owner as TopCardDelegate

                    // Items before the last get a positive gap, while the last item gets zero or a
                    // negative offset.
                    if (position != topCardDelegate.adapter.itemCount -
                        1
                    ) {
                        if (view is com.mi.globalminusscreen.service.top.shortcuts.ui.ShortCutsCardView) {
                            outRect.bottom = topCardDelegate.context.resources.getDimensionPixelSize(
                                R.dimen.shr_top_shortcuts_card_bottom_interval,
                            )
                        } else if (view is DynamicZoneItemContainer) {
                            // Dynamic-zone cards use their own interval in style 2 and the common
                            // card interval in any other style.
                            if (DynamicZoneManager.getCurrentStyle() == 2) {
                                outRect.bottom = topCardDelegate.context.resources.getDimensionPixelSize(
                                    R.dimen.shr_top_dynamic_zone_normal_card_bottom_interval,
                                )
                            } else {
                                outRect.bottom = topCardDelegate.context.resources.getDimensionPixelSize(
                                    R.dimen.shr_top_card_interval,
                                )
                            }
                        } else {
                            outRect.bottom = topCardDelegate.context.resources.getDimensionPixelSize(
                                R.dimen.shr_top_card_interval,
                            )
                        }
                    } else {
                        if (view is com.mi.globalminusscreen.service.top.shortcuts.ui.ShortCutsCardView) {
                            // A negative bottom offset takes that many pixels back from below the
                            // last shortcuts card; for example, a 12px dimension gives bottom =
                            // -12.
                            outRect.bottom = (
                                -topCardDelegate.context.resources.getDimensionPixelSize(
                                    R.dimen.shr_top_shortcuts_card_bottom_interval,
                                )
                                )
                        } else if (view is DynamicZoneItemContainer) {
                            // In style 2 the last dynamic-zone container reuses the shortcuts
                            // dimension, not the dynamic-zone one.
                            if (DynamicZoneManager.getCurrentStyle() == 2) {
                                outRect.bottom = (
                                    -topCardDelegate.context.resources.getDimensionPixelSize(
                                        R.dimen.shr_top_shortcuts_card_bottom_interval,
                                    )
                                    )
                            } else {
                                outRect.bottom = 0
                            }
                        } else {
                            outRect.bottom = 0
                        }
                    }
                    MethodRecorder.o(15073)
                }
        }
    }
}

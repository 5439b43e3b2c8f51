/*
 * Lays out child views left to right in rows that wrap when the next child would pass the inner
 * width, with an optional cap on the number of rows. onMeasure measures each child against a width
 * bound, sums row heights and tracks the widest row. It may shrink or hide an item on the last
 * allowed row, and it notifies an OnOverFlowListener when the cap stops the pass. onLayout then
 * splits the measured children into rows again, keeps them in three parallel lists, and places
 * each row left-aligned, centered, or right-aligned with its order reversed, as layoutDirection
 * selects.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.views.flowlayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mi.selletec.ui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FlowLayout extends ViewGroup {
    /**
     * Fixed at 2 by the constructor; the shrink step and the overflow callback apply only while
     * limitLineCount is at most this value.
     */
    public final int maxLimitLineCount;
    public final int minItemWidth;
    public final int maxItemWidth;

    /**
     * Number of wraps after which measuring stops while limitEnabled is true; with the default of
     * 2, the measured height covers two rows.
     */
    public int limitLineCount = 2;
    /**
     * lineViews, lineHeights and lineWidths are parallel, with one entry per row, and are cleared
     * and rebuilt on each onLayout.
     */
    public final ArrayList<List<View>> lineViews;
    public final ArrayList<Integer> lineHeights;
    public final ArrayList<Integer> lineWidths;
    /**
     * Serves first as the row being filled and then as the row being placed.
     */
    public List<View> currentLine;
    /**
     * -1 aligns rows to the left padding, 0 centers them, and 1 aligns them to the right and
     * reverses each row's order.
     */
    public int layoutDirection;
    public boolean limitEnabled;
    public OnOverFlowListener overFlowListener;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Right-to-left locales, for which getLayoutDirectionFromLocale returns 1, start with
     * right-aligned, reversed rows.
     */
    public FlowLayout(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        this.maxLimitLineCount = 2;
        this.lineViews = new ArrayList<>();
        this.lineHeights = new ArrayList<>();
        this.lineWidths = new ArrayList<>();
        this.currentLine = new ArrayList<>();
        this.layoutDirection = -1;
        this.limitEnabled = true;
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
            this.layoutDirection = 1;
        }
        minItemWidth = context.getResources().getDimensionPixelSize(R.dimen.flow_layout_item_mix_width);
        maxItemWidth = context.getResources().getDimensionPixelSize(R.dimen.flow_layout_item_max_width);
    }

    /**
     * Only a true value reaches the listener; false does nothing.
     */
    private void setOverFlow(boolean isOverFlow) {
        if (isOverFlow && this.overFlowListener != null) {
            this.overFlowListener.onOverFlow();
        }
    }

    /**
     * -2 is WRAP_CONTENT for both width and height.
     */
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(-2, -2);
    }

    /**
     * Uses the sizes from the last onMeasure and requires every child to carry MarginLayoutParams,
     * since both passes cast to that type.
     */
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int j;
        this.lineViews.clear();
        this.lineHeights.clear();
        this.lineWidths.clear();
        this.currentLine.clear();
        int width = getWidth();
        int lineHeight = 0;
        int lineWidth = 0;
        int count = getChildCount();
        int i = 0;
        int k = 0;
        // A row breaks when the next child's width plus margins would push lineWidth past the
        // inner width; the first GONE child ends the pass, so no later child is placed.
        while (i < count) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == 8) {
                break;
            }
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            int childHeight = childView.getMeasuredHeight();
            int childWidth = childView.getMeasuredWidth();
            if ((lp.leftMargin + childWidth) + (lineWidth + lp.rightMargin) > ((width - getPaddingLeft()) - getPaddingRight())) {
                // k counts rows already closed; with the limit on, the pass stops at the first
                // wrap that finds k equal to limitLineCount, and the row being filled becomes the
                // last one.
                if (!this.limitEnabled || k != this.limitLineCount) {
                    this.lineHeights.add(Integer.valueOf(lineHeight));
                    this.lineViews.add(this.currentLine);
                    this.lineWidths.add(Integer.valueOf(lineWidth));
                    int lineHeight2 = lp.topMargin + childHeight + lp.bottomMargin;
                    this.currentLine = new ArrayList();
                    lineWidth = 0;
                    k++;
                    lineHeight = lineHeight2;
                } else {
                    break;
                }
            }
            lineWidth += (lp.leftMargin + childWidth) + lp.rightMargin;
            lineHeight = Math.max(lineHeight, (childHeight + lp.topMargin) + lp.bottomMargin);
            this.currentLine.add(childView);
            i++;
        }
        // Closes the row being filled, so lineViews always holds at least one entry, which is
        // empty when there are no children.
        this.lineHeights.add(Integer.valueOf(lineHeight));
        this.lineWidths.add(Integer.valueOf(lineWidth));
        this.lineViews.add(this.currentLine);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineNumbers = this.lineViews.size();
        int i2 = top;
        for (int i3 = 0; i3 < lineNumbers; i3++) {
            this.currentLine = this.lineViews.get(i3);
            int currentLineHeight = this.lineHeights.get(i3).intValue();
            int currentLineWidth = this.lineWidths.get(i3).intValue();
            // Example: width 400, row width 300 and left padding 10 give left 60 when centered;
            // when right-aligned with both paddings 10, left is 400 - 10 - 300 - 10 = 80.
            switch (this.layoutDirection) {
                case -1:
                    left = getPaddingLeft();
                    break;
                case 0:
                    left = ((width - currentLineWidth) / 2) + getPaddingLeft();
                    break;
                case 1:
                    left = (width - (getPaddingLeft() + currentLineWidth)) - getPaddingRight();
                    // Reversing puts the first child at the right end of the row; it changes the
                    // stored row list, which the next onLayout rebuilds.
                    Collections.reverse(this.currentLine);
                    break;
            }

            for (j = 0; j < this.currentLine.size(); j++) {
                View child = this.currentLine.get(j);
                if (child.getVisibility() != 8) {
                    MarginLayoutParams lp2 = (MarginLayoutParams) child.getLayoutParams();
                    child.layout(lp2.leftMargin + left, lp2.topMargin + i2, left + lp2.leftMargin + child.getMeasuredWidth(), i2 + lp2.topMargin + child.getMeasuredHeight());
                    left += child.getMeasuredWidth() + lp2.leftMargin + lp2.rightMargin;
                }
            }
            // Each row is as tall as its tallest child plus that child's vertical margins.
            i2 += currentLineHeight;
        }
    }

    /**
     * Children after the row where the cap stops the loop are not measured in this pass.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int selfHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Each child is measured against at most maxItemWidth, less this layout's horizontal
        // padding that measureChild subtracts, and not against the layout's own width.
        int modifyWidth = View.MeasureSpec.makeMeasureSpec(maxItemWidth, MeasureSpec.AT_MOST);
        int widthUsed = (selfWidth - getPaddingLeft()) - getPaddingRight();
        int childCount = getChildCount();
        int y = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int lineNumbers = 0;
        int totalHeight = 0;
        boolean layoutOverFlow = false;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Restores items hidden by an earlier pass's shrink step, so that every item is judged
            // again.
            if (child.getVisibility() == View.GONE) {
                child.setVisibility(View.VISIBLE);
            }
            measureChild(child, modifyWidth, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidths = (lp.leftMargin + child.getMeasuredWidth()) + lp.rightMargin;
            int childHeights = (lp.topMargin + lp.bottomMargin) + child.getMeasuredHeight();
            if (lineWidth + childWidths > widthUsed) {
                if (this.limitEnabled) {
                    // Runs only on the last allowed row when that row is already wider than the
                    // inner width, which happens only when the row began with a single item wider
                    // than that; lastOne is then that item. Example: inner width 300, lineWidth
                    // 340 and lastOne measured at 320 give widthLeft 280. Above minItemWidth, it
                    // is remeasured to 280; otherwise it is set to GONE.
                    if (limitLineCount <= maxLimitLineCount && (lineNumbers + 1 == limitLineCount && lineWidth > widthUsed)) {
                        // Shrink the previous item to fit the last allowed line, or hide it if too narrow
                        View lastOne = getChildAt(i - 1);
                        int widthLeft = (lastOne.getMeasuredWidth() + widthUsed) - lineWidth;
                        if (widthLeft > minItemWidth) {
                            measureChild(lastOne, View.MeasureSpec.makeMeasureSpec(widthLeft, selfWidthMode), heightMeasureSpec);
                        } else {
                            lastOne.setVisibility(View.GONE);
                        }
                    }
                }
                // Closes a row: y keeps the widest row so far, totalHeight adds the closed row's
                // height, and the wrapping child opens the next row.
                int width = Math.max(y, lineWidth);
                lineWidth = childWidths;
                totalHeight += lineHeight;
                lineHeight = childHeights;
                lineNumbers++;
                y = width;
            } else {
                childWidths += lineWidth;
                lineHeight = Math.max(lineHeight, childHeights);
                lineWidth = childWidths;
            }

            // Once lineNumbers reaches limitLineCount the loop stops, so the row opened by this
            // child is neither counted nor added to the height; the listener fires only when
            // limitLineCount is at most maxLimitLineCount.
            if (this.limitEnabled) {
                if (lineNumbers == this.limitLineCount) {
                    if (limitLineCount <= maxLimitLineCount) {
                        layoutOverFlow = true;
                        setOverFlow(layoutOverFlow);
                        break;
                    }
                    layoutOverFlow = false;
                    setOverFlow(layoutOverFlow);
                    break;
                }
                setOverFlow(false);
            }
            // Closes the final row; this is reached only when the row cap did not cut the loop
            // short.
            if (i == childCount - 1) {
                y = Math.max(lineWidth, y);
                totalHeight += lineHeight;
                lineNumbers++;
            }
        }
        // In modes other than EXACTLY, the width is the widest row plus padding; for example, a
        // widest row of 250 with 8 of padding on each side gives 266. The height is worked out the
        // same way from the row sum.
        int selfWidth2 = selfWidthMode == MeasureSpec.EXACTLY ? selfWidth : (y + getPaddingLeft()) + getPaddingRight();
        if (selfHeightMode != MeasureSpec.EXACTLY) {
            selfHeight = (totalHeight + getPaddingTop()) + getPaddingBottom();
        }
        setMeasuredDimension(selfWidth2, selfHeight);
    }

    /**
     * Does not request a new layout; the change takes effect at the next measure.
     */
    public void setLimit(boolean limitEnabled) {
        if (!limitEnabled) {
            setOverFlow(false);
        }
        this.limitEnabled = limitEnabled;
    }

    public void setOnOverFlowListener(OnOverFlowListener listener) {
        this.overFlowListener = listener;
    }

    /**
     * Also takes effect only from the next measure; values above maxLimitLineCount still stop
     * measuring at that row count but turn off the shrink step and the callback.
     */
    public void setLimitLineCount(int limitLineCount) {
        this.limitLineCount = limitLineCount;
    }

    public interface OnOverFlowListener {
        void onOverFlow();
    }
}

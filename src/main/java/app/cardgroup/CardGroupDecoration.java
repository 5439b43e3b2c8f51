/*
 * Draws a rounded background behind each run of grouped items in a single-column RecyclerView, and
 * spaces items so that runs stand apart. The constructor applies the card style to the theme and
 * reads paddings, margins, radius and background from it. getItemOffsets and getItemInsets turn
 * each position's type from the adapter's positionTypes into outer spacing. onDraw scans the
 * visible window, merges consecutive item views into GroupRegion rectangles, lets adjustGroupEdge
 * snap closing ends to neighbouring items, and paints each region. positionTypes must already be
 * filled by updateGroupPositions, and groupRects is rebuilt on every draw.
 */
package app.cardgroup;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import miuix.recyclerview.card.R;

import cardbase.BaseCardDecoration;
import theme.ThemeAttrResolver;

/**
 * 适用于有卡片列表的ItemDecoration。
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class CardGroupDecoration extends BaseCardDecoration {

    // GridLayoutManager is tested before LinearLayoutManager because it extends it. A plain
    // LinearLayoutManager counts as single column whatever its orientation, and null gives false.
    public static boolean isSingleColumnLayout(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount() == 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount() == 1;
        } else return layoutManager instanceof LinearLayoutManager;
    }

    public final Drawable background;

    public CardGroupDecoration(Context context) {
        TypedValue outValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.recyclerViewCardStyle, outValue, true);
        // A theme without recyclerViewCardStyle leaves resourceId at 0, so the DayNight card style
        // is used instead.
        if (outValue.resourceId == 0) {
            outValue.resourceId = R.style.RecyclerViewCardStyle_DayNight;
        }
        // Passing force false keeps attributes the theme already defines. The dimensions below are
        // resolved after this, so they see the applied style's values.
        theme.applyStyle(outValue.resourceId, false);
        paddingTop = ThemeAttrResolver.resolveDimensionPixelSize(R.attr.cardGroupPaddingTop, context);
        paddingBottom = ThemeAttrResolver.resolveDimensionPixelSize(R.attr.cardGroupPaddingBottom, context);
        paddingStart = ThemeAttrResolver.resolveDimensionPixelSize(R.attr.cardGroupPaddingStart, context);
        paddingEnd = ThemeAttrResolver.resolveDimensionPixelSize(R.attr.cardGroupPaddingEnd, context);
        marginStart = ThemeAttrResolver.resolveDimensionPixelSize(R.attr.cardGroupMarginStart, context);
        marginEnd = ThemeAttrResolver.resolveDimensionPixelSize(R.attr.cardGroupMarginEnd, context);
        marginTop = ThemeAttrResolver.resolveDimensionPixelSize(R.attr.cardGroupMarginTop, context);
        marginBottom = ThemeAttrResolver.resolveDimensionPixelSize(R.attr.cardGroupMarginBottom, context);
        radius = ThemeAttrResolver.resolveDimensionPixelSize(R.attr.cardGroupRadius, context);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setDither(true);
        // The TypedArray is recycled right after the drawable is read. background stays null when
        // the attribute is unset, and onDraw then paints nothing.
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.cardGroupBackground});
        background = a.getDrawable(0);
        a.recycle();
    }

    public int paddingTop = 0;
    public int paddingBottom = 0;
    public int paddingStart = 0;
    public int paddingEnd = 0;

    public int marginTop = 0;
    public int marginBottom = 0;
    // These hold the adapter position window that onDraw scans, widened by two on each side of the
    // visible range. They keep their last values when a staggered layout reports no positions.
    public int visibleStart;
    public int visibleEnd;

    // Holds one entry per group region found in the current draw pass; it is cleared at the start
    // of each pass.
    public final ArrayList<GroupRegion> groupRects = new ArrayList<>();

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.Adapter adapter) {
        Drawable background = this.background;
        int bottomPadding = paddingBottom;
        if (adapter instanceof CardGroupAdapter) {
            groupRects.clear();
            CardGroupAdapter cardGroupAdapter = (CardGroupAdapter) adapter;
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            // Multi-column layouts get no backgrounds, just as getItemOffsets adds no insets for
            // them.
            if (layoutManager == null || !isSingleColumnLayout(layoutManager)) return;
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                if (gridLayoutManager.getSpanCount() == 1) {
                    int first = gridLayoutManager.findFirstVisibleItemPosition();
                    int last = gridLayoutManager.findLastVisibleItemPosition();
                    // Example: first 5 and last 12 scan positions 3 to 14, and first 1 gives a
                    // start of 0. Positions past the end have no view holder and are skipped
                    // below.
                    visibleStart = Math.max(first - 2, 0);
                    visibleEnd = last + 2;
                }
            } else if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int first = linearLayoutManager.findFirstVisibleItemPosition();
                int last = linearLayoutManager.findLastVisibleItemPosition();
                visibleStart = Math.max(first - 2, 0);
                visibleEnd = last + 2;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager =
                        (StaggeredGridLayoutManager) layoutManager;
                if (staggeredGridLayoutManager.getSpanCount() == 1) {
                    int[] firstPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                    int[] lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
                    if (firstPositions.length > 0 && lastPositions.length > 0) {
                        int first = firstPositions[0];
                        int last = lastPositions[0];
                        visibleStart = Math.max(first - 2, 0);
                        visibleEnd = last + 2;
                    }
                }
            }
            // groupRegion is the region still open, and counter is the index in groupRects of the
            // region to fill next.
            GroupRegion groupRegion = null;
            int counter = 0;
            for (int position = visibleStart; position <= visibleEnd; position++) {
                RecyclerView.ViewHolder viewHolder = parent.findViewHolderForAdapterPosition(position);
                if (viewHolder != null) {
                    View view = viewHolder.itemView;
                    int itemClick = parent.getChildAdapterPosition(view);
                    int type = cardGroupAdapter.positionTypes.get(itemClick);
                    // Type 0 items are skipped without closing an open region, so they neither get
                    // a background nor split a group.
                    if (type == 0) {
                        continue;
                    }
                    float y = view.getY();
                    if (groupRegion == null) {
                        if (counter < groupRects.size()) {
                            groupRegion = groupRects.get(counter);
                        } else {
                            groupRegion = new GroupRegion();
                            groupRegion.bounds = new RectF();
                            groupRegion.roundTop = true;
                            groupRegion.roundBottom = true;
                            groupRects.add(groupRegion);
                        }
                        // The background reaches paddingTop above the first view and paddingBottom
                        // below the last, inside the space getItemInsets reserves. A region that
                        // opens on a type 3 item, whose group start lies before the window, keeps
                        // a square top.
                        groupRegion.bounds.top = y - paddingTop;
                        groupRegion.bounds.bottom = y + view.getHeight() + bottomPadding;
                        // Horizontal edges are inset by the margins, with start and end swapped in
                        // right-to-left layout.
                        groupRegion.bounds.left = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? marginEnd : marginStart;
                        groupRegion.bounds.right = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? parent.getWidth() - marginStart : parent.getWidth() - marginEnd;
                        groupRegion.roundTop = type == 2;
                        groupRegion.roundBottom = type == 4;
                        if (type == 2 || type == 1) {
                            //根据前一项调整本组的顶边
                            adjustGroupEdge(groupRegion, parent, position, 0, false, cardGroupAdapter);
                        }
                    } else {
                        // A middle or last item stretches the open region down to its own bottom
                        // plus padding.
                        groupRegion.bounds.bottom = y + view.getHeight() + bottomPadding;
                        groupRegion.roundBottom = type == 4;
                    }
                    // Type 1 and type 4 close the region: its bottom may be snapped to the next
                    // item, and counter moves on so the next item opens a new region. Example:
                    // types 2,3,4 at y 100, 150 and 200 with height 50 give, before any snap, one
                    // region from 100 minus paddingTop to 250 plus paddingBottom, rounded at both
                    // ends.
                    if (type == 1) {
                        groupRegion.roundTop = true;
                        groupRegion.roundBottom = true;
                        groupRegion.bounds.bottom = y + view.getHeight() + bottomPadding;
                        //需要调整和下一组的距离
                        adjustGroupEdge(groupRegion, parent, position, layoutManager.getItemCount(), true, cardGroupAdapter);
                        groupRegion = null;
                        counter++;
                    }
                    if (type == 4) {
                        //需要调整和下一组的距离
                        adjustGroupEdge(groupRegion, parent, position, layoutManager.getItemCount(), true, cardGroupAdapter);
                        groupRegion = null;
                        counter++;
                    }
                }
            }
            // A region still open when the scan ends keeps a square bottom unless its last item
            // was type 4.
            for (int i = 0; i < groupRects.size(); i++) {
                GroupRegion group = groupRects.get(i);
                float distance = group.bounds.bottom - group.bounds.top;
                // Regions with negative height are not drawn, and nothing is drawn when there is
                // no background drawable.
                if (distance < 0 || background == null) {
                    continue;
                }
                float topRadius = group.roundTop ? radius : 0;
                float bottomRadius = group.roundBottom ? radius : 0;
                // Path.addRoundRect takes x and y radii for top-left, top-right, bottom-right and
                // bottom-left, so the first four values round the top corners and the last four
                // round the bottom.
                float[] radii = {topRadius, topRadius, topRadius, topRadius,
                        bottomRadius, bottomRadius, bottomRadius, bottomRadius};
                // Solid colours are filled with the shared paint. Any other drawable is drawn
                // through BaseCardDecoration.drawBackground using the region path.
                if (background instanceof ColorDrawable) {
                    paint.setColor(((ColorDrawable) background).getColor());
                    path.reset();
                    path.addRoundRect(group.bounds, radii, Path.Direction.CW);
                    c.drawPath(path, paint);
                } else {
                    path.reset();
                    path.addRoundRect(group.bounds, radii, Path.Direction.CW);
                    BaseCardDecoration.drawBackground(c, group.bounds, path, background);
                }

            }
        }
    }

    // Snaps one end of a group region to its neighbour, but only when the item at position has the
    // adapter's plainViewType group type. With forwardSearch, it finds the first bound view after
    // position, below itemCount, and sets bounds.bottom to that view's top minus this item's
    // bottom margin and the neighbour's top inset; for the last item it uses its own bottom with
    // no gap. Otherwise it searches backwards down to itemCount (callers pass 0) and sets
    // bounds.top the same way. Nothing changes when no neighbour view is bound.
    public final void adjustGroupEdge(GroupRegion group, RecyclerView recyclerView, int position,
                                      int itemCount, boolean forwardSearch, CardGroupAdapter adapter) {
        int pos = adapter.getGroupType(position);
        if (pos == adapter.plainViewType) {
            int edge = -1;
            if (forwardSearch) {
                if (position + 1 >= itemCount) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        edge = holder.itemView.getTop() + holder.itemView.getHeight();
                    }
                } else {
                    for (int i = position + 1; i < itemCount; i++) {
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                        if (holder != null) {
                            edge = (int) holder.itemView.getY();
                            break;
                        }
                    }
                }
            } else {
                if (position - 1 < 0) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        edge = holder.itemView.getTop();
                    }
                } else {
                    for (int i = position - 1; i >= itemCount; i--) {
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                        if (holder != null) {
                            edge = (int) holder.itemView.getY() + holder.itemView.getHeight();
                            break;
                        }
                    }
                }
            }
            if (edge != -1) {
                if (forwardSearch) {
                    int distance = 0;
                    if (position + 1 < itemCount) {
                        int type = adapter.positionTypes.get(position);
                        Rect verticalMargin = getVerticalInsets(type);
                        Rect paddingRect = getItemInsets(adapter, position + 1);
                        // Example: a neighbour top at 300, marginBottom 8, and a type 2 neighbour
                        // with marginTop 12 and paddingTop 4 give a distance of 24 and a bottom of
                        // 276.
                        distance = verticalMargin.bottom + paddingRect.top;
                    }
                    group.bounds.bottom = edge - distance;
                } else {
                    int distance = 0;
                    if (position - 1 >= 0) {
                        int type = adapter.positionTypes.get(position);
                        Rect verticalMargin = getVerticalInsets(type);
                        Rect paddingRect = getItemInsets(adapter, position - 1);
                        distance = verticalMargin.top + paddingRect.bottom;
                    }
                    group.bounds.top = edge + distance;
                }
            }
        }
    }

    // Returns only the margin part of getItemInsets: type 2 gets marginTop, type 4 gets
    // marginBottom, and type 1 gets both. Types 0 and 3 and any other value give an empty rect.
    public final Rect getVerticalInsets(int type) {
        Rect rect = new Rect();
        if (type == 2) {
            rect.top = marginTop;
            return rect;
        } else if (type == 4) {
            rect.bottom = marginBottom;
            return rect;
        } else if (type == 1) {
            rect.top = marginTop;
            rect.bottom = marginBottom;
            return rect;
        }
        if (type == 0) {
            rect.top = 0;
            rect.bottom = 0;
        }
        return rect;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item is inset horizontally by margin plus padding, with start on the left unless
        // the layout is right-to-left.
        int leftDistance = paddingEnd;
        int rightDistance = paddingStart;
        // outRect is left untouched in multi-column layouts and for adapters that are not a
        // CardGroupAdapter.
        if (isSingleColumnLayout(parent.getLayoutManager())) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter instanceof CardGroupAdapter) {
                CardGroupAdapter decorationAdapter = (CardGroupAdapter) adapter;
                // getChildAdapterPosition can return NO_POSITION (-1), and getItemInsets answers
                // that with an empty rect.
                int itemClick = parent.getChildAdapterPosition(view);
                Rect topBottomRect = getItemInsets(decorationAdapter, itemClick);
                // The first item never gets vertical spacing, so the list starts flush with its
                // top.
                if (itemClick == 0) {
                    topBottomRect.top = 0;
                    topBottomRect.bottom = 0;
                }
                if (parent.getLayoutDirection() != View.LAYOUT_DIRECTION_RTL) {
                    outRect.left = marginStart + rightDistance;
                    outRect.right = marginEnd + leftDistance;
                } else {
                    outRect.right = marginStart + rightDistance;
                    outRect.left = marginEnd + leftDistance;
                }
                outRect.top = topBottomRect.top;
                outRect.bottom = topBottomRect.bottom;
            }
        }
    }

    // Computes the full vertical spacing for a position. Type 2 reserves marginTop plus paddingTop
    // above, type 4 reserves marginBottom plus paddingBottom below, and type 1 reserves both. The
    // padding lies under the drawn background and the margin is the gap outside it. Negative
    // positions and any other type give zeros.
    public final Rect getItemInsets(CardGroupAdapter decorationAdapter, int itemClick) {
        Rect topBottomRect = new Rect();
        if (itemClick >= 0) {
            int type = decorationAdapter.positionTypes.get(itemClick);
            if (type == 2) {
                topBottomRect.top = marginTop + paddingTop;
                return topBottomRect;
            } else if (type == 4) {
                topBottomRect.bottom = marginBottom + paddingBottom;
                return topBottomRect;
            } else if (type == 1) {
                topBottomRect.top = marginTop + paddingTop;
                topBottomRect.bottom = marginBottom + paddingBottom;
                return topBottomRect;
            }
            if (type == 0) {
                topBottomRect.top = 0;
                topBottomRect.bottom = 0;
            }
        }
        return topBottomRect;
    }

}

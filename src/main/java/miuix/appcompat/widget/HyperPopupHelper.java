/*
 * Builds, positions and resizes a list popup shown inside a DropDownMenuPopup. ensureContentView
 * inflates the list container once and wires touch, click and adapter onto its ListView; it must
 * run before showPopup, whose branches dereference listContainer. showPopup measures the items and
 * asks the positioner for offsets. It then either adds the container to the popup's clip container
 * or, when z is true, nests it in clip layouts and leaves the expand animation to a
 * PopupPreDrawListener. updatePosition repeats the measuring and moves the window.
 */
package miuix.appcompat.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.image.view.ViewLayoutListener;
import miuix.appcompat.R;
import miuix.smooth.SmoothContainerDrawable2;
import miuix.smooth.SmoothFrameLayout2;
import app.diagnostics.PerfHelper;
import popup.PopupCallback;
import popup.PopupPlacement;
import ui.popup.MenuItemClickListener2;
import theme.ThemeAttrResolver;

public final class HyperPopupHelper {
    public int anchorHeight;
    public AdapterView.OnItemClickListener itemClickListener;
    public int paddingBottom;
    public int paddingTop;
    /**
     * Starts at -1 and is passed to measureItems on every measure.
     */
    public int selectedIndex;
    public int viewHeight;
    public int viewPaddingBottom;
    public int viewPaddingTop;
    public final Context context;
    /**
     * showPopup's expand branch sets this on popup.menuHelper and popup.expandingHolder;
     * ClipAnimTransitionListener clears it there when the transition ends or is cancelled.
     */
    public boolean shown;
    public PopupPlacement placement;
    public PopupCallback positioner;
    /**
     * Last popup bounds computed by showPopup or updatePosition; showPopup unions the parent menu
     * helper's copy with this one.
     */
    public final Rect tempRect;
    public final DropDownMenuPopup popup;
    public ListView listView;
    public SmoothFrameLayout2 listContainer;
    public ListAdapter listAdapter;
    public PopupMenuAnimator clipAnimator;
    /**
     * Assigned by PopupPreDrawListener once the head item view exists.
     */
    public View springBackView;

    public HyperPopupHelper(DropDownMenuPopup popup, Context context, BaseAdapter baseAdapter, HyperPopupPositioner hyperPopupPositioner, PopupPlacement placement) {
        this.popup = popup;
        selectedIndex = -1;
        tempRect = new Rect();
        shown = false;
        this.context = context;
        listAdapter = baseAdapter;
        positioner = hyperPopupPositioner;
        this.placement = placement;
    }

    /**
     * Leaves listAdapter and placement null; showPopup and updatePosition read both, so they must
     * be assigned first.
     */
    public HyperPopupHelper(DropDownMenuPopup popup, Context context, PerfHelper performanceManager) {
        this.popup = popup;
        selectedIndex = -1;
        tempRect = new Rect();
        shown = false;
        this.context = context;
        positioner = performanceManager;
    }

    /**
     * Inflation, background and the layout-change listener run only once; the ListView lookup and
     * its touch, click and adapter wiring repeat on every call and pick up the current
     * listAdapter.
     */
    public final void ensureContentView() {
        if (listContainer == null) {
            listContainer = (SmoothFrameLayout2) LayoutInflater.from(context).inflate(R.layout.miuix_appcompat_hyper_popup_list, null);
            // The theme background gets the popup's corner radius only if it is a
            // SmoothContainerDrawable2; a null result keeps the inflated layout's own background.
            Drawable background = ThemeAttrResolver.resolveDrawable(R.attr.immersionWindowBackground, context);
            if (background instanceof SmoothContainerDrawable2) {
                ((SmoothContainerDrawable2) background).setCornerRadius(popup.cornerRadius);
            }
            if (background != null) {
                listContainer.setBackground(background);
            }
            View findViewById = listContainer.findViewById(R.id.spring_back);
            listContainer.addOnLayoutChangeListener(new ViewLayoutListener(this, findViewById));
        }
        listView = (ListView) listContainer.findViewById(android.R.id.list);
        ListView listView = this.listView;
        if (listView != null) {
            listView.setOnTouchListener(new TouchHighlightListener(this, 0));
            listView.setOnItemClickListener(new MenuItemClickListener2(this, 1));
            listView.setAdapter(this.listAdapter);
        }
    }

    /**
     * view is the anchor handed to PopupPreDrawListener, frameLayout receives the outer clip
     * layout when z is true, and rect is the origin that margins are measured from.
     */
    public final void showPopup(View view, FrameLayout frameLayout, Rect rect, boolean z) {
        int i = 0;
        Rect rect2 = this.placement.anchorRect;
        // rect2 is the placement's own anchorRect, so this shift persists and feeds the placement
        // math below; clipPadding 8 turns (100,200,300,260) into (92,192,292,252), moving the rect
        // without resizing it.
        if (z) {
            rect2.left -= popup.clipPadding;
            rect2.top -= popup.clipPadding;
            rect2.right -= popup.clipPadding;
            rect2.bottom -= popup.clipPadding;
        }
        // Measure, prepare, then horizontal before vertical; with HyperPopupPositioner the offset
        // calls may shrink placement width and height, so those are read only afterwards.
        this.placement.contentSize = DropDownMenuPopup.measureItems(listAdapter, listView, context, this.placement.maxWidth, selectedIndex);
        positioner.preparePlacement(this.placement);
        int k = positioner.computeHorizontalOffset(this.placement);
        int t = positioner.computeVerticalOffset(this.placement);
        int i2 = this.placement.width;
        int i3 = this.placement.height;
        int i4 = k + i2;
        int i5 = t + i3;
        this.tempRect.set(k, t, i4, i5);
        if (popup.useAnchorRect) {
            DropDownMenuPopup dropDownMenuPopup = popup;
            DropDownMenuPopup.updateClipRect(dropDownMenuPopup, this.placement, k, t, i2);
        }
        if (!z) {
            // Example: popup spanning 300 to 600 and anchor center 250 gives center 450 > 250, so
            // pivot X is 0.
            // Pivot Y is the bottom when the popup starts at or above the anchor top.
            listContainer.setPivotX((k + i4) / 2 > rect2.centerX() ? 0 : i2);
            SmoothFrameLayout2 smoothFrameLayout2 = listContainer;
            if (t <= rect2.top) {
                i = i3;
            }
            smoothFrameLayout2.setPivotY(i);
            // Margins relative to rect are set only in anchor-rect mode; otherwise the container
            // sits at its parent's origin.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(i2, i3);
            if (popup.useAnchorRect) {
                layoutParams.leftMargin = k - rect.left;
                layoutParams.topMargin = t - rect.top;
            }
            listContainer.setLayoutParams(layoutParams);
            ViewGroup viewGroup = popup.clipContainer;
            if (viewGroup != null && listContainer != null) {
                // Detaching from any earlier parent first avoids the exception addView throws for
                // a view that already has one; index -1 appends it last.
                if (listContainer.getParent() != null) {
                    ((ViewGroup) listContainer.getParent()).removeView(listContainer);
                }
                viewGroup.addView(listContainer, -1);
                return;
            }
            return;
        }
        // Expand branch: the outer clip layout spans the union of the parent menu's bounds and
        // this popup's bounds and starts clipped to the parent menu's area in union-local
        // coordinates; e.g. union left 50 and menu left 80 give clip left 30.
        Rect rect3 = popup.menuHelper.tempRect;
        Rect unionRect = DropDownMenuPopup.unionRect(rect3, this.tempRect);
        popup.clipLayout = new HyperPopupWindow$ClipLayout(popup, context);
        popup.clipLayout.setBackgroundColor(0);
        popup.clipLayout.setRadius(popup.cornerRadius);
        popup.clipLayout.setElevation(popup.baseElevation + (popup.elevationStep * 2));
        int i6 = rect3.left - unionRect.left;
        int i7 = rect3.top - unionRect.top;
        int width = rect3.width() + i6;
        int height = rect3.height() + i7;
        int width2 = unionRect.width();
        int height2 = unionRect.height();
        popup.clipLayout.setClipBounds(i6, i7, width, height);
        popup.clipLayout.updateClipPath();
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(unionRect.width(), unionRect.height());
        layoutParams2.leftMargin = unionRect.left - rect.left;
        layoutParams2.topMargin = unionRect.top - rect.top;
        popup.clipLayout.setLayoutParams(layoutParams2);
        frameLayout.addView(popup.clipLayout);
        // Anchor and popup bounds translated into union-local space; the shadow clip animates from
        // the first set toward the second.
        int i8 = rect2.left - unionRect.left;
        int i9 = rect2.top - unionRect.top;
        int i10 = rect2.right - unionRect.left;
        int i11 = rect2.bottom - unionRect.top;
        int i12 = k - unionRect.left;
        int i13 = t - unionRect.top;
        int i14 = i4 - unionRect.left;
        int i15 = i5 - unionRect.top;
        // The container takes the popup's size and sits inside the shadow clip, which is itself
        // nested in the outer clip layout.
        listContainer.setLayoutParams(new FrameLayout.LayoutParams(i14 - i12, i15 - i13));
        HyperPopupWindow$ClipLayout clipLayout2 = new HyperPopupWindow$ClipLayout(popup, context);
        clipLayout2.setLayoutParams(new FrameLayout.LayoutParams(unionRect.width(), unionRect.height()));
        clipLayout2.setBackgroundColor(0);
        clipLayout2.setClipBounds(i8, i9, i10, i11);
        clipLayout2.updateClipPath();
        clipLayout2.addView(listContainer);
        popup.clipLayout.addView(clipLayout2);
        popup.shadowClipLayout = clipLayout2;
        clipAnimator = new PopupMenuAnimator(listContainer);
        clipAnimator.itemWidth = i2;
        popup.menuHelper.shown = true;
        popup.expandingHolder.shown = true;
        // The animation waits for a pre-draw in which the head view exists; the outer clip
        // animates from the menu rect (i6, i7, width, height) to the full union (0, 0, width2,
        // height2).
        listContainer.getViewTreeObserver().addOnPreDrawListener(new PopupPreDrawListener(this, rect2, view, i6, i7, width, width2, height, height2, i8, i12, i9, i13, i10, i14, i11, i15));
    }

    /**
     * Refreshes clipRect from the visible area, then runs the same measure-and-position sequence
     * as showPopup before resizing and moving the window.
     */
    public final void updatePosition() {
        DropDownMenuPopup dropDownMenuPopup = popup;
        dropDownMenuPopup.clipRect = dropDownMenuPopup.getVisibleRect();
        this.placement.contentSize = DropDownMenuPopup.measureItems(this.listAdapter, this.listView, this.context, this.placement.maxWidth, this.selectedIndex);
        this.positioner.preparePlacement(this.placement);
        int k = this.positioner.computeHorizontalOffset(this.placement);
        int t = this.positioner.computeVerticalOffset(this.placement);
        int i2 = this.placement.width;
        int i3 = this.placement.height;
        this.tempRect.set(k, t, k + i2, i3 + t);
        // In anchor-rect mode the window takes the clip rect's size and is updated at the clip
        // rect's origin with that same width and height.
        if (this.popup.useAnchorRect) {
            DropDownMenuPopup.updateClipRect(this.popup, this.placement, k, t, i2);
            int width = this.popup.clipRect.width();
            int height = this.popup.clipRect.height();
            this.popup.setWidth(width);
            this.popup.setHeight(height);
            Rect rect = this.popup.clipRect;
            this.popup.update(rect.left, rect.top, width, height);
        } else {
            // Otherwise the window matches the computed popup bounds exactly.
            int width = this.tempRect.width();
            int height = this.tempRect.height();
            this.popup.setWidth(width);
            this.popup.setHeight(height);
            this.popup.update(this.tempRect.left, this.tempRect.top, this.tempRect.width(), this.tempRect.height());
        }
    }
}

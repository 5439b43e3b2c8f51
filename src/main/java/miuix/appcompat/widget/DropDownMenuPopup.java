/*
 * Builds the drop-down menu popup window whose content is a non-clipping container that a
 * HyperPopupHelper fills with the list. onReplyNotify does the work: it applies the placement,
 * derives the clip rectangle, lets menuHelper lay out and show the list inside the container, then
 * sizes and shows the window with clipPadding on every side through showAtPosition. The static
 * helpers measure adapter items, merge rectangles and adjust the clip rectangle. animateCollapse
 * uses the shared menuHelper and expandingHolder state to animate an expanded secondary list back
 * into the root list.
 */
package miuix.appcompat.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.view.ViewCompat;

import java.lang.reflect.Array;

import ui.popup.MenuItemClickListener;
import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.property.ViewProperty;
import miuix.appcompat.R;
import miuix.popupwidget.widget.ListPopupBase;
import miuix.popupwidget.widget.PopupSizeState;
import miuix.smooth.SmoothFrameLayout2;
import miuix.view.HapticCompat;
import app.diagnostics.PerfHelper;
import popup.PopupCallback;
import popup.PopupPlacement;
import app.background.DispatchRunnable;
import tracking.PopupWindowTracker;

public final class DropDownMenuPopup extends ListPopupBase {
    /**
     * Owns the root list; update, updateAnchor, setAdapter and setMenuCallback all delegate to or
     * store into it.
     */
    public final HyperPopupHelper menuHelper;
    public HyperPopupWindow.ClipLayout clipLayout;
    public HyperPopupWindow.ClipLayout shadowClipLayout;
    public View anchorView;
    /**
     * Picks whether the window is sized from clipRect (true) or from menuHelper.tempRect (false)
     * in onReplyNotify.
     */
    public boolean useAnchorRect = true;
    public FrameLayout clipContainer;
    /**
     * Margin in pixels added around the content on every side; setClippingEnabled switches it
     * between 0 and this starting value of 35.
     */
    public int clipPadding = 35;
    public Rect clipRect;
    public final float cornerRadius;
    public static final int defaultValue;
    public HyperPopupPositioner menuPopup;
    public HyperPopupWindow.OnMenuItemClickListener itemClickListener;
    /**
     * Non-null while a secondary list is expanded; animateCollapse does nothing when it is null
     * and clears it once the collapse starts.
     */
    public HyperPopupHelper expandingHolder;

    static {
        defaultValue = 0;
    }

    public DropDownMenuPopup(Context context, View anchorView) {
        super(context, anchorView);
        this.tiktokChannelType = true;
        this.menuHelper = new HyperPopupHelper(this, this.pageNumber, new PerfHelper(16));
        // Read once here from a dimension resource, so it does not follow later configuration
        // changes.
        this.cornerRadius = this.pageNumber.getResources().getDimension(R.dimen.miuix_appcompat_drop_down_menu_radius);
    }

    // Returns {width, height} per adapter item; a height of -1 means no minimum width.
    public static int[][] measureItems(ListAdapter listAdapter, ViewGroup viewGroup, Context context, int width, int height) {
        // Integer.MIN_VALUE is the AT_MOST mode bit, so items may be narrower than width but not
        // wider; the height spec of mode 0 is UNSPECIFIED, letting each item take its natural
        // height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, Integer.MIN_VALUE);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int itemCount = listAdapter.getCount();
        View view = null;
        // One {width, height} row per item; an empty adapter gives a zero-length array and the
        // loop never runs.
        int[][] size = (int[][]) Array.newInstance(int.class, itemCount, 2);
        int i = 0;
        while (i < itemCount) {
            if (viewGroup == null) {
                // Created lazily only when the caller passed no parent, and then reused for every
                // later item.
                viewGroup = new FrameLayout(context);
            }
            // The previous item's view is handed back as convertView so the adapter can recycle a
            // single view while measuring.
            view = listAdapter.getView(i, view, viewGroup);
            view.measure(widthSpec, heightSpec);
            int itemWidth = view.getMeasuredWidth();
            if (height != -1) {
                itemWidth = Math.max(itemWidth, height);
            }
            int[] measuredSize = size[i];
            measuredSize[0] = itemWidth;
            measuredSize[1] = view.getMeasuredHeight();
            i++;
        }
        return size;
    }

    /**
     * Smallest rectangle covering both inputs; for example (0,0,10,10) and (5,5,20,8) give
     * (0,0,20,10).
     */
    public static Rect unionRect(Rect rect1, Rect rect2) {
        Rect result = new Rect();
        result.left = Math.min(rect1.left, rect2.left);
        result.top = Math.min(rect1.top, rect2.top);
        result.right = Math.max(rect1.right, rect2.right);
        result.bottom = Math.max(rect1.bottom, rect2.bottom);
        return result;
    }

    /**
     * Reverses an expansion: the expanded list's mask becomes visible, the root list scales back
     * to 1 and its mask fades to alpha 0, while a fraction animation from 0 to 1 drives
     * ClipPopupTransitionListener with the geometry computed below.
     */
    public static void animateCollapse(DropDownMenuPopup popup) {
        if (popup.expandingHolder != null) {
            View md = popup.expandingHolder.listContainer;
            View mdMask = md.findViewById(R.id.mask);
            mdMask.setVisibility(View.VISIBLE);
            View root = popup.menuHelper.listContainer;
            View mask = root.findViewById(R.id.mask);
            Folme.useAt(root).state().to(new Object[]{ViewProperty.SCALE_X, Float.valueOf(1.0f), ViewProperty.SCALE_Y, Float.valueOf(1.0f), PopupMenuAnimator.springConfig});
            Folme.useAt(new View[]{mask}).state().to(new Object[]{ViewProperty.AUTO_ALPHA, Float.valueOf(0.0f), PopupMenuAnimator.springConfig});
            PopupPlacement placement = popup.expandingHolder.placement;
            SmoothFrameLayout2 cl = popup.expandingHolder.listContainer;
            PopupMenuAnimator animator = popup.expandingHolder.clipAnimator;
            animator.itemWidth = cl.getWidth();
            Rect anchorRect = placement.anchorRect;
            Rect expandRect = popup.expandingHolder.tempRect;
            Rect rootRect = popup.menuHelper.tempRect;
            // Every position below is made relative to the union of both lists; with root
            // (100,200,300,400) and expanded (250,150,450,350) the union is (100,150,450,400), so
            // layout is 350x250 and the root sits at (0,50)-(200,250).
            Rect container = unionRect(rootRect, expandRect);
            int layoutWidth = container.width();
            int layoutHeight = container.height();
            int rootX = rootRect.left - container.left;
            int rootY = rootRect.top - container.top;
            int rootR = rootX + rootRect.width();
            int rootB = rootY + rootRect.height();
            // The expanded container's own layout bounds are used directly, since they are already
            // relative to the shared parent.
            int expandX = cl.getLeft();
            int expandY = cl.getTop();
            int expandR = cl.getRight();
            int expandB = cl.getBottom();
            int anchorX = anchorRect.left - container.left;
            int anchorY = anchorRect.top - container.top;
            int anchorR = anchorRect.right - container.left;
            int anchorB = anchorRect.bottom - container.top;
            ViewGroup contentGroup = (ViewGroup) popup.expandingHolder.contentView;
            popup.expandingHolder.listView.setScrollBarStyle(0);
            // Flags the holder as collapsing before the animation starts so the listener and
            // helper can tell a collapse from an expansion.
            popup.expandingHolder.collapsing = true;
            ClipPopupTransitionListener listener = new ClipPopupTransitionListener(popup, rootX, rootY, layoutWidth, rootR, layoutHeight, rootB, expandX, anchorX, expandY, anchorY, expandR, anchorR, expandB, anchorB, popup.expandingHolder.viewPaddingTop, popup.expandingHolder.paddingTop, popup.expandingHolder.viewPaddingBottom, popup.expandingHolder.paddingBottom, popup.expandingHolder.viewHeight, popup.expandingHolder.anchorHeight, animator, cl);
            AnimConfig config = new AnimConfig().addListeners(listener);
            config.setEase(-2, 0.95f, 0.2f);
            Folme.useValue(new Object[]{animator}).setTo("fraction", Float.valueOf(0.0f)).to("fraction", Float.valueOf(1.0f), config);
            // The corner radius is applied at its current value first, then animated to 0 together
            // with the arrow rotation.
            cl.setCornerRadius(animator.cornerRadius);
            Folme.useValue(new Object[]{animator}).to(animator.cornerProperty, (Float) 0.0f, PopupMenuAnimator.springConfig);
            Folme.useValue(new Object[]{animator}).to(new Object[]{animator.arrowRotationProperty, Float.valueOf(0.0f), animator.collapseConfig});
            // Cleared right after the animations are queued, so a second call while the collapse
            // runs finds null and returns.
            popup.expandingHolder = null;
            View anchorViewCpy = popup.menuHelper.listContainer;
            if (anchorViewCpy != null) {
                // Value 1 is IMPORTANT_FOR_ACCESSIBILITY_YES, restoring the root list for
                // accessibility services.
                anchorViewCpy.setImportantForAccessibility(1);
            }
            View anchorView = popup.anchorView;
            if (anchorView != null) {
                anchorView.post(new DispatchRunnable(popup, 11));
            }
            String announceState = popup.pageNumber.getResources().getString(R.string.miuix_appcompat_accessibility_collapse_state);
            View accessibilityView = popup.menuHelper.listContainer;
            if (accessibilityView != null) {
                accessibilityView.announceForAccessibility(announceState);
            }
        }
    }

    /**
     * Shifts clipRect so a menu of placement.height fits: with anchorTop 500, height 300 and clip
     * bottom 700, the end at 800 overflows, so top becomes 400 and the bottom stays 700; otherwise
     * the rectangle spans anchorTop to anchorTop plus height.
     */
    public static void updateClipRect(DropDownMenuPopup popup, PopupPlacement placement, int anchorLeft, int anchorTop, int anchorRight) {
        Rect clipRect = popup.clipRect;
        int width = placement.width;
        int bottom = anchorTop + placement.height;
        if (bottom > clipRect.bottom) {
            clipRect.top = clipRect.bottom - bottom + anchorTop;
        } else {
            clipRect.top = anchorTop;
            clipRect.bottom = bottom;
        }
        // Only the horizontal gravity bits are used; centered placement leaves the sides unchanged.
        int horizontalGravity = Gravity.getAbsoluteGravity(placement.gravity, placement.layoutDirection) & 7;
        if (horizontalGravity != 1) {
            // Any horizontal gravity other than center or right (value 5) starts at anchorLeft and
            // keeps the right edge no further than the existing one.
            if (horizontalGravity != 5) {
                clipRect.left = anchorLeft;
                clipRect.right = Math.min(anchorLeft + width, clipRect.right);
            } else {
                clipRect.right = anchorRight + anchorLeft;
                // The left edge is clamped so it never moves before the current left edge of
                // clipRect.
                clipRect.left = Math.max(anchorLeft - width, clipRect.left);
            }
        }
    }

    @Override  // miuix.popupwidget.widget.ListPopupBase
    public final void show(int styleRes) {
        // The size-state handler is created only once, from the parent of the spring-back view,
        // and only when widthChanged is false.
        if (!widthChanged && this.handler == null) {
            View parent = (View) this.firstResume.findViewById(R.id.spring_back).getParent();
            this.handler = new PopupSizeState(parent);
        }
        super.show(styleRes);
    }

    @Override
    public final void updateAnchor(View anchor) {
        // The anchor argument is not used; positioning always comes from menuHelper.
        this.menuHelper.updatePosition();
    }

    public final Rect getVisibleRect() {
        Rect result = new Rect();
        // Works on a clone so the margins are removed without touching stopTime; bounds
        // (0,0,1080,2000) with margin (20,30,20,40) give (20,30,1060,1960).
        PopupPlacement currentPlacement = this.stopTime.clone();
        result.set(currentPlacement.bounds.left + currentPlacement.margin.left, currentPlacement.bounds.top + currentPlacement.margin.top, currentPlacement.bounds.right - currentPlacement.margin.right, currentPlacement.bounds.bottom - currentPlacement.margin.bottom);
        return result;
    }

    /**
     * Order matters: the anchor and placement are set before clipRect is derived, and the content
     * view is ensured before the list view is read for its accessibility delegate.
     */
    public final void onReplyNotify(View anchor) {
        this.attachAnchor(anchor);
        PopupPlacement placement = this.stopTime;
        this.applyPlacement(placement);
        this.clipRect = this.getVisibleRect();
        // The container is created once and then reused; it fills its parent, uses left-to-right
        // direction and disables child and padding clipping on itself and its parent so the list
        // can draw beyond their bounds.
        if (this.clipContainer == null) {
            this.clipContainer = new FrameLayout(this.pageNumber);
            this.clipContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            this.setPopupContentView(this.clipContainer);
            this.clipContainer.setLayoutDirection(0);
            this.clipContainer.setClipChildren(false);
            this.clipContainer.setClipToPadding(false);
            ((ViewGroup) this.clipContainer.getParent()).setClipChildren(false);
            ((ViewGroup) this.clipContainer.getParent()).setClipToPadding(false);
        }
        this.menuHelper.placement = placement;
        this.menuHelper.ensureContentView();
        if (this.menuHelper.owner.menuHelper != null) {
            ListView listView = this.menuHelper.listView;
            if (listView != null) {
                ViewCompat.setAccessibilityDelegate(listView, new androidx.viewpager.widget.MultiAccessibilityDelegateCompat(this.menuHelper, 6));
            }
        }
        // Shows the list inside the container; the window's anchor rectangle is read from
        // menuHelper.tempRect afterwards.
        this.menuHelper.showPopup(anchor, this.clipContainer, this.clipRect, false);
        this.menuHelper.itemClickListener = new MenuItemClickListener(this, 2);
        Rect result = this.menuHelper.tempRect;
        if (this.useAnchorRect) {
            int targetWidth = this.clipRect.width();
            int targetHeight = this.clipRect.height();
            // The window is grown by clipPadding on each side: a 400x600 clipRect at (100,200)
            // with padding 35 gives a 470x670 window at (65,165).
            this.setWidth(targetWidth + this.clipPadding * 2);
            this.setHeight(targetHeight + this.clipPadding * 2);
            int l = this.clipRect.left - this.clipPadding;
            int t = this.clipRect.top - this.clipPadding;
            this.showAtPosition(anchor, result, l, t);
            return;
        }
        // Same sizing as above, but based on menuHelper's rectangle instead of clipRect.
        int targetWidth = result.width();
        int targetHeight = result.height();
        this.setWidth(targetWidth + this.clipPadding * 2);
        this.setHeight(targetHeight + this.clipPadding * 2);
        int l = result.left - this.clipPadding;
        int t = result.top - this.clipPadding;
        this.showAtPosition(anchor, result, l, t);
    }

    public final void showAtPosition(View anchor, Rect anchorRect, int x, int y) {
        boolean hasElevation = isElevationEnabled();
        int n = this.decorationProvider;
        // The elevation is the sum of both fields; it is set on the window only when elevation is
        // enabled, but always on the list container.
        int nextPageUrl = this.nextPageUrl + n;
        if (hasElevation) {
            float specificElevation = nextPageUrl;
            setElevation(specificElevation);
        }
        setContainerElevation(nextPageUrl, this.menuHelper.listContainer);
        Rect anchorRectActual = new Rect();
        anchor.getGlobalVisibleRect(anchorRectActual);
        int width = getWidth();
        int height = getHeight();
        // Without an anchor rectangle, the window's own future bounds at (x, y) are compared with
        // the anchor instead.
        if (anchorRect == null) {
            anchorRect = new Rect();
            anchorRect.set(x, y, x + width, y + height);
        }
        int styleRes = ListPopupBase.computeShowStyle(anchorRectActual, anchorRect, 0, anchor.getLayoutDirection());
        show(styleRes);
        View content = this.queryStartTime;
        // Haptic feedback is played only when the window was not yet showing, so repositioning an
        // open popup stays silent.
        if (!isShowing()) {
            HapticCompat.performHapticFeedbackWithFallback(content, miuix.view.HapticFeedbackConstants.POPUP_OPEN, miuix.view.HapticFeedbackConstants.POPUP_OPEN_FALLBACK);
        }
        this.showAt(anchor, x, y);
        // The content's elevation is reset to 0 after showing, leaving the shadow to the window
        // and the list container set above.
        content.setElevation(0.0f);
        // The root view is bound in exactly the cases where show did not create a size-state
        // handler.
        if (this.widthChanged || this.handler == null) {
            View rootView = content.getRootView();
            this.bindRoot(rootView);
        }
        PopupWindowTracker.track(this.pageNumber, this);
    }

    @Override
    public final void applyPadding() {
        View content = queryStartTime;
        // Padding must be in place before the base class applies its own padding logic.
        content.setPadding(clipPadding, clipPadding, clipPadding, clipPadding);
        super.applyPadding();
    }

    @Override
    public final void setClippingEnabled(boolean enabled) {
        // With no content view yet, clipPadding keeps its current value and only the base class
        // sees the change.
        if (queryStartTime != null) {
            if (enabled) {
                this.clipPadding = 0;
            } else {
                this.clipPadding = 35;
            }
            this.queryStartTime.setPadding(this.clipPadding, this.clipPadding, this.clipPadding, this.clipPadding);
        }
        super.setClippingEnabled(enabled);
    }

    @Override
    public final void update() {
        this.menuHelper.updatePosition();
    }

    @Override
    public final void setAdapter(ListAdapter adapter) {
        // Only stored; the adapter reaches the list through menuHelper.
        this.menuHelper.listAdapter = adapter;
    }

    @Override
    public final void setMenuCallback(PopupCallback menuPopup) {
        this.menuHelper.positioner = menuPopup;
    }
}

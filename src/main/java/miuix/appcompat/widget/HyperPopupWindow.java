/*
 * Shows a list in a popup anchored to a view, and can collapse a secondary list that was opened
 * from one of its items back into the first list. showAnchored turns the layout spec's window
 * rectangle, minus its insets, into contentBounds and builds one container view the first time it
 * runs. It then has the primary PopupController inflate its list and run attachTo, which measures
 * every adapter item, asks the positioner for a size and position, narrows contentBounds and adds
 * the list to the container. The window is then sized and placed from the narrowed bounds. A
 * secondary list is attached with addToParent set, inside a ClipLayout that spans both lists, and
 * animateCollapse reverses that with Folme springs driving a PopupAnimState. The controllers'
 * locked flags, focusedView and contentBounds are state shared across these steps.
 */
package miuix.appcompat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.o0;

import java.lang.ref.WeakReference;

import focus.FocusRestoreRunnable;
import miuix.animation.Folme;
import miuix.animation.IStateStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.property.FloatProperty;
import miuix.animation.property.ViewProperty;
import miuix.appcompat.R;
import miuix.smooth.SmoothContainerDrawable2;
import miuix.smooth.SmoothFrameLayout2;
import miuix.view.HapticCompat;
import miuix.view.HapticEffects;
import placement.PopupPositioner;
import popup.PopupHelper;
import spec.PopupLayoutSpec;
import util.AttributeResolver;

/**
 * Holds the primary list in controller and a secondary one in expandedController; animateCollapse
 * acts only when expandedController is non-null and clears it.
 */
public final class HyperPopupWindow extends miuix.popupwidget.widget.BasePopupWindow {
    public ClipLayout clipLayout;
    public PopupController controller;
    public PopupController expandedController;
    public SmoothFrameLayout2 container;
    /**
     * Window-space rectangle for the popup: set in showAnchored from the spec's window rect minus
     * its insets, then narrowed in place by attachTo, and read back afterwards for the popup's
     * size and position.
     */
    public Rect contentBounds;
    /**
     * The view that held accessibility focus when applyAccessibilityImportance hid its subtree;
     * animateCollapse posts a focus restore to it.
     */
    public View focusedView;
    public OnMenuItemClickListener itemClickListener;
    public PopupPositioner positioner;
    /**
     * Read once from the drop-down radius dimension and used as the rounding of the ClipLayout
     * that wraps an expanded list.
     */
    public final float cornerRadius;

    public HyperPopupWindow(Context context, View view) {
        super(context, view);

        mCustomLayout = true;
        mDefaultAnimation = false;
        PopupPositioner defaultPositioner = new PopupPositioner();
        // The controller starts with no adapter or layout spec; setAdapter and showAnchored fill
        // these in before attachTo needs them.
        controller = new PopupController(mContext, defaultPositioner);
        cornerRadius = mContext.getResources().getDimension(R.dimen.miuix_appcompat_drop_down_menu_radius);
    }

    /**
     * Does nothing unless a secondary list is expanded. It records the geometry of both lists in
     * the coordinates of their union and hands it to a collapse listener driven by a 0 to 1
     * fraction spring. It clears expandedController at once, so a second call is a no-op while the
     * running animation works from the recorded values.
     */
    public static void animateCollapse(HyperPopupWindow win) {
        PopupController expandedCtrl = win.expandedController;
        if (expandedCtrl != null) {
            // Show the secondary list's mask, restore the primary list and fade out its mask
            View itemsMask = win.expandedController.rootView.findViewById(R.id.mask);
            itemsMask.setVisibility(View.VISIBLE);
            SmoothFrameLayout2 rootView = win.controller.rootView;
            View maskView = rootView.findViewById(R.id.mask);
            IStateStyle animStyle = Folme.useAt(rootView).state();
            AnimConfig animConfig = PopupAnimState.springConfig;
            animStyle.to(ViewProperty.SCALE_X, 1.0f, ViewProperty.SCALE_Y, 1.0f, animConfig);
            Folme.useAt(maskView).state().to(ViewProperty.AUTO_ALPHA, 0.0f, animConfig);

            // Get view from controllers
            PopupController expandedCtrl1 = win.expandedController;
            PopupLayoutSpec layout = expandedCtrl1.layoutState;
            final SmoothFrameLayout2 expandedView = expandedCtrl1.rootView;
            final PopupAnimState expandedAnim = expandedCtrl1.animState;
            // Fixes list rows at the secondary list's current width, since layoutPopup gives every
            // non-head row listItemWidth.
            expandedAnim.listItemWidth = expandedView.getWidth();

            // Calculate bounds
            Rect expandRect = layout.anchorRect;
            Rect collapseRect = win.controller.anchorBounds;
            // Union of both lists' bounds; every offset below is measured inside it, the space
            // ClipLayout children use. Example: primary (100,300,400,700) and secondary
            // (100,200,450,800) give clipRect (100,200,450,800), so intermediateLeft 0,
            // intermediateTop 100, intermediateRight 300 and intermediateBottom 500.
            Rect clipRect = unionRect(collapseRect, win.expandedController.anchorBounds);
            final int intermediateWidth = clipRect.width();
            final int intermediateHeight = clipRect.height();
            final int intermediateLeft = collapseRect.left - clipRect.left;
            final int intermediateRight = intermediateLeft + collapseRect.width();
            final int intermediateTop = collapseRect.top - clipRect.top;
            final int intermediateBottom = intermediateTop + collapseRect.height();
            // Start edges of the secondary view as it is laid out now, read before anything
            // changes.
            final int expandedViewLeft = expandedView.getLeft();
            final int expandedViewTop = expandedView.getTop();
            final int expandedViewRight = expandedView.getRight();
            final int expandedViewBottom = expandedView.getBottom();
            // content bounds
            final int contentBoundsLeft = expandRect.left - clipRect.left;
            final int contentBoundsRight = expandRect.right - clipRect.left;
            final int contentBoundsTop = expandRect.top - clipRect.top;
            final int contentBoundsBottom = expandRect.bottom - clipRect.top;

            // View metrics
            final ViewGroup expandedAnchorView = (ViewGroup) win.expandedController.anchorView;
            final int expandedAnchorHeight = win.expandedController.anchorHeight;
            final int expandedAnchorX = win.expandedController.anchorX;
            final int expandedWindowX = win.expandedController.windowX;
            final int expandedAnchorY = win.expandedController.anchorY;
            final int expandedWindowY = win.expandedController.windowY;
            final int expandedAnchorWidth = win.expandedController.anchorWidth;
            // Locking makes this controller's layout listener keep spring-back and the scrollbar
            // off while the size animates.
            win.expandedController.listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            win.expandedController.locked = true;

            // Every int argument is positional, so swapping any two changes the animation without
            // any error.
            AnimConfig animConfig1 = new AnimConfig().addListeners(new HyperPopupCollapseListener(
                win, intermediateLeft, intermediateTop, intermediateWidth, intermediateRight,
                intermediateHeight, intermediateBottom, expandedViewLeft, contentBoundsLeft,
                expandedViewTop, contentBoundsTop, expandedViewRight, contentBoundsRight,
                expandedViewBottom, contentBoundsBottom, expandedWindowX, expandedAnchorY,
                expandedWindowY, expandedAnchorWidth, expandedAnchorHeight, expandedAnchorX,
                expandedAnchorView, expandedAnim, expandedView
            ));
            // setTo before to restarts the fraction at 0 each time, so the listener always sees a
            // full run from 0 to 1.
            Folme.useValue(expandedAnim)
                .setTo("fraction", 0f)
                .to("fraction", 1f, animConfig1.setEase(-2, 0.95f, 0.2f));
            // Applies the stored radius to the view first, so the corner animation starts from the
            // value held in the anim state.
            expandedView.setCornerRadius(expandedAnim.cornerRadius);
            Folme.useValue(expandedAnim).to(expandedAnim.cornerProperty, 0f, animConfig);
            Folme.useValue(expandedAnim).to(expandedAnim.arrowRotationProperty, 0f, expandedAnim.easeOutConfig);
            // Cleared before the animation ends, so the collapse listener gets everything it needs
            // through its constructor arguments.
            win.expandedController = null;

            // Makes the primary subtree important for accessibility again; the focus restore is
            // posted, so it runs after the current message rather than during this state change.
            win.applyAccessibilityImportance(win.controller.rootView, true);
            if (win.focusedView != null) {
                win.focusedView.post(new FocusRestoreRunnable(win, 1));
            }

            String description = win.mContext.getResources().getString(
                    R.string.miuix_appcompat_accessibility_collapse_state);
            // The announcement is skipped if the primary root view is null.
            View view = win.controller.rootView;
            if (view != null) {
                view.announceForAccessibility(description);
            }
        }
    }

    /**
     * Smallest rectangle that covers both inputs in their shared coordinate space; neither input
     * changes and empty rectangles are not skipped. Example: (0,0,10,10) and (5,-5,20,8) give
     * (0,-5,20,10).
     */
    public static Rect unionRect(Rect rect1, Rect rect2) {
        Rect unionRect = new Rect();
        unionRect.left = Math.min(rect1.left, rect2.left);
        unionRect.top = Math.min(rect1.top, rect2.top);
        unionRect.right = Math.max(rect1.right, rect2.right);
        unionRect.bottom = Math.max(rect1.bottom, rect2.bottom);
        return unionRect;
    }

    /**
     * Walks the view and each descendant, marking each one important or not for accessibility.
     * When hiding, a view that currently has accessibility focus is stored in focusedView; when
     * showing, focusedView is left as it was.
     */
    public final void applyAccessibilityImportance(View view, boolean visible) {
        if (!visible && view.isAccessibilityFocused()) {
            focusedView = view;
        }
        view.setImportantForAccessibility(visible
                ? View.IMPORTANT_FOR_ACCESSIBILITY_YES
                : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childsCount = viewGroup.getChildCount();
            for (int i = 0; i < childsCount; i++) {
                applyAccessibilityImportance(viewGroup.getChildAt(i), visible);
            }
        }
    }

    @Override
    public final void setAdapter(ListAdapter adapter) {
        controller.adapter = adapter;
    }

    @Override
    public final void showAnchored(final View view) {
        prepareShow(view);
        updateLayoutSpec(mLayoutSpec);
        Rect rect = new Rect();
        PopupLayoutSpec layoutCopy = this.mLayoutSpec.clone();
        // Example: window rect (0,0,1080,2400) with insets (0,100,0,150) gives contentBounds
        // (0,100,1080,2250).
        rect.set(layoutCopy.windowRect.left + layoutCopy.insets.left,
                 layoutCopy.windowRect.top + layoutCopy.insets.top,
                 layoutCopy.windowRect.right - layoutCopy.insets.right,
                 layoutCopy.windowRect.bottom - layoutCopy.insets.bottom);
        contentBounds = rect;
        // Built once and reused on later shows. It is forced LTR so its start-gravity children sit
        // at the left edge the attachTo margins are measured from. Clipping is off on it and its
        // parent so a scaled or moving list can draw past their edges.
        if (container == null) {
            container = new SmoothFrameLayout2(mContext);
            container.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(container);
            container.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            container.setClipChildren(false);
            container.setClipToPadding(false);
            ((ViewGroup) container.getParent()).setClipChildren(false);
            ((ViewGroup) container.getParent()).setClipToPadding(false);
        }
        // The controller gets the live spec, not the clone; attachTo writes measured item sizes
        // into it and reads the panel width and height back from it.
        controller.layoutState = this.mLayoutSpec;
        controller.ensureView();
        // With addToParent false the list goes straight into the container, and contentBounds acts
        // as both the rectangle to narrow and the origin for the list's margins.
        controller.attachTo(view, container, contentBounds, false);
        controller.itemClickListener = new HyperPopupItemClickListener(this);

        // Update layout
        int borderedWidth = contentBounds.width();
        int borderedHeight = contentBounds.height();
        setWidth(borderedWidth);
        setHeight(borderedHeight);
        int x = contentBounds.left;
        int y = contentBounds.top;
        Rect controllerAnchorBounds = controller.anchorBounds;
        Rect itemRect = new Rect();
        // The anchor's on-screen rectangle, compared with the popup's bounds to choose the edge
        // the show animation grows from.
        view.getGlobalVisibleRect(itemRect);
        int width = getWidth();
        int height = getHeight();
        Rect rect2 = controllerAnchorBounds != null ? controllerAnchorBounds
                : new Rect();
        if (controllerAnchorBounds == null) {
            rect2.set(x, y, x + width, y + height);
        }
        // Gravity of the popup relative to the anchor, used for the show animation
        int i = 0;
        if (rect2.top > itemRect.centerY()) {
            i = 48;
        } else {
            if (rect2.bottom <= itemRect.centerY()) {
                i = 80;
            }
        }
        if (rect2.left >= itemRect.left && rect2.right > itemRect.right) {
            i |= 3;
        } else if (rect2.right <= itemRect.right && rect2.left < itemRect.left) {
            i |= 5;
        }
        // Center is chosen only when no edge matched and the anchor fully contains the popup.
        if (i == 0 && itemRect.contains(rect2)) {
            i = 17;
        }
        setAnimationGravity(i);

        // Haptic feedback only when the popup is not already showing, not on repeat calls while it
        // is visible.
        if (!isShowing()) {
            HapticCompat.performHapticFeedback(mContentFrame,
                    HapticEffects.POPUP_SHOW,
                    HapticEffects.POPUP_SHOW_FALLBACK);
        }

        // Gravity 0 places the window at the narrowed bounds' origin.
        showAtLocation(view, 0, x, y);
        View elevationView = mElevationView;
        // The combined base and extra elevation goes on the elevation view, and the content
        // frame's own elevation is set to zero.
        applyElevation(this.mElevation + mExtraElevation, elevationView);
        mContentFrame.setElevation(0.0f);
        applyBackgroundEffect(mContentFrame.getRootView());
        PopupHelper.onShown(mContext, this);
    }

    /**
     * Animation target for Folme. Its corner and arrow properties write each animated value
     * straight onto views. The popup view is held through a WeakReference, so this state does not
     * keep it alive.
     */
    public static final class PopupAnimState {
        public static final AnimConfig defaultConfig = new AnimConfig();
        /**
         * Static, so every popup and every collapse shares the same spring config instance.
         */
        public static final AnimConfig springConfig =
                new AnimConfig().setEase(-2, 0.95f, 0.2f);
        public final CornerRadiusProperty cornerProperty;
        public final ArrowRotationProperty arrowRotationProperty;
        /**
         * Width that layoutPopup gives non-head rows; MATCH_PARENT until an expand or collapse
         * stores a pixel width.
         */
        public int listItemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        public float cornerRadius = 0.0f;
        public float arrowRotation = 0.0f;
        public WeakReference<View> viewRef;
        public WeakReference<View> arrowView;
        public AnimConfig easeConfig =
                new AnimConfig().setEase(-2, 0.95f, 0.2f);
        public AnimConfig easeOutConfig =
                new AnimConfig().setEase(-2, 0.95f, 0.3f);

        public static final class ArrowRotationProperty extends FloatProperty {
            public ArrowRotationProperty() {
                super("arrowRotation");
            }

            @Override
            public final float getValue(Object obj) {
                return ((PopupAnimState) obj).arrowRotation;
            }

            @Override
            public final void setValue(Object obj, float value) {
                PopupAnimState state = (PopupAnimState) obj;
                state.arrowRotation = value;

                View arrow = null;
                if (state.arrowView != null) {
                    arrow = state.arrowView.get();
                }

                if (arrow == null) {
                    View bindView;
                    if ((bindView = state.viewRef.get()) != null) {
                        int secondaryMenuItemHeadId = R.id.tag_secondary_popup_menu_item_head;
                        arrow = bindView.findViewById(secondaryMenuItemHeadId);
                        int arrowId = R.id.arrow;
                        arrow = arrow.findViewById(arrowId);
                        state.arrowView = new WeakReference<View>(arrow);
                        arrow.setPivotX((float) arrow.getWidth() / 2.0f);
                        arrow.setPivotY((float) arrow.getHeight() / 2.0f);
                    } else {
                        return;
                    }
                }
                arrow.setRotation(value);
            }
        }

        public static final class CornerRadiusProperty extends FloatProperty {
            public CornerRadiusProperty() {
                super("corner");
            }

            @Override
            public final float getValue(Object obj) {
                return ((PopupAnimState) obj).cornerRadius;
            }

            @Override
            public final void setValue(Object obj, float value) {
                PopupAnimState state = (PopupAnimState) obj;
                state.cornerRadius = value;
                View view = state.viewRef.get();
                Drawable bg = view.getBackground();
                if (view instanceof SmoothFrameLayout2) {
                    ((SmoothFrameLayout2) view).setCornerRadius(state.cornerRadius);
                }
                if (bg instanceof SmoothContainerDrawable2) {
                    ((SmoothContainerDrawable2) bg).updateCornerRadius(state.cornerRadius);
                }
            }
        }

        public PopupAnimState(SmoothFrameLayout2 view) {
            viewRef = new WeakReference<>(view);
            arrowRotationProperty = new ArrowRotationProperty();
            cornerProperty = new CornerRadiusProperty();
        }

        /**
         * x and y become margins, while width and height are right and bottom edges in parent
         * space, so the view is width - x by height - y. Example: (20,40,320,540,90) gives a 300
         * by 500 view at (20,40), a head row 300 wide and 90 tall, and listItemWidth for the other
         * rows. Only rows currently attached are changed; requestLayout applies it all on the next
         * pass.
         */
        public final void layoutPopup(int x, int y, int width, int height, int itemHeadHeight) {
            View view = viewRef.get();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = x;
            layoutParams.topMargin = y;
            layoutParams.width = width - x;
            layoutParams.height = height - y;
            ViewGroup listView = (ViewGroup) view.findViewById(android.R.id.list);

            for (int i = 0; i < listView.getChildCount(); i++) {
                View childView = listView.getChildAt(i);
                AbsListView.LayoutParams childParams = (AbsListView.LayoutParams) listView.getChildAt(i).getLayoutParams();
                if (childView.getId() != R.id.tag_secondary_popup_menu_item_head) {
                    childParams.width = listItemWidth;
                } else {
                    childParams.width = width - x;
                    childParams.height = itemHeadHeight;
                }
            }

            view.requestLayout();
        }
    }

    /**
     * Owns one list panel: its inflated view, adapter, spec and computed rectangle. ensureView
     * must run before attachTo, because attachTo measures through listView and adds rootView.
     */
    public final class PopupController {
        // Context used for inflating items
        public Context context;
        // Popup layout related
        public PopupLayoutSpec layoutState;
        // Popup View
        public SmoothFrameLayout2 rootView;
        public ListView listView;
        public ListAdapter adapter;
        // Popup metrics
        public int anchorX, anchorWidth, anchorY, anchorHeight, minWidth = -1, windowX, windowY;
        public View anchorView;
        /**
         * Final and changed in place by attachTo: the panel's rectangle in window coordinates,
         * also one side of the clip union.
         */
        public final Rect anchorBounds = new Rect();
        public AdapterView.OnItemClickListener itemClickListener;
        public PopupPositioner positioner;
        /**
         * While true, the layout listener keeps spring-back and the vertical scrollbar off; set
         * during expand and collapse.
         */
        public boolean locked = false;
        public PopupAnimState animState;

        public PopupController(Context context, BaseAdapter adapter, PopupPositioner positioner, PopupLayoutSpec layoutState) {
            this.context = context;
            this.adapter = adapter;
            this.positioner = positioner;
            this.layoutState = layoutState;
        }

        public PopupController(Context context, PopupPositioner positioner) {
            this.context = context;
            this.positioner = positioner;
        }

        /**
         * Inflation, the background and the layout listener happen only on the first call. The
         * list lookup, both listeners and the adapter binding repeat on every call, so calling it
         * again rebinds the current adapter.
         */
        public final void ensureView() {
            if (rootView == null) {
                rootView = (SmoothFrameLayout2) LayoutInflater.from(context)
                        .inflate(R.layout.miuix_appcompat_hyper_popup_list, null);
                Drawable drawable = AttributeResolver.resolveDrawable(
                        R.attr.immersionWindowBackground,
                        context);
                if (drawable != null) {
                    rootView.setBackground(drawable);
                }

                int springBackId = R.id.spring_back;
                final View springBack = rootView.findViewById(springBackId);
                rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Scrolling is only needed when the content does not fit
                        final boolean need = adapter == null
                                || layoutState.contentHeight > bottom - top
                                || layoutState.contentHeight > layoutState.maxHeight;
                        // Example: contentHeight 900 laid out in a 600 px view makes need true, so
                        // spring-back and the scrollbar turn on unless locked is set; a null
                        // adapter also counts as needing them.
                        springBack.setEnabled(!locked && need);
                        listView.setVerticalScrollBarEnabled(!locked && need);
                    }
                });
            }
            int listId = android.R.id.list;
            listView = (ListView) rootView.findViewById(listId);
            if (listView != null) {
                // Tracks the pressed row by hand. On down, the adapter position under the finger
                // becomes a child index by subtracting the first visible position; e.g. position
                // 12 with first visible 10 presses child 2. The old row is unpressed only when the
                // index changes.
                listView.setOnTouchListener(new View.OnTouchListener() {
                    private int pressedIndex = ListView.INVALID_POSITION;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        int index = listView.pointToPosition(x, y);
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                if (index != ListView.INVALID_POSITION) {
                                    index -= listView.getFirstVisiblePosition();
                                    if (index != pressedIndex) {
                                        if (pressedIndex != -1) {
                                            View prevItem = listView.getChildAt(pressedIndex);
                                            if (prevItem != null) {
                                                prevItem.setPressed(false);
                                            }
                                        }
                                        listView.getChildAt(index).setPressed(true);
                                        pressedIndex = index;
                                    }
                                }
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_POINTER_UP:
                                // Up, cancel and pointer-up reset the index and post the o0
                                // runnable for the touched view after the system's pressed-state
                                // duration.
                                pressedIndex = ListView.INVALID_POSITION;
                                listView.postDelayed(new o0(v, 1), ViewConfiguration.getPressedStateDuration());
                                break;
                        }
                        // Returning false leaves the event to the ListView, so scrolling and item
                        // clicks still work.
                        return false;
                    }
                });
                listView.setOnItemClickListener(new HyperPopupListClickListener(this));
                listView.setAdapter(adapter);
            }
        }

        /**
         * Measures, positions and adds this panel; msb is the origin its margins are measured
         * from. The addToParent branch reads both the primary controller and expandedController,
         * so it needs expandedController non-null and the primary panel already attached.
         */
        public final void attachTo(View anchor, ViewGroup parent, Rect msb, boolean addToParent) {
            // Initialize layout state
            PopupLayoutSpec state = layoutState;
            Rect dimen = state.anchorRect;
            Adapter adapter = this.adapter;
            ViewGroup parentView = listView;
            Context context = this.context;
            int width = state.maxWidth;
            int minWidth = this.minWidth;
            // Items are measured up to maxWidth with no height limit, with one view reused as the
            // convert view and a FrameLayout as parent when listView is null.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            View view = null;
            int[][] measuredItemContentSizes = new int[adapter.getCount()][2];

            for (int i = 0; i < adapter.getCount(); ++i) {
                if (parentView == null) {
                    parentView = new FrameLayout(context);
                }
                view = adapter.getView(i, view, parentView);
                view.measure(widthMeasureSpec, heightMeasureSpec);
                int itemWidth = view.getMeasuredWidth();
                // minWidth acts as a per-item floor: with minWidth 200, an item measuring 150 is
                // recorded as 200.
                if (minWidth != -1) {
                    itemWidth = Math.max(itemWidth, minWidth);
                }
                measuredItemContentSizes[i][0] = itemWidth;
                measuredItemContentSizes[i][1] = view.getMeasuredHeight();
            }
            // Apply measured data to layout state
            layoutState.itemSizes = measuredItemContentSizes;
            PopupPositioner positioner = this.positioner;
            // calculateSize is static; the instance positioner then gives left and top, and may
            // change the spec's width or height as ClampPositioner does, so width and height are
            // read only after both calls.
            PopupPositioner.calculateSize(state);
            // Calculate layout position
            int leftX = positioner.calculateLeft(state);
            int topY = positioner.calculateTop(state);
            int width2 = state.width;
            int height = state.height;
            Rect rect = anchorBounds;
            rect.set(leftX, topY, leftX + width2, topY + height);
            // Resolves start or end against the layout direction, then & 7 keeps only the
            // horizontal gravity bits.
            int absoluteGravity = Gravity.getAbsoluteGravity(state.gravity, state.layoutDirection) & 7;
            rect = HyperPopupWindow.this.contentBounds;
            int width3 = state.maxWidth;
            int dimen2 = state.maxHeight;
            // Vertical: the bounds span maxHeight from topY, or, if that passes the bottom, start
            // at bottom - maxHeight with the bottom unchanged. Example: bottom 2250, topY 2000 and
            // maxHeight 600 give top 1650.
            int dimen3 = topY + dimen2;
            if (dimen3 > rect.bottom) {
                rect.top = rect.bottom - dimen3 + topY;
            } else {
                rect.top = topY;
                rect.bottom = dimen3;
            }

            // Centered gravity leaves the sides unchanged. Right gravity ends the bounds at the
            // panel's right edge and reaches at most maxWidth left of leftX. Any other gravity
            // starts at leftX and reaches at most maxWidth right, clamped to the existing right
            // edge.
            if (absoluteGravity != Gravity.CENTER_HORIZONTAL) {
                if (absoluteGravity != Gravity.RIGHT) {
                    rect.left = leftX;
                    rect.right = Math.min(leftX + width3, rect.right);
                } else {
                    rect.right = leftX + width2;
                    rect.left = Math.max(leftX - width3, rect.left);
                }
            }

            // Add to view hierarchy in terms of clipping
            if (!addToParent) {

                // Pivot x is the left edge when the panel's center lies right of the anchor's
                // center, else the right edge. Pivot y is the bottom when the panel starts at or
                // above the anchor's top, else the top.
                rootView.setPivotX((float) (leftX + width2 / 2 > dimen.centerX() ? 0 : width2));
                rootView.setPivotY((float) (topY <= dimen.top ? height : 0));
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width2, height);
                // When showAnchored calls this, msb is the same object as contentBounds, so these
                // margins are measured from the bounds just narrowed above.
                lp.leftMargin = leftX - msb.left;
                lp.topMargin = topY - msb.top;
                rootView.setLayoutParams(lp);
                parent.addView(rootView);
            } else {
                // Expansion: a ClipLayout spans the union of the primary panel and this one and
                // first clips to the primary's rectangle. It holds rootView placed over the spec's
                // anchorRect; the pre-draw listener gets those start rectangles and the panel's
                // final one, all in union coordinates.
                Rect rect1 = HyperPopupWindow.this.controller.anchorBounds;
                Rect rect2 = HyperPopupWindow.unionRect(rect1, anchorBounds);
                HyperPopupWindow.this.clipLayout = new ClipLayout(context);
                HyperPopupWindow.this.clipLayout.setBackgroundColor(0);
                HyperPopupWindow.this.clipLayout.setRadius(HyperPopupWindow.this.cornerRadius);
                // Example: primary (100,300,400,700) inside union (100,200,450,800) clips to
                // (0,100,300,500).
                final int clipStartX = rect1.left - rect2.left;
                final int clipStartY = rect1.top - rect2.top;
                final int clipEndX = rect1.width() + clipStartX;
                final int clipEndY = rect1.height() + clipStartY;
                final int clipParentWidth = rect2.width();
                final int clipParentHeight = rect2.height();
                HyperPopupWindow.this.clipLayout.setClipBounds(clipStartX, clipStartY, clipEndX, clipEndY);
                HyperPopupWindow.this.clipLayout.updateClipPath();
                FrameLayout.LayoutParams clipLp = new FrameLayout.LayoutParams(rect2.width(), rect2.height());
                clipLp.leftMargin = rect2.left - msb.left;
                clipLp.topMargin = rect2.top - msb.top;
                HyperPopupWindow.this.clipLayout.setLayoutParams(clipLp);
                parent.addView(HyperPopupWindow.this.clipLayout);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dimen.width(), dimen.height());
                lp.leftMargin = dimen.left - rect2.left;
                lp.topMargin = dimen.top - rect2.top;
                rootView.setLayoutParams(lp);
                HyperPopupWindow.this.clipLayout.addView(rootView);

                final int dimenStartX = dimen.left - rect2.left;
                final int dimenStartY = dimen.top - rect2.top;
                final int dimenEndX = dimen.right - rect2.left;
                final int dimenEndY = dimen.bottom - rect2.top;
                // A new anim state for each expansion, with rows set to the panel's final width
                // through layoutPopup.
                animState = new PopupAnimState(rootView);
                animState.listItemWidth = width2;
                // Both panels are locked, so neither list enables spring-back or its scrollbar
                // while the expansion runs.
                HyperPopupWindow.this.controller.locked = true;
                HyperPopupWindow.this.expandedController.locked = true;
                final int parentX = leftX - rect2.left;
                final int parentY = topY - rect2.top;
                final int parentEndX = leftX + width2 - rect2.left;
                final int parentEndY = topY + height - rect2.top;
                rootView.getViewTreeObserver().addOnPreDrawListener(new HyperPopupExpandListener(
                        this, dimen, anchor,
                        clipStartX, clipStartY, clipEndX, clipParentWidth, clipEndY, clipParentHeight,
                        dimenStartX, parentX, dimenStartY, parentY,
                        dimenEndX, parentEndX, dimenEndY, parentEndY
                ));
            }
        }
    }

    /**
     * Clips its drawing to a rounded rectangle once updateClipPath has run. The path is built from
     * the bounds and radius as they are at that call, so later setClipBounds or setRadius calls
     * change nothing drawn until updateClipPath runs again.
     */
    public class ClipLayout extends FrameLayout {
        public boolean clipEnabled = false;
        public RectF clipBounds = new RectF();
        public Path clipPath = new Path();
        public float radius;
        public OnBackInvokedDispatcher backDispatcher;
        public HyperPopupBackCallback backCallback;

        public ClipLayout(@NonNull Context context) {
            super(context);
        }

        public void setClipBounds(int left, int top, int right, int bottom) {
            clipBounds.set(left, top, right, bottom);
        }

        public void setRadius(float r) {
            radius = r;
        }

        public final void updateClipPath() {
            clipPath.reset();
            clipPath.addRoundRect(clipBounds, radius, radius, Path.Direction.CW);
            clipEnabled = true;
        }

        @Override
        public final boolean onInterceptHoverEvent(MotionEvent ev) {
            // Never intercepts hover, so hover events reach the lists inside.
            return false;
        }

        @Override
        public final void draw(Canvas canvas) {
            if (clipEnabled) {
                // Clipping before super.draw cuts background, children and foreground alike to the
                // rounded shape.
                canvas.clipPath(clipPath);
            }
            super.draw(canvas);
        }

        @Override
        public final void onAttachedToWindow() {
            super.onAttachedToWindow();
            // A new back callback is made on every attach and registered at overlay priority only
            // if a dispatcher is found.
            if (Build.VERSION.SDK_INT >= 33) {
                backDispatcher = findOnBackInvokedDispatcher();
                backCallback = new HyperPopupBackCallback(HyperPopupWindow.this);
                if (backDispatcher != null) {
                    backDispatcher.registerOnBackInvokedCallback(
                            OnBackInvokedDispatcher.PRIORITY_OVERLAY,
                            backCallback);
                }
            }
        }

        @Override
        public final void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Unregisters from the dispatcher found at attach time.
            if (Build.VERSION.SDK_INT >= 33 && backDispatcher != null) {
                backDispatcher.unregisterOnBackInvokedCallback(backCallback);
            }
        }
    }

    /**
     * Callback for menu item clicks, held in the window's itemClickListener.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem menuItem);
    }

    // Aligns the popup with the anchor's top-left corner and keeps it inside the window bounds
    public static final class ClampPositioner extends PopupPositioner {
        @Override
        public final int calculateLeft(PopupLayoutSpec decl) {
            final Rect dimen = decl.anchorRect;
            final Rect pb = decl.windowRect;
            int expectedX = dimen.left;
            final int cw = decl.width;
            int i2 = expectedX + cw;
            int x;
            if(i2 > pb.right) {
                i2 = pb.right;
                x = i2 - cw;
            }
            else {
                x = expectedX;
            }
            if(x < pb.left) {
                x = pb.left;
            }
            decl.width = i2-x;
            return x;
        }

        @Override
        public final int calculateTop(PopupLayoutSpec decl) {
            final Rect dimen = decl.anchorRect;
            final Rect pb = decl.windowRect;
            final int ch = decl.height;
            final int cy = dimen.top;
            if(cy + ch < pb.bottom) {
                return cy;
            }
            final int y = pb.bottom - ch;
            final int top = pb.top;
            if(y >= top) {
                return y;
            }
            decl.height = pb.bottom - top;
            return top;
        }
    }
}

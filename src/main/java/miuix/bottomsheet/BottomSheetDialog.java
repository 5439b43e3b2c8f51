/*
 * Hosts caller content inside a bottom sheet. The first setContentView or cancel call inflates a
 * frame holding a CoordinatorLayout and a BottomSheetView, takes the BottomSheetBehavior attached
 * to that view and registers the callback holder on it. attachContent puts the caller's view in
 * the sheet's content container, wires the outside area and the accessibility dismiss action, and
 * returns the frame, which becomes the dialog's real content. The cancelable flag is mirrored into
 * the behavior's hideable setting, and the theme's edge-to-edge flag, read at construction,
 * decides in onAttachedToWindow whether the views and window fit system windows.
 */
package miuix.bottomsheet;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.WindowCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.ratecard.ClickDispatcher;

import com.mi.ai.search.business.answers.ConsumeTouchListener;

import java.util.ArrayList;

import miuix.core.util.DisplayUtils;

public final class BottomSheetDialog extends AppCompatDialog {
    public static final int DEFAULT_FLAGS;
    /**
     * Null until ensureContent runs, and taken from the sheet view's layout params, so cancel,
     * onStart and setCancelable check it before use.
     */
    public BottomSheetBehavior behavior;
    public final CallbackHolder behaviorCallback = new CallbackHolder(this, 0);
    /**
     * Mirrors the dialog's cancelable flag; it becomes the behavior's hideable value and gates the
     * accessibility dismiss action.
     */
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    /**
     * Set once setCanceledOnTouchOutside has been called and never cleared in this class.
     */
    public boolean canceledTouchChanged;
    public CoordinatorLayout coordinator;
    public FrameLayout container;
    /**
     * Read by attachContent each time content is set, so a change takes effect on the next
     * setContentView.
     */
    public boolean dragHandleEnabled = true;
    /**
     * Comes from the theme's enableEdgeToEdge attribute and defaults to true when the attribute is
     * absent; it is applied in onAttachedToWindow.
     */
    public boolean edgeToEdge;
    public BottomSheetView bottomSheetView;

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * A theme id of 0 means the theme is resolved from the context. The window feature is
     * requested here because the framework only accepts feature requests before content is set.
     */
    public BottomSheetDialog(Context context, int i) {
        super(context, resolveThemeId(context, i));
        supportRequestWindowFeature(1);
        readEdgeToEdgeFlag();
    }

    /**
     * An explicit id wins; otherwise the context theme's bottomSheetDialogTheme attribute is used,
     * and failing that the library's DayNight style. Example: with id 0 and no attribute in the
     * theme, the result is Theme_Miuix_BottomSheetDialog_DayNight.
     */
    private static int resolveThemeId(Context context, int i) {
        if (i != 0) {
            return i;
        }
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, typedValue, true)) {
            return typedValue.resourceId;
        }
        return R.style.Theme_Miuix_BottomSheetDialog_DayNight;
    }

    /**
     * Builds the view tree only while container is null, so repeated calls do nothing. The layout
     * must place bottom_sheet_view directly in a CoordinatorLayout with a BottomSheetBehavior. If
     * it does not, an IllegalArgumentException is thrown after container and bottomSheetView are
     * already assigned, so behavior stays null.
     */
    public final void ensureContent() {
        if (this.container == null) {
            FrameLayout frameLayout = (FrameLayout) View.inflate(getContext(), R.layout.miuix_bottom_sheet_dialog, null);
            this.container = frameLayout;
            this.coordinator = (CoordinatorLayout) frameLayout.findViewById(R.id.coordinator);
            BottomSheetView bottomSheetView2 = (BottomSheetView) this.container.findViewById(R.id.bottom_sheet_view);
            this.bottomSheetView = bottomSheetView2;
            bottomSheetView2.setEnableBlur(false);
            ViewGroup.LayoutParams layoutParams = this.bottomSheetView.getLayoutParams();
            if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.Behavior behavior2 = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
                if (behavior2 instanceof BottomSheetBehavior) {
                    BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior2;
                    this.behavior = bottomSheetBehavior;
                    // The holder is a single final instance, and addBottomSheetCallback keeps it
                    // registered only once.
                    bottomSheetBehavior.addBottomSheetCallback(this.behaviorCallback);
                    // Hideable follows cancelable, so a non-cancelable sheet cannot be swiped into
                    // the hidden state, which CallbackHolder turns into a cancel.
                    this.behavior.setHideable(this.cancelable);
                } else {
                    throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
                }
            } else {
                throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
            }
        }
    }

    @Override
    public final void cancel() {
        // Cancelling before any content was set still builds the sheet, so behavior is non-null
        // from here on.
        if (this.behavior == null) {
            ensureContent();
        }
        super.cancel();
    }

    /**
     * Reads one boolean from the theme and recycles the TypedArray on both paths. If reading
     * throws, a failure in recycle is attached to the original exception as suppressed.
     */
    public final void readEdgeToEdgeFlag() {
        TypedArray obtainStyledAttributes = getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.enableEdgeToEdge});
        try {
            this.edgeToEdge = obtainStyledAttributes.getBoolean(0, true);
        } catch (Throwable th) {
            try {
                obtainStyledAttributes.recycle();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        obtainStyledAttributes.recycle();
    }

    /**
     * This is the shared path for all three setContentView overloads. Any previous content is
     * removed first, so a second call replaces the sheet's content rather than adding to it. The
     * method returns the outer frame, not the caller's view.
     */
    public final FrameLayout attachContent(int i, View view, ViewGroup.LayoutParams layoutParams) {
        ensureContent();
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.container.findViewById(R.id.coordinator);
        // The layout is inflated only when no view is given, with the coordinator as parent for
        // layout params but without attaching. Example: setContentView(R.layout.x) passes (id,
        // null, null) and inflates, while setContentView(view) passes 0 and skips inflation.
        if (i != 0 && view == null) {
            view = getLayoutInflater().inflate(i, coordinatorLayout, false);
        }
        BottomSheetView bottomSheetView2 = this.bottomSheetView;
        boolean z = this.dragHandleEnabled;
        bottomSheetView2.setDragHandleViewEnabled(z);
        // When contentContainer is null, the old content is not cleared and the new view is not
        // added.
        ViewGroup frameLayout = this.bottomSheetView.contentContainer;
        if (frameLayout != null) {
            frameLayout.removeAllViews();
        }
        if (layoutParams == null) {
            if (frameLayout != null) {
                frameLayout.addView(view);
            }
        } else if (frameLayout != null) {
            frameLayout.addView(view, layoutParams);
        }
        coordinatorLayout.findViewById(R.id.touch_outside).setOnClickListener(new ClickDispatcher(this, 10));
        // A cancelable sheet offers the accessibility dismiss action, which cancels the dialog.
        ViewCompat.setAccessibilityDelegate(this.bottomSheetView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // cancelable is read at event time, so later setCancelable calls change what
                // accessibility services see without registering the delegate again.
                if (cancelable) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                }
                info.setDismissable(cancelable);
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                    cancel();
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
        this.bottomSheetView.setOnTouchListener(new ConsumeTouchListener(3));
        return this.container;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            // Runs on every attach. In edge-to-edge mode the frame, coordinator and decor stop
            // fitting system windows, so the sheet can draw behind the system bars. Otherwise all
            // three fit, and the content stays inset.
            boolean z = this.edgeToEdge;
            View view = this.container;
            if (view != null) {
                view.setFitsSystemWindows(!z);
            }
            CoordinatorLayout coordinatorLayout = this.coordinator;
            if (coordinatorLayout != null) {
                coordinatorLayout.setFitsSystemWindows(!z);
            }
            WindowCompat.setDecorFitsSystemWindows(window, !z);
            if (z) {
                // The soft-input, cutout and translucency settings are added only in edge-to-edge
                // mode.
                window.setSoftInputMode(16);
                window.getAttributes().layoutInDisplayCutoutMode = 1;
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // The dim is stronger in night mode, as reported by DisplayUtils at creation time.
            window.setDimAmount(DisplayUtils.isNightMode(getContext()) ? 0.6f : 0.3f);
            window.setStatusBarColor(0);
            window.addFlags(Integer.MIN_VALUE);
            // -1 is MATCH_PARENT in both directions, so the window covers the screen and the
            // coordinator, not the window, positions the sheet.
            window.setLayout(-1, -1);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        BottomSheetBehavior bottomSheetBehavior = this.behavior;
        // In Material's BottomSheetBehavior, 5 is STATE_HIDDEN and 4 is STATE_COLLAPSED. A sheet
        // left hidden from a previous showing is reset to collapsed on start, so showing the
        // dialog again brings it on screen.
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == 5) {
            bottomSheetBehavior.setState(4);
        }
    }

    @Override
    public final void setCancelable(boolean z) {
        super.setCancelable(z);
        // Only a real change touches the behavior. Before ensureContent runs, the value is only
        // stored, and it is applied when the behavior is first obtained.
        if (this.cancelable != z) {
            this.cancelable = z;
            BottomSheetBehavior bottomSheetBehavior = this.behavior;
            if (bottomSheetBehavior != null) {
                bottomSheetBehavior.setHideable(z);
            }
        }
    }

    @Override
    public final void setCanceledOnTouchOutside(boolean z) {
        super.setCanceledOnTouchOutside(z);
        // Enabling outside-touch cancel also sets the cancelable field to true, but it leaves the
        // behavior's hideable setting as it was. Disabling outside-touch cancel leaves cancelable
        // unchanged.
        if (z && !this.cancelable) {
            this.cancelable = true;
        }
        this.canceledOnTouchOutside = z;
        this.canceledTouchChanged = true;
    }

    @Override
    public final void setContentView(int i) {
        // Each overload hands the framework the wrapping frame, so the caller's view ends up
        // inside the sheet.
        super.setContentView(attachContent(i, null, null));
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(attachContent(0, view, null));
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(attachContent(0, view, layoutParams));
    }
}

/*
 * Exposes the clear button drawn inside a ClearableEditText to accessibility services as a single
 * virtual child with id 0. Hit testing and node bounds both place that child in a strip at the end
 * edge: the drawable's intrinsic width plus twice the end padding. Both move the strip to the left
 * edge in right-to-left layout. Activating the child empties the text, plays haptic feedback and
 * may send a focus event from the host. The child exists for these callbacks only while
 * clearButtonVisible is set.
 */
package miuix.androidbasewidget.widget;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import miuix.androidbasewidget.R;
import miuix.view.HapticCompat;
import miuix.view.HapticConstants;

public final class ClearButtonAccessHelper extends androidx.customview.widget.b_2 {
    /**
     * Supplies clearButtonVisible, clearDrawable and the text that gets cleared; hostView supplies
     * the visible rect and sends the event.
     */
    public final ClearableEditText editText;
    /**
     * Scratch rect that is overwritten on each call to onPopulateNodeForVirtualView.
     */
    public final Rect bounds = new Rect();
    public final ClearableEditText hostView;

    public ClearButtonAccessHelper(ClearableEditText clearableEditText, ClearableEditText host) {
        super(host);
        this.editText = clearableEditText;
        this.hostView = host;
    }

    @Override // androidx.customview.widget.b_2
    public final int getVirtualViewAt(float x, float y) {
        ClearableEditText clearableEditText = this.editText;
        if (clearableEditText.clearButtonVisible) {
            Drawable drawable = clearableEditText.clearDrawable;
            // A missing drawable counts as zero width, leaving only the doubled padding as the
            // strip.
            int intrinsicWidth = drawable == null ? 0 : drawable.getIntrinsicWidth();
            // Layout direction 1 is right-to-left, where the strip sits at the left edge.
            boolean isRtl = clearableEditText.getLayoutDirection() == 1;
            int width = clearableEditText.getWidth();
            int paddingRight = clearableEditText.getPaddingRight();
            int paddingLeft = clearableEditText.getPaddingLeft();
            // Example, left-to-right with width 400, paddingRight 20 and drawable 48: the
            // threshold is 400-40-48=312, so x=350 returns id 0 and x=300 falls through to
            // Integer.MIN_VALUE.
            if (isRtl) {
                if (x < paddingLeft * 2 + intrinsicWidth) {
                    return 0;
                }
            } else if (x > (width - paddingRight * 2) - intrinsicWidth) {
                return 0;
            }
        }
        return Integer.MIN_VALUE;
    }

    @Override // androidx.customview.widget.b_2
    public final void getVisibleVirtualViews(List list) {
        // The only child id is 0, and it is reported only while the button is shown; the cast
        // requires the caller to pass an ArrayList.
        if (this.editText.clearButtonVisible) {
            ((ArrayList) list).add(0);
        }
    }

    @Override // androidx.customview.widget.b_2
    public final boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle bundle) {
        // Integer.MIN_VALUE is the miss value returned by getVirtualViewAt; only action 16, the
        // action added to the node below, clears the text, and every other action returns false.
        if (virtualViewId == Integer.MIN_VALUE) {
            return false;
        }
        if (action != 16) {
            return false;
        }
        int[] stateSet = ClearableEditText.STATE_SET;
        ClearableEditText clearableEditText = this.editText;
        clearableEditText.setText("");
        HapticCompat.performHapticFeedback(clearableEditText, HapticConstants.PRIMARY_FEEDBACK, HapticConstants.FALLBACK_FEEDBACK);
        View view = this.hostView;
        if (view != null) {
            AccessibilityManager accessibilityManager = (AccessibilityManager) view.getContext().getSystemService("accessibility");
            // The focus event 32768 goes out only when accessibility and touch exploration are
            // both enabled.
            if (accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
                view.sendAccessibilityEvent(32768);
            }
        }
        return true;
    }

    @Override // androidx.customview.widget.b_2
    public final void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent accessibilityEvent) {
        // Every virtual event gets the clear description whatever its id, since 0 is the only id
        // reported.
        accessibilityEvent.setContentDescription(this.editText.getResources().getString(R.string.clearable_edittext_clear_description));
    }

    @Override // androidx.customview.widget.b_2
    public final void onPopulateNodeForHost(r0.d_2 node) {
        super.onPopulateNodeForHost(node);
        if (this.editText.clearButtonVisible) {
            node.l(ClearableEditText.class.getName());
        }
    }

    @Override // androidx.customview.widget.b_2
    public final void onPopulateNodeForVirtualView(int virtualViewId, r0.d_2 node) {
        node.a.setVisibleToUser(true);
        ClearableEditText clearableEditText = this.editText;
        node.o(clearableEditText.getResources().getString(R.string.clearable_edittext_clear_description));
        node.a(16);
        node.l(Button.class.getName());
        View view = this.hostView;
        Rect rect = this.bounds;
        // Starts from the host's visible rect and trims it to the same strip used by the hit test.
        // With width 400, drawable 48 and padding 20, left-to-right raises left by 312.
        // Right-to-left lowers right by 312, from 400 to 88.
        view.getLocalVisibleRect(rect);
        Drawable drawable = clearableEditText.clearDrawable;
        int intrinsicWidth = drawable == null ? 0 : drawable.getIntrinsicWidth();
        if (clearableEditText.getLayoutDirection() == 1) {
            rect.right -= (clearableEditText.getWidth() - intrinsicWidth) - (clearableEditText.getPaddingLeft() * 2);
        } else {
            rect.left = rect.left + clearableEditText.getWidth() + (-intrinsicWidth) + (-(clearableEditText.getPaddingRight() * 2));
        }
        node.i(rect);
        node.m(true);
    }
}

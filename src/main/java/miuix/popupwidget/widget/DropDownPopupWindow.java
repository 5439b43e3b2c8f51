/*
 * Hosts a DropDownView inside a plain PopupWindow that wraps its content and is focusable and
 * touchable from outside. A static helper works out the left and right display-cutout safe insets
 * for a view. The DropDownView gets this object at construction, and an attach-state listener is
 * built from it too.
 */
package miuix.popupwidget.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import miuix.core.util.WindowUtils;
import miuix.popupwidget.R;

public class DropDownPopupWindow {
    public final Context context;
    public final PopupWindow popupWindow;
    public final DropDownView dropDownView;

    /**
     * Only left and right are filled, so top and bottom stay 0; with no root insets the rect stays
     * empty.
     */
    public static Rect getSafeInsets(View view) {
        Activity activity;
        Rect rect = new Rect();
        DisplayCutout displayCutout = null;
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
        if (insets != null) {
            // The compat cutout from the root insets wins; the activity's display cutout is
            // consulted only when that one is null.
            DisplayCutoutCompat cutoutCompat = insets.getDisplayCutout();
            if (cutoutCompat != null) {
                rect.left = cutoutCompat.getSafeInsetLeft();
                rect.right = cutoutCompat.getSafeInsetRight();
                return rect;
            }
            // This requires the root view to be a ViewGroup with at least one child; the activity
            // is found through that child's context, and a non-Activity context leaves the rect
            // empty.
            Context context = ((ViewGroup) view.getRootView()).getChildAt(0).getContext();
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else {
                activity = null;
            }
            if (activity != null) {
                displayCutout = activity.getWindowManager().getDefaultDisplay().getCutout();
            }
            if (displayCutout != null) {
                rect.left = displayCutout.getSafeInsetLeft();
                rect.right = displayCutout.getSafeInsetRight();
            }
        }
        return rect;
    }

    public DropDownPopupWindow(Context context, AttributeSet attributeSet, int i) {
        this.context = context;
        // The constructor argument i is passed as the default style resource, with no default
        // style attribute.
        popupWindow = new PopupWindow(context, attributeSet, 0, i);
        dropDownView = new DropDownView(this, context, attributeSet, i);
        dropDownView.addOnAttachStateChangeListener(new DropDownAttachStateListener(this));
        popupWindow.setAnimationStyle(R.style.Animation_PopupWindow_DropDown);
        loadDimensions();
        // -2 is WRAP_CONTENT, so the popup sizes itself to the drop-down view.
        popupWindow.setWidth(-2);
        popupWindow.setHeight(-2);
        popupWindow.setSoftInputMode(3);
        // The second setOutsideTouchable call below overrides this one, leaving outside touches
        // enabled.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        dropDownView.setFocusableInTouchMode(true);
        // The content is attached last, after every window setting above is applied.
        popupWindow.setContentView(dropDownView);
    }

    public final void loadDimensions() {
        // Runs from the constructor; the lookups use the constructor's context, and each
        // WindowUtils call fills a Point with the real window size.
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float density = displayMetrics.density;

        resources.getColor(R.color.miuix_appcompat_drop_down_menu_spot_shadow_color);
        resources.getDimensionPixelSize(R.dimen.miuix_appcompat_drop_down_horizontal_edge_margin);
        resources.getDimensionPixelSize(R.dimen.miuix_appcompat_drop_down_menu_min_width);
        Point point = new Point();
        WindowUtils.getRealWindowSize(context, point);
        Point point3 = new Point();
        WindowUtils.getRealWindowSize(context, point3);
    }
}

// Stand-in for the maker's miuix popup size state: the views a drop-down popup's open animation scales and the size it animates.
package miuix.popupwidget.widget;

import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;

public class PopupSizeState {
    /** The popup's content, scaled from its top-left corner; its parent is moved to the animated bounds. */
    public final View newsListView;
    /** The rounded container around the content, whose corner radius follows the animation. */
    public final View rootView;
    /** The popup window's layout parameters while its dim is animated, else null. */
    public WindowManager.LayoutParams layoutParams;
    /** The animated width and height (PopupValueProperty kinds 1 and 2). */
    public float width;
    public float height;

    public PopupSizeState(View content) {
        this.newsListView = content;
        ViewParent parent = content.getParent();
        this.rootView = parent instanceof View ? (View) parent : content;
    }
}

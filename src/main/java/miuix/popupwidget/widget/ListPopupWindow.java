/*
 * Pairs an ArrowPopupWindow with a list scroll listener. When the user starts a touch scroll, the
 * listener runs hideRunnable at once, provided the popup's input method mode is not 2 and it has
 * content. The Handler and the listener share hideRunnable, so any queued run is dropped before
 * the direct one.
 */
package miuix.popupwidget.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.AbsListView;

public class ListPopupWindow {
    public final Context context;
    public DropCallback popupListener;
    public final ArrowPopupWindow popupWindow;
    /**
     * Used as a Runnable: the scroll listener removes it from the handler and runs it.
     */
    public final BaseViewModel hideRunnable = new BaseViewModel(this, 0);
    public final PopupScrollListener scrollListener = new PopupScrollListener();
    public final int maxHeight = Integer.MAX_VALUE;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so instances must be
     * created on a thread that has one.
     */
    public final Handler handler = new Handler();
    public final Rect rect = new Rect();
    public ListPopupWindow(Context context, AttributeSet attributeSet) {
        // Defaults to the platform's list popup style attribute.
        this(context, attributeSet, android.R.attr.listPopupWindowStyle);
    }

    public ListPopupWindow(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this.context = context;
        this.popupWindow = new ArrowPopupWindow(context, attributeSet, defStyleAttr);
    }

    public class PopupScrollListener implements AbsListView.OnScrollListener {
        @Override
        public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public final void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && popupWindow.getInputMethodMode() != 2
                    && popupWindow.popupView.getContentView() != null) {
                // The queued copy is removed before the runnable is run directly, so it does not
                // run a second time later.
                handler.removeCallbacks(hideRunnable);
                hideRunnable.run();
            }
        }
    }
}

package app.util4;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.codec.LiteralDecoder;
import com.mi.globalminusscreen.MainActivity;
import com.mi.globalminusscreen.utils.KeyboardVisibleHelper$KeyboardVisibleListener;
import com.mi.globalminusscreen.web.WebViewActivity;
import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * One listener class serves two targets. The type decides how target is cast, and a mismatched
 * pair throws ClassCastException.
 */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int type;
    public final Object target;

    public GlobalLayoutListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        switch (type) {
            // Every type other than 0 lands here and treats target as MainActivity. Nothing
            // happens while it is inactive.
            default: {
                MethodRecorder.i(8707);
                MainActivity activity = (MainActivity) target;
                if (activity.isActive) {
                    if (activity.isExpanded) {
                        activity.applyExpandedLayout();
                    } else {
                        activity.applyCollapsedLayout();
                    }
                }
                MethodRecorder.o(8707);
                return;
            }
            case 0: {
                MethodRecorder.i(5203);
                LiteralDecoder helper = (LiteralDecoder) target;
                MethodRecorder.i(5201);
                // The listener must be a WebViewActivity, or this cast throws.
                KeyboardVisibleHelper$KeyboardVisibleListener listener = (WebViewActivity) helper.listener;
                View contentView = (View) helper.contentView;
                if (contentView != null) {
                    MethodRecorder.i(5202);
                    Rect rect = new Rect();
                    contentView.getWindowVisibleDisplayFrame(rect);
                    int visibleHeight = rect.bottom - rect.top;
                    MethodRecorder.o(5202);
                    // Only a change in visible height notifies the listener, so repeated layouts
                    // at the same height stay silent.
                    if (visibleHeight != helper.lastVisibleHeight) {
                        helper.lastVisibleHeight = visibleHeight;
                        View rootView = contentView.getRootView();
                        int height;
                        if (rootView != null) {
                            height = rootView.getHeight();
                        } else {
                            height = 0;
                        }
                        // Root 2000, visible 1200 and offset 0 give 800, which is above 2000 / 4 =
                        // 500, so it is shown. With no root view the height is 0 and the result is
                        // negative, so it is hidden.
                        int keyboardHeight = height - visibleHeight - helper.heightOffset;
                        // the keyboard counts as shown once it covers more than a quarter of the root view
                        if (keyboardHeight > height / 4) {
                            listener.onKeyboardVisible(keyboardHeight);
                        } else {
                            listener.onKeyboardHide();
                        }
                    }
                }
                MethodRecorder.o(5201);
                MethodRecorder.o(5203);
                return;
            }
        }
    }
}

/*
 * Turns layout passes of a KeyboardState's root view into keyboard show and hide calls on its
 * activity. It compares the root view's height with the window's visible display frame. The
 * KeyboardState carries the last seen visible height and a height offset, and the last visible
 * height is updated here.
 */
package app.util4;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.common2.KeyboardState;
import com.mi.globalminusscreen.utils.KeyboardVisibleHelper;
import com.mi.globalminusscreen.web.WebViewActivity;
import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * WebViewActivity's keyboard watch (type 0, target a KeyboardState). Any other type does nothing.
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
            case 0: {
                MethodRecorder.i(5203);
                KeyboardState helper = (KeyboardState) target;
                MethodRecorder.i(5201);
                // The activity is cast to WebViewActivity to reach its listener methods, so any
                // other activity throws ClassCastException.
                KeyboardVisibleHelper.KeyboardVisibleListener listener = (WebViewActivity) helper.activity;
                View contentView = helper.rootView;
                if (contentView != null) {
                    MethodRecorder.i(5202);
                    Rect rect = new Rect();
                    contentView.getWindowVisibleDisplayFrame(rect);
                    int visibleHeight = rect.bottom - rect.top;
                    MethodRecorder.o(5202);
                    // Only a change in visible height is acted on, so repeated layout passes with
                    // the same frame don't repeat the callbacks.
                    if (visibleHeight != helper.lastVisibleHeight) {
                        helper.lastVisibleHeight = visibleHeight;
                        View rootView = contentView.getRootView();
                        int height;
                        if (rootView != null) {
                            height = rootView.getHeight();
                        } else {
                            // With no root view the height is 0, the keyboard height comes out
                            // negative and hide is reported.
                            height = 0;
                        }
                        // Example: root 2400, visible 1400 and offset 100 give 900, which is above
                        // 600, so onKeyboardVisible(900) is called.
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

package com.dalrero.instantweb.webview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * Shows a page's fullscreen view (e.g. a playing video) over the activity and puts the activity
 * back as it was when the page leaves fullscreen.
 */
public class FullScreenController {
    private final Activity mActivity;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private int mOriginalOrientation;

    public FullScreenController(Activity activity) {
        mActivity = activity;
    }

    public void showCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        mCustomView = view;
        mCustomViewCallback = callback;
        mOriginalOrientation = mActivity.getRequestedOrientation();
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setSystemBarsHidden(true);
        mActivity.setRequestedOrientation(requestedOrientation);
    }

    public void hideCustomView() {
        if (mCustomView == null) {
            return;
        }
        ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mCustomView);
        mCustomView = null;
        setSystemBarsHidden(false);
        mActivity.setRequestedOrientation(mOriginalOrientation);
        mCustomViewCallback.onCustomViewHidden();
        mCustomViewCallback = null;
    }

    public void destroy() {
        hideCustomView();
    }

    private void setSystemBarsHidden(boolean hidden) {
        WindowInsetsController controller = mActivity.getWindow().getInsetsController();
        if (controller == null) {
            return;
        }
        if (hidden) {
            controller.hide(WindowInsets.Type.systemBars());
        } else {
            controller.show(WindowInsets.Type.systemBars());
        }
    }
}

/*
 * Hosts a WebView that shows a page, a LoadingProgressView overlay for progress and error states,
 * and routes links either inline or to outside apps. The page client records load errors in
 * loadState and blockedUrl, and the chrome client tracks progress; onPageFinished then reads both
 * to choose between the error state and the loaded page. loadUrl reloads the page or retries the
 * blocked URL, and it runs when connectivity flips, reported through onNetworkChanged.
 * onCreateView must run before any load, because it creates the WebView and the overlay that every
 * later step uses.
 */
package com.mi.globalminusscreen.utiltools.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.audio.m_2;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.request.core.BaseResult$State;
import com.mi.globalminusscreen.service.top.AssistantReceiver;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.ot.pubsub.a.s_2;

import pagelog.PageLogger;
import common.DensityUtils;
import logging.Logger;
import app.util4.TaskExecutor;

import java.lang.ref.WeakReference;

import netstate.NetworkStateListener;

import progresslog.ProgressLogger;

@TargetApi(11)
public class WebviewFragment extends Fragment implements NetworkStateListener, AssistantReceiver.INetworkListener {
    /**
     * URL whose load failed and should be retried; while it is empty, loadUrl only reloads the
     * current page.
     */
    public String blockedUrl;
    /**
     * Last connectivity seen by onNetworkChanged. It starts false, so the first callback that
     * finds the network up triggers a load.
     */
    public boolean networkConnected;
    public FragmentHandler handler = new FragmentHandler(this);
    /**
     * Starts null, is set to an error by onReceivedError, and is set to OK by a successful
     * loadUrl.
     */
    public BaseResult$State loadState;
    /**
     * Highest progress accepted by onProgressChanged; onPageFinished shows the loaded page only
     * when this is 100.
     */
    public int progress;
    public LoadingProgressView progressView;
    public WebView webView;
    /**
     * True until the first page finishes; after that, every navigation leaves the WebView.
     */
    public boolean allowInlineLoad = true;

    // Hides the progress bar shortly after the page has fully loaded.
    public static final class FragmentHandler extends Handler {
        public final WeakReference<WebviewFragment> fragmentRef;

        public FragmentHandler(WebviewFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            WebviewFragment fragment = this.fragmentRef.get();
            // Message 101 is the one posted by onProgressChanged at 100%. The weak reference lets
            // a queued message outlive the fragment without keeping it alive.
            if (fragment != null && msg.what == 101 && fragment.progressView != null) {
                fragment.progressView.progressBar.setVisibility(8);
            }
        }
    }

    public final class PageViewClient extends WebViewClient {

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            PageLogger.log("GreetingWebviewClient onPageFinished...", url, "WebviewFragment");
            super.onPageFinished(view, url);
            // From here on, shouldOverrideUrlLoading sends each link to an outside app.
            WebviewFragment.this.allowInlineLoad = false;
            // Any state other than OK, including the initial null before loadUrl has set OK, shows
            // the overlay's state and hides the page.
            if (WebviewFragment.this.loadState != BaseResult$State.OK) {
                WebviewFragment.this.progressView.showState(WebviewFragment.this.loadState);
                if (WebviewFragment.this.webView != null) {
                    WebviewFragment.this.webView.setVisibility(8);
                }
            } else if (WebviewFragment.this.progress == 100) {
                if (WebviewFragment.this.webView != null) {
                    WebviewFragment.this.webView.setVisibility(0);
                }
                WebviewFragment.this.progressView.resetState();
                WebviewFragment.this.progressView.refreshView(WebviewFragment.this.progressView);
                WebviewFragment.this.progressView.progressBar.setVisibility(8);
                if (WebviewFragment.this.progressView.emptyTextRes != 0) {
                    WebviewFragment.this.progressView.messageView.setVisibility(0);
                    WebviewFragment.this.progressView.messageView.setText(WebviewFragment.this.progressView.emptyTextRes);
                } else if (!TextUtils.isEmpty(null)) {
                    WebviewFragment.this.progressView.messageView.setVisibility(0);
                    WebviewFragment.this.progressView.messageView.setText(null);
                }
                WebviewFragment.this.progressView.messageView.setCompoundDrawablesWithIntrinsicBounds(null, WebviewFragment.this.progressView.getContext().getResources().getDrawable(R.drawable.list_empty), null, null);
                WebviewFragment.this.progressView.errorView.setVisibility(8);
                // The whole overlay is hidden (GONE) once the page is shown.
                WebviewFragment.this.progressView.setVisibility(8);
            }
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Keeping the failing URL lets loadUrl retry it rather than reload whatever page the
            // WebView holds.
            WebviewFragment.this.blockedUrl = failingUrl;
            // A failure while online is a service error; while offline it is a network error.
            if (AppUtils.isNetworkConnected()) {
                WebviewFragment.this.loadState = BaseResult$State.SERVICE_ERROR;
            } else {
                WebviewFragment.this.loadState = BaseResult$State.NETWORK_ERROR;
            }
            Logger.log("WebviewFragment", "GreetingWebviewClient onReceivedError...mLoadState=" + WebviewFragment.this.loadState);
        }

        // Store links, and any navigation after the first page load, are opened outside the WebView.
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.log("WebviewFragment", "GreetingWebviewClient shouldOverrideUrlLoading..." + url);
            // Returning true stops the WebView from loading an empty URL at all.
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            try {
                Uri uri = Uri.parse(url);
                String queryParameter = uri != null ? uri.getHost() : "";
                boolean startsWith = "play.google.com".equalsIgnoreCase(queryParameter) || url.startsWith("mimarket://details");
                if (!WebviewFragment.this.allowInlineLoad || startsWith) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.addFlags(268435456);
                    if (!TextUtils.equals("mibrowser://infoflow", url)) {
                        intent.putExtra("enter_news_comment_mode", true);
                    }
                    if (WebviewFragment.this.getActivity() != null) {
                        AppUtils.startActivitySafely(WebviewFragment.this.getActivity(), intent);
                    }
                } else {
                    // Inline loads go through loadUrl and return true, so the WebView never
                    // handles a navigation on its own.
                    view.loadUrl(url);
                }
                return true;
            } catch (Exception e) {
                Log.e("WebviewFragment", "Exception ", e);
                // A parse or launch failure is logged and the URL is still consumed, so nothing
                // loads.
                return true;
            }
        }
    }

    public final class ProgressChromeClient extends WebChromeClient {

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            ProgressLogger.log("GreetingWebChromeClient onProgressChanged...", newProgress, "WebviewFragment");
            super.onProgressChanged(view, newProgress);
            // Only increases are accepted. After loadUrl sets the bar to 10, reports of 10 or less
            // are ignored, and values outside 0..100 are dropped.
            if (WebviewFragment.this.progressView != null && newProgress - WebviewFragment.this.progressView.getProgress() > 0 && newProgress >= 0 && newProgress <= 100) {
                WebviewFragment.this.progress = newProgress;
                WebviewFragment.this.progressView.setProgress(newProgress);
                // The bar is hidden 200 ms after 100% through FragmentHandler, and only while
                // online.
                if (AppUtils.isNetworkConnected() && newProgress == 100 && WebviewFragment.this.handler != null) {
                    WebviewFragment.this.handler.sendMessageDelayed(WebviewFragment.this.handler.obtainMessage(101), 200L);
                }
            }
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            Activity activity = WebviewFragment.this.getActivity();
            // With no live activity there is nothing to show a dialog on, so access is denied
            // without asking.
            if (activity == null || activity.isFinishing()) {
                callback.invoke(origin, false, false);
                return;
            }
            // OK, Cancel and dismissing the dialog each call the callback once, so the WebView
            // always gets an answer. The false retain flag means the choice is not remembered.
            new AlertDialog.Builder(activity)
                    .setMessage(origin + " wants to use your location")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        }
    }

    public final void loadUrl() {
        m_2.b(s_2.a("loadUrl mBlockedUrl="), this.blockedUrl, "WebviewFragment");
        // With nothing to retry, an existing WebView simply reloads. If the WebView is null, the
        // code falls through to the "no condition" log.
        if (TextUtils.isEmpty(this.blockedUrl)) {
            WebView web = this.webView;
            if (web != null) {
                web.reload();
                return;
            }
        }
        String url = this.blockedUrl;
        Logger.log("WebviewFragment", "loadUrl=" + url);
        // javascript: URLs are never loaded through this path.
        if (!TextUtils.isEmpty(url) && !url.startsWith("javascript:")) {
            WebView web = this.webView;
            if (web != null) {
                // The load is started before connectivity is checked, so it is attempted even when
                // offline.
                web.loadUrl(url);
                if (!AppUtils.isNetworkConnected()) {
                    // When offline, the URL stays blocked so the next connectivity change can
                    // retry it.
                    this.blockedUrl = url;
                    this.progressView.showState(BaseResult$State.NETWORK_ERROR);
                    this.webView.setVisibility(8);
                    return;
                }
                // Clearing the URL and setting loadState to OK lets onPageFinished show the page,
                // unless onReceivedError records a new failure first.
                this.blockedUrl = null;
                this.progressView.setProgress(10);
                LoadingProgressView loadingView = this.progressView;
                loadingView.resetState();
                loadingView.progressBar.setVisibility(0);
                loadingView.messageView.setVisibility(8);
                loadingView.errorView.setVisibility(8);
                loadingView.refreshView(loadingView);
                this.loadState = BaseResult$State.OK;
                return;
            }
        }
        Logger.log("WebviewFragment", "loadUrl: no condition");
    }

    // Reloads the page when the network connectivity state changes.
    @Override
    public final void onNetworkChanged() {
        // The callback may arrive off the main thread, and WebView and view calls must run on the
        // UI thread.
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                boolean connected = AppUtils.isNetworkConnected();
                WebviewFragment fragment = WebviewFragment.this;
                // Only a real change triggers a load; repeated reports of the same state do
                // nothing.
                if (connected != fragment.networkConnected) {
                    fragment.loadUrl();
                }
                WebviewFragment.this.networkConnected = connected;
            }
        });
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = (FrameLayout) inflater.inflate(R.layout.fragment_webview, null);
        Context context = view.getContext();
        // The application context is used, so the WebView does not hold on to the activity.
        this.webView = new WebView(context.getApplicationContext());
        // The WebView fills the frame (-1 is MATCH_PARENT) below a 1 dp top margin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.topMargin = DensityUtils.dpToPx(context, 1.0f);
        view.addView(this.webView, params);
        WebView web = this.webView;
        if (web != null) {
            web.getSettings().setJavaScriptEnabled(true);
            try {
                float scale = Settings.System.getFloat(getActivity().getContentResolver(), "font_scale", 1.0f);
                // Only large system font scales change the zoom. For example, a scale of 1.3 gives
                // a text zoom of (int)(1.3 × 80) = 104, while 1.15 or less keeps the default.
                if (scale > 1.15) {
                    web.getSettings().setTextZoom((int) (scale * 80.0f));
                }
            } catch (Exception e) {
                Logger.log("WebviewFragment", "Exception =" + e);
            }
            // Remote debugging of web content is turned on only when the app's FLAG_DEBUGGABLE bit
            // is set.
            WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            web.getSettings().setDomStorageEnabled(true);
            // 8388608 bytes is 8 × 1024 × 1024, that is 8 MiB of app cache.
            web.getSettings().setAppCacheMaxSize(8388608L);
            String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
            web.getSettings().setAppCachePath(appCachePath);
            web.getSettings().setAppCacheEnabled(true);
            // File access is turned off in all three forms: direct, from file URLs, and universal
            // access from file URLs.
            web.getSettings().setAllowFileAccess(false);
            web.getSettings().setAllowFileAccessFromFileURLs(false);
            web.getSettings().setAllowUniversalAccessFromFileURLs(false);
            try {
                // Called by reflection. The value 2 is MIXED_CONTENT_COMPATIBILITY_MODE, and a
                // failure is only logged.
                web.getSettings().getClass().getMethod("setMixedContentMode", new Class[]{Integer.TYPE}).invoke(web.getSettings(), new Object[]{2});
            } catch (Exception e) {
                Log.e("WebviewFragment", "Exception ", e);
            }
            web.getSettings().setBlockNetworkImage(false);
            // These two clients feed loadState, blockedUrl and progress, which drive the overlay.
            web.setWebViewClient(new PageViewClient());
            web.setWebChromeClient(new ProgressChromeClient());
        }
        this.progressView = (LoadingProgressView) view.findViewById(R.id.loading_view);
        LoadingProgressView loadingView = this.progressView;
        // The overlay starts visible, with its progress bar and error view hidden (GONE) until a
        // load or an error changes them.
        loadingView.setIndeterminate(false);
        loadingView.retryListener = this;
        loadingView.resetState();
        loadingView.setVisibility(0);
        loadingView.progressBar.setVisibility(8);
        loadingView.errorView.setVisibility(8);
        // The fragment is registered here, so connectivity callbacks can reach loadUrl from this
        // point on.
        AssistantReceiver.getInstance().addNetworkListener(this);
        return view;
    }

    @Override
    public final void onDestroy() {
        WebView web = this.webView;
        if (web != null) {
            // The clients are detached first, so callbacks fired during teardown cannot reach the
            // fragment.
            web.setWebViewClient(null);
            this.webView.setWebChromeClient(null);
            this.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this.webView.setDownloadListener(null);
            this.webView.removeJavascriptInterface("WE");
            this.webView.removeAllViews();
            this.webView.clearHistory();
            // The WebView is removed from its parent before destroy() is called, and the field is
            // nulled so later calls see no WebView.
            if (this.webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            }
            this.webView.destroy();
            this.webView = null;
        }
        FragmentHandler fragmentHandler = this.handler;
        if (fragmentHandler != null) {
            // Pending messages are dropped and the weak reference is cleared, so a queued hide
            // message cannot run after destruction.
            fragmentHandler.removeCallbacksAndMessages(null);
            this.handler.fragmentRef.clear();
        }
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        FragmentHandler fragmentHandler = this.handler;
        if (fragmentHandler != null) {
            // Only the delayed hide message is removed here, because the overlay it would touch
            // belongs to the destroyed view.
            fragmentHandler.removeMessages(101);
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }
}

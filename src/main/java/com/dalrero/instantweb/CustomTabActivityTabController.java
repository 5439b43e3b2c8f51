/*
 * Manages the single web view behind a custom tab. createTab either reuses a prewarmed web view or
 * builds a new one, then installs the JavaScript objects and the page, chrome and navigation
 * clients. loadUrl registers this controller with the client manager, and destroy removes it. Web
 * view events become numbered navigation events, sent through CallbackHelper with cache statistics
 * attached. Location, camera/microphone and file-upload requests that need a runtime permission
 * are parked in fields. They finish in onRequestPermissionsResult under request codes 1, 3 and 2
 * respectively.
 */
package com.dalrero.instantweb;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrero.OpenWebHelper;
import com.dalrero.customtabs.CustomTabsJsAbility;
import com.dalrero.customtabs.JsObject;
import com.dalrero.instantweb.service.CustomTabsConnection;
import com.dalrero.instantweb.service.WarmupManager;
import com.dalrero.instantweb.webview.EHWebView;
import com.dalrero.instantweb.webview.EHWebViewFactory;
import com.dalrero.instantweb.webview.EHWebViewImpl;
import com.dalrero.instantweb.webview.InstantWebView;
import com.dalrero.utils.PermissionUtil;
import com.dalrero.utils.UploadFileHandler;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CustomTabActivityTabController {
    /**
     * Request code passed to the upload handler; onActivityResult only forwards results that carry
     * this code.
     */
    public static final int FILE_SELECTED = 1;
    final CustomTabActivity mActivity;

    private final ToolBarController toolBarController;

    private CustomTabIntentDataProvider mIntentDataProvider;

    /**
     * Held from the location prompt until the result for request code 1 arrives; cleared when the
     * web view hides the prompt.
     */
    private GeolocationPermissions.Callback mLocationPermCallback;
    private String mLocationPermOrigin;

    /**
     * Cached while storage/camera permissions are requested under code 2, then handed to
     * openFileChooser, which clears both fields.
     */
    private ValueCallback<Uri[]> mFileChooserFilePathCallback;
    private WebChromeClient.FileChooserParams mFileChooserParams;

    /**
     * Created lazily on the first file chooser and kept until onActivityResult or destroy hands it
     * a result.
     */
    private UploadFileHandler mUploadHandler;

    /**
     * At most one media request waits for permissions at a time; a newer, different request denies
     * the older one.
     */
    private PermissionRequest mPendingPermissionRequest;

    EHWebView mEHWebView;
    /**
     * The requested URL with the open-web parameters removed; used as the registration key and as
     * the URL reported by load, FCP and LCP events.
     */
    String mUrl;

    private CallbackHelper notifyCallback;

    public CustomTabActivityTabController(CustomTabActivity activity, ToolBarController toolBarController, CustomTabIntentDataProvider provider) {
        mActivity = activity;
        this.toolBarController = toolBarController;

        mIntentDataProvider = provider;
        notifyCallback = new CallbackHelper(mIntentDataProvider);
    }

    /**
     * Looks up each name listed by the intent in the CustomTabsJsAbility registry and exposes the
     * stored object under that name. Names that are empty or have no registered object are
     * skipped. It runs from onWebViewCreated, so it happens before any loadUrl on a fresh tab.
     */
    private void addJavascriptInterface() {
        List<JsObject> jsObjs = mIntentDataProvider.getJsInterfaceList();
        if (jsObjs != null) {
            for (JsObject jsObject : jsObjs) {
                String name = jsObject.getName();

                if (TextUtils.isEmpty(name)) {
                    continue;
                }

                Object object = CustomTabsJsAbility.get().getOriginalObject(name);
                if (object != null) {
                    mEHWebView.addJavascriptInterface(object, name);
                }
            }
        }
    }


    /**
     * Called on every page start. When the history holds exactly two entries and the first is
     * about:blank, the history is wiped so going back cannot land on the blank page. With one
     * entry or three or more, nothing changes.
     */
    final void clearAboutBlankHistory(WebView view) {
        if (view != null) {
            WebBackForwardList list = view.copyBackForwardList();
            WebHistoryItem item = list.getItemAtIndex(0);
            if (item != null) {
                if (list.getSize() == 2 && TextUtils.equals(item.getUrl(),
                        "about:blank")) {
                    view.clearHistory();
                }
            }
        }
    }

    /**
     * Adds cache statistics to an outgoing event bundle, or leaves the bundle untouched when no
     * web view or no statistics exist. The rate is hits divided by requests, formatted to two
     * decimals. For example, 3 hits of 4 requests gives "0.75" and 2 of 3 gives "0.67". Zero hits
     * or zero requests keep "0.00".
     */
    private void fillCacheUsageRate(final Bundle result) {
        if (mEHWebView != null) {
            final InstantWebView.CacheUsageRate cacheUsageRate = mEHWebView.getInstantWebCacheUsageRate();
            if (cacheUsageRate != null) {
                boolean isHitHtml = cacheUsageRate.getHitHtmlCache();
                int hitCount = cacheUsageRate.getHitCount();
                int requestCount = cacheUsageRate.getRequestCount();
                String rate = "0.00";
                // The guard also prevents division by zero when no requests were counted.
                if (requestCount > 0 && hitCount > 0) {
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    rate = decimalFormat.format((double) hitCount / requestCount);
                }

                result.putBoolean("key_hit_cache", hitCount > 0);
                result.putBoolean("key_hit_html_cache", isHitHtml);
                result.putString("key_cache_usage_rate", rate);
            }
        }
    }

    /**
     * Swipe-to-refresh is switched on for any URL that Uri.parse accepts; the URL's parameters are
     * not otherwise read here.
     */
    private void handleUrlParams(String url) {
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uri == null) {
            return;
        }

        mEHWebView.getEHSettings().setSupportSwipeRefresh(true);
    }

    /**
     * Event codes used by the notify methods: 1 start, 2 finished, 3 failed, 4 FCP, 5 LCP, 6 page
     * loaded. Only codes 2, 4, 5 and 6 carry cache statistics.
     */
    final void notifyCallbackNavigationFailed(String url, int errorCode) {
        Bundle bundle = new Bundle();
        bundle.putString("key_url", url);
        bundle.putInt("key_error_code", errorCode);
        notifyCallback.onNavigationEvent(3, bundle);
    }

    final void notifyCallbackNavigationFcp(String url, long fcp) {
        Bundle bundle = new Bundle();
        bundle.putString("key_url", url);
        bundle.putLong("key_fcp", fcp);
        fillCacheUsageRate(bundle);
        notifyCallback.onNavigationEvent(4, bundle);
    }

    final void notifyCallbackNavigationFinished(String url) {
        Bundle params = new Bundle();
        params.putString("key_url", url);
        fillCacheUsageRate(params);

        notifyCallback.onNavigationEvent(2, params);
    }

    final void notifyCallbackNavigationLcp(String url, long lcp) {
        Bundle bundle = new Bundle();
        bundle.putString("key_url", url);
        bundle.putLong("key_lcp", lcp);
        fillCacheUsageRate(bundle);
        notifyCallback.onNavigationEvent(5, bundle);
    }

    final void notifyCallbackNavigationPageLoaded(String url, long loadTimeInMs) {
        Bundle bundle = new Bundle();
        bundle.putString("key_url", url);
        bundle.putLong("key_load_time", loadTimeInMs);
        fillCacheUsageRate(bundle);
        notifyCallback.onNavigationEvent(6, bundle);
    }

    final void notifyCallbackNavigationStart(String url) {
        Bundle params = new Bundle();
        params.putString("key_url", url);

        notifyCallback.onNavigationEvent(1, params);
    }

    /**
     * Must run once per newly obtained web view, before loading. It wires the JavaScript objects
     * and all three clients to this controller's fields and notify methods.
     */
    private void onWebViewCreated() {
        addJavascriptInterface();

        mEHWebView.setInstantWebEnabled(true);

        mEHWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (view != null) {
                    // Posting defers the notification to the view's thread, after the WebView
                    // callback returns.
                    view.post(() -> dispatchPageFinished(url));
                }
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                clearAboutBlankHistory(view);

                if (view != null) {
                    view.post(() -> dispatchPageStarted(url));
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors for subresources such as images or scripts are ignored; only a failed
                // main-frame load is reported as event 3.
                if (request != null && request.isForMainFrame()) {
                    if (view != null) {
                        view.post(() -> {
                            try {
                                notifyCallbackNavigationFailed(request.getUrl().toString(),error.getErrorCode());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
                }
            }

            private void dispatchPageStarted(String url) {
                notifyCallbackNavigationStart(url);
            }

            private void dispatchPageFinished(String url) {
                notifyCallbackNavigationFinished(url);
            }
        });

        mEHWebView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onGeolocationPermissionsHidePrompt() {
                mLocationPermOrigin = null;
                mLocationPermCallback = null;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {


                if (TextUtils.isEmpty(origin) || callback == null) {
                    return;
                }
                if (mActivity == null) {
                    callback.invoke(origin, false, false);
                }

                // If fine location is already held, the origin is allowed and the decision
                // retained; otherwise the callback waits for request code 1.
                if (PermissionUtil.checkSelfPermission(mActivity,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    callback.invoke(origin, true, true);
                } else {
                    mLocationPermOrigin = origin;
                    mLocationPermCallback = callback;
                    PermissionUtil.requestPermissions(mActivity,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            1);
                }
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Web media requests are mapped to Android permissions. Video capture needs CAMERA
                // and audio capture needs RECORD_AUDIO. Permissions already held are dropped from
                // the list. For example, if a page asks for video and audio and CAMERA is already
                // granted, only RECORD_AUDIO is requested. If nothing is left to request, the
                // request is answered at once.
                if (request == null || request.getResources() == null || request.getResources().length <= 0) {
                    return;
                }

                String[] requestedResources = request.getResources();
                List<String> permArrayList = new ArrayList<>();
                for(String requestedResource : requestedResources) {
                    // At most two Android permissions can come out of the two mapped resource
                    // types, so scanning stops once both are collected.
                    if (permArrayList.size() == 2) {// Only need VIDEO_CAPTURE and AUDIO_CAPTURE
                        break;
                    }
                    if (TextUtils.equals(requestedResource, PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                        permArrayList.add(Manifest.permission.CAMERA);
                    } else if (TextUtils.equals(requestedResource, PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                        permArrayList.add(Manifest.permission.RECORD_AUDIO);
                    }
                }
                Iterator<String> iter = permArrayList.iterator();
                while (iter.hasNext()) {
                    String perm = iter.next();
                    if (PermissionUtil.checkSelfPermission(mActivity, perm)) {
                        iter.remove();
                    }
                }

                if (permArrayList.size() > 0) {
                    // The same request object arriving again is not denied; it simply stays
                    // pending.
                    if (mPendingPermissionRequest != null && mPendingPermissionRequest != request) {
                        try {
                            mPendingPermissionRequest.deny();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mPendingPermissionRequest = request;
                    PermissionUtil.requestPermissions(mActivity,
                            permArrayList.toArray(new String[permArrayList.size()]),
                            3);
                } else {
                    answerPermissionRequest(request);
                }

            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                // Only a cancelled request that is the pending one is dropped, so a later
                // permission result for code 3 finds nothing to answer.
                if (mPendingPermissionRequest == request) {
                    mPendingPermissionRequest = null;
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title goes straight to the toolbar.
                toolBarController.setPageTitle(title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning false hands the file request back to the WebView, which then resolves
                // the callback itself.
                if (mActivity == null || filePathCallback == null || fileChooserParams == null) {
                    return false;
                }
                List<String> permissions = new ArrayList<String>(
                        Arrays.asList(PermissionUtil.getStoragePermissions()));
                permissions.add(Manifest.permission.CAMERA);
                String[] permissionArray = new String[permissions
                        .size()];
                permissions.toArray(permissionArray);

                // Storage permissions plus CAMERA are checked together. Any still missing are
                // requested under code 2 when the system allows asking. If asking is not possible,
                // false is returned and no chooser is shown.
                String[] needRequestPermissions = PermissionUtil.shouldRequestPermissions(mActivity, permissionArray);
                if (needRequestPermissions.length > 0) {
                    // 缓存callback，请求权限后再use
                    if (PermissionUtil.canRequestPermissions(mActivity,
                            needRequestPermissions)) {

                        mFileChooserFilePathCallback = filePathCallback;
                        mFileChooserParams = fileChooserParams;
                        PermissionUtil.requestPermissions(mActivity,
                                needRequestPermissions,
                                2);
                    } else {
                        return false;
                    }
                } else {
                    //有权限，直接use
                    CustomTabActivityTabController.this.openFileChooser(filePathCallback, fileChooserParams);
                }
                // Returning true means this controller now owns filePathCallback and must
                // eventually deliver a value to it.
                return true;
            }
        });

        mEHWebView.setWebNavigationClient(new EHWebView.WebNavigationClient() {

            @Override
            public void closeTab() {
                if (mActivity != null) {
                    mActivity.finishAndRemoveTask();
                }
            }

            // FCP, LCP and load-time reports are posted to the view and tagged with mUrl, not with
            // the URL of the page that produced them.
            @Override
            public void onFcp(long fcp) {
                if (mEHWebView != null && mEHWebView.getView() != null) {
                    mEHWebView.getView().post(() -> dispatchFcp(fcp));
                }
            }

            @Override
            public void onLcp(long lcp) {
                if (mEHWebView != null && mEHWebView.getView() != null) {
                    mEHWebView.getView().post(() -> dispatchLcp(lcp));
                }
            }

            @Override
            public void onPageLoaded(long loadTimeInMs) {
                if (mEHWebView != null && mEHWebView.getView() != null) {
                    mEHWebView.getView().post(() -> dispatchPageLoaded(loadTimeInMs));
                }
            }

            private void dispatchPageLoaded(long loadTimeInMs) {
                notifyCallbackNavigationPageLoaded(mUrl, loadTimeInMs);
            }

            private void dispatchLcp(long lcp) {
                notifyCallbackNavigationLcp(mUrl, lcp);
            }

            private void dispatchFcp(long fcp) {
                notifyCallbackNavigationFcp(mUrl, fcp);
            }
        });
    }

    /**
     * Grants only the requested video and audio resources whose Android permission is now held,
     * and denies the request when none are. For example, if camera is granted and microphone
     * refused, only video capture is granted. Resource types other than video and audio capture
     * are never granted.
     */
    private void answerPermissionRequest(PermissionRequest request) {
        List<String> resources = new ArrayList<>();
        for (String resource : request.getResources()) {
            if (TextUtils.equals(resource, PermissionRequest.RESOURCE_VIDEO_CAPTURE)
                    && PermissionUtil.checkSelfPermission(mActivity, Manifest.permission.CAMERA)) {
                resources.add(resource);
            } else if (TextUtils.equals(resource, PermissionRequest.RESOURCE_AUDIO_CAPTURE)
                    && PermissionUtil.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO)) {
                resources.add(resource);
            }
        }
        try {
            if (resources.size() > 0) {
                request.grant(resources.toArray(new String[resources.size()]));
            } else {
                request.deny();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no activity, the page gets a null result so its callback is still resolved. In both
     * paths the cached callback and params are cleared, so a later code-2 result cannot reopen the
     * chooser.
     */
    private void openFileChooser(ValueCallback<Uri[]> filePathCallback,
                                 WebChromeClient.FileChooserParams input) {
        if (null == mActivity) {
            filePathCallback.onReceiveValue(null);
            mFileChooserFilePathCallback = null;
            mFileChooserParams = null;
            return;
        }
        if (mUploadHandler == null) {
            mUploadHandler = new UploadFileHandler(mActivity);
        }
        mUploadHandler.openFileChooser(filePathCallback, input,
                FILE_SELECTED);
        mFileChooserFilePathCallback = null;
        mFileChooserParams = null;
    }

    /**
     * Idempotent: the first call obtains a web view and later calls return the same one. A spare
     * from WarmupManager is preferred and is expected to be an EHWebViewImpl, whose progress bar
     * is refreshed. Otherwise the factory builds a new one.
     */
    public EHWebView createTab() {
        if (mEHWebView == null) {

            EHWebView ehWebView = WarmupManager.getInstance().takeSpareWebContents();
            if (ehWebView != null) {
                mEHWebView = ehWebView;
                EHWebViewImpl internalEHWebView = ((EHWebViewImpl) ehWebView);
                internalEHWebView.forceUpdateProgressBar();
            } else {
                mEHWebView = EHWebViewFactory.create(mActivity);
            }
            onWebViewCreated();
        }
        return mEHWebView;
    }

    /**
     * Tears down in order. A pending upload is first given a cancelled result so the page is not
     * left waiting. Then cached callbacks are dropped, the web view is destroyed, the JavaScript
     * objects' cached entries are cleared by name, and the controller is unregistered.
     */
    public void destroy() {
        if (mUploadHandler != null) {
            if (!mUploadHandler.handled()) {
                try {
                    mUploadHandler.onResult(Activity.RESULT_CANCELED,
                            null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mUploadHandler = null;
            }
        }
        mFileChooserFilePathCallback = null;
        mFileChooserParams = null;
        mPendingPermissionRequest = null;

        if (mEHWebView != null) {
            mEHWebView.destroy();
        }

        List<JsObject> objects = mIntentDataProvider.getJsInterfaceList();
        if (objects != null) {
            for (JsObject obj : objects) {
                String name = obj.getName();

                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                CustomTabsJsAbility.get().clearCache(name);
            }
        }

        // clear reference
        CustomTabsConnection.getInstance().getClientManager()
                .setTabController(mIntentDataProvider.getClientPackageName(), mUrl, null);
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Returns false when there is no web view or no history to go back to.
     */
    public boolean goBack() {
        if (mEHWebView != null && mEHWebView.canGoBack()) {
            mEHWebView.goBack();
            return true;
        }

        return false;
    }

    /**
     * False when no web view has been created yet.
     */
    public boolean isAppliedInstantWeb() {
        if (mEHWebView != null) {
            return mEHWebView.isAppliedInstantWeb();
        }
        return false;
    }

    /**
     * An empty URL is ignored. The stripped URL is stored, but the original URL is what gets
     * loaded and what the host text is taken from. A malformed URL leaves the host text unchanged.
     * Registration with the client manager only happens once a web view exists, so createTab needs
     * to run before this.
     */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mUrl = OpenWebHelper.Companion.removeOpenWebParams(url);

        handleUrlParams(mUrl);
        try {
            URL url1 = new URL(url);
            toolBarController.setHostText(url1.getHost());
        } catch (MalformedURLException e) {
        }
        if (mEHWebView != null) {
            mEHWebView.loadUrl(url);

            // set tab controller to update status
            CustomTabsConnection.getInstance().getClientManager()
                    .setTabController(mIntentDataProvider.getClientPackageName(), mUrl, this);
        }
    }

    /**
     * Results are delivered once; dropping the handler means the next chooser creates a fresh one.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == FILE_SELECTED) {
            if (mUploadHandler != null) {
                mUploadHandler.onResult(resultCode, data);
                mUploadHandler = null;
            }
        }
    }

    public void onPause() {
        if (mEHWebView != null) {
            mEHWebView.onPause();
        }
    }

    /**
     * Code 1 answers the location prompt, and the choice is retained whether it was allowed or
     * refused. Code 2 reopens the cached file chooser whatever the grant results were. Code 3
     * answers the pending media request from the permissions now held and clears it first.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // callback location permission request
            if (mLocationPermCallback != null
                    && !TextUtils.isEmpty(mLocationPermOrigin)) {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermCallback.invoke(mLocationPermOrigin, true, true);
                } else {
                    mLocationPermCallback.invoke(mLocationPermOrigin, false, true);
                }
            }
        } else if (requestCode == 2) {
            if (mFileChooserFilePathCallback != null
                    && mFileChooserParams != null) {
                openFileChooser(mFileChooserFilePathCallback, mFileChooserParams);
            }
        } else if (requestCode == 3) {
            if (mPendingPermissionRequest != null) {
                PermissionRequest request = mPendingPermissionRequest;
                mPendingPermissionRequest = null;
                answerPermissionRequest(request);
            }
        }
    }

    public void onResume() {
        if (mEHWebView != null) {
            mEHWebView.onResume();
        }
    }

    /**
     * Expects createTab to have run, since the web view is used without a null check.
     */
    public void reload() {
        mEHWebView.reload();
    }
}

/*
 * Loads an HTML ad into an inline MraidController after inserting a decoded MRAID script into the
 * HTML, then swaps the ad view into the caller's container in place of its existing children.
 * Construction drives the whole flow. onReady stores and configures the web view and exposes a
 * JavaScript bridge, then onLoaded moves the existing children into originalContainer and adds the
 * ad view. executeCommand sends JavaScript commands to the stored web view. For a close tap, the
 * page's answer races a one-second timeout through a shared AtomicBoolean, so the listener gets a
 * single onCloseResult per tap.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.mraidcontrol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.CustomJavascriptCommand;
import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.MraidBridge;
import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.MraidController;
import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.MraidErrorCode;
import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.PlacementType;
import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.bridge.EnhancedMraidWebBridge;
import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.custom.LifecycleAwareWebViewHelper;
import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.AssetReader;
import com.zeus.gmc.sdk.mobileads.columbus.internal.script.ScriptDecoder;
import com.zeus.gmc.sdk.mobileads.columbus.internal.webview.JavascriptExecutor;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class EnhancedMraidController {
    private static final String TAG = "EnhancedMraidController";
    /**
     * Milliseconds handleCloseTapped waits before reporting false. If the page answers after 1200
     * ms, the timeout has already claimed the flag, so the late value is only logged.
     */
    private static final int TIMEOUT_MS = 1000;
    /**
     * Calls the page's mi_onCloseTapped if it is defined and returns its result; a missing
     * function or a thrown error yields false. evaluateJavascript hands back JSON, so a JS boolean
     * true arrives as "true", but a JS string "true" arrives quoted and later parses to false.
     */
    private static final String CLOSE_TAPPED_SCRIPT =
            "(function() {" +
                    "try {" +
                    "  if (typeof mi_onCloseTapped === 'function') {" +
                    "    return mi_onCloseTapped();" +
                    "  } else {" +
                    "    console.warn('mi_onCloseTapped function not found');" +
                    "    return false;" +
                    "  }" +
                    "} catch (e) {" +
                    "  console.error('Error in mi_onCloseTapped:', e);" +
                    "  return false;" +
                    "}" +
                    "})()";

    /**
     * Null until onReady runs, and reset to null by destroy; getWebView and the close-tap path
     * read it.
     */
    private MraidController mraidController;
    private CloseButtonListener listener;
    private MraidBridge.MraidWebView webView;
    /**
     * Bound to the main looper, so the close timeout runs on the UI thread; destroy clears its
     * pending callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Latch so the show and focus commands in onVisible are sent only on the first visibility
     * event; nothing shown resets it.
     */
    private boolean visible;
    /**
     * Holds the container's previous children after onLoaded moves them; stays null until then or
     * when a static view blocks loading.
     */
    public FrameLayout originalContainer;

    /**
     * 初始化控制器并加载广告内容
     *
     * @param context   上下文
     * @param htmlData  广告 HTML 数据
     * @param container 广告内容容器
     * @param listener  广告事件回调
     */
    public EnhancedMraidController(@NonNull Context context,
                                   @NonNull String htmlData,
                                   @NonNull FrameLayout container,
                                   @NonNull CloseButtonListener listener) {
        // Stored before the MRAID listener is set; the callbacks read this field rather than the
        // parameter, so destroy nulling it silences later callbacks.
        this.listener = listener;

        // 初始化 MRAID 控制器
        mraidController = new MraidController(context, PlacementType.INLINE);
        // Only load, render-process loss, failure and jump are forwarded; expand, resize, open and
        // close are ignored.
        mraidController.setMraidListener(new MraidController.MraidListener() {
            @Override
            public void onLoaded(FrameLayout view) {
                MLog.i(TAG, "Mraid onLoaded");
                if (container != null) {
                    View adView = container.getChildAt(0);
                    // An empty container passes this check; a first child tagged "STATIC_VIEW"
                    // makes the load report failure and leaves the container untouched.
                    if (adView == null || !"STATIC_VIEW".equals(adView.getTag())) {
                        originalContainer = new FrameLayout(context);
                        // 将原有内容移动到 originalContainer
                        while (container.getChildCount() > 0) {
                            View childAt = container.getChildAt(0);
                            container.removeView(childAt);
                            originalContainer.addView(childAt);
                        }
                        // 清空父容器并添加广告视图
                        container.removeAllViews();
                        view.setTag("PLAYABLE");
                        container.addView(view);
                        // Sent after the ad view is attached and before listener.onLoaded, so the
                        // page learns it is rendered first.
                        executeCommand(CustomJavascriptCommand.MI_ON_AD_VIEW_RENDERED);

                        if (EnhancedMraidController.this.listener != null) {
                            EnhancedMraidController.this.listener.onLoaded();
                        }
                    } else {
                        if (EnhancedMraidController.this.listener != null) {
                            EnhancedMraidController.this.listener.onFailedToLoad("Static ad is already displayed");
                        }
                    }
                }
            }

            @Override
            public void onExpand() {
            }

            @Override
            public void onResize(boolean allowOrientationChange) {
            }

            @Override
            public void onOpen() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onRenderProcessGone(@NonNull MraidErrorCode errorCode) {
                MLog.i(TAG, "Mraid onRenderProcessGone: " + errorCode);
                if (EnhancedMraidController.this.listener != null) {
                    EnhancedMraidController.this.listener.onFailedToLoad(errorCode.toString());
                }
            }

            @Override
            public void onFailedToLoad(String failureInfo) {
                MLog.d(TAG, "Mraid onFailedToLoad：", failureInfo);
                if (EnhancedMraidController.this.listener != null) {
                    EnhancedMraidController.this.listener.onFailedToLoad(failureInfo);
                }
            }

            @Override
            public void onJump(String url) {
                MLog.i(TAG, "Mraid onJump: " + url);
                // The jump is handled by the controller before the listener hears about it.
                mraidController.handleJump(url);
                if (EnhancedMraidController.this.listener != null) {
                    EnhancedMraidController.this.listener.onJumped();
                }
            }
        });

        // 填充广告内容
        String mraidScript = ScriptDecoder.decode(AssetReader.readAsset(context, "m"));
        fillContent(context, htmlData, mraidScript);
    }

    /**
     * 获取 MRAID WebView 实例
     */
    public MraidBridge.MraidWebView getWebView() {
        return webView;
    }

    /**
     * 销毁控制器，释放资源
     */
    public void destroy() {
        mraidController.destroy();
        webView = null;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 绑定生命周期管理
     *
     * @param lifecycleOwner 生命周期所有者
     */
    public void bindLifecycle(@NonNull LifecycleOwner lifecycleOwner) {
        // Before onReady has set webView, this silently binds nothing, so callers must bind after
        // the web view is ready.
        if (lifecycleOwner != null && webView != null) {
            new LifecycleAwareWebViewHelper(lifecycleOwner, this, new VisibilityListener() {
                @Override
                public void onDetached() {
                    MLog.d(TAG, "Mraid WebView 从窗口分离");
                }

                @Override
                public void onVisible() {
                    MLog.d(TAG, "Mraid WebView 对用户可见  hasFocus:" + webView.hasFocus());
                    // Requests focus only after the show and focus commands are sent; the second
                    // log shows whether the request took effect.
                    if (!visible) {
                        visible = true;
                        executeCommand(CustomJavascriptCommand.MI_ON_POSTSTITIAL_SHOW);
                        executeCommand(CustomJavascriptCommand.DOCUMENT_HAS_FOCUS);
                        webView.requestFocus();
                        MLog.d(TAG, "Mraid WebView 对用户可见  hasFocus:" + webView.hasFocus());
                    }
                }

                @Override
                public void onInvisible() {
                    MLog.d(TAG, "Mraid WebView 对用户不可见");
                }

                @Override
                public void onAttached() {
                    MLog.d(TAG, "Mraid WebView 被附加到窗口");
                }

                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    MLog.d(TAG, "Mraid WebView 窗口焦点变化: " + hasFocus);
                    // Forwards every window focus change to the page as a gained or lost command.
                    if (hasFocus) {
                        executeCommand(CustomJavascriptCommand.MI_ON_WINDOW_FOCUS_GAINED);
                    } else {
                        executeCommand(CustomJavascriptCommand.MI_ON_WINDOW_FOCUS_LOST);
                    }
                }
            });
        }
    }

    /**
     * 填充 MRAID 广告内容
     *
     * @param context      上下文
     * @param htmlData     广告 HTML 数据
     * @param mraidJsScript MRAID JavaScript 脚本
     */
    private void fillContent(@NonNull Context context,
                             @NonNull String htmlData,
                             @NonNull String mraidJsScript) {
        if (htmlData == null || mraidJsScript == null) {
            MLog.e(TAG, "HTML data or MRAID script is null");
            return;
        }

        // The MRAID script is placed inside the HTML by AndroidUtils before the controller
        // receives it.
        htmlData = AndroidUtils.insertMraidAtCorrectPosition(htmlData, mraidJsScript);
        mraidController.fillContent(htmlData, new MraidController.MraidWebViewCacheListener() {
                    @Override
                    public void onReady(MraidBridge.MraidWebView view) {
                        MLog.i(TAG, "Mraid onReady");
                        // Stores the ready view; executeCommand, bindLifecycle and close taps
                        // depend on this being set.
                        webView = view;

                        // 启用 JavaScript 功能
                        WebSettings webSettings = view.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setMediaPlaybackRequiresUserGesture(false); // 允许自动播放视频
                        webSettings.setTextZoom(100); // 强制文本正常缩放

                        // The bridge receives the listener value held at this moment and is
                        // reachable from page JavaScript under the name "EnhancedMraidWebBridge".
                        view.addJavascriptInterface(new EnhancedMraidWebBridge(context, listener),
                                "EnhancedMraidWebBridge");
                    }
                }
        );
    }

    /**
     * 执行 MRAID 命令
     *
     * @param command MRAID 命令
     */
    public void executeCommand(@NonNull CustomJavascriptCommand command) {
        try {
            // Only the close tap needs an answer from the page; every other command just runs its
            // own JavaScript string.
            switch (command) {
                case MI_ON_CLOSE_TAPPED:
                    handleCloseTapped();
                    break;
                default:
                    JavascriptExecutor.execute(webView, command.getJavascriptString());
                    break;
            }
            MLog.d(TAG, "Executed command: " + command);
        } catch (Exception e) {
            MLog.e(TAG, "Error executing command: " + command, e);
            if (listener != null) {
                listener.onError(command.name(), e.getMessage());
            }
        }
    }

    /**
     * 处理关闭按钮点击事件
     */
    private void handleCloseTapped() {
        // With no listener there is no one to answer, so the tap is dropped without a result.
        if (listener == null) {
            MLog.e(TAG, "mListener is null！");
            return;
        }

        // Without a web view the page cannot be asked, so the close is refused immediately.
        if (webView == null) {
            listener.onCloseResult(false);
            return;
        }

        // Shared by the JS callback and the timeout; whichever calls compareAndSet first reports,
        // and the other does nothing.
        final AtomicBoolean responded = new AtomicBoolean(false);

        // 设置超时保护
        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                onCloseTimeout(responded);
            }
        };
        ValueCallback<String> callback = new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                onCloseResult(responded, value);
            }
        };
        // The script runs before the timeout is posted, and both the callback and the timeout
        // arrive on the main thread.
        webView.evaluateJavascript(CLOSE_TAPPED_SCRIPT, callback);

        // 设置超时检查
        handler.postDelayed(timeoutRunnable, TIMEOUT_MS);
    }

    /**
     * 关闭操作超时回调
     *
     * @param responded 响应标记
     */
    public void onCloseTimeout(AtomicBoolean responded) {
        // Reports false only if the page has not already answered.
        if (responded.compareAndSet(false, true)) {
            MLog.w(TAG, "Close tapped callback timeout, default to false");
            listener.onCloseResult(false);
        }
    }

    /**
     * 处理关闭操作结果
     *
     * @param responded 响应标记
     * @param value     JavaScript 返回值
     */
    private void onCloseResult(AtomicBoolean responded, String value) {
        MLog.d(TAG, "mi_onCloseTapped direct return value: " + value);
        // The answer is ignored if the timeout already reported. Boolean.parseBoolean maps "true"
        // in any case to true, and "false", "null" or anything else to false.
        if (responded.compareAndSet(false, true)) {
            boolean canClose = Boolean.parseBoolean(value);
            if (listener != null) {
                listener.onCloseResult(canClose);
            }
        }
    }

    /**
     * 广告事件回调接口
     */
    public interface CloseButtonListener {
        /**
         * Within this class, only onLoaded, onFailedToLoad, onJumped, onError and onCloseResult
         * are called; the listener is also handed to EnhancedMraidWebBridge.
         */
        void onLoaded();

        void onShown();

        void onFailedToLoad(String s);

        void onClosed();

        void onJumped();

        void onError(String command, String msg);

        void onCloseResult(boolean canClose);

        void hideCloseButton();

        void showCloseButton();
    }

}

/*
 * Builds and runs JavaScript calls into the page's omidBridge object. callBridge turns a function
 * name and arguments into a guarded call string. It then either runs the string directly through
 * evaluateScript or posts it to the WebView's handler when the caller is on a different looper.
 */
package app.visibility;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import app.network2.TaskRunnable;

public final class JavascriptBridge {
    public static final JavascriptBridge INSTANCE = new JavascriptBridge();

    public static void evaluateScript(WebView webView, String script) {
        // A null view or a null or empty script does nothing.
        if (webView != null && !TextUtils.isEmpty(script)) {
            try {
                webView.evaluateJavascript(script, null);
            } catch (IllegalStateException e) {
                // Falls back to loading a javascript: URL when evaluateJavascript throws
                // IllegalStateException.
                webView.loadUrl("javascript: " + script);
            }

        }
    }

    public void callBridge(WebView webView, String functionName, Object... args) {
        if (webView != null) {
            StringBuilder js = new StringBuilder(128);
            // The guard makes the call do nothing in pages where omidBridge is undefined.
            js.append("if(window.omidBridge!==undefined){");
            js.append("omidBridge.");
            js.append(functionName);
            js.append("(");
            if (args.length > 0) {
                Object[] values = args;
                int count = values.length;
                for (int index = 0; index < count; ++index) {
                    Object arg = values[index];
                    String param = "null";
                    // Null becomes the literal null, and other non-string objects are appended
                    // through their toString form.
                    if (arg == null) {
                        js.append(param);
                    } else if (!(arg instanceof String)) {
                        js.append(arg);
                    } else {
                        param = arg.toString();
                        // Strings starting with a brace are inserted as they are, as object
                        // literals; others are wrapped in double quotes.
                        if (!param.startsWith("{")) {
                            js.append('"').append(param).append('"');
                        } else {
                            js.append(param);
                        }
                    }

                    js.append(",");
                }

                // Removes the comma after the last argument: setState with "foregrounded" and null
                // yields omidBridge.setState("foregrounded",null).
                js.setLength(js.length() - 1);
            }

            js.append(")}");
            String scriptToInject = js.toString();
            Handler handler = webView.getHandler();
            // Run on the WebView's own thread when called from another looper.
            if (handler != null && Looper.myLooper() != handler.getLooper()) {
                handler.post(new TaskRunnable(this, 13, webView, scriptToInject));
            } else {
                evaluateScript(webView, scriptToInject);
            }
        }

    }
}

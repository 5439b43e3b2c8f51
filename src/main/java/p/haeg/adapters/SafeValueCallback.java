/*
 * Wraps a WebView ValueCallback so that it forwards at most one value: the finally block clears
 * the delegate after the first call, Exceptions from the delegate are logged and reported, and an
 * OutOfMemoryError is only logged.
 */
package p.haeg.adapters;

import android.webkit.ValueCallback;

import androidx.annotation.Nullable;

public class SafeValueCallback<T> implements ValueCallback<T> {

    @Nullable
    public ValueCallback<T> delegate;

    public SafeValueCallback(@Nullable ValueCallback<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onReceiveValue(T value) {
        try {
            if (delegate != null) {
                delegate.onReceiveValue(value);
            }
        } catch (Exception e) {
            SdkLogger.log(e);
            ErrorReporter.INSTANCE.report(e, "saved_exception", ErrorCode.SDK_EXCEPTION, "exception", null);
        } catch (OutOfMemoryError oom) {
            SdkLogger.log(oom);
        } finally {
            delegate = null;
        }
    }
}

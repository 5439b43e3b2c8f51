/*
 * Guava async step that casts each input to ResultHolder and returns t23.a's future for it; any
 * other input throws ClassCastException.
 */
package app.ads;

import dramerex.t23;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

public final class FutureResultMapper implements AsyncFunction {

    @Override
    public final ListenableFuture apply(Object obj) {
        return t23.a((ResultHolder) obj);
    }
}

/*
 * Final task type that hands its scope, callback, options and config unchanged to its superclass.
 */
package app.ads;

import dramerex.do_;
import dramerex.xg0;

public final class ScopedTask extends do_ {
    public ScopedTask(kotlinx.coroutines.b0 scope, ResultCallback resultCallback, xg0 options, TaskConfig config) {
        super(scope, resultCallback, options, config);
    }
}

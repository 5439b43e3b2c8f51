/*
 * Delivers a count-limit result to one of two objects, chosen by type. Type 0 sets forbidToAdd on
 * a MamlEditor. Any other value sets reachCountLimit on a MamlEditFragment and then calls its
 * onCountLimitChanged. The target must be of the class its type expects, or the cast throws
 * ClassCastException.
 */
package com.mi.globalminusscreen.maml;

import com.miui.ixnefen.block.core.MethodRecorder;

import limit.CountLimitCallback;
import limit.CountLimitResult;

public final class CountLimitCallbackAdapter implements CountLimitCallback {

    public final int type;
    public final Object target;

    public CountLimitCallbackAdapter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onCountLimitComplete(CountLimitResult result) {
        switch (type) {
            default: {
                MethodRecorder.i(4656);
                // A null result counts as the limit not being reached.
                boolean isLimit = result != null && result.isReached();
                ((MamlEditFragment) target).reachCountLimit = isLimit;
                ((MamlEditFragment) target).onCountLimitChanged();
                MethodRecorder.o(4656);
            }
            break;
            case 0: {
                MethodRecorder.i(4807);
                boolean isLimit = result != null && result.isReached();
                ((MamlEditor) target).forbidToAdd = isLimit;
                MethodRecorder.o(4807);
            }
            break;
        }
    }
}

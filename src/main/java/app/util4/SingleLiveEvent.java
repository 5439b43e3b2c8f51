package app.util4;

import androidx.camera.core.impl.h0_2;
import androidx.lifecycle.f0;
import androidx.lifecycle.g0_2;
import androidx.lifecycle.w_2;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleLiveEvent extends f0 {

    /**
     * 保证事件只会被消费一次
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public final void e(w_2 owner, g0_2 observer) {
        MethodRecorder.i(15775);
        // Registration still goes ahead when c is above zero; this only logs a warning.
        if (c > 0) {
            Logger2.warn("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }
        super.e(owner, new h0_2(1, this, observer));
        MethodRecorder.o(15775);
    }

    @Override
    public final void k(Object t) {
        MethodRecorder.i(15776);
        // pending is set before super.k runs, so anything that super.k triggers already sees it as
        // true.
        pending.set(true);
        super.k(t);
        MethodRecorder.o(15776);
    }

}

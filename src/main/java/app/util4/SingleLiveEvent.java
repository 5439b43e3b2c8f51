package app.util4;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleLiveEvent extends MutableLiveData {

    /**
     * 保证事件只会被消费一次
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public final void observe(LifecycleOwner owner, Observer observer) {
        MethodRecorder.i(15775);
        // Registration still goes ahead when an observer is already there; this only logs a warning.
        if (hasObservers()) {
            Logger2.warn("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }
        super.observe(owner, t -> {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
        MethodRecorder.o(15775);
    }

    @Override
    public final void setValue(Object t) {
        MethodRecorder.i(15776);
        // pending is set before super.setValue runs, so anything that it triggers already sees it as
        // true.
        pending.set(true);
        super.setValue(t);
        MethodRecorder.o(15776);
    }

}

/*
 * Wraps an InstanceProvider so that each provide call runs under one lock. The locator is stored
 * in the shared ExitInfoCollector holder, and the instance is then requested from a helper: a
 * LooperTask when isLazy is true and a CachedProvider otherwise.
 */
package di.container;

import androidx.camera.core.impl.utils.CommonUtils;

import app.future.LooperTask;

import com.mi.globalminusscreen.valvalor.database.ExitInfoCollector;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class SafeProvider implements InstanceProvider {

    public final ExitInfoCollector delegate;
    public final CommonUtils lazy;

    public SafeProvider(InstanceProvider provider, boolean isLazy) {
        this.delegate = new ExitInfoCollector(provider);
        if (isLazy) {
            this.lazy = new LooperTask(this, 1);
        } else {
            this.lazy = new CachedProvider(this);
        }
    }

    @Override
    public final Object provide(ServiceLocator locator) {
        MethodRecorder.i(11310);
        Object result;
        ExitInfoCollector exitInfoCollector = this.delegate;
        try {
            synchronized (exitInfoCollector) {
                MethodRecorder.i(11311);
                // Must precede getOrCreate, because CachedProvider.obtain reads the locator back
                // from this holder.
                this.delegate.locator = locator;
                MethodRecorder.o(11311);
                result = this.lazy.getOrCreate();
            }
        } finally {
            MethodRecorder.o(11310);
        }
        return result;
    }
}

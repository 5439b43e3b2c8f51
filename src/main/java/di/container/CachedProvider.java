package di.container;

import androidx.camera.core.impl.utils.p_2;

import com.mi.globalminusscreen.valvalor.database.ExitInfoCollector;
import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * G stores the result of f in value and returns it. H returns the stored value, which is null
 * before G runs.
 */
public final class CachedProvider extends p_2 {

    public volatile Object value;
    public final SafeProvider source;

    public CachedProvider(SafeProvider safeProvider) {
        this.source = safeProvider;
    }

    @Override
    public final Object G() {
        return this.value = f();
    }

    @Override
    public final Object H() {
        return this.value;
    }

    @Override
    public final Object f() {
        // Each call runs the provider again with the locator last stored in the holder.
        MethodRecorder.i(11314);
        ExitInfoCollector holder = this.source.delegate;
        MethodRecorder.i(11312);
        Object result = ((InstanceProvider) holder.provider).provide((ServiceLocator) holder.locator);
        MethodRecorder.o(11312);
        MethodRecorder.o(11314);
        return result;
    }
}

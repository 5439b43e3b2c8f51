package di.container;

import androidx.camera.core.impl.utils.CommonUtils;

import com.mi.globalminusscreen.valvalor.database.ExitInfoCollector;
import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * createInstance stores the result of obtain in value and returns it. getInstance returns the stored
 * value, which is null before createInstance runs.
 */
public final class CachedProvider extends CommonUtils {

    public volatile Object value;
    public final SafeProvider source;

    public CachedProvider(SafeProvider safeProvider) {
        this.source = safeProvider;
    }

    @Override
    public final Object createInstance() {
        return this.value = obtain();
    }

    @Override
    public final Object getInstance() {
        return this.value;
    }

    @Override
    public final Object obtain() {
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

package glide;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.InputStream;

import loader.DelegatingModelLoader;
import loader.ModelLoader;
import loader.ModelLoaderFactory;
import loader.MultiModelLoaderFactory;
import loader.StreamModel;

/**
 * Loader factory chosen by type. Types 0 and 1 build a GlideModelFactory of the same type. Any
 * other value wraps the registry's StreamModel-to-InputStream loader in DelegatingModelLoader.
 */
public final class ModelLoaderRegistry implements ModelLoaderFactory {

    private final int type;

    @Override
    public final void teardown() {
        // No type holds state, so teardown has nothing to release.
        switch (this.type) {
            case 0: {
                MethodRecorder.i(15634);
                MethodRecorder.o(15634);
                return;
            }
            case 1: {
                MethodRecorder.i(15560);
                MethodRecorder.o(15560);
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public final ModelLoader build(MultiModelLoaderFactory registry) {
        switch (this.type) {
            case 0: {
                MethodRecorder.i(15633);
                GlideModelFactory glideModelFactory = new GlideModelFactory(0);
                MethodRecorder.o(15633);
                return glideModelFactory;
            }
            case 1: {
                MethodRecorder.i(15559);
                GlideModelFactory glideModelFactory = new GlideModelFactory(1);
                MethodRecorder.o(15559);
                return glideModelFactory;
            }
            default: {
                // The inner loader is fetched from the registry on every build call, not cached
                // here.
                return new DelegatingModelLoader(registry.build(StreamModel.class, InputStream.class), 1);
            }
        }
    }

    private void reset() {
        // no-op
    }

    public ModelLoaderRegistry(int type) {
        this.type = type;
    }
}

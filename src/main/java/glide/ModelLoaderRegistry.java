/*
 * Supplies Glide with model loaders. build returns a fresh loader on each call, and teardown
 * releases nothing because the factory keeps only its type. For types 0 and 1 a MethodRecorder
 * pair brackets the work; the URL branch has none.
 */
package glide;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.InputStream;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.UrlLoader;

/**
 * Loader factory chosen by type. Types 0 and 1 build a GlideModelFactory of the same type. Any
 * other value wraps the registry's GlideUrl-to-InputStream loader in a UrlLoader.
 */
public final class ModelLoaderRegistry implements ModelLoaderFactory {

    /**
     * Fixed at construction. 0 serves ResolveInfoHolder models and 1 serves ModelKey models
     * through GlideModelFactory.
     */
    private final int type;

    @Override
    public final void teardown() {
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
                // Asks the registry for its GlideUrl-to-InputStream loader. UrlLoader converts a
                // java.net.URL model into a GlideUrl and passes it to that loader.
                return new UrlLoader(registry.build(GlideUrl.class, InputStream.class));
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

/*
 * Serves two separate jobs depending on which constructor built the instance. Built from an
 * AdCache, run() stores an ad in that cache. Built from a surface request source and consumer,
 * apply() releases the consumer, links a new surface request wrapping the given Surface to it, and
 * returns a future holding that request. The five fields are typed Object so both constructors can
 * share them. Each method casts them to its own types, so an instance works only through the
 * interface that matches its constructor.
 */
package ad.util;

import android.util.Size;
import android.view.Surface;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.core.util.f_2;

import app.callback.ConsumerListener;
import app.callback.SurfaceRequestConsumer;
import app.callback.SurfaceRequestSource;
import app.callback.SurfaceRequestWrapper;

import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.common.util.concurrent.ListenableFuture;

import p.haeg.adapters.AdCache;
import p.haeg.adapters.SafeCallable;

public final class FutureSurfaceFunction implements SafeCallable.Task2, androidx.camera.core.impl.utils.futures.AsyncFunction {
    public final Object owner;
    public final Object loader;
    public final int kind;
    public final Object format;
    public final Object name;

    /**
     * first and second are kept in format and name, and apply() casts them back, so an instance
     * built here must be used through apply() rather than run().
     */
    public FutureSurfaceFunction(SurfaceRequestSource surfaceRequestSource, SurfaceRequestConsumer surfaceRequestConsumer, int i, androidx.camera.core.g_2 first, androidx.camera.core.g_2 second) {
        this.owner = surfaceRequestSource;
        this.loader = surfaceRequestConsumer;
        this.kind = i;
        this.format = first;
        this.name = second;
    }

    public FutureSurfaceFunction(AdCache adCache, Object obj, AdFormat adFormat, int i, String str) {
        this.owner = adCache;
        this.loader = obj;
        this.format = adFormat;
        this.kind = i;
        this.name = str;
    }

    @Override
    public ListenableFuture apply(Object obj) {
        SurfaceRequestConsumer surfaceRequestConsumer = (SurfaceRequestConsumer) this.loader;
        Surface surface = (Surface) obj;
        SurfaceRequestSource surfaceRequestSource = (SurfaceRequestSource) this.owner;
        surfaceRequestSource.getClass();
        surface.getClass();
        // Releasing the consumer can fail when its surface is already closed. The caught exception
        // is passed into the future that apply returns instead of being thrown, so the caller sees
        // it through that future.
        try {
            surfaceRequestConsumer.release();
        } catch (DeferrableSurface.SurfaceClosedException e) {
            return new androidx.camera.core.impl.utils.futures.l_2(e, 1);
        }
        Size size = surfaceRequestSource.config.size;
        androidx.camera.core.g_2 first = (androidx.camera.core.g_2) this.format;
        androidx.camera.core.g_2 second = (androidx.camera.core.g_2) this.name;
        int i = this.kind;
        SurfaceRequestWrapper surfaceRequestWrapper = new SurfaceRequestWrapper(surface, i, size, first, second);
        ConsumerListener consumerListener = new ConsumerListener(surfaceRequestConsumer, 1);
        androidx.camera.core.impl.utils.executor.a_2 executor = com.bumptech.glide.SharedStatics.n();
        surfaceRequestWrapper.future.addListener(consumerListener, executor);
        // A consumer may be linked to only one request, so a second apply on the same consumer
        // fails this check before request would be overwritten.
        f_2.f(surfaceRequestConsumer.request == null, "Consumer can only be linked once.");
        surfaceRequestConsumer.request = surfaceRequestWrapper;
        return androidx.camera.core.impl.utils.futures.j_2.e(surfaceRequestWrapper);
    }

    @Override
    public void run() {
        AdCache.storeAd((AdCache) this.owner, this.loader, (AdFormat) this.format, this.kind, (String) this.name);
    }
}

/*
 * Keeps a shared Glide LoadPath constant, plus a per-instance AtomicReference slot and an ArrayMap
 * cache.
 */
package app.resource;

import app.transform2.GifBufferTransform;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class DecodeRegistry {
    /**
     * Built once at class load; every type is Object and its single DecodePath has an empty
     * decoder list.
     */
    public static final LoadPath EMPTY_PATH =
            new LoadPath(
                    Object.class,
                    Object.class,
                    Object.class,
                    Collections.singletonList(
                            new DecodePath(
                                    Object.class,
                                    Object.class,
                                    Object.class,
                                    Collections.emptyList(),
                                    new GifBufferTransform(0),
                                    null)),
                    null
            );
    public final AtomicReference pending = new AtomicReference();
    /**
     * ArrayMap is not synchronized and starts with capacity 0, growing on insert, so concurrent
     * users need their own locking.
     */
    public final androidx.collection.ArrayMap cache = new androidx.collection.ArrayMap(0);

}

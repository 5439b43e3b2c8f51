/*
 * Transformation that leaves every resource unchanged, shared through a single instance.
 */
package app.transform;

import android.content.Context;

import app.option.Transformation2;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

/**
 * A singleton no-op transformation.
 */
public final class UnitTransformation implements Transformation2 {
    public static final UnitTransformation INSTANCE = new UnitTransformation();

    /**
     * Adds no bytes to the digest.
     */
    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public Resource transform(Context context, Resource resource, int outWidth,
                                     int outHeight) {
        // Returns the same resource object and ignores the requested output size.
        return resource;
    }
}

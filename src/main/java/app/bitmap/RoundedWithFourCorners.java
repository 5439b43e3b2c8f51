/*
 * Rounds the corners of a bitmap through Glide. Each corner is on or off by its own flag, and all
 * enabled corners share one positive radius. Unlike the center-crop variant, it does not resize,
 * so transform does not use outWidth and outHeight. The cache key, equals and hashCode each cover
 * the radius and all four flags, which keeps them in step: two instances that differ in any flag
 * produce different keys and compare unequal.
 */
package app.bitmap;

import android.graphics.Bitmap;

import app.option.Key2;
import app.stream.Preconditions;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class RoundedWithFourCorners extends BitmapTransformation {
    public static final byte[] ID_BYTES =
            "com.mi.globalminusscreen.bitmap.RoundedWithFourCorners".getBytes(Key2.CHARSET);
    /**
     * The constructor takes the flags in the order topLeft, topRight, bottomRight, bottomLeft,
     * clockwise from the top left, which differs from the field order here.
     */
    public final boolean bottomLeft;
    public final boolean bottomRight;
    public final int radius;
    public final boolean topLeft;
    public final boolean topRight;

    public RoundedWithFourCorners(
            int radius, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        Preconditions.checkArgument(radius > 0, "roundingRadius must be greater than 0.");
        this.radius = radius;
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        MethodRecorder.i(571);
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.radius).array());
        // Adds one byte per flag, 1 for set and 0 for clear, clockwise from top left; for example,
        // radius 12 with only topLeft set adds 00 00 00 0C and then 01 00 00 00.
        messageDigest.update(new byte[] {
                (byte) (this.topLeft ? 1 : 0),
                (byte) (this.topRight ? 1 : 0),
                (byte) (this.bottomRight ? 1 : 0),
                (byte) (this.bottomLeft ? 1 : 0)});
        MethodRecorder.o(571);
    }

    @Override
    public final Bitmap transform(
            BitmapPool pool,
            Bitmap bitmap,
            int outWidth,
            int outHeight) {
        MethodRecorder.i(568);
        boolean roundTopLeft = this.topLeft;
        // The int radius widens to float for roundedCorners. For example, radius 12 with only topLeft and
        // bottomLeft set gives (12, 0, 0, 12).
        int radius = this.radius;
        // Corners that are not enabled get a radius of zero
        Bitmap rounded = TransformationUtils.roundedCorners(
                pool,
                bitmap,
                roundTopLeft ? radius : 0.0f,
                this.topRight ? radius : 0.0f,
                this.bottomRight ? radius : 0.0f,
                this.bottomLeft ? radius : 0.0f);
        MethodRecorder.o(568);
        return rounded;
    }

    @Override
    public final boolean equals(Object obj) {
        MethodRecorder.i(569);
        boolean z = true;
        if (!(obj instanceof RoundedWithFourCorners)) {
            MethodRecorder.o(569);
            return false;
        }
        RoundedWithFourCorners other = (RoundedWithFourCorners) obj;
        // Any single differing field makes the instances unequal, matching the fields hashed below
        // and written to the cache key.
        if (this.radius != other.radius
                || this.topLeft != other.topLeft
                || this.topRight != other.topRight
                || this.bottomRight != other.bottomRight
                || this.bottomLeft != other.bottomLeft) {
            z = false;
        }
        MethodRecorder.o(569);
        return z;
    }

    @Override
    public final int hashCode() {
        MethodRecorder.i(570);
        // The flags are folded innermost first, from bottomLeft out to the radius, and then
        // combined with the fixed constant; any change to the fields here must be mirrored in
        // equals and updateDiskCacheKey.
        int hash =
                Util.hashCode(1698083018, Util.hashCode(this.radius,
                        Util.hashCode(this.topLeft, Util.hashCode(this.topRight,
                                Util.hashCode(this.bottomRight, Util.hashCode(this.bottomLeft, 17))))));
        MethodRecorder.o(570);
        return hash;
    }
}

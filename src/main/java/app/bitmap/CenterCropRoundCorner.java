/*
 * Center-crops a bitmap to the requested output size and then rounds all four corners with one
 * radius, as a Glide transformation. The radius must be positive; it is checked when constructed
 * and again before rounding. The disk cache key, equals and hashCode all depend only on the fixed
 * identifier and the radius, so instances with equal radii are interchangeable for caching.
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

public final class CenterCropRoundCorner extends BitmapTransformation {
  /**
   * Written into the digest before the radius, so this transformation's keys differ from those of
   * other transformations that use the same radius.
   */
  public static final byte[] ID_BYTES =
      "com.mi.globalminusscreen.bitmap.CenterCropRoundCorner".getBytes(Key2.CHARSET);
  public final int radius;

  public CenterCropRoundCorner(int radius) {
    Preconditions.checkArgument(radius > 0, "roundingRadius must be greater than 0.");
    this.radius = radius;
  }

  @Override
  public final void updateDiskCacheKey(MessageDigest messageDigest) {
    MethodRecorder.i(557);
    messageDigest.update(ID_BYTES);
    // The radius goes in as four big-endian bytes; for example, 16 adds 00 00 00 10.
    messageDigest.update(ByteBuffer.allocate(4).putInt(this.radius).array());
    MethodRecorder.o(557);
  }

  @Override
  public final Bitmap transform(
      BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
    MethodRecorder.i(554);
    // Center-crop first, then round the corners of the cropped bitmap
    Bitmap cropped = TransformationUtils.centerCrop(pool, bitmap, outWidth, outHeight);
    int radius = this.radius;
    Preconditions.checkArgument(radius > 0, "roundingRadius must be greater than 0.");
    Bitmap rounded = TransformationUtils.roundedCorners(pool, cropped, radius);
    MethodRecorder.o(554);
    return rounded;
  }

  @Override
  public final boolean equals(Object obj) {
    MethodRecorder.i(555);
    boolean z = true;
    if (!(obj instanceof CenterCropRoundCorner)) {
      MethodRecorder.o(555);
      return false;
    }
    CenterCropRoundCorner centerCropRoundCorner = (CenterCropRoundCorner) obj;
    if (this.radius != centerCropRoundCorner.radius) {
      z = false;
    }
    MethodRecorder.o(555);
    return z;
  }

  @Override
  public final int hashCode() {
    MethodRecorder.i(556);
    int hash =
        Util.hashCode(209743865, Util.hashCode(this.radius, 17));
    MethodRecorder.o(556);
    return hash;
  }
}

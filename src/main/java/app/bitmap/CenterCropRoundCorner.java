package app.bitmap;

import android.graphics.Bitmap;

import androidx.viewpager2.widget.c_2;

import app.option.Key2;
import app.stream.HashUtils;
import app.stream.Preconditions;

import com.bumptech.glide.load.resource.bitmap.e0_2;
import com.bumptech.glide.load.resource.bitmap.e_2;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Center-crops to the requested size, then rounds all four corners with the same radius.
 */
public final class CenterCropRoundCorner extends e_2 {
  public static final byte[] ID_BYTES =
      "com.mi.globalminusscreen.bitmap.CenterCropRoundCorner".getBytes(Key2.CHARSET);
  public final int radius;

  /**
   * The radius must be positive. Zero or a negative value throws here, before any bitmap is
   * touched.
   */
  public CenterCropRoundCorner(int radius) {
    Preconditions.checkArgument(radius > 0, "roundingRadius must be greater than 0.");
    this.radius = radius;
  }

  @Override // com.bumptech.glide.load.resource.bitmap.e_2
  public final void b(MessageDigest messageDigest) {
    MethodRecorder.i(557);
    messageDigest.update(ID_BYTES);
    messageDigest.update(ByteBuffer.allocate(4).putInt(this.radius).array());
    MethodRecorder.o(557);
  }

  @Override // com.bumptech.glide.load.resource.bitmap.e_2
  public final Bitmap c(
      com.bumptech.glide.load.engine.bitmap_recycle.a_2 pool, Bitmap bitmap, int outWidth, int outHeight) {
    MethodRecorder.i(554);
    // Center-crop first, then round the corners of the cropped bitmap
    Bitmap cropped = e0_2.b(pool, bitmap, outWidth, outHeight);
    int radius = this.radius;
    Preconditions.checkArgument(radius > 0, "roundingRadius must be greater than 0.");
    Bitmap rounded = e0_2.e(pool, cropped, new c_2(radius, 2, false));
    MethodRecorder.o(554);
    return rounded;
  }

  /**
   * Equality rests only on the radius, which matches what the digest and the hash use.
   */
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
    // The seed constant differs from the one in RoundedWithFourCorners, so the two classes start
    // their hashes from different values.
    int hash =
        HashUtils.combine(209743865, HashUtils.combine(this.radius, 17));
    MethodRecorder.o(556);
    return hash;
  }
}

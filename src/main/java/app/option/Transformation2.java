package app.option;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

/**
 * It extends Key2, so every transformation takes part in cache key identity.
 */
public interface Transformation2 extends Key2 {
  /**
   * Returns the transformed resource for the given output size.
   */
  Resource transform(@NonNull Context context, @NonNull Resource resource, int outWidth, int outHeight);
}

/*
 * File encoder that also reports which EncodeStrategy applies for the given options.
 */
package app.option;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;

public interface StrategyEncoder extends FileEncoder {
  @NonNull
  EncodeStrategy getEncodeStrategy(@NonNull Options options);
}

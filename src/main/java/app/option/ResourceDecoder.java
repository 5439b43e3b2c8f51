/*
 * Decoder contract: canHandle reports whether a source can be decoded with the given options, and
 * decode produces a Resource at the requested width and height.
 */
package app.option;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder {

  boolean canHandle(@NonNull Object source, @NonNull Options options) throws IOException;

  Resource decode(
      @NonNull Object source,
      int width,
      int height,
      @NonNull Options options)
      throws IOException;
}

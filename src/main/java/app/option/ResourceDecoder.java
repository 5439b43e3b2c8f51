package app.option;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.y_2;

import java.io.IOException;

public interface ResourceDecoder {

  /**
   * Called before decode, so a decoder can turn down a source without failing.
   */
  boolean canHandle(@NonNull Object source, @NonNull Options options) throws IOException;

  y_2 decode(
      @NonNull Object source,
      int width,
      int height,
      @NonNull Options options)
      throws IOException;
}

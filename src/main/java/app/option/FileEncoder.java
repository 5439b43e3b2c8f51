package app.option;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Write failures come back as the boolean result; no checked exception is declared.
 */
public interface FileEncoder {
  /**
   * Writes the given data to the given file and returns true if the write succeeded.
   */
  boolean encode(@NonNull Object data, @NonNull File file, @NonNull Options options);
}

package app.option;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A cache key for some data.
 *
 * Implementations of this interface must implement {@link #equals(Object)} and {@link #hashCode()}
 * correctly - specifically two keys of the same type should match if and only if they have equal
 * objects.
 */
public interface Key2 {
  /**
   * Key strings are encoded with this charset so that digests match on every platform.
   */
  Charset CHARSET = Charset.forName("UTF-8");

  /**
   * Feed every field used by equals here, so that equal keys give equal digests.
   */
  void updateDigest(@NonNull MessageDigest messageDigest);

  @Override
  boolean equals(Object o);

  @Override
  int hashCode();
}

/*
 * Named option whose identity is its key alone. equals and hashCode ignore the default value and
 * the updater, so two options with the same key collide in a map even when their defaults differ.
 * keyBytes caches the UTF-8 form of the key and is filled lazily by Options.updateDigest.
 */
package app.option;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public final class Option {

  public final String key;

  @Nullable
  public final Object value;

  public final OptionUpdater updater;

  @Nullable
  public volatile byte[] keyBytes;

  public Option(String key, @Nullable Object value, OptionUpdater updater) {
    // A null or empty key is rejected because the key alone drives equality and hashing.
    if (TextUtils.isEmpty(key)) {
      throw new IllegalArgumentException("Must not be null or empty");
    }

    this.key = key;
    this.value = value;
    this.updater = updater;
  }

  /**
   * Arguments come value first and key second, the reverse of the constructor's order.
   */
  public static <T> Option of( T value,String key) {
    return new Option(key, value, DEFAULT_UPDATER);
  }

  /**
   * The updater of options made by of(): such an option is kept in memory only and adds nothing
   * to a cache key.
   */
  public static final OptionUpdater DEFAULT_UPDATER = (keyBytes, value, md) -> { };


  @Override
  public boolean equals(Object o) {
    if (o instanceof Option) {
      Option other = (Option) o;
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{"
        + "key='"
        + key
        + '\''
        + '}';
  }
}

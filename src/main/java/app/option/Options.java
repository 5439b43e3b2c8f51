/*
 * Holds option values in a HashCachedMap keyed by Option and acts as a cache key. updateDigest
 * passes each option's key bytes and stored value to that option's updater. getValue falls back to
 * the option's default when no value is stored.
 */
package app.option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.stream.HashCachedMap;

import java.security.MessageDigest;

public final class Options implements Key2 {
  public final HashCachedMap values = new HashCachedMap(0);


  @Override
  public void updateDigest(@NonNull MessageDigest md) {
    for (int i = 0; i < values.size(); i++) {
      Option option = (Option) values.keyAt(i);
      Object value = values.valueAt(i);
      OptionUpdater optionUpdater = option.updater;
      // The key is encoded once per Option and reused on later digests through the volatile field.
      if (option.keyBytes == null) {
        option.keyBytes = option.key.getBytes(Key2.CHARSET);
      }
      optionUpdater.update(option.keyBytes, value, md);
    }
  }

  @Nullable
  public final Object getValue(Option option) {
    // A stored entry wins even when its value is null. Only an absent key yields the option's
    // default.
    return values.containsKey(option) ? values.get(option) : option.value;
  }


  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{" + "values=" + values + '}';
  }
}

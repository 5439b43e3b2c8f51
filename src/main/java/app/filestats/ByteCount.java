/*
 * Mutable long counter that is compared, hashed and printed by its value, so two counters holding
 * equal counts are equal.
 */
package app.filestats;

import java.util.Objects;

public final class ByteCount {
  public long bytes;

  @Override
  public boolean equals(Object obj) {
    return this == obj || (obj instanceof ByteCount && this.bytes == ((ByteCount) obj).bytes);
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.bytes);
  }

  @Override
  public String toString() {
    return Long.toString(this.bytes);
  }
}

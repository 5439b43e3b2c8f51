/*
 * Groups three counters, for bytes, directories and files, and compares and hashes them by their
 * counts. The counter fields are final, but the values inside them stay mutable.
 */
package app.filestats;

import java.util.Objects;

public final class FolderStats {
  public final ByteCount bytes = new ByteCount();
  public final ByteCount directories = new ByteCount();
  public final ByteCount files = new ByteCount();

  @Override
  public boolean equals(Object obj) {
    return this == obj
        || (obj instanceof FolderStats
            && Objects.equals(this.bytes, ((FolderStats) obj).bytes)
            && Objects.equals(this.directories, ((FolderStats) obj).directories)
            && Objects.equals(this.files, ((FolderStats) obj).files));
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.bytes, this.directories, this.files);
  }

  @Override
  public String toString() {
    // Prints files first, then directories, then bytes, with grouping separators from the default
    // locale, for example 1,204 files, 37 directories, 5,120,000 bytes.
    return String.format(
        "%,d files, %,d directories, %,d bytes", this.files.bytes, this.directories.bytes, bytes.bytes);
  }
}

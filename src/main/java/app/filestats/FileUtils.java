/*
 * Answers whether a file's last-modified time is strictly later than a given instant, and treats a
 * missing path as not modified.
 */
package app.filestats;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.util.Objects;

public abstract class FileUtils {

    public static final int NONE = 0;

    public static boolean isModifiedAfter(Path target, Instant instant, LinkOption... options)
            throws IOException {
        FileTime fileTime = FileTime.from(instant);

        // With empty options the existence check follows symbolic links; the caller's options
        // apply only to reading the timestamp.
        LinkOption[] nlOpts = new LinkOption[NONE];

        Objects.requireNonNull(target, "path");

        if (Files.notExists(target, nlOpts)) {
            return false;
        }

        FileTime lastModifiedTime = Files.getLastModifiedTime(target, options);

        return lastModifiedTime.compareTo(fileTime) > 0;
    }
}

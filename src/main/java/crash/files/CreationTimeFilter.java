/*
 * Accepts only files whose creation time lies between the task's startTime and endTime, inclusive
 * at both ends, so it can filter a directory listing down to one time window.
 */
package crash.files;

import app.log.state.TimeLimitLogTask;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;

public final class CreationTimeFilter implements FileFilter {
    public final TimeLimitLogTask task;

    public CreationTimeFilter(TimeLimitLogTask task) {
        this.task = task;
    }

    @Override
    public final boolean accept(File file) {
        TimeLimitLogTask task = this.task;
        try {
            // Creation time comes from the NIO basic file attributes. A file whose attributes
            // cannot be read throws IOException and is rejected instead of failing the whole
            // listing.
            long millis = Files.readAttributes(file.toPath(), BasicFileAttributes.class).creationTime().toMillis();
            if (millis < task.startTime || millis > task.endTime) {
                return false;
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

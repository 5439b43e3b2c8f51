package recorder;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Keeps the rolled-over copies of one crash log: for log name "20240101" the files "20240101@1",
 * "20240101@2" and so on. The plain log itself and other days' logs are skipped.
 */
public final class CrashFileFilter implements FilenameFilter {
    public final String fileName;

    public CrashFileFilter(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(fileName + "@");
    }
}

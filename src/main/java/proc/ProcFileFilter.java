package proc;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Keeps the numbered entries of a /proc directory: thread ids under task (mode 0) or descriptor
 * numbers under fd (mode 1); other names are skipped.
 */
public final class ProcFileFilter implements FilenameFilter {
    public final int mode;

    public ProcFileFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean accept(File dir, String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            if (!Character.isDigit(name.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}

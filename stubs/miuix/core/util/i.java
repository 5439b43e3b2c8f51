// Stand-in for the maker's miuix IO helper (i as its callers name it): copying a stream into a file, making a folder.
package miuix.core.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class i {
    /** Copies the rest of input into file, replacing it and making its folder; the caller closes input. True once copied; a failed copy throws. */
    public static boolean a(InputStream input, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return true;
    }

    /** Makes the folder and its missing parents; false when it is null or can't be made. */
    public static boolean b(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }
}

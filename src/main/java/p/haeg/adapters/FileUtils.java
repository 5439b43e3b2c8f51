/*
 * Helpers for text files on disk. writeTextFile creates the directory when it is missing,
 * overwrites the named file with the text and reports success as a boolean. readTextFile reads a
 * file back line by line and rethrows any read error to the caller.
 */
package p.haeg.adapters;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {


    public static boolean writeTextFile(@NonNull String directory, @NonNull String data, @NonNull String fileName) {

        File folder = ensureDirectory(directory);
        // Fails when the directory cannot be created or the file name is null or empty.
        if (folder == null || TextUtils.isEmpty(fileName)) {
            return false;
        }

        File file = new File(folder, fileName);

        // FileWriter without the append flag truncates an existing file before writing.
        try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
        }
        return false;
    }

    @NonNull
    public static String readTextFile(@NonNull String directory, @NonNull String fileName) throws Exception {
        File file = new File(directory, fileName);
        file.exists();

        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                // Every line, the last one included, ends with '\n', so "a\r\nb" with no final
                // newline reads back as "a\nb\n".
                text.append('\n');
            }

            return text.toString();

        } catch (IOException e) {
            throw e;
        }
    }

    public static @Nullable
    File ensureDirectory(@NonNull String path) {
        File target = new File(path);
        if (!target.exists()) {
            // mkdirs also creates missing parents; an existing path is returned without checking
            // that it is a directory.
            if (!target.mkdirs()) {
                return null;
            }
        }

        return target;
    }

}

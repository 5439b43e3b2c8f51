package app.report;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes the text of a crash report: one "key: value" line per field, and named sections (of
 * fields) and blocks (of copied raw text) that open with a "name:" line and close with an empty
 * line.
 */
public abstract class NumberFormatter {

    public static void writeField(OutputStream out, String key, String value) throws IOException {
        write(out, key + ": " + (value == null ? "" : value) + "\n");
    }

    public static void beginSection(OutputStream out, String name) throws IOException {
        write(out, name + ":\n");
    }

    public static void endSection(OutputStream out) throws IOException {
        write(out, "\n");
    }

    public static void beginBlock(OutputStream out, String name) throws IOException {
        write(out, name + ":\n");
    }

    public static void endBlock(OutputStream out) throws IOException {
        write(out, "\n");
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}

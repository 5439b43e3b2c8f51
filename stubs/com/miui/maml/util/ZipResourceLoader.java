// Stand-in for the maker's MAML zip resource loader: reads the named entries of a widget package zip on disk.
package com.miui.maml.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceLoader {
    private final String path;

    public ZipResourceLoader(String path) {
        this.path = path;
    }

    /** The bytes of entry name, or null when the zip or the entry can't be read. */
    public byte[] getBytes(String name) {
        if (path == null || name == null) {
            return null;
        }
        try (ZipFile zip = new ZipFile(path)) {
            ZipEntry entry = zip.getEntry(name);
            if (entry == null) {
                return null;
            }
            try (InputStream in = zip.getInputStream(entry)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } catch (IOException e) {
            return null;
        }
    }
}

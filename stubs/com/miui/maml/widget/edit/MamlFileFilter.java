// Stand-in for the MaML library's file filter of a product's resource folder: its callers list the version folders (one folder a version, named by its number), so it keeps the folders.
package com.miui.maml.widget.edit;

import java.io.File;
import java.io.FileFilter;

public final class MamlFileFilter implements FileFilter {
    public final int kind;

    public MamlFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory();
    }
}

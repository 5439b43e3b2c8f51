/*
 * Pairs a non-null file array with an int index; the constructor keeps the caller's array
 * reference as given.
 */
package io.files;

import androidx.annotation.NonNull;

import java.io.File;

public final class FileBundle {
    @NonNull
    public final File[] files;

    public final int index;

    public FileBundle(@NonNull File[] files, int index) {
        this.files = files;
        this.index = index;
    }
}

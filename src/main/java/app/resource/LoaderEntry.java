/*
 * Pairs a data class with a FileEncoder, kept in the field named loader.
 */
package app.resource;

import app.option.FileEncoder;

public final class LoaderEntry {
    public final Class dataClass;
    public final FileEncoder loader;

    public LoaderEntry(Class dataClass, FileEncoder encoder) {
        this.dataClass = dataClass;
        this.loader = encoder;
    }
}

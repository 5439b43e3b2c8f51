/*
 * Declares a filter that works as a java.io FileFilter, a FilenameFilter and an NIO PathMatcher,
 * and that can be combined with and or negate. Path matching is built on the accept method that
 * takes a Path and its attributes.
 */
package app.filefilter;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.attribute.BasicFileAttributes;

public interface CombinableFileFilter extends FileFilter, FilenameFilter, PathMatcher {
    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    FileVisitResult accept(Path path, BasicFileAttributes basicFileAttributes);

    @Override // java.io.FileFilter
    boolean accept(File file);

    @Override // java.io.FilenameFilter
    boolean accept(File file, String str);

    CombinableFileFilter and(CombinableFileFilter combinableFileFilter);

    @Override // java.nio.file.PathMatcher
    default boolean matches(Path file) {
        // Null attributes are passed, so implementations must handle them; any result other than
        // TERMINATE, SKIP_SUBTREE included, counts as a match.
        return accept(file, null) != FileVisitResult.TERMINATE;
    }

    CombinableFileFilter negate();
}

package app.filefilter;

import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.function.Predicate;

import java.nio.file.FileVisitResult;

/**
 * One class covers two delegations: the per-filter test of an AND (type 0) or OR (every other
 * value, including unknown ones) of filters, true when the filter answers CONTINUE for the path.
 */
public final class PathAttributeFilter implements Predicate {
    public final  Path                 path;
    public final  BasicFileAttributes  attributes;
    public final  int type;

    public PathAttributeFilter(Path path, BasicFileAttributes attributes, int type) {
        this.type = type;
        this.path = path;
        this.attributes = attributes;
    }

    @Override  // java.util.function.Predicate
    public final boolean test(Object obj) {
        int i = this.type;
        // The cast runs before the switch, so any argument that is not a CombinableFileFilter
        // throws ClassCastException whatever the type.
        CombinableFileFilter combinableFileFilter = (CombinableFileFilter) obj;
        switch (i) {
            case 0:
                return combinableFileFilter.accept(this.path, this.attributes) == FileVisitResult.CONTINUE;
            default:
                return combinableFileFilter.accept(this.path, this.attributes) == FileVisitResult.CONTINUE;
        }
    }
}

package app.filefilter;

import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.function.Predicate;

import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.OrFileFilter;

/**
 * One class covers two delegations. Type 0 calls AndFileFilter.b, and every other value, including
 * unknown ones, falls to OrFileFilter.a.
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
                return AndFileFilter.b(this.path, this.attributes, combinableFileFilter);
            default:
                return OrFileFilter.a(this.path, this.attributes, combinableFileFilter);
        }
    }
}

package app.filefilter;

import java.io.File;
import java.util.function.Predicate;

/**
 * Carries a file and name for delegation: the per-filter test of an AND (type 0) or OR (any other
 * value) of filters, which asks the filter to accept the file and name. The argument is cast
 * first, so it must be a CombinableFileFilter.
 */
public final class NamedFileFilterPredicate implements Predicate {
    public final File file;
    public final String name;
    public final int type;

    public NamedFileFilterPredicate(String str, File file, int type) {
        this.type = type;
        this.file = file;
        this.name = str;
    }

    @Override  // java.util.function.Predicate
    public final boolean test(Object obj) {
        int i = this.type;
        CombinableFileFilter combinableFileFilter = (CombinableFileFilter) obj;
        switch (i) {
            case 0:
                return combinableFileFilter.accept(this.file, this.name);
            default:
                return combinableFileFilter.accept(this.file, this.name);
        }
    }
}

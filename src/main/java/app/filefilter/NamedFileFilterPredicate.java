package app.filefilter;

import java.io.File;
import java.util.function.Predicate;

import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.OrFileFilter;

/**
 * Carries a file and name for delegation. Type 0 goes to AndFileFilter.a and every other value to
 * OrFileFilter.c. The argument is cast first, so it must be a CombinableFileFilter.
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
                return AndFileFilter.a(this.file, this.name, combinableFileFilter);
            default:
                return OrFileFilter.c(this.file, this.name, combinableFileFilter);
        }
    }
}

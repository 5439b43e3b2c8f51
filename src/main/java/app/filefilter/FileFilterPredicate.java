/*
 * Binds a File so it can be tested against each element of a stream. Selectors 0 and 1 pass the
 * file and a CombinableFileFilter to static helpers on AndFileFilter and OrFileFilter, and any
 * other selector passes the file and a String to WildcardFilter.
 */
package app.filefilter;

import java.io.File;
import java.util.function.Predicate;

import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.OrFileFilter;
import org.apache.commons.io.filefilter.WildcardFilter;

public final class FileFilterPredicate implements Predicate {
    public final File file;
    public final int type;

    public FileFilterPredicate(File file, int type) {
        this.type = type;
        this.file = file;
    }

    @Override
    public final boolean test(Object obj) {
        int i = this.type;
        File file = this.file;
        // Negative selectors also take the WildcardFilter branch, so the argument must then be a
        // String.
        switch (i) {
            case 0:
                return AndFileFilter.c(file, (CombinableFileFilter) obj);
            case 1:
                return OrFileFilter.b(file, (CombinableFileFilter) obj);
            default:
                return WildcardFilter.c(file, (String) obj);
        }
    }
}

package app.filefilter;

import app.search.impl.BaseMatchItem;

import java.util.function.Predicate;

import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.WildcardFilter;
import org.apache.commons.lang3.exception.DefaultExceptionContext;
import org.apache.commons.lang3.tuple.Pair;

/**
 * The type decides how the argument is read: a String for 0, a Pair for 1 to 3, a BaseMatchItem
 * for 4, and an IOCase otherwise.
 */
public final class StringMatchPredicate implements Predicate {
    public final String value;
    public final int type;

    public StringMatchPredicate(String str, int type) {
        this.type = type;
        this.value = str;
    }

    @Override  // java.util.function.Predicate
    public final boolean test(Object obj) {
        int i = this.type;
        String str = this.value;
        switch (i) {
            case 0:
                return WildcardFilter.b(this.value, (String) obj);
            case 1:
                return DefaultExceptionContext.a(this.value, (Pair) obj);
            case 2:
                return DefaultExceptionContext.b(this.value, (Pair) obj);
            case 3:
                return DefaultExceptionContext.c(this.value, (Pair) obj);
            case 4:
                String str2 = ((BaseMatchItem) obj).key;
                // value is the receiver, so a null key gives false but a null value throws
                // NullPointerException.
                return str.equals(str2);
            default:
                return IOCase.a(str, (IOCase) obj);
        }
    }
}

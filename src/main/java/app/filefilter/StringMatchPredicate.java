package app.filefilter;

import app.search.impl.BaseMatchItem;

import java.util.function.Predicate;

/**
 * The argument is a BaseMatchItem whose key is compared with value (the one type that is made, 4).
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
        String str2 = ((BaseMatchItem) obj).key;
        // value is the receiver, so a null key gives false but a null value throws
        // NullPointerException.
        return this.value.equals(str2);
    }
}

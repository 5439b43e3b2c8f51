package app.search11;

import data.box.KeyGetter;
import io.branch.search.sesame_lite.internal.ShortcutUsage;

/**
 * Key getter returning ShortcutUsage.d(). Any other type throws ClassCastException.
 */
public final class ShortcutUsageTimestampExtractor implements KeyGetter {
    @Override
    public final long getKey(Object obj) {
        return ((ShortcutUsage) obj).d();
    }

}

package app.search11;

import data.box.KeyGetter;
import io.branch.search.sesame_lite.internal.ShortcutEntity;

/**
 * Key getter returning ShortcutEntity.k(). Any other type throws ClassCastException.
 */
public final class ShortcutEntityTimestampExtractor implements KeyGetter {
    @Override
    public final long getKey(Object obj) {
        return ((ShortcutEntity) obj).k();
    }

}

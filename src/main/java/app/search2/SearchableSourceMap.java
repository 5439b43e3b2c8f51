/*
 * Sources that are not listed keep 0, the array default, so any switch keyed on this table sees 0
 * for them. Each entry is guarded, so a constant absent at run time leaves its slot at 0 instead
 * of failing class initialisation.
 */
package app.search2;

import com.mi.selletec.ui.globalsearch.searchable.SearchableSource;

// Maps SearchableSource ordinals to switch case labels.
public abstract class SearchableSourceMap {
    public static final int[] $SwitchMap$com$mi$selletec$ui$globalsearch$searchable$SearchableSource;

    static {
        int[] map = new int[SearchableSource.values().length];
        try {
            map[SearchableSource.NOTE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[SearchableSource.FILE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[SearchableSource.CONTACT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[SearchableSource.MMS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[SearchableSource.SETTINGS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mi$selletec$ui$globalsearch$searchable$SearchableSource = map;
    }
}

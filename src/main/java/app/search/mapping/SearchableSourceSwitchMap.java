/*
 * Builds a lookup table from SearchableSource ordinals to switch case numbers once, at class
 * initialization. Only OTHER is mapped, to 1, so every other slot stays 0.
 */
package app.search.mapping;

import com.mi.selletec.ui.globalsearch.searchable.SearchableSource;

public abstract class SearchableSourceSwitchMap {
    public static final int[] $SwitchMap$com$mi$selletec$ui$globalsearch$searchable$SearchableSource;

    static {
        int[] map = new int[SearchableSource.values().length];
        try {
            map[SearchableSource.OTHER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // the constant is missing at runtime; leave the slot unmapped
        }
        $SwitchMap$com$mi$selletec$ui$globalsearch$searchable$SearchableSource = map;
    }
}

/*
 * Gives constants of two enums, SearchableSource and Source, fixed case numbers that do not depend
 * on their ordinals. Each map is an int array sized to its enum and indexed by ordinal. The static
 * initializer fills the first map when the class loads, then allocates and fills the second.
 * Constants left out of a map read as 0.
 */
package com.mi.selletec.ui.globalsearch.searchBar.hint;

import com.mi.selletec.ui.globalsearch.searchPage.sort.Source;
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource;

public abstract class SourceSwitchMaps {
    /**
     * Indexed by SearchableSource ordinal. SETTINGS through TIKTOK get 1 to 9 in the order listed,
     * and any other constant stays 0.
     */
    public static final int[] $SwitchMap$com$mi$selletec$ui$globalsearch$searchable$SearchableSource = new int[SearchableSource.values().length];
    /**
     * Blank final, so the static block must assign it exactly once, which it does after the first
     * map is filled.
     */
    public static final int[] $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$sort$Source;

    static {
        // Each store sits in its own try block. A NoSuchFieldError, raised if the enum loaded at
        // runtime lacks that constant, then skips only that entry and leaves its slot at 0 instead
        // of failing class initialization.
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchable$SearchableSource[SearchableSource.SETTINGS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchable$SearchableSource[SearchableSource.WIDGET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchable$SearchableSource[SearchableSource.BOOKING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchable$SearchableSource[SearchableSource.SPOTIFY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchable$SearchableSource[SearchableSource.YOUTUBE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchable$SearchableSource[SearchableSource.LAZADA.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchable$SearchableSource[SearchableSource.MI_VIDEO.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchable$SearchableSource[SearchableSource.GAME_CENTER.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchable$SearchableSource[SearchableSource.TIKTOK.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        // Sized from Source.values() at load time, so there is one slot per constant present then.
        $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$sort$Source = new int[Source.values().length];
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$sort$Source[Source.APP_ONLINE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$sort$Source[Source.APP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$sort$Source[Source.SETTINGS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$sort$Source[Source.TOGGLES.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            // SHORTCUT gets 5. For example, APP_ONLINE reads 1 and an unlisted Source constant
            // reads 0.
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$sort$Source[Source.SHORTCUT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}

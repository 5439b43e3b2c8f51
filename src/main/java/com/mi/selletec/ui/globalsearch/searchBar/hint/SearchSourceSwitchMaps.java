/*
 * Builds two int tables once, at class load, indexed by enum ordinal. They turn a SearchableSource
 * or Source constant into a small case number for a switch. Constants not assigned here keep the
 * default 0.
 */
package com.mi.selletec.ui.globalsearch.searchBar.hint;

import com.mi.selletec.ui.globalsearch.searchPage.sort.Source;
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource;

/**
 * Lookup tables from enum ordinals to switch case indices for {@link SearchableSource} and {@link Source}.
 */
public abstract class SearchSourceSwitchMaps {
    /**
     * Sized to the enum's current constant count, so every ordinal is a valid index; for example,
     * YOUTUBE's slot holds 5.
     */
    public static final int[] SEARCHABLE_SOURCE_MAP = new int[SearchableSource.values().length];
    public static final int[] SOURCE_MAP;

    static {
        // Each assignment sits in its own try. A constant missing from the enum at run time throws
        // NoSuchFieldError, which is swallowed, so only that slot stays 0 while the rest still
        // fill in.
        try {
            SEARCHABLE_SOURCE_MAP[SearchableSource.SETTINGS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SEARCHABLE_SOURCE_MAP[SearchableSource.WIDGET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SEARCHABLE_SOURCE_MAP[SearchableSource.BOOKING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SEARCHABLE_SOURCE_MAP[SearchableSource.SPOTIFY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            SEARCHABLE_SOURCE_MAP[SearchableSource.YOUTUBE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            SEARCHABLE_SOURCE_MAP[SearchableSource.LAZADA.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            SEARCHABLE_SOURCE_MAP[SearchableSource.MI_VIDEO.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            SEARCHABLE_SOURCE_MAP[SearchableSource.GAME_CENTER.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            SEARCHABLE_SOURCE_MAP[SearchableSource.TIKTOK.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // Allocated inside the static block after the first table is filled, and filled the same
        // way.
        SOURCE_MAP = new int[Source.values().length];
        try {
            SOURCE_MAP[Source.APP_ONLINE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SOURCE_MAP[Source.APP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SOURCE_MAP[Source.SETTINGS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SOURCE_MAP[Source.TOGGLES.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            SOURCE_MAP[Source.SHORTCUT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}

package com.mi.globalminusscreen.utiltools.util;

/**
 * The widget loader's built-in region lists, which the PelreDex widget's region check reads when
 * the remote config names no regions. The tree holds no such list and nothing sets one: regions is
 * null and pelreDexRegions has the 220 slots the check walks, all empty, so a device region
 * matches none of them (an empty device region still counts as supported).
 */
public final class RegionUtils {

    public static String[] regions;

    public static final String[] pelreDexRegions = new String[220];

    private RegionUtils() {
    }
}

/*
 * Builds a list of host names when constructed: four fixed hosts, then, for each of two region
 * lookups on HostHelper, either the one host it returns or four fixed fallback hosts when it
 * returns null or empty.
 */
package com.mi.globalminusscreen.request.core;

import android.text.TextUtils;

import com.mi.globalminusscreen.request.HostHelper;

import java.util.ArrayList;

/**
 * Subclasses ArrayList only to fill it in its constructor, so callers receive an ordinary mutable
 * list that keeps duplicates.
 */
class OkHttpClientInstanceDelegate$1 extends ArrayList<String> {
    public OkHttpClientInstanceDelegate$1() {
        super.add("brs.api.example");
        super.add("api.competition.example");
        super.add("privacy.api.example");
        super.add("api.brs.example");
        HostHelper helper = HostHelper.INSTANCE;
        String hostOfBrsByRegion = helper.getHostOfBrsByRegion(false);
        String hostOfNewsfeedByRegion = helper.getHostOfNewsfeedByRegion(false);
        // Each lookup adds one entry or four, so the list holds 6, 9 or 12 hosts; for example, an
        // empty BRS host with a non-empty newsfeed host gives 4 + 4 + 1 = 9.
        if (!TextUtils.isEmpty(hostOfBrsByRegion)) {
            super.add(hostOfBrsByRegion);
        } else {
            super.add("ixbeno-a.api.example");
            super.add("ixbeno-r.api.example");
            super.add("ixbeno-i.api.example");
            super.add("ixbeno-s.api.example");
        }

        if (!TextUtils.isEmpty(hostOfNewsfeedByRegion)) {
            super.add(hostOfNewsfeedByRegion);
        } else {
            super.add("newsfeed-a.api.example");
            super.add("newsfeed-r.api.example");
            super.add("newsfeed-i.api.example");
            super.add("newsfeed-s.api.example");
        }

    }
}

/*
 * Builds a list of API host names, all added in the constructor: four fixed hosts, then one
 * regional host for each of two services from HostHelper. When a service's regional lookup is
 * empty, its four fixed hosts are added instead, so the list holds 6 to 12 entries.
 */
package com.mi.globalminusscreen.request.core;

import android.text.TextUtils;

import com.mi.globalminusscreen.request.HostHelper;

import java.util.ArrayList;

class ApiHostList extends ArrayList<String> {
    public ApiHostList() {
        super.add("brs.api.vendor.example");
        super.add("api.competition.vendor.example");
        super.add("privacy.api.vendor.example");
        super.add("api.brs.vendor.example");
        HostHelper helper = HostHelper.INSTANCE;
        String hostOfBrsByRegion = helper.getHostOfBrsByRegion(false);
        String hostOfNewsfeedByRegion = helper.getHostOfNewsfeedByRegion(false);
        // TextUtils.isEmpty is true for both null and "", so either result selects the four fixed
        // hosts.
        if (!TextUtils.isEmpty(hostOfBrsByRegion)) {
            super.add(hostOfBrsByRegion);
        } else {
            super.add("ixbeno-a.api.vendor.example");
            super.add("ixbeno-r.api.vendor.example");
            super.add("ixbeno-i.api.vendor.example");
            super.add("ixbeno-s.api.vendor.example");
        }

        // This check is independent of the one above: with only this lookup empty, the list has 4
        // + 1 + 4 = 9 entries.
        if (!TextUtils.isEmpty(hostOfNewsfeedByRegion)) {
            super.add(hostOfNewsfeedByRegion);
        } else {
            super.add("newsfeed-a.api.vendor.example");
            super.add("newsfeed-r.api.vendor.example");
            super.add("newsfeed-i.api.vendor.example");
            super.add("newsfeed-s.api.vendor.example");
        }
    }
}

/*
 * Three choices for when app recommendations load: on entry, when leaving, or not at all.
 */
package com.mi.globalminusscreen.service.top.apprecommend;

public enum AppRecommendLoadStrategy {
    ON_ENTRY,
    WHEN_LEAVING,
    NO_LOAD
}

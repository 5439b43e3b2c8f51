package com.mi.globalminusscreen;

import android.app.SearchManager;
import android.app.SearchableInfo;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSearchManager;

/**
 * The host's search service: Robolectric has no system search service, so its SearchManager answers
 * null for the global searchables; a device with no searchable apps answers an empty list.
 */
@Implements(SearchManager.class)
public class ShadowGlobalSearchManager extends ShadowSearchManager {

    @Implementation
    protected List<SearchableInfo> getSearchablesInGlobalSearch() {
        return new ArrayList<>();
    }
}

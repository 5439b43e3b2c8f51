/*
 * Runs SearchableConfigs.loadConfig on each key passed to accepts, then rejects the key when type
 * is 0 and accepts it for every other type.
 */
package com.mi.selletec.ui.globalsearch.settings;

import app.picker4.WidgetUtils;

import searchable.SearchableConfigs;

public final class FilterResultHandler extends WidgetUtils {
    public final int type;

    public FilterResultHandler(int type) {
        this.type = type;
    }

    @Override
    public final boolean accepts(String key) {
        switch (this.type) {
            case 0:
                SearchableConfigs.loadConfig(key);
                return false;
            default:
                SearchableConfigs.loadConfig(key);
                return true;
        }
    }
}

/*
 * Reports which searchable source produced results for the owning provider's current query.
 * accepts loads the searchable config for a name, then answers from that name's app switch state.
 * onUpdate parses a flattened component name and maps its package to a SearchableSource. It then
 * sends the source's report name, the package and the query to WidgetUtils.trackSearchResult.
 */
package com.mi.selletec.ui.globalsearch.control;

import android.content.ComponentName;

import com.mi.selletec.ui.globalsearch.searchable.SearchableSource;

import analytics.ItemEvent;

import app.hub.WidgetUtils;

import widget.SearchSourceListener;

import searchable.AppSwitchState;
import searchable.SearchableConfigs;

public final class SearchReportHandler extends SearchSourceListener {

    /**
     * Only its request's query is used, and it is read at report time.
     */
    public final SearchCategoryProvider owner;

    public SearchReportHandler(SearchCategoryProvider searchCategoryProvider) {
        this.owner = searchCategoryProvider;
    }

    /**
     * loadConfig runs for every name, even one whose switch is off; the answer depends only on
     * isSwitchOn.
     */
    @Override
    public final boolean accepts(String str) {
        SearchableConfigs.loadConfig(str);
        return AppSwitchState.INSTANCE.isSwitchOn(str);
    }

    /**
     * A string that is not a flattened component name makes unflattenFromString return null, and
     * then nothing is reported. For example, "com.miui.notes/.A" reports NOTE with package
     * com.miui.notes.
     */
    @Override
    public final void onUpdate(String str) {
        SearchableSource searchableSource;
        ComponentName unflattenFromString = ComponentName.unflattenFromString(str);
        if (unflattenFromString != null) {
            String packageName = unflattenFromString.getPackageName();
            // This guard is needed because a switch on a null String throws NullPointerException.
            if (packageName != null) {
                switch (packageName) {
                    case "com.miui.videoplayer":
                        searchableSource = SearchableSource.MI_VIDEO;
                        break;
                    case "com.android.contacts":
                    // Both the platform contacts package and the Google contacts package report as
                    // CONTACT.
                    case "com.google.android.contacts":
                        searchableSource = SearchableSource.CONTACT;
                        break;
                    case "com.android.mms":
                        searchableSource = SearchableSource.MMS;
                        break;
                    case "com.miui.player":
                        searchableSource = SearchableSource.MI_MUSIC;
                        break;
                    case "com.android.thememanager":
                        searchableSource = SearchableSource.MI_THEME;
                        break;
                    case "com.xiaomi.glgm":
                        searchableSource = SearchableSource.GAME_CENTER;
                        break;
                    case "com.miui.notes":
                        searchableSource = SearchableSource.NOTE;
                        break;
                    case "com.mi.android.globalFileexplorer":
                        searchableSource = SearchableSource.FILE;
                        break;
                    case "com.mi.globalminusscreen":
                        searchableSource = SearchableSource.WIDGET;
                        break;
                    // Unlisted packages report as OTHER, but the raw package name is still sent
                    // with the report.
                    default:
                        searchableSource = SearchableSource.OTHER;
                        break;
                }
            } else {
                searchableSource = SearchableSource.OTHER;
            }
            int version = ItemEvent.VERSION;
            WidgetUtils.trackSearchResult(searchableSource.getReportName(), packageName, this.owner.request.query);
        }
    }
}

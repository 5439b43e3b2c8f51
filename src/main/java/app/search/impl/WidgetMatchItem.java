/*
 * Widget search result that extends BaseMatchItem with a widget id, a compact flag and a priority,
 * and groups and dedupes by key plus widget id.
 */
package app.search.impl;

import app.keys.PackageUserKey;

public final class WidgetMatchItem extends BaseMatchItem {
    public final boolean compact;
    public final int priority;
    public final String widgetId;

    public WidgetMatchItem(String title, String groupId, String key, PackageUserKey source, String widgetId, boolean compact, int priority) {
        // This constructor takes groupId before key, while the base constructor takes key first.
        super(title, key, groupId, source);
        this.widgetId = widgetId;
        this.compact = compact;
        this.priority = priority;
    }

    @Override // app.search.impl.BaseMatchItem, app.search.recall.MatchItem
    public final String getGroupByString() {
        return getUniqueString();
    }

    @Override // app.search.impl.BaseMatchItem, app.search.recall.MatchItem
    public final String getUniqueString() {
        // Key "pkg" with widget id "7" gives "pkg-7". Grouping uses the same string, so the user
        // handle plays no part.
        return this.key + "-" + this.widgetId;
    }
}

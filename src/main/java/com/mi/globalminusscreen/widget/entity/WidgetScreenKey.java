/*
 * Immutable pair of a widget id and a screen id; with no equals override, keys compare by
 * identity.
 */
package com.mi.globalminusscreen.widget.entity;

public final class WidgetScreenKey {
    public final int widgetId;
    public final long screenId;

    public WidgetScreenKey(int widgetId, long screenId) {
        this.widgetId = widgetId;
        this.screenId = screenId;
    }
}

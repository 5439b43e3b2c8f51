/*
 * Holds one widget entry, filled by Gson from the JSON fields widget, pkg and enable.
 * WidgetManager treats enable == 1 as active.
 */
package com.mi.selletec.ui.globalsearch.searchPage.widget.bean;

import app.dispatch2.StringBuilderUtil;

import androidx.annotation.NonNull;

public class WidgetConfig {
    public String widget;
    public String pkg;
    public int enable;

    @NonNull

    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("WidgetConfig{");
        // The printed label is widgetId although the field it shows is widget.
        sBuilder.append("widgetId='");
        sBuilder.append(widget);
        sBuilder.append("', pkg='");
        sBuilder.append(pkg);
        sBuilder.append("', enable=");
        int i = enable;
        String tmpString = StringBuilderUtil.appendIntChar(sBuilder, i, '}');
        return tmpString;
    }
}

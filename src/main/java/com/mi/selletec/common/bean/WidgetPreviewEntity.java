/*
 * Result entry showing a system widget preview through a View, plus the widget id and a full-match
 * flag. The super call fixes _id to -1, type to 60 and adState to 0, so isAd is false;
 * componentName is null. setView swaps the shown View after construction.
 */
package com.mi.selletec.common.bean;

import android.view.View;

/**
 * Description 系统小组件预览
 */
public class WidgetPreviewEntity extends FinderEntity {
    public WidgetPreviewEntity(final String widgetId,
                               final View view,
                               final String packageName,
                               final CharSequence title,
                               CharSequence description,
                               final boolean isFullMatch) {
        super(-1, packageName, title, description, 60, 0, null);
        this.widgetId = widgetId;
        this.view = view;
        this.isFullMatch = isFullMatch;
    }

    public String widgetId;
    public View view;
    public boolean isFullMatch;

    public void setView(final View view) {
        this.view = view;
    }

}

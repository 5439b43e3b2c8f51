/*
 * Converts each widget of one info into a GeneralTemplateInfo appended to a shared list, for use
 * as a forEach consumer.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class WidgetInfoCollector implements Consumer {
    public final PickerDataResponse.Info info;
    /**
     * Appended to on each accept and never cleared here, so reusing a collector keeps adding to
     * the same list.
     */
    public final ArrayList widgets;
    public final PickerDataManager manager;

    public WidgetInfoCollector(PickerDataManager manager, PickerDataResponse.Info info, ArrayList widgets) {
        this.manager = manager;
        this.info = info;
        this.widgets = widgets;
    }

    @Override
    public final void accept(Object object) {
        PickerDataResponse.Widget widget = (PickerDataResponse.Widget) object;
        PickerStreamTemplate.GeneralTemplateInfo generalTemplateInfo = new PickerStreamTemplate.GeneralTemplateInfo();
        // A widget without impl info still adds an entry, left empty, so the list keeps one entry
        // per widget in iteration order.
        if (widget.widgetImplInfo != null) {
            generalTemplateInfo.appWidgetInfo = PickerDataManager.toAppWidgetInfo(info, widget);
            // implType 1 matches the appWidgetInfo just set.
            generalTemplateInfo.implType = 1;
            generalTemplateInfo.style = widget.style;
            generalTemplateInfo.abilityCode = widget.abilityCode;
            generalTemplateInfo.abilityVersion = widget.abilityVersion;
            generalTemplateInfo.implUniqueCode = widget.implUniqueCode;
        }
        widgets.add(generalTemplateInfo);
    }
}

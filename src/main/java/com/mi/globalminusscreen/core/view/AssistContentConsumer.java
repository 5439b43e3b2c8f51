/*
 * Passes a Long id to one of four static AssistContentView handlers, chosen by the kind fixed at
 * construction and always with the stored view and item info. The caller picks the action once,
 * and this object carries it until a result id arrives.
 */
package com.mi.globalminusscreen.core.view;

import androidx.core.util.Consumer;

import com.mi.globalminusscreen.widget.entity.ItemInfo;

public final class AssistContentConsumer implements Consumer {
    public final int kind;
    public final ItemInfo info;
    public final AssistContentView view;

    public AssistContentConsumer(AssistContentView view, ItemInfo info, int kind) {
        this.kind = kind;
        this.view = view;
        this.info = info;
    }

    @Override
    public final void accept(Object value) {
        // The value is cast to Long in every branch, so any other type throws ClassCastException,
        // while null is passed on as a null id.
        switch(this.kind) {
            case 0:
                ItemInfo itemInfo = this.info;
                Long id = (Long)value;
                AssistContentView.deleteWidgetData(this.view, itemInfo, id);
                return;
            case 1:
                itemInfo = this.info;
                id = (Long)value;
                AssistContentView.updateStackItemData(this.view, itemInfo, id);
                return;
            case 2:
                itemInfo = this.info;
                id = (Long)value;
                AssistContentView.saveStackItemData(this.view, itemInfo, id);
                return;
            // Any kind other than 0, 1 or 2, negative values included, goes to the widget-added
            // handler.
            default:
                id = (Long)value;
                AssistContentView.onWidgetAddedTask(this.view, this.info, id);
        }

    }
}

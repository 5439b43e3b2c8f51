/*
 * Adapts four static AssistContentView callbacks to the Consumer interface. The view, the ItemInfo
 * and a type code are captured at construction. Each accept call forwards them, together with the
 * received value, to the callback that the code selects.
 */
package com.mi.globalminusscreen.core.view;

import androidx.core.util.Consumer;

import com.mi.globalminusscreen.widget.entity.ItemInfo;

public final class ViewLongConsumer implements Consumer {
    public final int type;
    public final AssistContentView view;
    public final ItemInfo info;

    public ViewLongConsumer(AssistContentView view, ItemInfo info, int type) {
        this.type = type;
        this.view = view;
        this.info = info;
    }

    @Override
    public final void accept(Object obj) {
        // Every branch casts the argument to Long, so a non-Long value throws ClassCastException
        // before any callback runs; a null passes through uncast. Codes outside 0 to 2 go to the
        // stack-add callback.
        switch (type) {
            case 0:
                AssistContentView.onWidgetAddedTask(this.view, this.info, (Long) obj);
                break;
            case 1:
                AssistContentView.onWidgetRemovedTask(this.view, this.info, (Long) obj);
                break;
            case 2:
                AssistContentView.onStackUpdateTask(this.view, this.info, (Long) obj);
                break;
            default:
                AssistContentView.onStackAddTask(this.view, this.info, (Long) obj);
                break;
        }
    }
}

/*
 * Sends one tracking event for a widget entering or leaving a stack. Type 0 reports an add, and
 * any other type reports a delete. itemInfo must be a StackItemInfo because it is cast before the
 * call, and otherItemInfo is the widget involved.
 */
package widget;

import com.mi.globalminusscreen.homepage.stack.StackItemInfo;
import com.mi.globalminusscreen.widget.entity.ItemInfo;

import app.tracking.util.AbstractTrackingDecoder;

public final class StackItemPairTask implements Runnable {
    public final int type;
    public final ItemInfo itemInfo;
    public final ItemInfo otherItemInfo;

    public StackItemPairTask(ItemInfo itemInfo, ItemInfo otherItemInfo, int type) {
        this.type = type;
        this.itemInfo = itemInfo;
        this.otherItemInfo = otherItemInfo;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // A non-StackItemInfo here throws ClassCastException when the task runs, not when
                // it is built.
                AbstractTrackingDecoder.trackWidgetAddToStack((StackItemInfo) this.itemInfo, this.otherItemInfo);
                return;
            default:
                AbstractTrackingDecoder.trackWidgetDeleteFromStack((StackItemInfo) this.itemInfo, this.otherItemInfo);
                return;
        }
    }
}

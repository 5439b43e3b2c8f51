/*
 * Sends one stack tracking event for itemInfo, with the stack read from stackHost.getItemInfo()
 * when the task runs rather than when it is built. Type 0 reports a delete and any other type
 * reports an add, which is the reverse of the pair task's mapping.
 */
package widget;

import com.mi.globalminusscreen.homepage.stack.StackHostView;
import com.mi.globalminusscreen.homepage.stack.StackItemInfo;
import com.mi.globalminusscreen.widget.entity.ItemInfo;

import app.tracking.util.AbstractTrackingDecoder;

public final class StackItemTask implements Runnable {
    public final int type;
    public final StackHostView stackHost;
    public final ItemInfo itemInfo;

    public StackItemTask(StackHostView stackHostView, ItemInfo itemInfo, int type) {
        this.type = type;
        this.stackHost = stackHostView;
        this.itemInfo = itemInfo;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // The host's item must be a StackItemInfo at run time, or the cast throws.
                AbstractTrackingDecoder.trackWidgetDeleteFromStack((StackItemInfo) this.stackHost.getItemInfo(), this.itemInfo);
                return;
            default:
                AbstractTrackingDecoder.trackWidgetAddToStack((StackItemInfo) this.stackHost.getItemInfo(), this.itemInfo);
                return;
        }
    }
}

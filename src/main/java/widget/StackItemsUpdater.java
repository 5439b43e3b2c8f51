/*
 * Reports a deletion from the host's stack for each item in the list. The stack item is read from
 * stackHost on every iteration. Both switch branches send the same delete event, so type does not
 * change what is reported.
 */
package widget;

import com.mi.globalminusscreen.homepage.stack.StackHostView;
import com.mi.globalminusscreen.homepage.stack.StackItemInfo;
import com.mi.globalminusscreen.widget.entity.ItemInfo;

import java.util.List;

import app.tracking.util.AbstractTrackingDecoder;

public final class StackItemsUpdater implements Runnable {
    public final int type;
    public final List items;
    public final StackHostView stackHost;

    public StackItemsUpdater(List list, StackHostView stackHostView, int type) {
        this.type = type;
        this.items = list;
        this.stackHost = stackHostView;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // The raw list is cast to List<ItemInfo>, so a non-ItemInfo element throws
                // ClassCastException during iteration. An empty list reports nothing.
                for (ItemInfo itemInfo : (List<ItemInfo>) this.items) {
                    AbstractTrackingDecoder.trackWidgetDeleteFromStack((StackItemInfo) this.stackHost.getItemInfo(), itemInfo);
                }
                return;
            default:
                for (ItemInfo itemInfo : (List<ItemInfo>) this.items) {
                    AbstractTrackingDecoder.trackWidgetDeleteFromStack((StackItemInfo) this.stackHost.getItemInfo(), itemInfo);
                }
                return;
        }
    }
}

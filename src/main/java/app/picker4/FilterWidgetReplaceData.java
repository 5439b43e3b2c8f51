package app.picker4;

import com.mi.globalminusscreen.widget.entity.ItemInfo;

/**
 * A replacement for the widget with widgetId: the new item and its impl code, posted as a message's
 * data to the overlay messengers. itemType is the third value the callers pass (19 for a pre-added
 * MaML); OverlayHomeMessenger reads it.
 */
public final class FilterWidgetReplaceData {
    public final ItemInfo itemInfo;
    public final int widgetId;
    public final int itemType;
    public final String implUniqueCode;

    public FilterWidgetReplaceData(ItemInfo itemInfo, int widgetId, int itemType, String implUniqueCode) {
        this.itemInfo = itemInfo;
        this.widgetId = widgetId;
        this.itemType = itemType;
        this.implUniqueCode = implUniqueCode;
    }

    public ItemInfo getItemInfo() {
        return itemInfo;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public String getImplUniqueCode() {
        return implUniqueCode;
    }
}

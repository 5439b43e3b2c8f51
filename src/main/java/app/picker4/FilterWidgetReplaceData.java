package app.picker4;

import com.mi.globalminusscreen.widget.entity.ItemInfo;

/**
 * A replacement for the widget with widgetId: the new item and its impl code, posted as a message's
 * data to the overlay messengers. type is the third value the callers pass (19 for a pre-added
 * MaML); nothing reads it.
 */
public final class FilterWidgetReplaceData {
    public final ItemInfo itemInfo;
    public final int widgetId;
    public final int type;
    public final String implUniqueCode;

    public FilterWidgetReplaceData(ItemInfo itemInfo, int widgetId, int type, String implUniqueCode) {
        this.itemInfo = itemInfo;
        this.widgetId = widgetId;
        this.type = type;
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

    @Override
    public String toString() {
        return "FilterWidgetReplaceData(itemInfo=" + itemInfo + ", widgetId=" + widgetId + ", type=" + type
                + ", implUniqueCode=" + implUniqueCode + ")";
    }
}

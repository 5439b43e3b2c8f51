package app.picker4;

import com.mi.globalminusscreen.widget.entity.ItemInfo;

public final class IxbeNoItem {
    public final ItemInfo itemInfo;
    public String label;
    public final String sourceType;

    public IxbeNoItem(ItemInfo itemInfo) {
        // This constructor leaves label null and fixes the source type to "ixbeno".
        this.sourceType = "ixbeno";
        this.itemInfo = itemInfo;
    }

    public IxbeNoItem(ItemInfo info, String label, String sourceType) {
        this.itemInfo = info;
        this.label = label;
        this.sourceType = sourceType;
    }
}

package preload;

import com.mi.globalminusscreen.widget.entity.ItemInfo;

import java.util.List;

/**
 * Records each widget item that the cold launch preloads a card for (HelperConsumer kind 1) in the
 * widget controller's preload records.
 */
public final class PreloadRecorder {
    public static void record(List<ItemInfo> records, ItemInfo itemInfo) {
        records.add(itemInfo);
    }
}

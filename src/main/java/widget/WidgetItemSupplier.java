/*
 * Returns the held item when it may be loaded. With no item it returns null. For itemType 1 it
 * marks the item to auto-locate and returns it only when chooseInstalledProviderInfo gives
 * "valid", otherwise null. Other item types are returned unchanged. context and itemInfo are
 * public fields and must be set before get() is called.
 */
package widget;

import android.appwidget.AppWidgetHost;
import android.content.Context;
import android.support.v4.media.BaseWidgetSupplier;

import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class WidgetItemSupplier extends BaseWidgetSupplier {
    public Context context;
    public ItemInfo itemInfo;

    // App widget items are only returned while they are still valid
    @Override
    public final Object get() {
        MethodRecorder.i(17279);
        if (this.itemInfo == null) {
            MethodRecorder.o(17279);
            return null;
        }
        // itemType 1 items are cast to AppWidgetItemInfo; any other type skips the provider check.
        if (this.itemInfo.itemType == 1) {
            AppWidgetItemInfo info = (AppWidgetItemInfo) this.itemInfo;
            // Set before the check, so it stays true even when null is returned.
            info.autoLocate = true;
            if ("valid".equals(chooseInstalledProviderInfo(this.context, info))) {
                ItemInfo itemInfo = this.itemInfo;
                MethodRecorder.o(17279);
                return itemInfo;
            }
            MethodRecorder.o(17279);
            return null;
        }
        ItemInfo itemInfo = this.itemInfo;
        MethodRecorder.o(17279);
        return itemInfo;
    }
    public WidgetItemSupplier(Context context, AppWidgetHost host) {
        super(context, host);
    }
}

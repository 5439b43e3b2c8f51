package android.support.v4.media;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import androidx.core.util.Supplier;

import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;

/**
 * The base of the widget suppliers (widget.WidgetLoader, widget.WidgetItemSupplier): get() hands
 * the items, and chooseInstalledProviderInfo checks an app widget item against the providers
 * installed now.
 */
public abstract class BaseWidgetSupplier implements Supplier {

    public BaseWidgetSupplier(Context context, AppWidgetHost host) {
    }

    /**
     * Chooses the installed provider of the item and sets it as the item's providerInfo: "valid"
     * when its provider is installed, "invalid" when it is not (the item is removed after init),
     * "" when the item names no provider.
     */
    public final String chooseInstalledProviderInfo(Context context, AppWidgetItemInfo info) {
        if (info.provider == null) {
            return "";
        }
        for (AppWidgetProviderInfo providerInfo : AppWidgetManager.getInstance(context).getInstalledProviders()) {
            if (info.provider.equals(providerInfo.provider)) {
                info.providerInfo = providerInfo;
                return "valid";
            }
        }
        return "invalid";
    }
}

package camera.usecase;

import androidx.core.util.Consumer;

import com.mi.globalminusscreen.widget.entity.ItemInfo;

import java.util.List;

import widget.AppWidgetDelegate;

/**
 * Receives a BlockingTask's result on the main thread; host and extra hold what the kind's caller
 * hands in. Kind 1 (WidgetController, after a package change): the app widgets that
 * selletec.core.DispatchRunnable kind 21 found gone are removed from the page, then from the host.
 */
public final class WidgetTaskListener implements Consumer<Object> {
    public final int kind;
    public final Object host;
    public final Object extra;

    public WidgetTaskListener(int kind, Object host, Object extra) {
        this.kind = kind;
        this.host = host;
        this.extra = extra;
    }

    @Override
    public void accept(Object result) {
        if (kind != 1 || !(result instanceof List) || ((List<?>) result).isEmpty()) {
            return;
        }
        // The same steps as AppWidgetDelegate.removeWidgetByProviderName: the page first, then
        // each widget id.
        AppWidgetDelegate delegate = (AppWidgetDelegate) host;
        List<?> toRemove = (List<?>) result;
        delegate.callback.loadWidgets(toRemove);
        for (Object info : toRemove) {
            delegate.removeWidget((ItemInfo) info);
        }
    }
}

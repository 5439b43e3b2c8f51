package feature;

import android.content.IntentFilter;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.service.top.shortcuts.TopBroadcastReceiver;

import app.tracking.util.AbstractTrackingDecoder;
import app.util4.Logger2;

/**
 * Holds the locale and region change receiver (TopBroadcastReceiver type 2) and registers it with
 * the application while the minus screen is shown.
 */
public final class SystemReceiverRegistry {
    public static volatile SystemReceiverRegistry instance;
    public final TopBroadcastReceiver receiver = new TopBroadcastReceiver(2);
    public final PAApplication app = PAApplication.instance;

    public static SystemReceiverRegistry getInstance() {
        if (instance == null) {
            synchronized (SystemReceiverRegistry.class) {
                if (instance == null) {
                    instance = new SystemReceiverRegistry();
                }
            }
        }
        return instance;
    }

    public final void register() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.LOCALE_CHANGED");
            filter.addAction("miui.intent.action.MIUI_REGION_CHANGED");
            AbstractTrackingDecoder.registerExportedReceiver(this.app, this.receiver, filter);
        } catch (Exception e) {
            Logger2.errorWithThrowable("Widget-LocaleChangedReceiver", "register LocaleChangedReceiver e", e);
        }
    }

    public final void unregister() {
        try {
            this.app.unregisterReceiver(this.receiver);
        } catch (Exception e) {
            Logger2.errorWithThrowable("Widget-LocaleChangedReceiver", "unregisterReceiver", e);
        }
    }
}

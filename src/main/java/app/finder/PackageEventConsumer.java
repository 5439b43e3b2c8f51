/*
 * Turns broadcasts into updates of the controller's app data, with eventType choosing the
 * handling. For type 0, package add, replace, change and remove broadcasts are mapped to a local
 * code; each is then either queued as a PackageUpdatedTask or applied through removePackage. For
 * type 1, a locale change reloads everything. Any other type handles a hide-app broadcast: it
 * either removes a package or queues it like an install, and records the choice in
 * TorneDorHelper.hiddenPackages.
 */
package app.finder;

import app.util4.Logger2;
import android.content.Intent;
import android.os.Process;

import androidx.constraintlayout.core.widgets.analyzer.SelleTecLoadModel;
import app.privacy.hide.TorneDorHelper;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class PackageEventConsumer implements Consumer {
    public final int eventType;
    public final SelleTecLoadModel loader;

    public PackageEventConsumer(SelleTecLoadModel finderController, int i) {
        this.eventType = i;
        this.loader = finderController;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // Stays -1 when the action matches none of the four cases; that falls to the default
        // branch and is only logged.
        int i2 = -1;
        SelleTecLoadModel finderController = this.loader;
        Intent intent = (Intent) obj;
        switch (this.eventType) {
            case 0: {
                String action = intent.getAction();
                // Broadcasts without data carry no package name and are ignored without logging.
                if (intent.getData() != null) {
                    // For package broadcasts the data is a package: URI, so the scheme-specific
                    // part is the package name.
                    String schemeSpecificPart = intent.getData().getSchemeSpecificPart();
                    switch (action) {
                        case "android.intent.action.PACKAGE_REPLACED":
                            i2 = 0;
                            break;
                        case "android.intent.action.PACKAGE_CHANGED":
                            i2 = 1;
                            break;
                        case "android.intent.action.PACKAGE_REMOVED":
                            i2 = 2;
                            break;
                        case "android.intent.action.PACKAGE_ADDED":
                            i2 = 3;
                            break;
                        default:
                            break;
                    }
                    switch (i2) {
                        case 0:
                            Logger2.d("SelleTec:SelleTecLoadModel", "应用更新：" + schemeSpecificPart);
                            Process.myUserHandle();
                            // Replaced queues code 2, changed queues code 4 and added queues code
                            // 1; PackageUpdatedTask decides what each code does.
                            finderController.enqueue(new PackageUpdatedTask(2, schemeSpecificPart));
                            break;
                        case 1:
                            Logger2.d("SelleTec:SelleTecLoadModel", "应用状态变化：" + schemeSpecificPart);
                            Process.myUserHandle();
                            finderController.enqueue(new PackageUpdatedTask(4, schemeSpecificPart));
                            break;
                        case 2:
                            Logger2.d("SelleTec:SelleTecLoadModel", "应用卸载：" + schemeSpecificPart);
                            // Removal is applied straight away instead of being queued.
                            finderController.removePackage(schemeSpecificPart);
                            break;
                        case 3:
                            Logger2.d("SelleTec:SelleTecLoadModel", "应用安装：" + schemeSpecificPart);
                            Process.myUserHandle();
                            finderController.enqueue(new PackageUpdatedTask(1, schemeSpecificPart));
                            break;
                        default:
                            Logger2.d("SelleTec:SelleTecLoadModel", "Unknown action = " + action);
                            break;
                    }
                }
                return;
            }
            case 1:
                // Any other action reaching this consumer is ignored.
                if ("android.intent.action.LOCALE_CHANGED".equals(intent.getAction())) {
                    finderController.reload();
                }
                return;
            default: {
                // getStringExtra returns null when pkgName is absent, and that null is passed on
                // unchanged.
                String stringExtra = intent.getStringExtra("pkgName");
                boolean booleanExtra = intent.getBooleanExtra("isPrivacy", false);
                Logger2.d("SelleTec:SelleTecLoadModel", "HideAppReceiver: onReceive: " + stringExtra + " isPrivacy: " + booleanExtra + " userId: " + intent.getIntExtra("userId", -1));
                // A package being made private is removed from the data; otherwise it is queued
                // with the same code 1 as an install.
                if (booleanExtra) {
                    finderController.removePackage(stringExtra);
                } else {
                    Process.myUserHandle();
                    finderController.enqueue(new PackageUpdatedTask(1, stringExtra));
                }
                // The hidden set is updated after the data change has been requested: the package
                // is added when it becomes private and removed otherwise.
                ConcurrentHashMap.KeySetView keySetView = TorneDorHelper.hiddenPackages;
                if (booleanExtra) {
                    keySetView.add(stringExtra);
                } else {
                    keySetView.remove(stringExtra);
                }
                return;
            }
        }
    }
}

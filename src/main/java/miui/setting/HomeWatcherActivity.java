/*
 * Base activity that runs in a device-protected storage context and finishes itself when a
 * CLOSE_SYSTEM_DIALOGS broadcast arrives. onCreate registers the receiver and onDestroy
 * unregisters it. A shared CompositeDisposable lets subclasses attach subscriptions that are
 * disposed when the activity is destroyed.
 */
package miui.setting;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import com.mi.globalminusscreen.picker.base.gesture.KeyDispatchHelper;

import io.reactivex.disposables.CompositeDisposable;

import miui.common.MIUIXBaseActivity;

public abstract class HomeWatcherActivity extends MIUIXBaseActivity {
    public KeyDispatchHelper receiverHolder;
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public final void attachBaseContext(Context context) {
        // Device-protected storage is available before the user unlocks the device, so the
        // activity can read its data at that point.
        super.attachBaseContext(context.createDeviceProtectedStorageContext());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A home or recents press closes the activity, unless it is already finishing.
        KeyDispatchHelper homeKeyReceiver = new KeyDispatchHelper(keyCode -> {
            if (!isFinishing()) {
                finish();
            }
        });
        receiverHolder = homeKeyReceiver;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // The receiver is kept in receiverHolder so onDestroy can unregister the same instance.
        registerReceiver(homeKeyReceiver, intentFilter, 2);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiverHolder);
        disposables.dispose();
    }
}

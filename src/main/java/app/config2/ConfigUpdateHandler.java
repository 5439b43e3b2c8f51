/*
 * Reacts to real-time Remote Config pushes: an update triggers activation of the fetched values,
 * and an error is only logged. Each callback wraps its work in a matching MethodRecorder i/o pair.
 */
package app.config2;

import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;
import app.dispatch5.CallbackHolder;

// Activates pushed config updates and logs update errors.
public final class ConfigUpdateHandler implements ConfigUpdateListener {
    public final RemoteConfigManager owner;

    public ConfigUpdateHandler(RemoteConfigManager owner) {
        this.owner = owner;
    }

    @Override // com.google.firebase.remoteconfig.ConfigUpdateListener
    public final void onUpdate(ConfigUpdate update) {
        MethodRecorder.i(12700);
        // Activation runs on the default FirebaseRemoteConfig instance, not through owner; when it
        // completes, CallbackHolder receives both this handler and the update.
        FirebaseRemoteConfig.getInstance().activate().addOnCompleteListener(
                new CallbackHolder(this, update));
        MethodRecorder.o(12700);
    }

    @Override // com.google.firebase.remoteconfig.ConfigUpdateListener
    public final void onError(FirebaseRemoteConfigException exception) {
        MethodRecorder.i(12701);
        // The error is not rethrown or retried, and with debug logging off nothing is recorded at
        // all.
        if (Logger2.isDebugEnabled()) {
            Logger2.warnWithThrowable("Firebase-RemoteConfigMgr",
                    "Config update error with code: " + exception.getCode(), exception);
        }
        MethodRecorder.o(12701);
    }
}

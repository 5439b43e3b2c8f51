/*
 * Runs one of two jobs on the owner's Remote Config instance. Mode 0 fetches and activates values,
 * and a GenericWrapper receives the completion. Any other mode walks every stored value and passes
 * its string form to HttpInspector. Both modes do nothing when owner.remoteConfig is null.
 */
package app.config2;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.Map;

import app.util4.HttpInspector;
import app.util4.Logger2;
import app.util5.GenericWrapper;

// Runs one of two RemoteConfig jobs on the owner's instance, chosen by mode.
public final class RemoteConfigTask implements Runnable {
    public final int mode; // 0 = fetchAndActivate, otherwise checkHttpConfigs
    public final RemoteConfigManager owner;

    public RemoteConfigTask(RemoteConfigManager owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // remoteConfig is read at run time, so a task queued before the instance exists
                // ends without fetching or logging.
                if (this.owner.remoteConfig != null) {
                    Logger2.debug("Firebase-RemoteConfigMgr", "fetchAndActive :: start.");
                    // The result arrives later on the completion listener; run() returns at once
                    // and reports nothing itself.
                    this.owner.remoteConfig.fetchAndActivate().addOnCompleteListener(
                            new GenericWrapper(this.owner, 25));
                }
                return;
            }
            default: {
                if (this.owner.remoteConfig != null) {
                    Logger2.debug("Firebase-RemoteConfigMgr",
                            "-------------------> checkHttpConfigs start <-------------------");
                    // getAll() returns every key the instance has values for, so each key is
                    // checked once per run.
                    Map<String, FirebaseRemoteConfigValue> all = this.owner.remoteConfig.getAll();
                    for (String key : all.keySet()) {
                        FirebaseRemoteConfigValue value = all.get(key);
                        // Null values are skipped; every other value is scanned as a string under
                        // the "remoteConfig" tag, whatever its declared type.
                        if (value != null) {
                            HttpInspector.checkHttpInString(
                                    value.asString(), "remoteConfig");
                        }
                    }
                    Logger2.debug("Firebase-RemoteConfigMgr",
                            "-------------------> checkHttpConfigs end <-------------------");
                }
                return;
            }
        }
    }
}

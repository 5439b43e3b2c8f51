/*
 * Looks up a system binder service by name and turns it into an interface object by calling the
 * static asInterface of an AIDL Stub class through reflection, storing the result in service. If
 * any reflection step fails, the error is logged and service stays null. Nothing in this class
 * assigns the static instance field.
 */
package telritro;

import android.os.IBinder;
import android.os.ServiceManager;
import android.util.Log;

import java.lang.reflect.Method;

public final class TelriTroCloudConfig {

    public static TelriTroCloudConfig instance;

    public final Object service;

    public TelriTroCloudConfig() {
        IBinder binder = ServiceManager.getService("TelritroModeService");
        Object temp = null;
        try {
            Class<?> clazz = Class.forName("com.xiaomi.telritro.ITelritroModeService$Stub");
            Method asInterfaceMethod = clazz.getMethod("asInterface", IBinder.class);
            temp = asInterfaceMethod.invoke(null, new Object[]{
                    binder
            });
        } catch (Exception e) {
            Log.e("TelriTroCloudConfig", "M2CloudConfig init failed... ");
        }
        // service is final, so the result is assigned exactly once, after the try, whether or not
        // reflection succeeded.
        service = temp;
    }
}

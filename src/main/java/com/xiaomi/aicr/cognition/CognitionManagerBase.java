/*
 * Base for engine clients: it binds a foreground core service, records each instance's id string,
 * and hands the core binder to the subclass's registerPlugin on connect and again on each download
 * callback. The constructor computes the common plugin version and the plugin queue before
 * binding, so both are ready when the asynchronous connect callback runs registration. Static
 * helpers answer support questions from the installed core package and a global settings string of
 * plugin,version pairs. The connected flag, set by the subclass and cleared on disconnect, is what
 * isConnected and waitForConnection report.
 */
package com.xiaomi.aicr.cognition;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;

import com.xiaomi.aicr.IAiCrCoreService;
import com.xiaomi.aicr.ICoreServiceCallback;
import com.xiaomi.aicr.common.SmartLog;
import com.xiaomi.aicr.constant.Constants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class CognitionManagerBase extends ICoreServiceCallback.Stub implements ServiceConnection {

    private static final String TAG = "CognitionManagerBase";
    private static final String PACKAGE_NAME = "com.xiaomi.aicr";
    private static final String COG_SERVICE_NAME = PACKAGE_NAME + ".access.AiCrCognitionService";
    private static final String CLOUD_PLUGIN_CONFIG = "Aicr_COG_Plugin_Version";
    protected IAiCrCoreService mCoreService;
    /**
     * Names of plugins still to be granted by the core service; filled in the constructor and
     * drained by registerPlugin, which can run from both the connect and the download callbacks.
     */
    public ConcurrentLinkedQueue<String> queue;

    /**
     * Volatile because callbacks write it while waitForConnection polls it from another thread.
     */
    protected volatile boolean connected = false;
    public CognitionServiceConnection mServiceConn;
    /**
     * "V0" is the floor: it stays when no capability maps to a plugin.
     */
    public String mCommonPluginVersion = "V0";//取插件统一版本
    public int[] mCapability = null;

    /**
     * One shared object whose identity forms the prefix of every instance's id string.
     */
    private static final Object token = new Object();
    /**
     * Static, so it is shared by all instances in the process. Each instance unbinds its own
     * binding once its id is no longer in it.
     */
    private static HashSet<String> connectedService = new HashSet<String>();
    private Context mContext;

    public abstract void downloadSpeed(String pluginName, long speed);
    public abstract void registerPlugin(IAiCrCoreService iAiCrCoreService);
    public abstract void unregisterPlugin();

    /**
     * Leaves context, listener and queue null and does not bind, yet connectCoreService and
     * registerPlugin read those fields.
     */
    public  CognitionManagerBase() {

    }
    public CognitionManagerBase(Context context, CognitionServiceConnection conn, int[] capability) {
        mContext = context;
        mServiceConn = conn;
        mCapability = capability;
        // The queue must exist before initCommonPluginVersion, which adds to it.
        queue = new ConcurrentLinkedQueue<String>();
        mCommonPluginVersion = initCommonPluginVersion(mCapability);
        // Binding comes last so every field is set before the connect callback can run
        // registration.
        connectCoreService();
    }
    // highest plugin version of the requested capabilities; also fills the queue of plugins to register
    private String initCommonPluginVersion(int[] capability) {
        String ret = "V0";
        if (capability == null) {
            return ret;
        }
        for (int fid : capability) {
            String[] plugin = Constants.PLUGIN_MAP.get(fid);
            if(plugin != null && plugin.length == 3) {
                String ver = plugin[2];
                // String comparison: for versions "V1" and "V2" the result is "V2".
                if(ret.compareTo(ver) < 0) {
                    ret = ver;
                }
                // Capabilities that share a plugin queue its name once.
                if(queue.contains(plugin[0]) != true) {
                    queue.add(plugin[0]);
                }
            }
        }
        return ret;
    }

    /**
     * getPackageInfo throws when the core package is not installed, which yields false; false also
     * while the core service is not bound.
     */
    public boolean isSupport(String plugin) {
        PackageManager pm = mContext.getPackageManager();
        try {
            pm.getPackageInfo(PACKAGE_NAME, 0);
            return mCoreService != null && mCoreService.isSupport(plugin);
        } catch (Exception e) {
            SmartLog.i(TAG, "isSupport: false!!!");
            return false;
        }
    }
    /**
     * Looks the plugin up in the settings-based version table once the core package is found
     * installed. Example: a table "X,V2" makes isSupport(ctx, "X", "V1") true and isSupport(ctx,
     * "X", "V3") false; a plugin absent from the table gives false.
     */
    public static boolean isSupport(Context context, String plugin, String minVer) {
        PackageManager pm = context.getPackageManager();
        int code = 1;
        try {
            code = pm.getPackageInfo(PACKAGE_NAME, 0).versionCode;
        } catch (Exception e) {
            SmartLog.i(TAG, "isSupport: false!!!");
            return false;
        }
        SmartLog.d(TAG, "isSupport code :" + code);
        HashMap<String, String> cloudPlugins = getPluginConfigs(context , code);
        String ver = cloudPlugins.get(plugin);
        return ver != null && ver.compareTo(minVer) >= 0;
    }
    /**
     * The result depends only on whether the core package is installed.
     */
    public static boolean isSupport_default(Context context, String plugin, String minVer) {
        PackageManager pm = context.getPackageManager();
        int code = 1;
        try {
            code = pm.getPackageInfo(PACKAGE_NAME, 0).versionCode;
        } catch (Exception e) {
            SmartLog.i(TAG, "isSupport: false!!!");
            return false;
        }
        SmartLog.d(TAG, "isSupport code :" + code);
        return true;
    }
    /**
     * Parses the Settings.Global value as entries split on "|", each "name,version"; for example
     * "a,V1|b,V2" gives {a=V1, b=V2}. Entries without exactly one comma are skipped, a repeated
     * name keeps its later version, and an unset or empty value gives an empty map.
     */
    public static HashMap<String, String> getPluginConfigs(Context context, int code) {
        HashMap<String, String> pluginVersion = new HashMap<String, String>();
        String cloudPluginConfig = Settings.Global.getString(context.getContentResolver(), CLOUD_PLUGIN_CONFIG);
        if (cloudPluginConfig != null && !cloudPluginConfig.equals("")) {
            String[] pluginConfigs = cloudPluginConfig.split("\\|");
            for (String pluginConfig : pluginConfigs) {
                String[] split = pluginConfig.split(",");
                if (split.length == 2) {
                    pluginVersion.put(split[0], split[1]);
                }
            }
        }
        return pluginVersion;
    }

    public void connectCoreService() {
        // Below Android 12 (API S) nothing is started or bound, so no connect callback arrives and
        // connected stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(PACKAGE_NAME, COG_SERVICE_NAME));
            // Sends this instance's id string, the same one recorded in connectedService.
            intent.putExtra("bind_type", toString());
            try {
                mContext.startForegroundService(intent);
            } catch (Exception e) {
                SmartLog.e(TAG, "start service failed", e);
            }
            // Each step's failure is only logged, so the bind is still tried when starting the
            // service fails.
            try {
                mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                SmartLog.e(TAG, "bind service failed", e);
            }
        }
    }

    public boolean isConnected() {
        return connected;
    }
    @Override
    public void onDownload(IBinder pluginBinder) throws RemoteException {
        SmartLog.d(TAG, "onDownload" + pluginBinder.toString());
        if(mCoreService != null) {
            registerPlugin(mCoreService);
        }
    }
    public void onFirstTimeUse(String pluginName) {
        SmartLog.d(TAG, "use " + pluginName + " first time, downloading...");
    }
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        mCoreService = IAiCrCoreService.Stub.asInterface(iBinder);
        // The id is recorded before registerPlugin runs, so releaseConnect finds it even if
        // registration fails.
        connectedService.add(toString());
        SmartLog.d(TAG, "onServiceConnected,1 current: " + toString());
        registerPlugin(mCoreService);
    }
    @Override
    public void onServiceDisconnected(ComponentName componentName){
        SmartLog.d(TAG, "onServiceDisconnected, current: " + toString());
        // State is cleared before unregisterPlugin notifies the listener, so the listener already
        // sees isConnected false.
        mCoreService = null;
        connected = false;
        unregisterPlugin();
    }
    /**
     * With no core service, the remote release throws inside the try and is only logged. This
     * instance's own binding is unbound once its id is no longer recorded.
     */
    public void releaseConnect() {
        if (connectedService.contains(toString())) {
            SmartLog.d(TAG, "release connected service:" + toString());
            connectedService.remove(toString());
            try {
                mCoreService.releaseConnect(toString());
            } catch (Exception e) {
                SmartLog.d(TAG, "fail to release connect :" + toString());
            }
        }
        // Also true when the id was never recorded, such as a release before connecting, so the
        // unbind is still attempted.
        if (!connectedService.contains(toString())) {
            SmartLog.d(TAG, "no service connection, unbind" + toString());
            try {
                mContext.unbindService((ServiceConnection) this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void speed(String s, long l) throws RemoteException {
        downloadSpeed(s, l);
    }

    @Override
    public String toString() {
        // The prefix is the same for every instance in the process; the superclass's string tells
        // instances apart.
        return token.toString().concat("/").concat(super.toString());
    }

    /**
     * With the core service still bound, only registration is retried, resuming from the remaining
     * queue; otherwise a new bind starts.
     */
    public void tryReconnect() {
        if(mCoreService != null) {
            registerPlugin(mCoreService);
        } else {
            connectCoreService();
        }
    }

    /**
     * Polls connected every 40 ms until timeout_ms has passed, so 1000 ms gives about 25 checks
     * plus a final read. Refuses the main thread because the ServiceConnection callback that can
     * set connected is delivered there, and a blocking wait would hold it off.
     */
    public boolean waitForConnection(long timeout_ms) {
        long ts = System.currentTimeMillis();
        SmartLog.d(TAG, "current " + ts);
        boolean isMainThread = false;
        if(Looper.getMainLooper().isCurrentThread()) {
            isMainThread = true;
        }
        if(isMainThread) {
            SmartLog.d(TAG, "waitForConnection can't be called in main thread!");
            return false;
        }
        while ((System.currentTimeMillis()) <= ts + timeout_ms) {
            if(this.connected) {
                return true;
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return this.connected;
    }
}

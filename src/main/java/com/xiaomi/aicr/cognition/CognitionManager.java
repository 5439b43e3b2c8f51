/*
 * Client-side facade over a remote cognition engine reached through a core service binder. The
 * base constructor binds the core service. Once it is bound, registerPlugin asks it for each
 * queued capability plugin and then the common plugin, and keeps the common plugin's binder as the
 * engine proxy. Every instance query, listen or scene method checks that proxy first and turns a
 * missing proxy or a thrown exception into a fixed fallback value instead of propagating it.
 * Static methods decide support before construction from the installed core package, a global
 * settings string and a system property.
 */
package com.xiaomi.aicr.cognition;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.xiaomi.aicr.IAiCrCoreService;
import com.xiaomi.aicr.common.SmartLog;
import com.xiaomi.aicr.constant.Constants;
import com.xiaomi.aicr.constant.ResultCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

public class CognitionManager extends CognitionManagerBase {
    /**
     * Names the common plugin: checked against the configured version table by isSupport and
     * isSupportCapability, and requested from the core service at mCommonPluginVersion in
     * registerPlugin.
     */
    private static final String DESC = "com.xiaomi.aicr.cognition.ICognitionEngineInterface";
    private static final String TAG = "CognitiveManager";
    /**
     * Products on which capability 1010 is accepted by isSupportCapability; compared with
     * Build.PRODUCT by exact string match.
     */
    public static final ArrayList<String> HM_DEVICES_LIST =
            new ArrayList<>(Arrays.asList("degas", "ruyi", "goku", "peridot"
                    ,"chenfeng","aurora","shennong","shennong_t","houji","manet","vermeer","duchamp"));
    /**
     * Null until registerPlugin gets an OK status for the common plugin; each instance method
     * below checks it before calling the engine.
     */
    private ICognitionEngineInterface mCognitionEngineProxy;

    public Context mContext;

    /**
     * Static check usable before constructing: true only if the core package is installed and the
     * configured version of the common plugin is at least "V1" by string comparison.
     */
    public static boolean isSupport(Context context) {
        return CognitionManagerBase.isSupport(context, DESC, "V1");
    }

    /**
     * Engine-side check for one capability and engine id, sent with this app's package name; false
     * when not yet connected or when the remote call throws.
     */
    public boolean isSupport(int fid, int cgyEngineId) {
        if (null == mCognitionEngineProxy) {
            SmartLog.e(TAG, "support: " + ResultCode.RESULT_SERVICE_CONNECT_FAILED.getMsg());
            return false;
        }
        try {
            return mCognitionEngineProxy.isSupport(mContext.getPackageName(),fid, cgyEngineId);
        } catch (Exception e) {
            SmartLog.e(TAG, "support: ", e);
            return false;
        }
    }

    /**
     * The base constructor fills the plugin queue and starts binding before mContext is assigned
     * here; registration then runs later from the binding callback.
     */
    public CognitionManager(Context context, CognitionServiceConnection conn, int[] capability) {
        super(context, conn, capability);
        mContext = context;
    }
    /**
     * With no capabilities the queue stays empty, and registerPlugin does nothing while
     * mCapability stays null.
     */
    public CognitionManager(Context context, CognitionServiceConnection conn) {
        super(context, conn, null);
        mContext = context;
    }

    /**
     * Reads persist.sys.gps.polaris through reflection on android.os.SystemProperties, which is
     * not part of the public SDK; any reflective failure is printed and yields false.
     */
    private static boolean getBooleanSystemProperties() {
        //classname:SystemProperties;method:getBoolean;key名称,默认值
        try{
            Object obj = Class.forName("android.os.SystemProperties").getDeclaredMethod("getBoolean", String.class,boolean.class).invoke(null,"persist.sys.gps.polaris",false);
            return (Boolean) obj;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Result is exactly the system property read above.
     */
    public static boolean isSupportPolaris(Context context) {
        if(getBooleanSystemProperties() == true)
            return true;
        else
            return false;
    }

    /**
     * Needs every listed capability to pass, so an empty array gives true, and a capability with
     * no PLUGIN_MAP entry or one without three entries gives false. 8008 returns true at once, and
     * 2003 or 4001 end the loop with their own result. Example: {1010} passes only if the plugin's
     * and the common plugin's configured versions both meet their minimums and Build.PRODUCT is in
     * HM_DEVICES_LIST.
     */
    public static boolean isSupportCapability(Context context, int[] capability) {
        for (int fid : capability) {
            if(fid == 8008) {
                return true;
            }
            String[] plugin = Constants.PLUGIN_MAP.get(fid);
            if (fid == 2003 || fid == 4001) {        // only the installed plugin package is checked; the result is returned at once
                return plugin != null && plugin.length == 3 && isSupport_default(context, plugin[0], plugin[1]);
            }
            else if (plugin != null && plugin.length == 3 && isSupport(context, plugin[0], plugin[1])                               //判断插件统一版本是否满足，判断插件已经安装，判断插件内的库版本是否支持
                    && isSupport(context, DESC, plugin[2])) {
                // only available on the listed products
                if (fid == 1010) {
                    String productName = Build.PRODUCT;
                    if (!HM_DEVICES_LIST.contains(productName)) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Fixed string, independent of the engine version reported by getEngineVersion.
     */
    public static String getSDKVersion() {
        return "1.0.0";
    }

    @Override
    public void downloadSpeed(String pluginName, long speed) {
        SmartLog.d(TAG, "speed :" + speed);
    }

    /**
     * Returns null, not an empty list, when not connected or when the call fails; otherwise the
     * engine's ids boxed in their original order.
     */
    public List<Integer> getCapabilityIdList(int domainId) {
        if (null == mCognitionEngineProxy) {
            SmartLog.e(TAG, "getCapabilityIdList: " + ResultCode.RESULT_SERVICE_CONNECT_FAILED.getMsg());
            return null;
        }
        try {
            int[] capabilityIdArray = mCognitionEngineProxy.getCapabilityIdList(domainId);
            return Arrays.stream(capabilityIdArray).boxed().collect(Collectors.toList());
        } catch (Exception e) {
            SmartLog.e(TAG, "getCapabilityIdList: ", e);
            return null;
        }
    }

    /**
     * Failure yields the four-character string "null", not a null reference; getDomainName and
     * getEngineVersion use the same convention.
     */
    public String getCapabilityName(int domainId, int capabilityId) {
        if (null == mCognitionEngineProxy) {
            SmartLog.e(TAG, "getCapabilityName: " + ResultCode.RESULT_SERVICE_CONNECT_FAILED.getMsg());
            return "null";
        }
        try {
            return mCognitionEngineProxy.getCapabilityName(domainId, capabilityId);
        } catch (Exception e) {
            SmartLog.e(TAG, "getCapabilityName: ", e);
            return "null";
        }
    }

    /**
     * Same fallback as getCapabilityIdList: null when not connected or on failure, otherwise the
     * boxed ids.
     */
    public List<Integer> getDomainIdList() {
        if (null == mCognitionEngineProxy) {
            SmartLog.e(TAG, "getDomainIdList: " + ResultCode.RESULT_SERVICE_CONNECT_FAILED.getMsg());
            return null;
        }
        try {
            int[] domainIdArray = mCognitionEngineProxy.getDomainIdList();
            return Arrays.stream(domainIdArray).boxed().collect(Collectors.toList());
        } catch (Exception e) {
            SmartLog.e(TAG, "getDomainIdList: ", e);
            return null;
        }
    }

    public String getDomainName(int domainId) {
        if (null == mCognitionEngineProxy) {
            SmartLog.e(TAG, "getDomainName: " + ResultCode.RESULT_SERVICE_CONNECT_FAILED.getMsg());
            return "null";
        }
        try {
            return mCognitionEngineProxy.getDomainName(domainId);
        } catch (Exception e) {
            SmartLog.e(TAG, "getDomainName: ", e);
            return "null";
        }
    }

    public String getEngineVersion() {
        if (null == mCognitionEngineProxy) {
            SmartLog.e(TAG, "getEngineVersion: " + ResultCode.RESULT_SERVICE_CONNECT_FAILED.getMsg());
            return "null";
        }
        try {
            return mCognitionEngineProxy.getEngineVersion();
        } catch (Exception e) {
            SmartLog.e(TAG, "getEngineVersion: ", e);
            return "null";
        }
    }

    /**
     * Failure returns a new empty Bundle rather than null; on success the engine's Bundle is
     * returned as it is.
     */
    public Bundle getSceneMessage(int fid, int cgyEngineId, int eventFlag, Bundle bundle) {
        Bundle result = new Bundle();
        if (null == mCognitionEngineProxy) {
            SmartLog.e(TAG, "getSceneMessage: " + ResultCode.RESULT_SERVICE_CONNECT_FAILED.getMsg());
            return result;
        }
        try {
            return mCognitionEngineProxy.getSceneMessage(fid, cgyEngineId, eventFlag, bundle);
        } catch (Exception e) {
            SmartLog.e(TAG, "query: ", e);
            return result;
        }
    }

    /**
     * Not connected gives RESULT_SERVICE_CONNECT_FAILED's code and a thrown exception gives
     * RESULT_UNKNOWN_ERROR's code; otherwise the engine's own result. setSceneMessage and unListen
     * use the same mapping.
     */
    public int listen(int fid, int[] cgyEngineId, String packageName, Bundle bundle) {
        if (null == mCognitionEngineProxy) {
            SmartLog.e(TAG, "listen: " + ResultCode.RESULT_SERVICE_CONNECT_FAILED.getMsg());
            return ResultCode.RESULT_SERVICE_CONNECT_FAILED.getCode();
        }
        try {
            return mCognitionEngineProxy.listen(fid, cgyEngineId, packageName, bundle);
        } catch (Exception e) {
            SmartLog.e(TAG, "listen: ", e);
            return ResultCode.RESULT_UNKNOWN_ERROR.getCode();
        }
    }

    /**
     * Unlike getSceneMessage, the fallback Bundle carries the error code under "Status".
     */
    public Bundle query(Bundle bundle) {
        Bundle result = new Bundle();
        if (null == mCognitionEngineProxy) {
            result.putInt("Status", ResultCode.RESULT_SERVICE_CONNECT_FAILED.getCode());
            SmartLog.e(TAG, "query: " + ResultCode.RESULT_SERVICE_CONNECT_FAILED.getMsg());
            return result;
        }
        try {
            return mCognitionEngineProxy.query(bundle);
        } catch (Exception e) {
            result.putInt("Status", ResultCode.RESULT_UNKNOWN_ERROR.getCode());
            SmartLog.e(TAG, "query: ", e);
        }
        return result;
    }

    public int setSceneMessage(int fid, int cgyEngineId, int eventFlag, Bundle bundle) {
        if (null == mCognitionEngineProxy) {
            SmartLog.e(TAG, "setSceneMessage: " + ResultCode.RESULT_SERVICE_CONNECT_FAILED.getMsg());
            return ResultCode.RESULT_SERVICE_CONNECT_FAILED.getCode();
        }
        try {
            return mCognitionEngineProxy.setSceneMessage(fid, cgyEngineId, eventFlag, bundle);
        } catch (Exception e) {
            SmartLog.e(TAG, "setSceneMessage: ", e);
            return ResultCode.RESULT_UNKNOWN_ERROR.getCode();
        }
    }

    public int unListen(int fid, int[] cgyEngineId, String packageName, Bundle bundle) {
        if (null == mCognitionEngineProxy) {
            SmartLog.e(TAG, "unListen: " + ResultCode.RESULT_SERVICE_CONNECT_FAILED.getMsg());
            return ResultCode.RESULT_SERVICE_CONNECT_FAILED.getCode();
        }
        try {
            return mCognitionEngineProxy.unListen(fid, cgyEngineId, packageName, bundle);
        } catch (Exception e) {
            SmartLog.e(TAG, "unListen: ", e);
            return ResultCode.RESULT_UNKNOWN_ERROR.getCode();
        }
    }

    /**
     * Requests each queued plugin in turn, then the common plugin at mCommonPluginVersion. A
     * plugin that is downloading for its first use stops the pass without an error and stays
     * queued, so onDownload can run this again. Any other non-OK status goes to onError and stops
     * the pass. An exception is reported through onError when no proxy has been obtained.
     */
    @Override
    public void registerPlugin(IAiCrCoreService iAiCrCoreService) {
        SmartLog.i(TAG, "onBaseServiceConnected: ");
        Iterator<String> iterator;
        String pluginName;
        try {
            // With no capabilities no binder is requested and the proxy stays null, so no success
            // callback fires.
            if (mCapability != null) {
                SmartLog.d(TAG, "is support");
                iterator = queue.iterator();
                while (iterator.hasNext()) {
                    pluginName = iterator.next();
                    //先判断插件是否可以使用
                    SmartLog.d(TAG, "register " + pluginName);
                    Bundle bundle = new Bundle();
                    // The id string is the same one the base records in connectedService and sends
                    // as bind_type; the outcome is read from the bundle's "status", and the
                    // returned binder is not kept for these plugins.
                    iAiCrCoreService.getPluginBinder(this, super.toString(), pluginName, "", bundle);
                    int status = bundle.getInt("status");
                    if(status == Constants.STATUS_DEFINE.DOWNLOADING_FIRST_USE.ordinal()) {
                        SmartLog.d(TAG, "first use downloading");
                        return;
                    }
                    else if (status != Constants.STATUS_DEFINE.OK.ordinal()) {
                        mServiceConn.onError(status);
                        return;
                    }
                    // Removing a plugin only after OK means a pass that stops early resumes from
                    // the first plugin not yet granted.
                    iterator.remove();
                }
                Bundle bundle = new Bundle();
                // Reached only after every queued plugin returned OK; this binder becomes the
                // engine proxy.
                IBinder iBinder = iAiCrCoreService.getPluginBinder(this, super.toString(),  DESC, mCommonPluginVersion, bundle);
                int status = bundle.getInt("status");
                if(status == Constants.STATUS_DEFINE.DOWNLOADING_FIRST_USE.ordinal()) {
                    SmartLog.d(TAG, "first use downloading");
                    return;
                }
                if (status != Constants.STATUS_DEFINE.OK.ordinal()) {
                    mServiceConn.onError(status);
                    return;
                }
                SmartLog.d(TAG, "ok");
                mCognitionEngineProxy = ICognitionEngineInterface.Stub.asInterface(iBinder);
            }
        }catch (Exception e) {
            e.printStackTrace();
            if (mCognitionEngineProxy == null) {
                mServiceConn.onError(ResultCode.RESULT_UNKNOWN_ERROR.getCode());
            }
        }
        // Recomputed on every pass, so a repeat pass after success calls onServiceConnected again.
        connected = mCognitionEngineProxy != null;
        if(connected) {
            SmartLog.d(TAG, "callback ok");
            mServiceConn.onServiceConnected(Constants.STATUS_DEFINE.OK.ordinal());
        }
    }

    @Override
    public void unregisterPlugin() {
        SmartLog.d(TAG, "Service 断开连接");
        if(mServiceConn != null) {
            mServiceConn.onServiceDisconnected();
        }
    }
}

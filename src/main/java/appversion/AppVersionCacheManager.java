/*
 * Keeps an in-memory cache of installed app version details, read from the system PackageManager,
 * and keeps it in step with package events. Callers share one instance from getInstance, and
 * building that instance registers it with PackageInstallReceiver. getAppVersion serves from
 * mResultCache or falls back to the static queryAppVersion, while refreshCache and onAppChanged
 * re-query or drop entries. The map is the only shared state and only receives results marked
 * found.
 */
package appversion;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.maml.expand.appversion.bean.AppVersionResult;
import com.mi.globalminusscreen.picker.bean.AppInfo;
import com.mi.globalminusscreen.utils.PackageInstallReceiver;

import util.AppLog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用版本信息缓存管理器
 * 
 * <p>负责缓存应用的版本信息，提供版本查询服务。
 * 
 * <p><b>功能特性：</b>
 * <ul>
 *   <li>缓存已查询的应用版本信息</li>
 *   <li>支持缓存命中时直接返回</li>
 *   <li>支持手动刷新缓存</li>
 *   <li>监听应用更新/卸载事件</li>
 * </ul>
 * 
 * <p><b>使用示例：</b>
 * <pre>{@code
 * // 查询应用版本
 * AppVersionResult result = AppVersionCacheManager.getInstance().getAppVersion("com.example.app");
 * if (result != null && result.found) {
 *     int versionCode = result.versionCode;
 * }
 * 
 * // 手动刷新缓存
 * AppVersionCacheManager.getInstance().refreshCache("com.example.app");
 * }</pre>
 * 
 * <p><b>缓存机制：</b>
 * <ul>
 *   <li>查询结果会缓存在内存中</li>
 *   <li>应用更新时自动刷新缓存</li>
 *   <li>应用卸载时自动清除缓存</li>
 * </ul>
 */
public final class AppVersionCacheManager implements PackageInstallReceiver.OnPackageChangeListener {
    
    private static final String TAG = "AppVersionCacheManager";
    
    /**
     * Volatile so a thread that reads a non-null reference outside the lock also sees the fully
     * built object.
     */
    public static volatile AppVersionCacheManager sInstance;
    
    /** 版本信息缓存 */
    public final ConcurrentHashMap<String, AppVersionResult> mResultCache = new ConcurrentHashMap<>();
    
    public AppVersionCacheManager() {
        // 注册包变更监听
        PackageInstallReceiver.getInstance().addListener(this);
    }
    
    /**
     * 获取单例实例
     * 
     * <p>使用双重检查锁定（Double-Checked Locking）实现单例模式，
     * 支持并发访问。
     * 
     * @return 单例实例
     */
    public static AppVersionCacheManager getInstance() {
        // The unlocked check skips the class lock once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each building one.
        if (sInstance == null) {
            synchronized (AppVersionCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new AppVersionCacheManager();
                }
            }
        }
        return sInstance;
    }
    
    /**
     * 从系统查询应用版本信息（同步）
     * 
     * <p>使用 PackageManager 查询应用信息。
     * 
     * @param packageName 应用包名
     * @return 版本查询结果
     */
    public static AppVersionResult queryAppVersion(String packageName) {
        // Created before the lookup so every path returns a non-null result, including
        // not-installed and failed ones.
        AppVersionResult result = new AppVersionResult();
        try {
            PackageManager packageManager = PAApplication.getInstance().getPackageManager();
            // A package that is not installed only logs, leaving the result without setFound or
            // setError; any other exception reaches the outer catch and is recorded through
            // setError.
            try {
                android.content.pm.PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                if (packageInfo != null && packageInfo.applicationInfo != null) {
                    // 创建 AppInfo 对象
                    AppInfo appInfo = new AppInfo();
                    appInfo.packageName = packageInfo.packageName;
                    appInfo.appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                    appInfo.versionCode = packageInfo.versionCode;
                    appInfo.versionName = packageInfo.versionName;
                    
                    result.setFound(appInfo);
                    AppLog.logDebug(TAG, "系统查询成功: " + packageName + ", versionCode: " + result.versionCode);
                } else {
                    AppLog.logDebug(TAG, "应用信息无效: " + packageName);
                }
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                AppLog.logDebug(TAG, "应用未安装: " + packageName);
            }
        } catch (Exception e) {
            result.setError(e.getMessage());
            AppLog.logErrorWithThrowable(TAG, packageName, e);
        }
        return result;
    }
    
    /**
     * 获取应用版本信息（同步方法）
     * 
     * <p>查询策略：
     * <ol>
     *   <li>检查缓存，如有则直接返回</li>
     *   <li>缓存未命中时，从系统查询应用版本</li>
     *   <li>缓存查询结果</li>
     * </ol>
     * 
     * @param packageName 应用包名
     * @return 版本查询结果，包名为空时返回 null
     */
    public final AppVersionResult getAppVersion(final String packageName) {
        // Empty or null names give null here, unlike queryAppVersion, so callers must null-check
        // before reading found.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        
        // 先从缓存中查询
        AppVersionResult result = mResultCache.get(packageName);
        if (result != null) {
            AppLog.logDebug(TAG, "命中缓存: " + packageName + ", found: " + result.found);
            return result;
        }
        
        // 从系统查询（同步）
        result = queryAppVersion(packageName);
        
        // 缓存结果（仅缓存有效结果）
        if (result.found) {
            // Results not found are never stored, so a missing package is re-queried on every call
            // and is picked up once it is installed.
            mResultCache.put(packageName, result);
            AppLog.logDebug(TAG, "查询并缓存: " + packageName + ", versionCode: " + result.versionCode);
        }
        
        return result;
    }
    
    /**
     * 刷新指定应用的版本信息缓存（同步方法）
     * 
     * <p>从系统重新查询应用版本，并更新缓存。
     * 
     * @param packageName 应用包名
     */
    public final void refreshCache(final String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        
        // 从系统查询（同步）
        AppVersionResult result = queryAppVersion(packageName);
        
        // put replaces an older entry, so the next getAppVersion sees the new versionCode; a
        // result not found removes the entry so data for a gone package is not served.
        if (result.found) {
            mResultCache.put(packageName, result);
            AppLog.logDebug(TAG, "更新缓存: " + packageName + ", versionCode: " + result.versionCode);
        } else {
            // 应用不存在或未安装，移除缓存
            mResultCache.remove(packageName);
            AppLog.logDebug(TAG, "应用不存在，移除缓存: " + packageName);
        }
    }
    
    @Override
    public final void onAppChanged(String packageAction, String packageName, Bundle bundle, boolean isSuccessful) {
        // Only calls with a non-empty packageName and isSuccessful false go on; all others leave
        // the cache untouched.
        if (TextUtils.isEmpty(packageName) || isSuccessful) {
            return;
        }
        
        try {
            // Removal drops the entry directly, while replacement goes through refreshCache to
            // re-query and store or remove; other actions are ignored.
            if (Intent.ACTION_PACKAGE_REMOVED.equals(packageAction)) {
                // 应用卸载，移除缓存
                mResultCache.remove(packageName);
                AppLog.logDebug(TAG, "应用卸载，已移除缓存: " + packageName);
                
            } else if (Intent.ACTION_PACKAGE_REPLACED.equals(packageAction)) {
                // 应用更新，刷新缓存
                refreshCache(packageName);
                AppLog.logDebug(TAG, "应用变更，已更新缓存: " + packageName + ", action: " + packageAction);
            }
        } catch (Exception e) {
            // Exceptions are logged here and not passed back to whoever invoked the listener.
            AppLog.logErrorWithThrowable(TAG, packageName, e);
        }
    }
}

/*
 * Builds a map of string request parameters that describe the app and the device: a timestamp, the
 * build incremental, a fixed server code, region, language, locale, device, brand, network type,
 * package name and version. buildParams makes a new map on each call. getCachedParams fills the
 * shared static map once and afterwards refreshes only its language and locale entries. Both take
 * region and language data from CommonUtils and initialize its locale info first when needed.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Locale;

import app.bridge.CommonUtils;
import org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers;

public abstract class DeviceInfo2 {

  /**
   * Filled by the first call to getCachedParams that finds it empty; every later call returns this
   * same instance.
   */
  public static final HashMap cachedParams = new HashMap();

  public static HashMap buildParams(Context ctx) {
    // The region is checked before the map is built, so the "r" entry below is read after the
    // locale info has been initialized.
    if (CommonUtils.getRegion() == null) {
      CommonUtils.initLocaleInfo();
    }

    HashMap paramsMap = new HashMap();
    try {
      PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
      String versionCode = String.valueOf(packageInfo.versionCode);
      String versionName = packageInfo.versionName;

      paramsMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
      paramsMap.put("miui_version", Build.VERSION.INCREMENTAL);
      paramsMap.put("server_code", "100");
      paramsMap.put("r", CommonUtils.getRegion());
      paramsMap.put("l", CommonUtils.getLanguage3());
      if (!CommonUtils.initialized) {
        CommonUtils.initLocaleInfo();
      }
      // With no CommonUtils.locale, the locale value joins language and region with a hyphen. For
      // example, language "en" and region "IN" give "en-IN".
      if (CommonUtils.locale == null){
        paramsMap.put("locale",CommonUtils.getLanguage3() + "-" + CommonUtils.getRegion());
      } else {
        if (!CommonUtils.initialized) {
          CommonUtils.initLocaleInfo();
        }
        paramsMap.put("locale",CommonUtils.locale.toString());
      }

      paramsMap.put("d", Build.DEVICE);
      paramsMap.put("c", ImageLoadHelpers.u0(ctx));
      paramsMap.put("v", Build.BRAND);
      paramsMap.put("n", app.utils.CommonUtils.getNetworkType(ctx));
      paramsMap.put("sdkVersion", "1.0.0");
      paramsMap.put("pkg", ctx.getPackageName());
      paramsMap.put("version_code", versionCode);
      paramsMap.put("version_name", versionName);
      return paramsMap;

    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return paramsMap;
  }


  /**
   * After the first fill, only "l" and "locale" are rewritten from Locale.getDefault(). The
   * timestamp, network type and all other entries keep their values from the first fill.
   */
  public static HashMap getCachedParams(Context ctx) {
    if (cachedParams.size() > 0) {
      //如果语言和或国家改变，需要重新设置参数
      cachedParams.put("l", Locale.getDefault().getLanguage());
      cachedParams.put("locale", Locale.getDefault().toString());
      return cachedParams;
    }
    String pkgName = ctx.getPackageName();
    PackageInfo packageInfo = null;
    try {
      packageInfo = ctx.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    String versionCode = String.valueOf(packageInfo.versionCode);
    String versionName = packageInfo.versionName;

    cachedParams.put("timestamp", String.valueOf(System.currentTimeMillis()));
    cachedParams.put("miui_version", Build.VERSION.INCREMENTAL);
    cachedParams.put("server_code", "100");
    cachedParams.put("r", CommonUtils.getRegion());
    // Unlike buildParams, language and locale here come from Locale.getDefault(). For English in
    // the US these are "en" and "en_US", not values from CommonUtils.
    cachedParams.put("l", Locale.getDefault().getLanguage());
    cachedParams.put("locale", Locale.getDefault().toString());

    cachedParams.put("d", Build.DEVICE);
    cachedParams.put("c", ImageLoadHelpers.u0(ctx));
    cachedParams.put("v", Build.BRAND);
    cachedParams.put("n", app.utils.CommonUtils.getNetworkType(ctx));
    cachedParams.put("sdkVersion", "1.0.0");
    cachedParams.put("pkg", pkgName);
    cachedParams.put("version_code", versionCode);
    cachedParams.put("version_name", versionName);
    return cachedParams;
  }

}

/*
 * Wraps reflective reads of hidden Android platform members. A static block touches two platform
 * constants once, when the class first loads. getSystemProperty reads system properties through a
 * lazily resolved reflective method. isLightMode checks the night bits of the current
 * configuration. Reflection failures are logged only when logcat logging is enabled; they are
 * otherwise swallowed.
 */
package app.common3;

import app.util4.Logger2;
import android.content.Context;
import android.os.PowerManager;

import app.util6.FloatingWindowUtils;
import app.util7.AppUtils;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class SystemUtil2 {
  public static volatile Class systemPropertiesClass = null;
  public static final String TAG = "SystemUtil";
  public static volatile Method getPropertyMethod = null;

  static {
    try {
      String autoBrightnessAdj = (String) FloatingWindowUtils.getField("android.provider.Settings$System", "SCREEN_AUTO_BRIGHTNESS_ADJ").get(null);
    } catch (Exception e) {
      if (AppUtils.isLogcatEnabled()){
        Logger2.d(TAG, "android.provider.Settings.System.SCREEN_AUTO_BRIGHTNESS_ADJ ex = " + e);
      }
    }
    try {
      Field declaredField = PowerManager.class.getDeclaredField("BRIGHTNESS_ON");
      declaredField.setAccessible(true);
      declaredField.getInt(null);
    } catch (Exception e) {
      if (AppUtils.isLogcatEnabled()){
        Logger2.d(TAG, "android.os.PowerManager.BRIGHTNESS_ON ex = " + e);
      }
    }
  }

  public static String getSystemProperty(String key, String defaultValue) {
    String str;
    try {
      // Only the Method is tested, so a failure between the two assignments makes the next call
      // retry the lookup. Concurrent first calls may each resolve it, which gives the same result.
      if (getPropertyMethod == null) {
        systemPropertiesClass = Class.forName("android.os.SystemProperties");
        getPropertyMethod = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
      }
      str = (String) getPropertyMethod.invoke(null, key, defaultValue);
    } catch (Exception e) {
      if (AppUtils.isLogcatEnabled()){
        Logger2.d(TAG, "android.os.SystemProperties.getSystemProperty ex = " + e);
      }
      // Any failure, whether in the lookup or the invoke, falls back to the caller's default.
      str = defaultValue;
    }
    return str;
  }

  public static boolean isLightMode(Context context) {
    //If the user interface mode is 0x20 then its in dark mode. The mask is 0x30
    return (context.getResources().getConfiguration().uiMode & 0x30) != 0x20;
  }
}

/*
 * Looks up drawables and strings by resource name inside the package that
 * DeviceUtils2.getHomePackage returns. It opens a package context for that package through the
 * application instance. Both lookups resolve the name with Resources.getIdentifier, where 0 means
 * no match. On no match, the drawable lookup yields null and the string lookup hands back the name
 * it was given.
 */
package app.picker4;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.privonex.widget.MaMlPageController;
import app.util4.DeviceUtils2;
import app.util4.Logger2;

import com.mi.globalminusscreen.PAApplication;
import com.miui.ixnefen.block.core.MethodRecorder;

public abstract class HomeResourceUtils {
    public static final MaMlPageController helper = new MaMlPageController();

    /**
     * Returns null when the package cannot be opened or no drawable of that name exists. Only
     * NameNotFoundException is caught, so other resource errors reach the caller.
     */
    public static Drawable getDrawableByName(String resIdName) {
        MethodRecorder.i(16327);
        Drawable drawable;
        try {
            String launcherPackage = DeviceUtils2.getHomePackage();
            Context context = PAApplication.getInstance().createPackageContext(launcherPackage, 0);
            Resources homeResources = context.getResources();
            int resId = homeResources.getIdentifier(resIdName, "drawable", launcherPackage);
            drawable = null;
            if (resId != 0) {
                drawable = homeResources.getDrawable(resId);
            }
            Logger2.info("HomeResourceUtils", " getDrawable  resIdName == " + resIdName + "   " + drawable);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            MethodRecorder.o(16327);
            return null;
        }
        MethodRecorder.o(16327);
        return drawable;
    }

    /**
     * Falls back to the input name on every failure path: a null or empty name, no matching
     * string, or any exception. Example: a name such as "abc" with no string resource in that
     * package comes back as "abc".
     */
    public static String getStringByName(String name) {
        MethodRecorder.i(16325);
        try {
            String pkg = DeviceUtils2.getHomePackage();
            Context context = PAApplication.getInstance().createPackageContext(pkg, 0);
            Resources res = context.getResources();
            if (!TextUtils.isEmpty(name)) {
                int resourceId = res.getIdentifier(name, "string", pkg);
                if (resourceId != 0) {
                    name = res.getString(resourceId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodRecorder.o(16325);
        return name;
    }
}

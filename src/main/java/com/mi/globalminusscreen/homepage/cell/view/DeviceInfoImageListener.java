package com.mi.globalminusscreen.homepage.cell.view;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ImageView;

import com.mi.globalminusscreen.PAApplication;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

import java.util.Collections;
import java.util.LinkedHashMap;

import identity.AppIdentityUtil;

import kotlin.reflect.x_2;

/**
 * Each constructor gives mValue, mSize and mIndex a different meaning. Use an instance only
 * through the methods that match how it was built.
 */
public final class DeviceInfoImageListener implements ImageListener {
    public final Object mValue;
    public int mSize;
    public int mIndex;
    // Drag preview role (the Bitmap constructor): the preview's window position, which DragLayer
    // places the shadow at.
    public int left;
    public int top;

    public DeviceInfoImageListener(Bitmap bitmap) {
        this.mValue = bitmap;
    }

    public DeviceInfoImageListener(int size, int flags) {
        this.mValue = null;
        this.mSize = size;
        int lowBits = flags & 7;
        // Zero low bits map to 8, so mIndex is always 1..8. For example, flags 0x10 gives 8 and
        // 0x13 gives 3.
        this.mIndex = lowBits == 0 ? 8 : lowBits;
    }

    public DeviceInfoImageListener() {
        this.mValue = new DeviceInfoImageListener[256];
        this.mSize = 0;
        this.mIndex = 0;
    }

    public DeviceInfoImageListener(PAApplication application) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("build_id", io.sentry.config.a_2.j(application));
        linkedHashMap.put("install_id", AppIdentityUtil.getInstallId(application));
        linkedHashMap.put("session_id", AppIdentityUtil.getSessionId(application));
        linkedHashMap.put("pkg", x_2.getCachedPackageName(application));
        linkedHashMap.put("version_name", x_2.getVersionName(application));
        linkedHashMap.put("version_code", x_2.getVersionCode(application));
        linkedHashMap.put("brand", Build.BRAND);
        linkedHashMap.put("device", Build.MANUFACTURER + " " + Build.DEVICE);
        // Total memory in GB, cached and never reported as 0
        int memory = x_2.cachedFlag;
        if (memory == 0) {
            if (x_2.cachedFloat == 0.0f) {
                SystemClock.uptimeMillis();
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                ((ActivityManager) application.getSystemService("activity")).getMemoryInfo(memoryInfo);
                x_2.cachedFloat = ((float) memoryInfo.totalMem) * 1.0f / 1.048576E06f;
                SystemClock.uptimeMillis();
            }
            // Example: 5531 MiB gives 5.4, which rounds to 5. Anything under 512 MiB rounds to 0
            // and is reported as 1.
            memory = Math.round(x_2.cachedFloat / 1024.0f);
            x_2.cachedFlag = memory;
            if (memory == 0) {
                memory = 1;
                x_2.cachedFlag = 1;
            }
        }
        linkedHashMap.put("memory", Integer.valueOf(memory));
        linkedHashMap.put("abi", x_2.getCpuAbiCode());
        // -1 means not yet checked; the result is then cached as 1 or 0.
        if (x_2.cachedCount == -1) {
            x_2.cachedCount = android.os.Process.is64Bit() ? 1 : 0;
        }
        linkedHashMap.put("runtime_64_bit", x_2.cachedCount == 1 ? 1 : 0);
        Display display = ((DisplayManager) application.getSystemService("display")).getDisplay(0);
        Point point = new Point();
        display.getRealSize(point);
        int width = point.x;
        // mSize and mIndex hold the real screen width and height here.
        this.mSize = width;
        this.mIndex = point.y;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        int densityDpi = displayMetrics.densityDpi;
        // The smaller side comes first, so a 1080x2400 screen reads "1080 x 2400" in either
        // orientation.
        linkedHashMap.put("resolution", width < this.mIndex ? width + " x " + this.mIndex : this.mIndex + " x " + width);
        linkedHashMap.put("dpi", Integer.toString(densityDpi));
        linkedHashMap.put("sys_version", Integer.valueOf(Build.VERSION.SDK_INT));
        linkedHashMap.put("rom_version", Build.VERSION.INCREMENTAL);
        linkedHashMap.put("sdk_version_name", "3.0.0-SNAPSHOT");
        linkedHashMap.put("sdk_version_code", 30000);
        linkedHashMap.put("process", x_2.getCachedProcessName());
        linkedHashMap.put("pid", Integer.valueOf(android.os.Process.myPid()));
        linkedHashMap.put("dev", 0);
        linkedHashMap.put("channel", "国际负一屏");
        // Insertion order is kept, and the map cannot be modified afterwards.
        this.mValue = Collections.unmodifiableMap(linkedHashMap);
    }

    public DeviceInfoImageListener(ImageView imageView, int errorImageResId, int defaultImageResId) {
        this.mSize = errorImageResId;
        this.mValue = imageView;
        this.mIndex = defaultImageResId;
    }

    @Override // com.android.volley.toolbox.ImageLoader.ImageListener
    public final void onErrorResponse(VolleyError volleyError) {
        int errorImageResId = this.mSize;
        // A resource id of 0 leaves the current image in place.
        if (errorImageResId != 0) {
            ((ImageView) this.mValue).setImageResource(errorImageResId);
        }
    }

    @Override // com.android.volley.toolbox.ImageLoader.ImageListener
    public final void onResponse(ImageContainer imageLoadResult, boolean isImmediate) {
        Bitmap bitmap = imageLoadResult.getBitmap();
        ImageView imageView = (ImageView) this.mValue;
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // Without a bitmap the default resource is shown, if one was given.
        int defaultImageResId = this.mIndex;
        if (defaultImageResId != 0) {
            imageView.setImageResource(defaultImageResId);
        }
    }
}

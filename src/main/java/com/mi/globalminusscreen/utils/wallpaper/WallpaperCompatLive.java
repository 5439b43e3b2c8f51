/*
 * Builds a preview bitmap for a live wallpaper. getWallpaperBitmap matches the service name
 * against three known services and decodes that service's preview at a third of screen size
 * through loadBitmap. Two of the services need their preview file to exist first; the third reads
 * a content URI directly. If no name matches or decoding gives null, it falls back to the
 * thumbnail from the WallpaperInfo itself. Of the live wallpapers, only the gallery service
 * reports darken support.
 */
package com.mi.globalminusscreen.utils.wallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.mi.globalminusscreen.PAApplication;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util.ImageUtil;
import app.util4.DeviceUtils2;

import java.io.File;

public class WallpaperCompatLive extends WallpaperCompat {
    private static final String TAG = "Launcher_LiveWallpaper";

    private static final String MI_WALLPAPER_CLASSNAME = "com.miui.miwallpaper.MiWallpaper";
    private static final String GALLERY_WALLPAPER_SERVICE_CLASSNAME = "com.mfashiongallery.emag.wallpaper.DesktopWallpaperService";
    private static final String VIDEO_WALLPAPER_SERVICE_CLASSNAME = "com.android.thememanager.service.VideoWallpaperService";

    public static final String THEME_PATH = "/data/system/theme/";
    private static final String MI_WALLPAPER_PREVIEW_PATH = THEME_PATH + "miwallpaper_preview";
    private static final String DESKTOP_VIDEO_PREVIEW_PATH = "/data/system/theme_magic/video/video_wallpaper_desktop_thumbnail.jpg";
    private static final Uri GALLERY_WALLPAPER_PREVIEW_URI = Uri.parse("content://com.mfashiongallery.emag.file/dkmgs/wallpaper");

    /**
     * May be null; getWallpaperBitmap then returns null through getDefaultLiveWallpaper, and
     * supportDarkenWallpaper returns false.
     */
    private WallpaperInfo mInfo;

    public WallpaperCompatLive(WallpaperInfo info) {
        mInfo = info;
    }

    /**
     * Returns null when info is null or when loadThumbnail yields null or any drawable other than
     * a BitmapDrawable.
     */
    private Bitmap getDefaultLiveWallpaper(WallpaperInfo wallpaperInfo) {
        MethodRecorder.i(16219);
        if (wallpaperInfo != null) {
            Drawable drawable = wallpaperInfo.loadThumbnail(PAApplication.getInstance().getPackageManager());
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                MethodRecorder.o(16219);
                return bitmap;
            }
        }

        MethodRecorder.o(16219);
        return null;
    }

    /**
     * 图片文件是否存在
     */
    private boolean isImageFileExist(String path) {
        MethodRecorder.i(16220);
        // Only existence is checked, so a file that exists but cannot be decoded still selects its
        // branch; loadBitmap then returns null and the thumbnail fallback runs.
        File file = new File(path);
        boolean exists = file.exists();
        MethodRecorder.o(16220);
        return exists;
    }

    private static Bitmap loadBitmap(Uri uri) {
        MethodRecorder.i(16221);
        Bitmap bitmap;
        try {
            // Integer division by three of each screen side, e.g. 1080x2400 gives 360x800, passed
            // as the target size for sampled decoding.
            int width = DeviceUtils2.getSystemScreenWidth() / 3;
            int height = DeviceUtils2.getSystemScreenHeight() / 3;
            PAApplication instance = PAApplication.getInstance();
            bitmap = ImageUtil.decodeSampledBitmap(instance, uri, width, height);
        } catch (Exception e) {
            Log.e(WallpaperCompatLive.TAG, "loadBitmap, decode image error", e);
            MethodRecorder.o(16221);
            return null;
        }
        MethodRecorder.o(16221);
        return bitmap;
    }

    /**
     * 获取动态壁纸的预览图,部分特殊壁纸做特殊处理
     */
    @Override
    public Bitmap getWallpaperBitmap(WallpaperManager wallpaperManager) {
        MethodRecorder.i(16218);
        String wallpaperName = "";
        Bitmap wallpaperBitmap = null;
        if (mInfo != null) {
            String serviceName = mInfo.getServiceName();
            // If a known service's preview file is missing, the later name checks fail too because
            // the names differ, so control ends at the default fallback.
            if (MI_WALLPAPER_CLASSNAME.equals(serviceName)
                    && isImageFileExist(MI_WALLPAPER_PREVIEW_PATH)) {//动态壁纸
                wallpaperName = "mi wallpaper";
                wallpaperBitmap = loadBitmap(Uri.fromFile(new File(MI_WALLPAPER_PREVIEW_PATH)));
            } else if (VIDEO_WALLPAPER_SERVICE_CLASSNAME.equals(serviceName)
                    && isImageFileExist(DESKTOP_VIDEO_PREVIEW_PATH)) {//动态视频壁纸
                wallpaperName = "video wallpaper";
                wallpaperBitmap = loadBitmap(Uri.fromFile(new File(DESKTOP_VIDEO_PREVIEW_PATH)));
            } else if (GALLERY_WALLPAPER_SERVICE_CLASSNAME.equals(serviceName)) {//动态图库壁纸
                wallpaperName = "gallery wallpaper";
                wallpaperBitmap = loadBitmap(GALLERY_WALLPAPER_PREVIEW_URI);
            }

            // A null from any branch is not returned; it falls through to the thumbnail path
            // below.
            if (wallpaperBitmap != null) {
                Log.d(TAG, "current wallpaper is:" + wallpaperName + ", serviceName=" + serviceName);
                MethodRecorder.o(16218);
                return wallpaperBitmap;
            }
        }

        // 默认动态壁纸
        Log.d(TAG, "current wallpaper is default live wallpaper");
        Bitmap defaultLiveWallpaper = getDefaultLiveWallpaper(mInfo);
        MethodRecorder.o(16218);
        return defaultLiveWallpaper;
    }

    /**
     * 判断当前壁纸类型是否支持变暗功能
     */
    @Override
    public boolean supportDarkenWallpaper() {
        MethodRecorder.i(16222);
        if (mInfo != null) {
            // Only the gallery service returns true; every other live wallpaper returns false,
            // including the two with custom previews.
            boolean z = TextUtils.equals(mInfo.getServiceName(), GALLERY_WALLPAPER_SERVICE_CLASSNAME);
            MethodRecorder.o(16222);
            return z;
        }
        // 默认动态壁纸
        MethodRecorder.o(16222);
        return false;
    }
}

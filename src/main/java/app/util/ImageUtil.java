package app.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Image helpers of the app (Glide loads for views and widget RemoteViews, bitmaps from drawables,
 * the wallpaper and content URIs) and the few small device helpers that share the class: system
 * properties, the SIM operator, an installed package's version name, request body encryption and
 * the cached input method manager.
 */
public final class ImageUtil {
    private static final String TAG = "ImageUtil";

    /** Looked up once by the soft-input helpers and shared by all of them. */
    public static InputMethodManager inputMethodManager;

    private ImageUtil() {
    }

    /** Centre-cropped, with rounded corners when radius is above zero. */
    private static RequestOptions cornerOptions(int radius) {
        return radius > 0
                ? RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))
                : RequestOptions.centerCropTransform();
    }

    /**
     * Loads url into imageView with rounded corners. placeholderId and errorId are drawable
     * resources; -1 leaves that state out.
     */
    public static void loadWithRadius(String url, ImageView imageView, int radius, int placeholderId, int errorId) {
        RequestOptions options = cornerOptions(radius);
        if (placeholderId > 0) {
            options = options.placeholder(placeholderId);
        }
        if (errorId > 0) {
            options = options.error(errorId);
        }
        if (imageView instanceof RequestListener) {
            // a view that listens to its load (ObserveGlideLoadStatusImageView, a bitmap listener) is told of it
            Glide.with(imageView).asBitmap().load(url).apply(options).listener((RequestListener<Bitmap>) imageView).into(imageView);
            return;
        }
        Glide.with(imageView).load(url).apply(options).into(imageView);
    }

    /** Loads any Glide model (a drawable, bitmap or resource id) into imageView with rounded corners. */
    public static void loadWithRadius(Object model, ImageView imageView, int radius) {
        Glide.with(imageView).load(model).apply(cornerOptions(radius)).into(imageView);
    }

    /** Warms Glide's caches with url so that a later load of it shows at once. */
    public static void preloadImage(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).load(url).preload();
    }

    /**
     * Loads url as a width x height bitmap, blocking the calling thread, so it must not run on the
     * main thread. Null when the url is empty or the load fails.
     */
    public static Bitmap loadBitmap(Context context, String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return loadBitmap(context, url, width, height, new RequestOptions());
    }

    private static Bitmap loadBitmap(Context context, Object model, int width, int height, RequestOptions options) {
        try {
            return Glide.with(context).asBitmap().load(model).apply(options).submit(width, height).get();
        } catch (Exception e) {
            Log.e(TAG, "loadBitmap failed: " + model, e);
            return null;
        }
    }

    /**
     * Shows the image at url in viewId of a widget's views, width x height with rounded corners.
     * The load blocks, as RemoteViews need the bitmap before they are handed on; on failure the
     * view keeps what it had.
     */
    public static void displayWidgetUrlImage(String url, Context context, int viewId, RemoteViews views,
                                             int width, int height, int radius) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        setWidgetBitmap(views, viewId, loadBitmap(context, url, width, height, cornerOptions(radius)));
    }

    /** The same as displayWidgetUrlImage for a drawable resource of the app. */
    public static void displayWidgetIdImage(int resId, Context context, int viewId, RemoteViews views,
                                            int width, int height, int radius) {
        setWidgetBitmap(views, viewId, loadBitmap(context, resId, width, height, cornerOptions(radius)));
    }

    private static void setWidgetBitmap(RemoteViews views, int viewId, Bitmap bitmap) {
        if (bitmap != null) {
            views.setImageViewBitmap(viewId, bitmap);
        }
    }

    /**
     * Draws the drawable at its intrinsic size. Null for a null drawable, or when it has no
     * intrinsic size and createBitmap rejects it.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            Log.e(TAG, "drawableToBitmap failed", e);
            return null;
        }
    }

    /** The current wallpaper when it is a bitmap; null for other wallpapers or when reading fails. */
    public static Bitmap getWallpaperBitmap(WallpaperManager wallpaperManager) {
        try {
            Drawable drawable = wallpaperManager.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        } catch (Exception e) {
            Log.e(TAG, "getWallpaperBitmap failed", e);
        }
        return null;
    }

    /**
     * Decodes the image at uri, sampled down by the largest power of two that keeps it at least
     * reqWidth x reqHeight. The first pass reads only the bounds, so the stream is opened twice.
     * Null when the content resolver gives no stream.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream bounds = context.getContentResolver().openInputStream(uri)) {
            if (bounds == null) {
                return null;
            }
            BitmapFactory.decodeStream(bounds, null, options);
        }
        int sampleSize = 1;
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            while (halfHeight / sampleSize >= reqHeight && halfWidth / sampleSize >= reqWidth) {
                sampleSize *= 2;
            }
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        try (InputStream image = context.getContentResolver().openInputStream(uri)) {
            return image == null ? null : BitmapFactory.decodeStream(image, null, options);
        }
    }

    /** True when the resources lay out right to left. */
    public static boolean isRtl(Resources resources) {
        return resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** Shows text as a short toast, from any thread. */
    public static void showToast(Context context, String text) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }

    /** The SIM's operator name, "" when there is none. */
    public static String getSimOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getSimOperatorName();
        return name == null ? "" : name;
    }

    /** The version name of an installed package, null when it is not installed. */
    public static String getVersionName(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /** A system property read through the hidden SystemProperties; "" when unset or unreadable. */
    public static String getSystemProperty(String key) {
        return getSystemPropertyOrDefault(key, "");
    }

    /** A system property, or defaultValue when it is unset, empty or unreadable. */
    public static String getSystemPropertyOrDefault(String key, String defaultValue) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            String value = (String) properties.getMethod("get", String.class).invoke(null, key);
            return TextUtils.isEmpty(value) ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Encrypts content with AES/CBC/PKCS5Padding, Base64 without line breaks. The password bytes
     * are the key (16, 24 or 32 bytes) and iv + "000" the 16-byte IV, so iv is the 13-digit
     * millisecond timestamp that the request also sends. "" when an input is empty or the cipher
     * rejects them.
     */
    public static String aesEncrypt(String content, String password, String iv) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(password) || TextUtils.isEmpty(iv)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(password.getBytes(), "AES"),
                    new IvParameterSpec((iv + "000").getBytes()));
            return Base64.encodeToString(cipher.doFinal(content.getBytes()), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "aesEncrypt failed", e);
            return "";
        }
    }
}

package org.apache.commons.compress.archivers.sevenz;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.google.android.material.color.utilities.Hct;

import app.capability.NLPManager;
import app.finder.bean.AppContainer;
import app.talraren.AppInfo2;
import app.util.ImageUtil;
import app.widget2.WidgetImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's own statics (R8 put them in this library package; they
 * are not Commons Compress's). Only the members whose work the tree or their callers show are here:
 * image loads through Glide and ImageUtil, and the shortcut icon model that ShortcutIconFetcher reads.
 */
public class ImageLoadHelpers {

    /**
     * The shared long that AdvertisingIdHelper's QUERY_GAID_INTERVAL is set from. Its value stands
     * nowhere in the tree and nothing reads that constant, so it keeps the default.
     */
    public static long a;

    /** DownloadException extends this class and passes nothing to it. */
    public ImageLoadHelpers() {
    }

    /** Gives back the images held in memory (Glide's memory cache). */
    public static void clearMemory(Context context) {
        WidgetImageUtil.clearCache(context);
    }

    /** Trims the images held in memory completely: the memory reclaim's second trim, and the heavy picker pages. */
    public static void trimMemory(Context context) {
        Glide.get(context).trimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
    }

    /**
     * Whether the toggle is offered (the toggle search's candidates, the silent-mode listener). Nothing in the tree
     * switches a toggle type off, and the other version of the toggle list (l_2.getToggles) makes every type: true.
     */
    public static boolean isToggleOffered(com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType type) {
        return true;
    }

    /**
     * Called before each of the picker list animation's log lines (logInfo/logWarn/logError, or
     * their inlined body): R8's stand-in for loading the log helpers' file class. The log call
     * that follows does the work.
     */
    public static void v0() {
    }

    /**
     * Whether an image load of url may start for context (asked before a Glide load): there must
     * be a url, and an Activity context must not be finishing or destroyed.
     */
    public static boolean canLoadImage(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return !(context instanceof Activity) || !(((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    /** Warms the image caches with url (the operation and picker images to preload). */
    public static void preloadImage(Context context, String url) {
        ImageUtil.preloadImage(context, url);
    }

    /**
     * Loads url into view, showing placeholderId while loading and errorId on failure; -1 leaves
     * that state out (the convention of ImageUtil.loadWithRadius).
     */
    public static void loadImage(String url, ImageView view, int placeholderId, int errorId) {
        RequestOptions options = new RequestOptions();
        if (placeholderId > 0) {
            options = options.placeholder(placeholderId);
        }
        if (errorId > 0) {
            options = options.error(errorId);
        }
        Glide.with(view).load(url).apply(options).into(view);
    }

    /**
     * Loads model (a URL or a glide.ModelKey) as a width x height bitmap, blocking the calling
     * thread, so it must not run on the main thread (FourIconPackView's icons load on a worker).
     * useMemoryCache false skips Glide's memory cache. Null when the load fails.
     */
    public static Bitmap loadBitmapBlocking(Context context, Object model, int width, int height, boolean useMemoryCache) {
        try {
            return Glide.with(context).asBitmap().load(model)
                    .apply(new RequestOptions().skipMemoryCache(!useMemoryCache))
                    .submit(width, height).get();
        } catch (Exception e) {
            return null;
        }
    }

    /** Loads url into view at size x size pixels (0 leaves the size to the view); ids as in loadImage. */
    public static void loadImageSized(String url, ImageView view, int placeholderId, int errorId, int size) {
        RequestOptions options = new RequestOptions();
        if (placeholderId > 0) {
            options = options.placeholder(placeholderId);
        }
        if (errorId > 0) {
            options = options.error(errorId);
        }
        if (size > 0) {
            options = options.override(size);
        }
        Glide.with(view).load(url).apply(options).into(view);
    }

    /**
     * Loads url into view with corners of radius pixels. Glide sizes the load to the view, so the
     * caller's layout width needs no use here.
     */
    public static void loadRoundedImage(String url, ImageView view, int width, int radius) {
        ImageUtil.loadWithRadius(url, view, radius, -1, -1);
    }

    /** Loads url into view with the given placeholder and error drawables. */
    public static void loadImageWithDrawables(String url, ImageView view, Drawable placeholder, Drawable error) {
        Glide.with(view).load(url).apply(new RequestOptions().placeholder(placeholder).error(error)).into(view);
    }

    /** Shows the drawable resource resId in view; through Glide, so a pending load of the view is replaced. */
    public static void showDrawableRes(ImageView view, int resId) {
        Glide.with(view).load(resId).into(view);
    }

    /** The drawable as a BitmapDrawable (drawn at its intrinsic size when it is another kind). */
    public static BitmapDrawable toBitmapDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return (BitmapDrawable) drawable;
        }
        return new BitmapDrawable(Resources.getSystem(), ImageUtil.drawableToBitmap(drawable));
    }

    /**
     * Loads drawable into target as a width x height centre-cropped image with corners of radius
     * pixels (-1 or 0 for square corners). Nothing is loaded before the view has a size.
     */
    public static void loadRoundedDrawable(Context context, Drawable drawable, CustomTarget target, int width, int height, int radius) {
        RequestOptions options = radius > 0
                ? RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))
                : RequestOptions.centerCropTransform();
        into(context, drawable, target, width, height, options);
    }

    /** As loadRoundedDrawable, with the caller's bitmap transformation (RoundedCornerTransform's per-corner radii). */
    public static void loadTransformedDrawable(Context context, Drawable drawable, CustomTarget target, int width, int height, Transformation<Bitmap> transform) {
        into(context, drawable, target, width, height, RequestOptions.bitmapTransform(transform));
    }

    private static void into(Context context, Drawable drawable, CustomTarget target, int width, int height, RequestOptions options) {
        if (width <= 0 || height <= 0) {
            return;
        }
        Glide.with(context).load(drawable).apply(options.override(width, height)).into(target);
    }

    /**
     * The icon model of a shortcut for glide.ModelKey. app.icon.ShortcutIconFetcher reads it as
     * "shortcuts://" and seven fields split at "/": [0] drawableResource, [2] packageName,
     * [3] drawableId, [4] xspace, [5] className; [1] holds the id and [6] closes the key, so that
     * an empty class name still leaves seven fields.
     */
    public static String shortcutIconModel(String id, String packageName, int drawableId, String className, boolean drawableResource, boolean xspace) {
        return "shortcuts://" + drawableResource + "/" + id + "/" + packageName + "/" + drawableId + "/" + xspace
                + "/" + (className == null ? "" : className) + "/icon";
    }

    /**
     * The icon of activity className in packageName, or the application's icon when no class is
     * given. Null when the package or activity is not installed.
     */
    public static Drawable getActivityIcon(Context context, String className, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            if (TextUtils.isEmpty(className)) {
                return packageManager.getApplicationIcon(packageName);
            }
            return packageManager.getActivityIcon(new ComponentName(packageName, className));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The icon of a launch or shortcut tile: the app's own drawable resource drawableId when it is
     * set (> 0; a tile with a resource id is never an application, FunctionLaunch.isApplication),
     * else the activity's or application's icon (getActivityIcon). XSpace icons get the dual-app badge. Null
     * when neither is found.
     */
    public static Drawable getTileIcon(Context context, String className, String packageName, int drawableId, boolean xspace) {
        Drawable drawable = null;
        if (drawableId > 0) {
            try {
                drawable = context.getDrawable(drawableId);
            } catch (Resources.NotFoundException e) {
                drawable = null;
            }
        }
        if (drawable == null && !TextUtils.isEmpty(packageName)) {
            drawable = getActivityIcon(context, className, packageName);
        }
        if (drawable != null && xspace) {
            drawable = com.mi.globalminusscreen.compat.XSpaceUserHandleCompat.getXSpaceIcon(context, drawable);
        }
        return drawable;
    }

    /** Shows the drawable resource resId in view, decoded at size x size pixels. */
    public static void showDrawableResSized(ImageView view, int resId, int size) {
        Glide.with(view).load(resId).apply(new RequestOptions().override(size)).into(view);
    }

    /**
     * A width x height background with corners of radius pixels, filled with the colours of
     * bgColor ("#RRGGBB" or "#AARRGGBB", several joined by commas for a gradient) along angle
     * degrees (0 runs left to right, 90 bottom to top, as in GradientDrawable). Null when bgColor
     * holds no colour that parses, so the caller shows its own background.
     */
    public static Bitmap gradientBackground(String bgColor, int angle, int width, int height, int radius) {
        if (TextUtils.isEmpty(bgColor) || width <= 0 || height <= 0) {
            return null;
        }
        String[] parts = bgColor.split(",");
        int[] colors = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                colors[i] = Color.parseColor(parts[i].trim());
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            return null;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (colors.length == 1) {
            paint.setColor(colors[0]);
        } else {
            double radians = Math.toRadians(angle);
            float dx = (float) Math.cos(radians) * width / 2f;
            float dy = (float) -Math.sin(radians) * height / 2f;
            float cx = width / 2f;
            float cy = height / 2f;
            paint.setShader(new LinearGradient(cx - dx, cy - dy, cx + dx, cy + dy, colors, null, Shader.TileMode.CLAMP));
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return bitmap;
    }

    /**
     * The main colour of bitmap: the most common colour of its opaque pixels, each channel taken
     * to 16 steps, as the average of the pixels of that step. fallback for a null bitmap or one
     * without opaque pixels.
     */
    public static int mainColor(Bitmap bitmap, int fallback) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return fallback;
        }
        // A copy of at most 64 x 64 pixels is enough for the colour and keeps the count cheap.
        float scale = Math.min(1f, 64f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        int[] pixels = new int[small.getWidth() * small.getHeight()];
        small.getPixels(pixels, 0, small.getWidth(), 0, 0, small.getWidth(), small.getHeight());
        int[] counts = new int[4096];
        long[][] sums = new long[4096][3];
        int best = -1;
        for (int pixel : pixels) {
            if (Color.alpha(pixel) < 128) {
                continue;
            }
            int red = Color.red(pixel);
            int green = Color.green(pixel);
            int blue = Color.blue(pixel);
            int bucket = (red >> 4) << 8 | (green >> 4) << 4 | (blue >> 4);
            counts[bucket]++;
            sums[bucket][0] += red;
            sums[bucket][1] += green;
            sums[bucket][2] += blue;
            if (best < 0 || counts[bucket] > counts[best]) {
                best = bucket;
            }
        }
        if (best < 0) {
            return fallback;
        }
        int count = counts[best];
        return Color.rgb((int) (sums[best][0] / count), (int) (sums[best][1] / count), (int) (sums[best][2] / count));
    }

    /**
     * The main colour of bitmap as mainColor() finds it (fallback for none), as an Hct whose tone the caller
     * can change.
     */
    public static Hct mainColorHct(Bitmap bitmap, int fallback) {
        return Hct.fromInt(mainColor(bitmap, fallback));
    }

    /** Applied to the utilities' image request before it loads online (UtilityScreenAdapter); what it adds is shown nowhere, so the request loads as built. */
    public static void prepareUtilityImageRequest(ImageView view, RequestBuilder<?> builder) {
    }

    /** Whether the utilities widget draws its default icon into viewId (bindDefaultIcon); nothing shows a case that skips it. */
    public static boolean drawsDefaultIcon(int resId, Context context, int viewId, RemoteViews views) {
        return true;
    }

    /**
     * The device search's answer (NLPManager.query2: the "results" array of the device's NLS capability provider) as
     * the result page's containers: one a source asked for ("package/activity", as NLPManager.componentScopes names
     * them) that has hits, holding the results whose itemType is that source's scope bit (1 gallery, 2 notes,
     * 4 messages, 8 files, 16 recorder). None when nothing matched: the caller's "no result". apiRag is the
     * caller's choice of the summary; the hits are the same.
     */
    public static List<AppContainer> deviceSearchContainers(JSONArray results, String query,
            Set<String> sources, boolean apiRag) {
        List<AppContainer> containers = new ArrayList<>();
        for (String source : sources) {
            Integer scope = NLPManager.INSTANCE.getComponentScopes().get(source);
            AppContainer container = new AppContainer();
            container.componentName = ComponentName.unflattenFromString(source);
            for (int i = 0; i < results.length(); i++) {
                JSONObject result = results.optJSONObject(i);
                if (result != null && scope != null && result.optInt("itemType") == scope) {
                    container.mElements.add(hit(result, query, container.componentName));
                }
            }
            if (!container.mElements.isEmpty()) {
                containers.add(container);
            }
        }
        return containers;
    }

    /** One result of the device search as the hit that the result rows, the summary's sources and their clicks read. */
    private static AppInfo2 hit(JSONObject result, String query, ComponentName source) {
        AppInfo2 hit = new AppInfo2();
        // The answer's fields carry the hit's own names (AppInfo2's and SearchResultEntity's).
        hit.itemType = result.optInt("itemType");
        hit.text1 = result.optString("text1");
        hit.text2 = result.optString("text2");
        hit.dateMillis = result.optLong("dateMillis");
        hit.label = result.optString("label");
        hit.dataUri = result.optString("dataUri");
        hit.targetUrl = result.optString("targetUrl");
        hit.action = result.optString("action");
        hit.mimeType = result.optString("mimeType");
        hit.duration = result.optLong("duration");
        hit.icon1 = result.optString("icon1");
        hit.address = result.optString("address");
        hit.score = result.optString("score");
        hit.query = query;
        hit.componentName = source;
        hit.packageName = source.getPackageName();
        return hit;
    }

    /**
     * The "c" field of the common request parameters (DeviceInfo2). What it carries is shown nowhere; the maps
     * become request headers, which take no null, so it is sent empty.
     */
    public static String u0(Context context) {
        return "";
    }

    /** The request key of an error report (CompositeInterceptor.getRequestKey): the host and path as given. */
    public static String errorReportRequestKey(String hostAndPath) {
        return hostAndPath;
    }
}

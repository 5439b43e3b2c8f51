package app.image;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import app.icon.Keyword;

/**
 * Loads an icon model into an ImageView through Glide. A Keyword is resolved to its component's
 * icon first; any other model (an AppIconKey, a url, a resource id) goes to Glide as it is.
 */
public final class IconLoader {

    private IconLoader() {
    }

    /**
     * width/height size the request when both are above zero (a view not laid out yet has 0).
     * A drawable placeholder or error wins over its resource id; an id of 0 or below means none.
     * radius above zero rounds the corners; transformation and listener may be null.
     */
    public static void load(Context context, Object model, ImageView imageView, int width, int height,
            int placeholderId, Drawable placeholder, int errorId, Drawable error, int radius,
            Transformation<Bitmap> transformation, RequestListener<Drawable> listener) {
        if (model instanceof Keyword) {
            model = resolveIcon(context, (Keyword) model);
        }
        RequestOptions options = new RequestOptions();
        if (placeholder != null) {
            options = options.placeholder(placeholder);
        } else if (placeholderId > 0) {
            options = options.placeholder(placeholderId);
        }
        if (error != null) {
            options = options.error(error);
        } else if (errorId > 0) {
            options = options.error(errorId);
        }
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        if (transformation != null) {
            options = options.transform(transformation);
        } else if (radius > 0) {
            options = options.transform(new RoundedCorners(radius));
        }
        Glide.with(imageView).load(model).apply(options).listener(listener).into(imageView);
    }

    /** The activity's icon, or the application's when no class is given; null (error shown) when absent. */
    private static Drawable resolveIcon(Context context, Keyword keyword) {
        if (TextUtils.isEmpty(keyword.packageName)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        try {
            return TextUtils.isEmpty(keyword.className)
                    ? pm.getApplicationIcon(keyword.packageName)
                    : pm.getActivityIcon(new ComponentName(keyword.packageName, keyword.className));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

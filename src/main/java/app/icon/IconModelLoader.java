package app.icon;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.resource.bitmap.k0_2;

import kotlin.reflect.x_2;

import app.option.h_2;

import s3.l_2;
import s3.o_2;
import s3.p_2;

/**
 * One loader class for several model kinds, selected by modelType: 0 takes AppIconKey, 1 takes
 * ShortcutCacheKey, and 2, 3 and any other value take a Uri.
 */
public final class IconModelLoader implements p_2 {
    public Context context;
    public final int modelType;

    public IconModelLoader(int modelType) {
        this.modelType = modelType;
    }

    /**
     * Types 3 and 4 keep the application context. Every other type keeps the context exactly as
     * passed.
     */
    public IconModelLoader(Context context, int modelType) {
        this.modelType = modelType;
        switch (modelType) {
            case 3:
                Context appContext = context.getApplicationContext();
                this.context = appContext;
                return;
            case 4:
                appContext = context.getApplicationContext();
                this.context = appContext;
                return;
            default:
                this.context = context;
        }
    }

    @Override
    public final o_2 b(Object model, int width, int height, h_2 options) {
        o_2 loadData;
        // The model's runtime class must match modelType. A mismatched model fails here with
        // ClassCastException.
        switch (this.modelType) {
            case 0:
                loadData = this.buildLoadData((AppIconKey) model, width, height, options);
                break;
            case 1:
                loadData = this.buildLoadData((ShortcutCacheKey) model, width, height, options);
                break;
            case 2:
                Uri uri = (Uri) model;
                loadData = new o_2(new c4.d_2(uri), new l_2(0, this.context, uri));
                break;
            case 3:
                loadData = this.buildImageThumbLoadData((Uri) model, width, height, options);
                break;
            default:
                loadData = this.buildVideoThumbLoadData((Uri) model, width, height, options);
        }

        return loadData;
    }

    @Override
    public final boolean a(Object model) {
        // Types 0 and 1 accept every model. The other types accept only media-store Uris (x_2.isMediaUri).
        boolean handles = true;
        switch (this.modelType) {
            case 0:
            case 1:
                break;
            case 2:
                handles = x_2.isMediaUri((Uri) model);
                break;
            case 3:
                // Type 3 rejects Uris that have a path segment exactly equal to "video", and
                // higher types require one. Together they split the same Uris between them.
                if(!x_2.isMediaUri((Uri)model) || (((Uri)model).getPathSegments().contains(
                        "video"))) {
                    handles = false;
                }

                break;
            default:
                if(!x_2.isMediaUri((Uri)model) || !(((Uri)model).getPathSegments().contains(
                        "video"))) {
                    handles = false;
                }
        }

        return handles;
    }

    private o_2 buildLoadData(AppIconKey iconKey, int width, int height, h_2 options) {
        return new o_2(iconKey, new AppIconFetcher(context, iconKey));
    }

    private o_2 buildLoadData(ShortcutCacheKey cacheKey, int width, int height, h_2 options) {
        return new o_2(cacheKey, new ShortcutIconFetcher(context, cacheKey));
    }

    private o_2 buildVideoThumbLoadData(Uri uri, int width, int height, h_2 options) {
        // 0x80000000 is Integer.MIN_VALUE. That size, or anything wider than 512 or taller than
        // 384, returns null. For example, 512x384 passes but 513x384 does not.
        if(width != 0x80000000 && (height != 0x80000000 && width <= 512 && height <= 384)) {
            Long frame = (Long)options.c(k0_2.d);
            // The option read with k0_2.d must be present and exactly -1. If it is absent or has
            // any other value, no load data is built.
            if(frame != null && frame.longValue() == -1) {
                return new o_2(new c4.d_2(uri), p3.b_2.c(this.context, uri, new p3.a_2(this.context.getContentResolver(), 1)));
            }
        }

        return null;
    }

    private o_2 buildImageThumbLoadData(Uri uri, int width, int height, h_2 options) {
        // Uses the same size limits as the other builder above, but passes 0 instead of 1 to
        // p3.a_2.
        return width != 0x80000000 && (height != 0x80000000 && width <= 512 && height <= 384) ?
                new o_2(new c4.d_2(uri), p3.b_2.c(this.context, uri, new p3.a_2(this.context.getContentResolver(), 0))) : null;
    }
}

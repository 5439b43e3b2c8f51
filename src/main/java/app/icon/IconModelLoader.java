/*
 * Glide ModelLoader whose modelType decides how a model becomes LoadData. Type 0 pairs an
 * AppIconKey with an AppIconFetcher, 1 pairs a ShortcutCacheKey with a ShortcutIconFetcher, and 2
 * hands a Uri to MediaStoreFileLoader. Type 3 builds an image thumbnail fetcher, and every other
 * value a video thumbnail fetcher. handles screens each model first, and buildLoadData then casts
 * it to the class its type expects, so the model classes registered for each type must match.
 */
package app.icon;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.MediaStoreFileLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.signature.ObjectKey;

import app.kotlin.reflect.MergedUtils;


public final class IconModelLoader implements ModelLoader {
    public Context context;
    public final int modelType;

    /**
     * Leaves context null; IconLoaderFactory assigns it after construction.
     */
    public IconModelLoader(int modelType) {
        this.modelType = modelType;
    }

    public IconModelLoader(Context context, int modelType) {
        this.modelType = modelType;
        // Types 3 and 4 keep the application context; every other type keeps the context as
        // passed.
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
    public final ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        ModelLoader.LoadData loadData;
        switch (this.modelType) {
            case 0:
                loadData = this.buildLoadData((AppIconKey) model, width, height, options);
                break;
            case 1:
                loadData = this.buildLoadData((ShortcutCacheKey) model, width, height, options);
                break;
            case 2:
                Uri uri = (Uri) model;
                loadData = new MediaStoreFileLoader(this.context).buildLoadData(uri, width, height, options);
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
    public final boolean handles(Object model) {
        // Types 0 and 1 accept every model. The other types accept only media-store Uris (MergedUtils.isMediaUri).
        boolean handles = true;
        switch (this.modelType) {
            case 0:
            case 1:
                break;
            case 2:
                handles = MergedUtils.isMediaUri((Uri) model);
                break;
            case 3:
                // Image and video thumbnails are split by path segment. A Uri with segments
                // [external, video, media, 5] is refused here by type 3, and accepted by the
                // default branch only when it is also a media Uri.
                if(!MergedUtils.isMediaUri((Uri)model) || (((Uri)model).getPathSegments().contains(
                        "video"))) {
                    handles = false;
                }

                break;
            default:
                if(!MergedUtils.isMediaUri((Uri)model) || !(((Uri)model).getPathSegments().contains(
                        "video"))) {
                    handles = false;
                }
        }

        return handles;
    }

    /**
     * width, height and options are unused. The key itself is the LoadData source key, so Glide
     * matches cached icons by AppIconKey equality.
     */
    private ModelLoader.LoadData buildLoadData(AppIconKey iconKey, int width, int height, Options options) {
        return new ModelLoader.LoadData(iconKey, new AppIconFetcher(context, iconKey));
    }

    private ModelLoader.LoadData buildLoadData(ShortcutCacheKey cacheKey, int width, int height, Options options) {
        return new ModelLoader.LoadData(cacheKey, new ShortcutIconFetcher(context, cacheKey));
    }

    private ModelLoader.LoadData buildVideoThumbLoadData(Uri uri, int width, int height, Options options) {
        // 0x80000000 is Integer.MIN_VALUE, Glide's Target.SIZE_ORIGINAL, so original-size requests
        // and anything above 512 by 384 get null. For example, 256 by 256 passes and 600 by 300
        // fails on width.
        if(width != 0x80000000 && (height != 0x80000000 && width <= 512 && height <= 384)) {
            Long frame = options.get(VideoDecoder.TARGET_FRAME);
            // The target frame option must be present and exactly -1. If it is absent or has
            // any other value, no load data is built.
            if(frame != null && frame.longValue() == -1) {
                return new ModelLoader.LoadData(new ObjectKey(uri), ThumbFetcher.buildVideoFetcher(this.context, uri));
            }
        }

        return null;
    }

    private ModelLoader.LoadData buildImageThumbLoadData(Uri uri, int width, int height, Options options) {
        // Uses the same size limits as the other builder above, with the image thumbnail fetcher.
        return width != 0x80000000 && (height != 0x80000000 && width <= 512 && height <= 384) ?
                new ModelLoader.LoadData(new ObjectKey(uri), ThumbFetcher.buildImageFetcher(this.context, uri)) : null;
    }
}

/*
 * Checks whether a file path points to a GIF. The path must be non-empty and the file must exist;
 * then only the image header is decoded and the reported MIME type is compared with image/gif.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.gif;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.xiaomi.utils.FileUtil;

public class GifUtils {
    private static final String GIF_MIME_TYPE = "image/gif";

    private GifUtils() {
    }

    /**
     * Returns true for any non-empty path that FileUtil reports as existing, without looking at
     * the file's content.
     */
    public static boolean isGifPath(String path) {
        return !TextUtils.isEmpty(path) && FileUtil.isFileExist(path);
    }

    public static boolean isGifOptions(BitmapFactory.Options options) {
        if (options != null) {
            final String type = options.outMimeType;
            if (!TextUtils.isEmpty(type)) {
                return GIF_MIME_TYPE.equals(type);
            }
        }
        return false;
    }

    public static boolean isGifByDecodingBounds(String path) {
        if (!isGifPath(path)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return isGifOptions(options);
    }

}

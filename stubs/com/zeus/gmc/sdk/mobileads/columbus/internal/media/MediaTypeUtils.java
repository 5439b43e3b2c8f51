// Stand-in for the Columbus ad SDK's media type helper: a video creative's type (such as "mp4"),
// from its declared media type ("video/mp4") or, when none is declared, from its URL's extension.
package com.zeus.gmc.sdk.mobileads.columbus.internal.media;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

public final class MediaTypeUtils {
    private MediaTypeUtils() {
    }

    public static String getVideoType(String videoUrl, String mediaType) {
        if (!TextUtils.isEmpty(mediaType)) {
            int slash = mediaType.indexOf('/');
            return mediaType.substring(slash + 1).toLowerCase(Locale.ROOT);
        }
        if (TextUtils.isEmpty(videoUrl)) {
            return "";
        }
        String path = Uri.parse(videoUrl).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}

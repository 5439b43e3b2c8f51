package app.media.model;

import android.graphics.drawable.Drawable;

import app.media.base.MediaItem;

/**
 * Accessors for a video entry. Length and title come back as strings.
 */
public interface VideoItem2 extends MediaItem {
    String getIcon();

    Drawable getImageDrawable();

    int getImageHeight();

    String getThumb();

    String getVId();

    String getVLength();

    String getVTitle();
}

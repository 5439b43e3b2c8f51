package app.media.model

import android.graphics.drawable.Drawable

import app.media.base.MediaItem

/**
 * Accessors for a video entry. Length and title come back as strings.
 */
interface VideoItem2 : MediaItem {
    val icon: String

    val imageDrawable: Drawable?

    val imageHeight: Int

    val thumb: String

    val vId: String

    val vLength: String

    val vTitle: String
}

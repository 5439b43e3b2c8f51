package com.google.android.libraries.ads.mobile.sdk.common

import android.graphics.drawable.Drawable
import android.net.Uri

/**
 * Class that defines image resource information, including a URI and an optional [Drawable].
 *
 * @property drawable Pre-fetched drawable, may be `null`.
 * @property uri Uri of the image.
 * @property scale Indicates how a scaled image should be displayed. For example, 1 for the default
 * resolution, 2 for @2x resolution, and so on.
 */
public class Image internal constructor(
    public val drawable: Drawable?,
    public val uri: Uri,
    public val scale: Double,
)

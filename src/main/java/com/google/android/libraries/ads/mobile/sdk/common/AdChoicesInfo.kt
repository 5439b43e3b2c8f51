package com.google.android.libraries.ads.mobile.sdk.common

/**
 * Represents distinct pieces of data contained in the AdChoices asset.
 *
 * @param text the text that's displayed in the AdChoices view along with the AdChoices icon(s).
 * @param images the AdChoices icons/images.
 */
class AdChoicesInfo(val text: String, val images: List<Image>)

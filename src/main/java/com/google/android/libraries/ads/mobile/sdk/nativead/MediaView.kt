package com.google.android.libraries.ads.mobile.sdk.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

/** Container to store a native ad's media content. */
class MediaView : FrameLayout {

    /** The image scale type of the content of this image view. */
    var imageScaleType: ImageView.ScaleType? = null
        set(value) {
            // Stored before any delegate exists so that setDelegate can replay it later, whichever
            // of the two is set first.
            field = value

            // The delegate is read under the lock, but setScaleType runs outside it. A null scale
            // type is stored but never pushed, so the delegate keeps whatever type it already had.
            value
                ?.let { scaleType -> synchronized(this) { delegate } to scaleType }
                ?.let { (delegate, scaleType) -> delegate?.setScaleType(scaleType) }
        }

    /** Media Content of the NativeAd.*/
    var mediaContent: MediaContent? = null
        set(value) {
            field = value
            // Only a non-null content gets this view attached. Assigning null stores null and
            // makes no call.
            value?.internalNativeAd?.setMediaView(this)
        }

    /** The delegate to set this image view's scale type on an external view. */
    private var delegate: NativeAdViewScaleTypeSetter? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * A null delegate just clears the field and triggers no call.
     */
    internal fun setDelegate(delegate: NativeAdViewScaleTypeSetter?) {
        synchronized(this) { this.delegate = delegate }

        // If an image scale type has been set already, set the scale type on the delegate.
        val scaleType = imageScaleType
        // Replays a scale type that was set before this delegate arrived. Only the field write is
        // locked; this read and call are not.
        if (scaleType != null && delegate != null) {
            delegate.setScaleType(scaleType)
        }
    }
}

package io.branch.search.internal.image

import com.squareup.picasso3.Callback

/**
 * A shim (adapter) to translate between the ImageLoadErrorListener (in this same package)
 * and Picasso's Callback
 */
internal class ErrorCallbackAdapter(
        private val errorCallback: ImageLoader.ImageLoadErrorListener
) : Callback {
    /**
     * Success needs no forwarding, because the listener only receives errors.
     */
    override fun onSuccess() {
    }

    override fun onError(t: Throwable) {
        errorCallback.onError(t)
    }
}

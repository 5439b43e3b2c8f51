package image

import com.android.volley.VolleyError

/**
 * Told when an image request fails: the image's url and the Volley error it failed with.
 */
interface ImageLoadListener {
    fun onGetImageError(url: String?, error: VolleyError)
}

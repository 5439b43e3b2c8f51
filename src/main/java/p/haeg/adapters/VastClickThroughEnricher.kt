/*
 * Enriches an ad's content JSON by copying the native landing-page URL into the VAST tag of its
 * first video asset as a ClickThrough element. onResult hands injectClickThrough to DataEnricher's
 * enrich for the CONTENT type; the enricher is built with the given dispatcher, which defaults to
 * Default. The VAST is edited as plain text rather than parsed as XML. The same JSONObject is
 * modified in place and returned.
 */
package p.haeg.adapters

import android.text.TextUtils
import kotlinx.coroutines.CoroutineDispatcher
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class VastClickThroughEnricher(coroutineDispatcher: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Default) : DataEnricher(coroutineDispatcher), AdEventListener2 {
    override fun onResult(params: AdParams, dataEnricherCallback: AdResultListener) {
        enrich(
            params, dataEnricherCallback,
            ContentType.CONTENT to {
                return@to injectClickThrough(params.content)
            }
        )
    }

    /**
     * Reads the target from ah_meta_data.native.link.url and the tag from the first video under
     * ah_meta_data.native.assets. A null input returns null; a missing object on that path returns
     * the input unchanged.
     */
    fun injectClickThrough(responseJSON: JSONObject?): JSONObject? {
        return try {
            responseJSON ?: return null
            var nativeMetaData = responseJSON.optJSONObject("ah_meta_data")
            nativeMetaData?.let { metaData ->
                var nativeObject: JSONObject? = metaData.optJSONObject("native")
                nativeObject?.let { nativeData ->
                    val landingPageJSON: JSONObject? = nativeData.optJSONObject("link")
                    landingPageJSON?.let {
                        var clickTo = ""
                        if (it.has("url")) {
                            clickTo = it.getString("url")
                        }
                        // A missing or empty url stops here, leaving the VAST untouched.
                        if (!TextUtils.isEmpty(clickTo)) {
                            var assets: JSONArray? = nativeData.optJSONArray("assets")
                            assets?.let { assetArray ->
                                var videoJson: JSONObject? = null
                                val count = assetArray.length()
                                // Only the first asset with a video key is used, so later video
                                // assets are never edited.
                                for (i in 0 until count) {
                                    // This throws JSONException if an asset is not an object; the
                                    // catch below then returns the input unedited.
                                    val asset = assetArray.getJSONObject(i)
                                    if (asset.has("video")) {
                                        videoJson = asset.getJSONObject("video")
                                        break
                                    }
                                }
                                videoJson?.let { video ->
                                    if (video.has("vasttag")) {
                                        var vasttag = video.getString("vasttag")
                                        // This is a plain text test, so a ClickThrough anywhere in
                                        // the tag, nested or not, leaves the tag unchanged.
                                        if (vasttag.contains("<ClickThrough"))
                                            return@injectClickThrough responseJSON  // a click-through is already present

                                        // Wrapping the URL in CDATA lets characters such as & stay
                                        // in it without XML escaping.
                                        val newClickURL = "<ClickThrough>" +
                                                "<![CDATA[" + clickTo + "]]>" +
                                                "</ClickThrough>"
                                        val result = StringBuilder()
                                        if (vasttag.contains("</VideoClicks>")) {
                                            // limit = 2 splits at the first closing tag only. For
                                            // example,
                                            // "<VideoClicks><ClickTracking/></VideoClicks><X/>"
                                            // becomes
                                            // "<VideoClicks><ClickTracking/><ClickThrough>…</ClickThrough></VideoClicks><X/>".
                                            val parts = vasttag.split("</VideoClicks>", limit = 2)
                                            if (parts.size < 2)
                                                return@injectClickThrough responseJSON
                                            // The ClickThrough lands just before the first closing
                                            // VideoClicks tag.
                                            result.append(parts[0])
                                                .append(newClickURL)
                                                .append("</VideoClicks>")
                                                .append(parts[1])

                                        } else {
                                            // With no VideoClicks block, a new block wrapping the
                                            // ClickThrough is inserted. It goes before the first
                                            // MediaFiles if there is one, else before the first
                                            // closing Linear tag.
                                            val newVideoClicks = "<VideoClicks>$newClickURL</VideoClicks>"
                                            if (vasttag.contains("<MediaFiles")) {
                                                val parts = vasttag.split("<MediaFiles", limit = 2)
                                                if (parts.size < 2)
                                                    return@injectClickThrough responseJSON
                                                result.append(parts[0])
                                                    .append(newVideoClicks)
                                                    .append("<MediaFiles")
                                                    .append(parts[1])

                                            } else {
                                                // If the tag has no </Linear> either, split yields a
                                                // single part and the JSON is returned unchanged.
                                                val parts = vasttag.split("</Linear>", limit = 2)
                                                if (parts.size < 2)
                                                    return@injectClickThrough responseJSON
                                                result.append(parts[0])
                                                    .append(newVideoClicks)
                                                    .append("</Linear>")
                                                    .append(parts[1])

                                            }
                                        }
                                        vasttag= result.toString()
                                        // Replacing vasttag inside the same video object makes the
                                        // change visible through the caller's responseJSON.
                                        video.put("vasttag", vasttag)

                                    }
                                }
                            }
                        }
                    }
                }
            }
            responseJSON
        } catch (e: JSONException) {
            // This put is the only write, so a JSONException thrown during the reads returns the
            // input exactly as it came in.
            e.printStackTrace()
            responseJSON
        }
    }
}

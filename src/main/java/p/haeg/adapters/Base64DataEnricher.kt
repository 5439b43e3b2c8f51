/*
 * Supplies the enrichment step that turns Base64-encoded ad tag and HTML into readable text. It
 * hands the DataEnricher base class one producer per ContentType through enrich. Each producer
 * checks the raw value with LocalFileUrlEnricher, decodes it, and then checks the decoded text as
 * well.
 */
package p.haeg.adapters

import android.util.Base64
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import p.haeg.adapters.ContentType.HTML
import p.haeg.adapters.ContentType.TAG
import java.nio.charset.StandardCharsets

internal class Base64DataEnricher(
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default
): DataEnricher(coroutineDispatcher), AdEventListener2 {

    /**
     * The tag and html values are validated in their raw form and again after decoding.
     */
    override fun onResult(params: AdParams, dataEnricherCallback: AdResultListener){
        enrich(
            params,
            dataEnricherCallback,
            TAG to {
                LocalFileUrlEnricher.validate(params.tag)
                val decodedTag = params.tag.decodeBase64()
                decodedTag?.let { LocalFileUrlEnricher.validate(it) }
                // The producer returns the decoded text, or the original value when decoding
                // leaves it unchanged.
                decodedTag
            },
            HTML to {
                LocalFileUrlEnricher.validate(params.html)
                val decodedHtml = params.html.decodeBase64()
                decodedHtml?.let { LocalFileUrlEnricher.validate(it) }
                decodedHtml
            }
        )
    }

    private fun String?.decodeBase64(): String? {
        // Null, empty or non-Base64 input is returned as it is, so callers get the raw value back
        // rather than null.
        if (this.isNullOrEmpty() || !AdUtils.isBase64Valid(this)) {
            return this
        }

        return try {
            val decodedBytes = Base64.decode(this, Base64.DEFAULT)
            String(decodedBytes, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            SdkLogger.logException(e)
            this
        }
    }
}

package p.haeg.adapters

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

/**
 * Replaces VAST content in [ContentType.CONTENT] that wraps its payload in a CDATA section
 * with the unwrapped payload.
 */
class VastCdataEnricher(
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : DataEnricher(coroutineDispatcher), AdEventListener2 {

    override fun onResult(
        adParams: AdParams,
        dataEnricherCallback: AdResultListener,
    ) {
        enrich(
            adParams,
            dataEnricherCallback,
            Pair(ContentType.CONTENT) {
                // The CDATA step changes the JSONObject in place, so it must run before the
                // cleaner reads that same object.
                extractVastCdata(adParams.content)
                VastContentCleaner.cleanVastContent(adParams.content)
            }
        )
    }

    private fun extractVastCdata(adData: JSONObject?): JSONObject? = adData?.apply {
        val vast = optString("ge_vast_content", "")

        val endMarker = "</tns:Ad>"
        val cdataStart = "<![CDATA["
        val cdataEnd = "]]>"
        // Unwrapping needs both "</tns:Ad>" and a CDATA opener. The first "]]>" ends the payload,
        // which is HTML-unescaped. A missing key reads as "" and leaves the object unchanged.
        if (vast.contains(endMarker)) {
            val start = vast.indexOf(cdataStart)
            if (start >= 0) {
                val endIdx = vast.indexOf(cdataEnd)
                val newContent = XmlAdParser.unescapeHtml(
                    ClassAvailability.substring(vast, start + cdataStart.length, endIdx)
                )
                put("ge_vast_content", newContent)
            }
        }
    }
}

// Nothing in the tree says what else the VAST content holds to clean: the content stays as the
// CDATA step left it.
private object VastContentCleaner {
    fun cleanVastContent(content: JSONObject?) {}
}

/*
 * Copies enriched values into param for each requested key, in list order, handling only HTML, TAG
 * and CONTENT and ignoring every other type.
 */
package p.haeg.adapters

import org.json.JSONObject
import java.util.concurrent.ConcurrentMap

fun applyEnrichedData(
    param: AdParams,
    dataEnricherKeys: List<ContentType>,
    enrichedDataMap: ConcurrentMap<ContentType, Any>
) {
    dataEnricherKeys.forEach {
        when (it) {
            // A key with no map entry is skipped; a value of the wrong type makes the cast throw
            // ClassCastException.
            ContentType.HTML -> {
                (enrichedDataMap[it] as String?)?.let { webUrl ->
                    param.setHtml(webUrl)
                }
            }

            ContentType.TAG -> {
                (enrichedDataMap[it] as String?)?.let { tag ->
                    param.setTag(tag)
                }
            }

            ContentType.CONTENT -> {
                (enrichedDataMap[it] as JSONObject?)?.let { json ->
                    param.setContent(json)
                }
            }

            else -> {}
        }
    }
}

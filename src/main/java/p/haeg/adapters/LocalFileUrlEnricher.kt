package p.haeg.adapters

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Enriches ad data by rewriting file:/// URLs in [ContentType.HTML] and [ContentType.TAG] content.
 */
class LocalFileUrlEnricher(
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : DataEnricher(coroutineDispatcher), AdEventListener2 {
    /**
     * Rewrites local file URLs in tag/html content into a mobile-sdk-file:// scheme.
     */
    override fun onResult(adParams: AdParams, dataEnricherCallback: AdResultListener) {
        enrich(
            adParams, dataEnricherCallback,
            Pair(ContentType.TAG) { rewriteFileUrls(adParams.tag) },
            Pair(ContentType.HTML) { rewriteFileUrls(adParams.html) },
        )
    }

    companion object {
        /**
         * The greedy match backtracks to the last dot in a run of word characters, dots, slashes
         * and dashes, so the extension after it is never part of the match.
         */
        private val FILE_URL_PATTERN: Regex = Regex("file:///[\\w\\d./_-]+\\.")

        fun rewriteFileUrls(content: String?): String? {
            content ?: return null
            return FILE_URL_PATTERN.replace(content) { match ->
                match.value.replace("file:///", "mobile-sdk-file://")
            }
        }
    }
}

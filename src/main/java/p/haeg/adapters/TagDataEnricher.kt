/*
 * Supplies the TAG content for enrichment. Once a tag has been set, its URL-decoded form replaces
 * the result's own tag; otherwise the result's tag passes through. The decoded value is cached
 * until setTag is called again.
 */
package p.haeg.adapters

import kotlinx.coroutines.CoroutineDispatcher

class TagDataEnricher(dispatcher: CoroutineDispatcher) : DataEnricher(dispatcher),
    AdEventListener2 {

    private var tag: String? = null
    private var cachedTag: String? = null

    override fun onResult(
        result: AdParams,
        callback: AdResultListener
    ) {
        enrich(
            result,
            callback,
            ContentType.TAG to { result.tag.resolveTag() },
        )
    }

    private fun String?.resolveTag(): String? {
        if (tag != null) {
            // Decoding is repeated while the cached value is null or blank; a blank decode falls
            // back to the receiver.
            if (cachedTag.isNullOrBlank()) {
                cachedTag = tag?.urlDecodeIfNeeded()
            }
            cachedTag?.let { return it }
        }
        return this
    }

    fun setTag(tag: String?) {
        this.tag = tag
        cachedTag = null
    }

}

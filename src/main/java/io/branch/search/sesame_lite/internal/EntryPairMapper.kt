package io.branch.search.sesame_lite.internal

/**
 * Tells whether an entry's key equals its value.
 */
private object EntryPairMapper : (Map.Entry<*, *>) -> Boolean {
    /**
     * Compared with equals, so a null key matches only a null value.
     */
    override fun invoke(entry: Map.Entry<*, *>) = entry.key == entry.value
}

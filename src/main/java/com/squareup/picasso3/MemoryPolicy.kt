/*
 * Bit flags for the memory cache, where each index is a distinct bit and the helpers test an
 * OR-combined int.
 */
package com.squareup.picasso3

enum class MemoryPolicy(val index: Int) {
    NO_CACHE(1 shl 0),
    NO_STORE(1 shl 1);

    companion object {
        @JvmStatic
        fun shouldReadFromMemoryCache(memoryPolicy: Int) = (memoryPolicy and NO_CACHE.index) == 0

        @JvmStatic
        fun shouldWriteToMemoryCache(memoryPolicy: Int) = (memoryPolicy and NO_STORE.index) == 0
    }
}

/*
 * Closeable interface, so implementers supply close() alongside five no-argument callbacks.
 */
package com.squareup.picasso3

import java.io.Closeable

interface EventListener: Closeable {
    fun D()
    fun P()
    fun R()
    fun r()
    fun w()
}

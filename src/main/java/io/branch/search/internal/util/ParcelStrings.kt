/*
 * Reads a Parcel string and returns fallback when the value is null.
 */
package io.branch.search.internal.util

import android.os.Parcel

internal fun Parcel.readStringOrDefault(fallback: String = ""): String = readString() ?: fallback

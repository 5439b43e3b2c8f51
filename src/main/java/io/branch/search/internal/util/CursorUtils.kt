/*
 * Cursor extensions with two lookup styles. Name-based required getters throw when the column is
 * absent. Nullable getters return null when the column index is -1 or the stored type doesn't
 * match, so a NULL cell or a string in an integer column gives null rather than a coerced value.
 */
package io.branch.search.internal.util

import android.database.Cursor

/**
 * Turns a missing column into an exception that names it, instead of passing -1 on to the cursor.
 */
private fun Cursor.checkColumnIndex(column: String): Int {
    val columnIndex = getColumnIndex(column)
    if (columnIndex == -1) {
        throw IllegalStateException("Unknown column '$column'")
    }
    return columnIndex
}

internal fun Cursor.getStringOrNull(i: Int): String? {
    return if (i == -1 || getType(i) != Cursor.FIELD_TYPE_STRING) null else getString(i)
}

internal fun Cursor.getIntOrNull(i: Int): Int? {
    return if (i == -1 || getType(i) != Cursor.FIELD_TYPE_INTEGER) null else getInt(i)
}

internal fun Cursor.getLongOrNull(i: Int): Long? {
    return if (i == -1 || getType(i) != Cursor.FIELD_TYPE_INTEGER) null else getLong(i)
}

internal fun Cursor.getBooleanOrNull(i: Int): Boolean? {
    // Only a stored 1 is true: 0, 2 or -1 all give false, and a non-integer cell gives null.
    return if (i == -1 || getType(i) != Cursor.FIELD_TYPE_INTEGER) null else getInt(i) == 1
}

internal fun Cursor.getString(column: String): String = getString(checkColumnIndex(column))
internal fun Cursor.getLong(column: String): Long = getLong(checkColumnIndex(column))
internal fun Cursor.getInt(column: String): Int = getInt(checkColumnIndex(column))
internal fun Cursor.getFloat(column: String): Float = getFloat(checkColumnIndex(column))
internal fun Cursor.getDouble(column: String): Double = getDouble(checkColumnIndex(column))
internal fun Cursor.getBlob(column: String): ByteArray = getBlob(checkColumnIndex(column))

/**
 * These pass the raw index, which may be -1, straight through, so an absent column yields null
 * instead of throwing.
 */
internal fun Cursor.getStringOrNull(columnName: String): String? = getStringOrNull(getColumnIndex(columnName))
internal fun Cursor.getLongOrNull(columnName: String): Long? = getLongOrNull(getColumnIndex(columnName))
internal fun Cursor.getIntOrNull(columnName: String): Int? = getIntOrNull(getColumnIndex(columnName))
internal fun Cursor.getBooleanOrNull(columnName: String): Boolean? = getBooleanOrNull(getColumnIndex(columnName))

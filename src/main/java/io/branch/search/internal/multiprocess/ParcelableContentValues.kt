package io.branch.search.internal.multiprocess

import android.content.ContentValues
import android.os.Parcelable
import kotlin.reflect.KClass

/**
 * Simple [ContentValues] wrapper, that can put / get a single key/value pair
 * where the key is constant and value is a [Parcelable].
 */
class ParcelableContentValues<T : Parcelable>(private val klass: KClass<T>) {
    companion object

    /**
     * Puts this [Parcelable] into [ContentValues].
     */
    fun toContentValues(value: Parcelable): ContentValues {
        return ContentValues().also {
            // The value always sits under the fixed key "key", the only key fromContentValues
            // reads back.
            it.put("key", ParcelUtils.marshall(value))
        }
    }

    /**
     * Reads this [Parcelable] from [ContentValues].
     */
    fun fromContentValues(values: ContentValues?): T? {
        // Null values, or a "key" entry that is missing or not a byte array, yield null; otherwise
        // the bytes are parsed as klass.
        values?.getAsByteArray("key")?.let {
            return ParcelUtils.parseParcelable(it, klass) as T
        }

        return null
    }
}

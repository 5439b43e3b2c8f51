/*
 * ObjectBox entity holding per-shortcut view counts and timestamps, with idHash kept unique; its
 * two LongArray time lists are stored as byte blobs through TimesConverter, which packs each long
 * into eight bytes in the device's native byte order.
 */
package io.branch.search.sesame_lite.internal

import androidx.annotation.RestrictTo
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Unique
import io.objectbox.converter.PropertyConverter
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RestrictTo
@Entity
internal data class ShortcutUsage(
    @Id
    var rowId: Long = 0L,
    @Unique
    var idHash: String = "",
    var viewedCount: Long = 0L,
    var maxUsageTime: Long = -1L,
    var maxSearchTime: Long = -1L,
    @Convert(converter = TimesConverter::class, dbType = ByteArray::class)
    var usageStatsTimes: LongArray = LongArray(0),
    @Convert(converter = TimesConverter::class, dbType = ByteArray::class)
    var searchOpenTimes: LongArray = LongArray(0)
) {
    internal class TimesConverter : PropertyConverter<LongArray, ByteArray> {
        override fun convertToEntityProperty(databaseValue: ByteArray?): LongArray {
            // A null blob and an empty blob both decode to an empty array.
            if (databaseValue == null || databaseValue.isEmpty()) {
                return longArrayOf()
            }
            val asLongBuffer =
                ByteBuffer.wrap(databaseValue).order(ByteOrder.nativeOrder()).asLongBuffer()
            // The long view's capacity is the byte length divided by eight, so a 24-byte blob
            // yields three times and any trailing partial bytes are ignored.
            val times = LongArray(asLongBuffer.capacity())
            asLongBuffer.get(times)
            return times
        }

        override fun convertToDatabaseValue(entityProperty: LongArray?): ByteArray {
            if (entityProperty == null || entityProperty.isEmpty()) {
                return ByteArray(0)
            }
            // The long view shares the buffer's backing array, so putting through it fills the
            // bytes that array() returns, for example 16 bytes for two times.
            return ByteBuffer.allocate(entityProperty.size * 8).order(ByteOrder.nativeOrder())
                .also {
                    it.asLongBuffer().put(entityProperty)
                }.array()
        }
    }
}

/*
 * Holds one invalid_links row and writes it into ContentValues under its column names. Two rows
 * count as the same when the link and the user match, whatever their store id, timestamp or retry
 * flag.
 */
package io.branch.search.internal.sqlite

import android.content.ContentValues

/**
 * A row of the invalid_links table: a link that failed validation for a user.
 */
class InvalidLinks(
    val userId: Long,
    val appStoreId: String,
    val linking: String,
    val validationTimestamp: Long,
    val shouldRetry: Boolean = false
) : ContentRow {

    /**
     * TableQueries reads the table named here back through getClickDao().getAll().
     */
    override fun getFlowType(): Table = Table.invalid_links

    override fun fillValues(values: ContentValues) {
        values.put("user_id", userId)
        values.put("app_store_id", appStoreId)
        values.put("linking", linking)
        values.put("validation_timestamp", validationTimestamp)
        values.put("should_retry", shouldRetry)
    }

    /**
     * Example: two rows for user 5 with the same link but different timestamps are equal, and
     * hashCode gives them the same hash.
     */
    override fun equals(other: Any?): Boolean =
        other is InvalidLinks && other.linking == linking && other.userId == userId

    override fun hashCode(): Int = 31 * linking.hashCode() + userId.hashCode()

    override fun toString(): String {
        return "InvalidLinks{" +
                "userId=" + userId +
                ", app_store_id='" + appStoreId + '\'' +
                ", linking='" + linking + '\'' +
                ", validation_timestamp='" + validationTimestamp + '\'' +
                ", should_retry='" + shouldRetry + '\'' +
                '}'
    }
}

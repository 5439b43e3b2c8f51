/*
 * Converts UANData to and from database rows. toContentValues writes each field under a short
 * column key. mapRow rebuilds an object from fixed column positions in the current cursor row, so
 * it depends on the columns arriving in that order.
 */
package p.haeg.adapters

import android.content.ContentValues
import android.database.Cursor
import com.mibefen.sdk.engine.features.uan.UANData
import com.mibefen.sdk.engine.features.uan.UANFailureReason

class UanDataRecordMapper : CursorMapper<UANData>() {
    /**
     * A null input yields an empty ContentValues.
     */
    fun toContentValues(data: UANData?): ContentValues = ContentValues().apply {
        data?.run {
            put(
                "fr",
                failureReason?.toString() ?: ""
            )
            // Mediation and network are stored via toString. mapRow parses them back with
            // toIntOrNull, so non-numeric text reads back as -1.
            put("me", mediation.toString())
            put("me_ver", mediationVersion)
            put("an", adNetwork.toString())
            put("an_ver", adNetworkVersion)
            put("desc", description)
            put("ah_sr", ahSDKSupportRange)
            put("i_f", isFreshInstall)
            put("i_d", isInitDone)
            put("c_l", isConfigLoaded)
            put("q", quantity)
            put("a_f", adFormat)
            put("p_a_f", presentationAdFormat)
            put("ts", timestamp)
        }
    }

    override fun mapRow(cursor: Cursor?): UANData? {
        // This reads whichever row the cursor is on. The count >= 1 check only rules out an empty
        // result, so the caller must position the cursor first.
        return if (cursor != null && cursor.count >= 1) UANData(
            cursor.getInt(10), // quantity
            UANFailureReason.fromString(cursor.getString(0)), // failureReason
            cursor.getString(5), // description
            cursor.getString(1).toIntOrNull() ?: -1, // mediation
            cursor.getString(2), // mediationVersion
            cursor.getString(3).toIntOrNull() ?: -1, // adNetwork
            cursor.getString(4), // adNetworkVersion
            cursor.getString(6), // ahSDKSupportRange
            cursor.getInt(7) == 1, // isFreshInstall
            cursor.getInt(8) == 1, // isInitDone
            cursor.getInt(9) == 1, // isConfigLoaded
            cursor.getInt(11), // adFormat
            cursor.getInt(12), //presentationAdFormat,
            cursor.getLong(13), // timestamp
        ) else null
    }
}

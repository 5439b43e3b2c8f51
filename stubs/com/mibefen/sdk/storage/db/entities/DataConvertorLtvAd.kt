// Stand-in for the ad-quality SDK's mapping of an LtvAd to and from a ltv_table row.
package com.mibefen.sdk.storage.db.entities

import android.content.ContentValues
import android.database.Cursor
import com.mibefen.sdk.engine.features.ltv.LtvAd
import p.haeg.adapters.CursorMapper

class DataConvertorLtvAd : CursorMapper<LtvAd>() {

    fun convert(ad: LtvAd): ContentValues = ContentValues().apply {
        put("puuid", ad.session_id)
        put("iuuid", ad.imp_id)
        put("padf", ad.padf)
        put("cid", ad.creative_id)
        put("me", ad.mediation)
        put("me_ver", ad.mediation_ver)
        put("an", ad.ad_network)
        put("an_ver", ad.ad_network_ver)
        put("lt", ad.ad_loaded_ts)
        put("dt", ad.ad_display_ts)
        put("ct", ad.ad_close_ts)
        put("clicks", ad.ad_clicks)
        put("rev", ad.revenue)
        put("pr", ad.precision)
        put("blocked_triggers", ad.blocked_triggers.joinToString(","))
    }

    override fun mapRow(cursor: Cursor?): LtvAd? {
        cursor ?: return null
        fun col(name: String) = cursor.getColumnIndexOrThrow(name)
        fun intOrNull(name: String) = if (cursor.isNull(col(name))) null else cursor.getInt(col(name))
        return LtvAd(
            session_id = cursor.getString(col("puuid")),
            imp_id = cursor.getString(col("iuuid")),
            creative_id = cursor.getString(col("cid")),
            padf = intOrNull("padf"),
            mediation = intOrNull("me"),
            mediation_ver = cursor.getString(col("me_ver")),
            ad_network = intOrNull("an"),
            ad_network_ver = cursor.getString(col("an_ver")),
            ad_loaded_ts = cursor.getLong(col("lt")),
            ad_display_ts = cursor.getLong(col("dt")),
            ad_close_ts = cursor.getLong(col("ct")),
            ad_clicks = cursor.getInt(col("clicks")),
            revenue = cursor.getDouble(col("rev")),
            precision = cursor.getString(col("pr")),
            blocked_triggers = cursor.getString(col("blocked_triggers")).orEmpty().split(",")
                .mapNotNull { it.trim().toIntOrNull() }.toMutableSet(),
        )
    }
}

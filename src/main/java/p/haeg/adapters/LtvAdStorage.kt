/*
 * Stores LtvAd records in "ltv_table" through useDataBase, and converts each one with a single
 * shared DataConvertorLtvAd. Saving and single deletes match the iuuid column against the ad's
 * imp_id. Loading and the bulk delete filter on the lt column instead.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.features.ltv.LtvAd
import com.mibefen.sdk.storage.db.entities.DataConvertorLtvAd

object LtvAdStorage {

    private val dataConvertorLtvAd = DataConvertorLtvAd()

    fun saveAd(ltvAd: LtvAd) {
        val query = TableQuery(
            "ltv_table",
            arrayOf("iuuid"),
            arrayOf(ltvAd.imp_id),
            dataConvertorLtvAd.convert(ltvAd)
        )
        useDataBase().write(query)
    }

    fun loadAll(): List<LtvAd> {
        // Reads every row whose lt is not "0", sorted ascending by lt, and converts each row back
        // to an LtvAd.
        return useDataBase().readMany(
            TableQuery(
                "ltv_table",
                arrayOf("lt"),
                arrayOf("0"),
                TableQuery.Comparison.NOT_EQUAL,
                TableQuery.SortOrder.ASCENDING,
                "lt",
                null
            ), dataConvertorLtvAd
        )
    }

    fun updateLoadTimes(ads: List<LtvAd>) {
        if (ads.isEmpty()) return
        // The first and last ad_loaded_ts become the two lt values of the delete. When the list
        // keeps loadAll's ascending order, these are the oldest and newest ads.
        val oldestAdTs = ads[0].ad_loaded_ts
        val newestAdTs = ads.last().ad_loaded_ts

        useDataBase().delete(
            TableQuery(
                "ltv_table",
                arrayOf("lt", "lt"),
                arrayOf(oldestAdTs.toString(), newestAdTs.toString())
            )
        )
    }

    fun deleteByImpId(impId: String) {
        useDataBase().delete(
            TableQuery(
                "ltv_table", arrayOf("iuuid"), arrayOf(impId)
            )
        )
    }
}

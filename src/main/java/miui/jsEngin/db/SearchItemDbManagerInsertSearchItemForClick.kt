/*
 * Records a click on a search result: the stored row for the item's unique string and source is
 * looked up, c_2.p0 returns the item to store, and a click count of 1 leads to an insert while any
 * other count leads to an update. Each write runs in its own transaction on the DAO's database.
 */
package miui.jsEngin.db

import androidx.camera.core.c_2
import androidx.room.RoomDatabase
import androidx.work.impl.model.b_2
import androidx.work.impl.model.v_2

import match.Matchable

import app.util4.Logger2

fun SearchItemDbManager.insertSearchItemForClick(source: String, item: Matchable?) {
    // Any exception, including a failed adapter cast, is only logged under the tag
    // SearchItemDbManager and never rethrown.
    runCatching {
        val dao = database?.searchItemDao()
        val temp = dao?.getSearchItem(
            item?.getUniqueString(), source
        )
        val searchItem = c_2.p0(source, item, temp)
        if (searchItem.clickCount == 1) {
            database?.searchItemDao()?.let { insertDao ->
                val db: RoomDatabase = insertDao.roomDatabase
                db.assertNotSuspendingTransaction()
                db.beginTransaction()
                try {
                    (insertDao.insertAdapter as b_2).insert(searchItem)
                    db.setTransactionSuccessful()
                } finally {
                    // If setTransactionSuccessful was not reached, ending the transaction rolls
                    // the insert back.
                    db.endTransaction()
                }
            }
        } else {
            database?.searchItemDao()?.let { updateDao ->
                val db: RoomDatabase = updateDao.roomDatabase
                db.assertNotSuspendingTransaction()
                db.beginTransaction()
                try {
                    (updateDao.updateAdapter as v_2).handle(searchItem)
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
        }
    }.onFailure {
        Logger2.logError("SearchItemDbManager", it.message)
    }
}

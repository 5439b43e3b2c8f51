/*
 * Builds the Room database stored in search_items.db and keeps it in database; until this runs,
 * the click-recording extension's safe calls do nothing.
 */
package miui.jsEngin.db

import android.content.Context

import androidx.room.Room

import com.mi.selletec.settings.RoomCallback

fun SearchItemDbManager.initDB(context: Context) {
    val builder = Room.databaseBuilder(context, SearchItemDataBase::class.java, "search_items.db")
    builder.j_3 = true
    builder.d.add(RoomCallback(1))
    database = builder.build()
}

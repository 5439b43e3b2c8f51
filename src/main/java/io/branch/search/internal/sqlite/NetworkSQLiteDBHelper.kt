/*
 * Gives RoomDatabaseHolder a factory that builds the network usage database, so the holder can
 * delete and rebuild the database by name after SQLite errors.
 */
package io.branch.search.internal.sqlite

import android.content.Context
import androidx.room.Room

/**
 * Holds the network usage database.
 */
internal class NetworkSQLiteDBHelper(
    ctx: Context,
) : SqliteDao, RoomDatabaseHolder(
    ctx,
    object : DatabaseFactory {
        override fun getName(): String = "BranchSdkNetworkRoomDatabase"

        override fun createDatabase(ctx: Context): NetworkSQLiteDB {
            val builder = Room.databaseBuilder(
                ctx, NetworkSQLiteDB::class.java,
                "BranchSdkNetworkRoomDatabase"
            )
            builder.addCallback(LowRamPragmaCallback(ctx))
            // A schema version with no migration drops all tables instead of failing.
            builder.fallbackToDestructiveMigration()
            return builder.build()
        }
    }
)

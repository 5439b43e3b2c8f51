/*
 * Declares the Room database over the history and game tables at version 3, and lazily builds one
 * shared instance under synchronization.
 */
package com.fenririx.play.home.db

import androidx.room.Database
import androidx.room.RoomDatabase
import gamesdk.ContextProvider
import kotlin.LazyThreadSafetyMode
import androidx.room.Room

@Database(
	entities = [
		HistoryInfo::class,
		GameInfo::class
	],
	version = 3
)
abstract class GamesHomeDatabase : RoomDatabase() {
	
	/**
	 * Main database.  It will be instantiated on first usage
	 */
	companion object DatabaseFactory {
		val instance: GamesHomeDatabase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
			// When a migration is missing, Room drops and recreates the tables, so stored rows are
			// lost.
			return@lazy Room.databaseBuilder(ContextProvider.getContext(), GamesHomeDatabase::class.java, "home_game.db")
				.fallbackToDestructiveMigration()
				.build()
		}
	}
}

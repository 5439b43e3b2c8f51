/*
 * Parcelable popup and game-list settings, with process-wide companion state: a cached config, a
 * popup limit and a shared popup game id order that saveSortInsIds writes to preferences.
 */
package com.fenririx.play.config

import android.annotation.SuppressLint
import android.os.Parcelable
import com.fenririx.play.home.GameItem
import gamesdk.GamePreferences
import gamesdk.Prefs
import kotlinx.android.parcel.Parcelize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Collections

@SuppressLint("ParcelCreator")
@Parcelize
data class ConfigData(
    val homeGamePopup: Boolean,
    val popGamePopup: MutableList<Int>?,
    val maintenanceTimestamp: Long?,
    val insGameList: List<GameItem>?,
    val guidedPopupAuto: Boolean
) : Parcelable {

    /**
     * Prints only the two popup fields.
     */
    override fun toString(): String {
        return "homeGamePopup = $homeGamePopup, popGamePopup = $popGamePopup"
    }

    companion object {

        @JvmField
        var maxPopGamePopup = 0
        @JvmField
        var localConfigData: ConfigData? = null
        /**
         * synchronizedList locks each single call, but iterating it still needs the explicit lock
         * taken in saveSortInsIds.
         */
        var popupGameIdSortList: MutableList<String> = Collections.synchronizedList(ArrayList<String>())

        // Stores the popup game id order as a comma-separated string
        fun saveSortInsIds(scope: CoroutineScope) {
            // Runs in the caller's scope, so the write uses that scope's dispatcher.
            scope.launch {
                var tmpString = ""
                val list = popupGameIdSortList
                if (list.isNotEmpty()) {
                    // joinToString iterates the list, so the lock keeps other threads from
                    // changing it mid-join; for example ["12","7"] gives "12,7".
                    synchronized(list) {
                        tmpString = list.joinToString(",")
                    }
                }
                GamePreferences.preferences.edit().putString(
                    Prefs.Key.SORT_INS_IDS.keyName(),
                    tmpString
                ).apply()
            }
        }

    }
}

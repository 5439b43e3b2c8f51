/*
 * Parcelable record of one game package's id, name, url, cover, hash, version, orientation and
 * screen mode.
 */
package com.fenririx.play.cocos.entity

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class CPKInfo(
    var gameId: String,
    var name: String,
    var url: String,
    var cover: String,
    var hash: String,
    var version: String,
    var orientation: Int,
    var screenMode: Int,
) : Parcelable {

    /**
     * Prints only the id, name and version, leaving out the url and hash.
     */
    override fun toString(): String {
        return "gameId = $gameId, name = $name, version = $version"
    }
}

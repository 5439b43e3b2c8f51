/*
 * Describes one entry in the home game feed, built from fourteen constructor values plus mutable
 * view state set in the body. itemViewType picks the list row kind from the ITEM_TYPE constants,
 * and history or big-card rows carry their nested items in historyList or bigCardList. Parcelize
 * writes only the constructor properties, so every field declared in the body comes back at its
 * default after unparcelling. equals and hashCode use the same fourteen constructor values,
 * keeping equal items equal in hash.
 */
package com.fenririx.play.home

import android.os.Parcelable

import com.fenririx.play.cocos.entity.CPKInfo
import com.fenririx.play.instant.entity.InstantInfo

import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GameItem(
    val title: String,
    val icon: String?,
    var url: String?,
    val docid: String?,
    val source: String?,
    val rating: String?,
    private val videoLink: String?,
    private val videoPic: String?,
    val orientation: Int,
    private val cpkInfo: CPKInfo?,
    private var instantInfo: InstantInfo?,
    private val tags: List<String>?,
    val gameType: String?,
    val originUrl: String?,
) : Parcelable {
    var encryptUrl: String? = null
    private var hasReport = false
    /**
     * Starts as an empty string rather than null.
     */
    var itemCard: String? = ""
    var historyList: MutableList<GameItem>? = null
    var bigCardList: MutableList<GameItem>? = null
    var itemViewType: Int = 0

    @IgnoredOnParcel
    var updateTime: Long = 0

    @IgnoredOnParcel
    var popupPriority: Int = 0

    @IgnoredOnParcel
    var position: Int = 0

    /**
     * Values for itemViewType; the default 0 means a plain game row.
     */
    companion object {
        const val ITEM_TYPE_GAME = 0
        const val ITEM_TYPE_HISTORY = 1
        const val ITEM_TYPE_BIG_CARD = 2
        const val ITEM_TYPE_CHANNEL = 3
        const val ITEM_TYPE_TITLE = 4
        const val ITEM_TYPE_GAME_LITTLE = 5
    }

    /**
     * Body state such as itemViewType, position or the nested lists is ignored, so two items that
     * differ only there compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GameItem) return false
        if (title != other.title) return false
        if (icon != other.icon) return false
        if (url != other.url) return false
        if (docid != other.docid) return false
        if (source != other.source) return false
        if (rating != other.rating) return false
        if (videoLink != other.videoLink) return false
        if (videoPic != other.videoPic) return false
        if (orientation != other.orientation) return false
        if (cpkInfo != other.cpkInfo) return false
        if (instantInfo != other.instantInfo) return false
        if (tags != other.tags) return false
        if (gameType != other.gameType) return false
        if (originUrl != other.originUrl) return false

        return true
    }

    /**
     * Each step multiplies by 31 and adds the next hash, with 0 for null; orientation is added as
     * its raw Int.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (docid?.hashCode() ?: 0)
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + (rating?.hashCode() ?: 0)
        result = 31 * result + (videoLink?.hashCode() ?: 0)
        result = 31 * result + (videoPic?.hashCode() ?: 0)
        result = 31 * result + orientation
        result = 31 * result + (cpkInfo?.hashCode() ?: 0)
        result = 31 * result + (instantInfo?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (gameType?.hashCode() ?: 0)
        result = 31 * result + (originUrl?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints only title and docid.
     */
    override fun toString(): String {
        return "title = ${title}, gameId = $docid;"
    }
}

/*
 * A single preload record for one website, stored as a Room entity, read from JSON by Gson under
 * the mapped field names, and passed between components as a Parcelable. Parceling writes all
 * sixteen properties in a fixed order, and the Parcel constructor reads them back in that same
 * order. The companion's create builds an instance by writing values into a fresh Parcel and
 * reading them back through that constructor. Equality and hashing look at only seven fields.
 */
package com.dalrero.instantweb.preloader.been

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.dalrero.instantweb.preloader.PreloadWebSiteType

@Keep
@Entity
data class WebsiteInfo(
    @PrimaryKey val id: Int,
    @ColumnInfo var url: String?,
    @ColumnInfo
    @field:SerializedName("load_html")
    var loadHtml: Int?,
    @field:SerializedName("taskId")
    @ColumnInfo var cacheTaskId: String?,
    @field:SerializedName("zipUrl")
    @ColumnInfo var cacheDownloadUrl: String?,
    @field:SerializedName("zipVer")
    @ColumnInfo var cacheVersion: String?,
    @field:SerializedName("zipSize")
    @ColumnInfo var cacheSize: Long = 0,
    @field:SerializedName("md5Ver")
    @ColumnInfo var cacheMD5: String?,
    @ColumnInfo var cacheDir: String?,
    @ColumnInfo var updateHtmlTime: Long = 0L, // 保存更新HTML时间
    @ColumnInfo var lastVisitTime: Long = 0L, // 保存最后请求时间
    @ColumnInfo var disabled: Int = 0, // 禁用状态
    @ColumnInfo var websiteType: Int = PreloadWebSiteType.NON_PRELOAD.value, // 预加载类型
    @ColumnInfo var redirectUrl: String?,
    @ColumnInfo var regexUrl: String?,
    @ColumnInfo var expireTime: Long = 0L
) : Parcelable {

    /**
     * Reads values in exactly the order writeToParcel and create write them. Reordering, adding or
     * removing a property must change all three places together, or values shift into the wrong
     * fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(url)
        // writeInt needs a non-null value, so a null loadHtml is written as 0 and comes back as 0,
        // not null, after a round trip.
        parcel.writeInt(loadHtml ?: 0)
        parcel.writeString(cacheTaskId)
        parcel.writeString(cacheDownloadUrl)
        parcel.writeString(cacheVersion)
        parcel.writeLong(cacheSize)
        parcel.writeString(cacheMD5)
        parcel.writeString(cacheDir)
        parcel.writeLong(updateHtmlTime)
        parcel.writeLong(lastVisitTime)
        parcel.writeInt(disabled)
        parcel.writeInt(websiteType)
        parcel.writeString(redirectUrl)
        parcel.writeString(regexUrl)
        parcel.writeLong(expireTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Overriding equals replaces the data-class version. It ignores id, cacheVersion, cacheDir,
     * the timestamps, disabled, redirectUrl, regexUrl and expireTime, so two records that differ
     * only in those compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebsiteInfo) return false

        if (url != other.url) return false
        if (loadHtml != other.loadHtml) return false
        if (cacheTaskId != other.cacheTaskId) return false
        if (cacheDownloadUrl != other.cacheDownloadUrl) return false
        if (cacheSize != other.cacheSize) return false
        if (cacheMD5 != other.cacheMD5) return false
        if (websiteType != other.websiteType) return false

        return true
    }

    /**
     * Hashes the same seven fields that equals compares, so equal records get equal hashes. A null
     * loadHtml adds 0, the same as a loadHtml of 0.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (loadHtml ?: 0)
        result = 31 * result + (cacheMD5?.hashCode() ?: 0)
        result = 31 * result + (cacheTaskId?.hashCode() ?: 0)
        result = 31 * result + (cacheDownloadUrl?.hashCode() ?: 0)
        // hashCode() folds both halves of the size into the result.
        result = 31 * result + cacheSize.hashCode()
        result = 31 * result + websiteType
        return result
    }

    /**
     * Prints all sixteen properties, including the ones equals ignores.
     */
    override fun toString(): String {
        return "WebsiteInfo(id=$id, url=$url, loadHtml=$loadHtml, cacheTaskId=$cacheTaskId, " +
                "cacheDownloadUrl=$cacheDownloadUrl, cacheVersion=$cacheVersion, cacheSize=$cacheSize, " +
                "cacheMD5=$cacheMD5, cacheDir=$cacheDir, updateHtmlTime=$updateHtmlTime, " +
                "lastVisitTime=$lastVisitTime, disabled=$disabled, websiteType=$websiteType, " +
                "redirectUrl=$redirectUrl, regexUrl=$regexUrl, expireTime=$expireTime)"
    }

    /**
     * The companion is named CREATOR because that is the static field Android's Parcelable
     * machinery looks up.
     */
    companion object CREATOR : Parcelable.Creator<WebsiteInfo> {
        override fun createFromParcel(parcel: Parcel): WebsiteInfo {
            return WebsiteInfo(parcel)
        }

        override fun newArray(size: Int): Array<WebsiteInfo?> {
            return arrayOfNulls(size)
        }

        /**
         * Every string defaults to "" rather than null. An instance built here therefore has
         * non-null strings, except where a caller passes otherwise, and its id is always 0.
         */
        fun create(
            url: String = "",
            loadHtml: Int = 0,
            cacheTaskId: String = "",
            cacheDownloadUrl: String = "",
            cacheVersion: String = "",
            cacheSize: Long = 0L,
            cacheMD5: String = "",
            cacheDir: String = "",
            updateHtmlTime: Long = 0L,
            lastVisitTime: Long = 0L,
            disabled: Int = 0,
            websiteType: Int = PreloadWebSiteType.NON_PRELOAD.value,
            redirectUrl: String = "",
            regexUrl: String = "",
            expireTime: Long = 0L
        ): WebsiteInfo {
            return Parcel.obtain().run {
                // Writes the id slot as 0, because the constructor expects an Int first.
                writeInt(0)
                writeString(url)
                writeInt(loadHtml)
                writeString(cacheTaskId)
                writeString(cacheDownloadUrl)
                writeString(cacheVersion)
                writeLong(cacheSize)
                writeString(cacheMD5)
                writeString(cacheDir)
                writeLong(updateHtmlTime)
                writeLong(lastVisitTime)
                writeInt(disabled)
                writeInt(websiteType)
                writeString(redirectUrl)
                writeString(regexUrl)
                writeLong(expireTime)
                // Rewinds the Parcel so createFromParcel reads from the first value written, not
                // from the end.
                setDataPosition(0)
                // also recycles the Parcel only after the constructor has read every value, and
                // still returns the new WebsiteInfo rather than the Parcel.
                WebsiteInfo.createFromParcel(this).also {
                    recycle()
                }
            }
        }
    }
}

/*
 * Describes one preloadable URL and its cached zip package, and serves as a Room row, a Gson
 * target through the SerializedName keys, and a Parcelable. Equality and hashing cover only the
 * URL, loadHtml, task id, download URL, size and MD5, so rows that differ only in id, version,
 * directory, times or disabled compare equal. The parcel constructor, writeToParcel and create
 * must read and write the twelve fields in one fixed order. Any change to a field has to be made
 * in all three.
 */
package com.dalrero.instantweb.preload.been

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Keep
@Entity
data class WebsiteInfo constructor(@PrimaryKey val id:Int,@ColumnInfo var url:String?,@ColumnInfo @SerializedName("load_html") var loadHtml:Int?,
                                   @ColumnInfo @SerializedName("taskId") var cacheTaskId:String?,
                                    @ColumnInfo @SerializedName("zipUrl") var cacheDownloadUrl:String?,
                                    @ColumnInfo @SerializedName("zipVer") var cacheVersion:String?,
                                    @ColumnInfo @SerializedName("zipSize") var cacheSize:Long=0,
                                   @ColumnInfo @SerializedName("md5Ver") var cacheMD5:String?,
                                   @ColumnInfo var cacheDir:String?,
                                   @ColumnInfo var updateHtmlTime:Long?,
                                   @ColumnInfo var lastVisitTime:Long=0,
                                   @ColumnInfo var disabled:Int=0):Parcelable{
    /**
     * Overrides the data-class equality. Two entries with equal URL and zip identity but different
     * cacheVersion or id are equal, and a set or distinct call keeps only one of them.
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
        return true
    }

    /**
     * Uses the same six fields as equals, so equal objects always hash alike. A null string or
     * null loadHtml contributes 0.
     */
    override fun hashCode(): Int {
        var result = url?.hashCode() ?: 0
        result = 31 * result + (loadHtml ?: 0)
        result = 31 * result + (cacheMD5?.hashCode() ?: 0)
        result = 31 * result + (cacheTaskId?.hashCode() ?: 0)
        result = 31 * result + (cacheDownloadUrl?.hashCode() ?: 0)
        result = 31 * result + cacheSize.hashCode()
        return result
    }

    override fun toString(): String {
        return "WebsiteInfo(id=$id, url=$url, loadHtml=$loadHtml, cacheTaskId=$cacheTaskId, " +
                "cacheDownloadUrl=$cacheDownloadUrl, cacheVersion=$cacheVersion, cacheSize=$cacheSize, " +
                "cacheMD5=$cacheMD5, cacheDir=$cacheDir, updateHtmlTime=$updateHtmlTime, lastVisitTime=$lastVisitTime, " +
                "disabled=$disabled)"
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A null loadHtml or
     * updateHtmlTime therefore comes back as 0, not null.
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
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(url)
        // readInt cannot produce null, so null is written as 0.
        parcel.writeInt(loadHtml  ?: 0 )
        parcel.writeString(cacheTaskId)
        parcel.writeString(cacheDownloadUrl)
        parcel.writeString(cacheVersion)
        parcel.writeLong(cacheSize)
        parcel.writeString(cacheMD5)
        parcel.writeString(cacheDir)
        parcel.writeLong(updateHtmlTime  ?: 0 )
        parcel.writeLong(lastVisitTime)
        parcel.writeInt(disabled)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android looks up the Parcelable creator under that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<WebsiteInfo> {
        override fun createFromParcel(parcel: Parcel): WebsiteInfo {
            return WebsiteInfo(parcel)
        }

        override fun newArray(size: Int): Array<WebsiteInfo?> {
            return arrayOfNulls(size)
        }

        /**
         * Builds an instance with id 0 by writing the values into a Parcel and reading them back.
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
            disabled: Int = 0
        ): WebsiteInfo {
            // The object is built by writing every value into a pooled Parcel and reading it back
            // through the parcel constructor. The write order here must match that constructor, or
            // fields land in the wrong properties.
            return Parcel.obtain().run {
                // The id is always 0 for instances made here.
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
                // Rewinds to the start; without it the read would begin after the last write.
                setDataPosition(0)
                val value=createFromParcel(this)
                // Returns the parcel to the pool once the object has been read out.
                recycle()
                value
            }
        }
    }
}

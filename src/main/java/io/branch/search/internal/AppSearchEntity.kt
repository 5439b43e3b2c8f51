/*
 * Represents an app-store search result. Its app fields are packed into the JSON object the
 * superclass receives, and rank is added again whenever that JSON is parsed. Five extra fields are
 * carried through a Parcel after the superclass data, so the private Parcel constructor must read
 * them in exactly the order writeToParcel writes them.
 */
package io.branch.search.internal

import android.os.Parcel
import android.os.Parcelable
import android.os.Process
import io.branch.search.internal.util.readStringOrDefault
import org.json.JSONArray
import org.json.JSONObject

internal class AppSearchEntity: SearchEntity {
    val score: Float
    val timestamp: Long
    val downloadsCount: String
    val appSizeInMB: String
    /**
     * Private, so it is visible outside only through the key getParseJson adds.
     */
    private val rank: Int

    /**
     * super(parcel) consumes the superclass data first; these reads then follow writeToParcel's
     * order: float, long, string, string, int. Changing one side without the other misreads every
     * later field.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        score = parcel.readFloat()
        timestamp = parcel.readLong()
        downloadsCount = parcel.readStringOrDefault()
        appSizeInMB = parcel.readStringOrDefault()
        rank = parcel.readInt()
    }

    /**
     * Builds the base JSON from the display and tracking fields. The kind is fixed to
     * APP_STORE_SEARCH and the user handle is the current process's. An invalid linking string
     * makes construction throw.
     */
    @Suppress("LongParameterList")
    internal constructor(
        entityId: String,
        requestId: String,
        index: Int,
        appStoreId: String,
        linkName: String,
        appName: String,
        adState: String?,
        iconUrl: String,
        description: String,
        impressionUrl: String,
        clickTrackingUrl: String,
        containerType: String,
        contentType: String,
        score: Float,
        timestamp: Long,
        downloadsCount: String,
        appSizeInMB: String,
        linking: String,
        rank: Int,
        apiName: String,
    ) : super(
		CREATOR.toJson(
			entityId,
			linkName,
			description,
			iconUrl,
			adState,
			linking,
			clickTrackingUrl,
			containerType,
			contentType,
		),
		apiName,
        requestId,
        index,
        appName,
        appStoreId,
        SearchResultKind.APP_STORE_SEARCH,
        Process.myUserHandle(),
		impressionUrl
    ) {
        this.score = score
        this.timestamp = timestamp
        this.downloadsCount = downloadsCount
        this.appSizeInMB = appSizeInMB
        this.rank = rank
    }

	/**
	 * Starts from the superclass JSON and adds the private rank under the key "rank".
	 */
	override fun getParseJson(): JSONObject {
		return super.getParseJson().apply {
			put("rank", rank)
		}
	}

	/**
	 * Must write the same fields in the same order that the Parcel constructor reads them.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeFloat(score)
        parcel.writeLong(timestamp)
        parcel.writeString(downloadsCount)
        parcel.writeString(appSizeInMB)
        parcel.writeInt(rank)
    }

    /**
     * Naming the companion CREATOR makes it the Parcelable.Creator that Android looks up.
     */
    companion object CREATOR : Parcelable.Creator<AppSearchEntity> {
        override fun createFromParcel(parcel: Parcel): AppSearchEntity {
            return AppSearchEntity(parcel)
        }

        override fun newArray(size: Int): Array<AppSearchEntity?> {
            return arrayOfNulls(size)
        }

		@Suppress("LongParameterList")
		private fun toJson(
			entityId: String,
			name: String,
			description: String,
			imageUrl: String,
			adState: String?,
			linking: String,
			clickTrackingLink: String,
			containerType: String,
			entityType: String,
		): JSONObject {
			return JSONObject().apply {
				put("entity_id", entityId)
				put("name", name)
				// When adState is null, no ad_state key is stored, because JSONObject.put with a
				// null value removes the mapping.
				put("ad_state", adState)
				put("description", description)
				put("image_url", imageUrl)
				put("click_tracking_link", clickTrackingLink)
				put("container_type", containerType)
				put("entity_type", entityType)
				// JSONArray(linking) throws JSONException unless linking is a valid JSON array
				// string, which makes the public constructor fail.
				put("linking", JSONArray(linking))
			}
		}
    }
}

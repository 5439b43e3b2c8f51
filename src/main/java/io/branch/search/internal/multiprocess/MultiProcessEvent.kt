/*
 * Defines the events that cross process boundaries, each a singleton keyed by its path string, and
 * the Parcelable payload types some of them carry. Every payload writes its fields in a fixed
 * order, and its CREATOR reads them back in that same order. A nullable nested object is preceded
 * by an int flag (0 absent, 1 present), and each list is preceded by its size. Open.runOpen
 * schedules the click urls, records the click locally according to its kind, blocks on SSML
 * handling for the entity, and then sends the analytics click. Impression.trackImpression sends
 * one async request per non-blank url.
 */
package io.branch.search.internal.multiprocess

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.os.UserHandle

import io.branch.search.internal.BranchSearch
import io.branch.search.internal.Analytics
import io.branch.search.internal.interfaces.LocalInterface
import io.branch.search.internal.interfaces.NetworkInterface
import io.branch.search.internal.local.appUsage.AppUsagePermission
import io.branch.search.internal.local.appUsage.AppUsageTracker
import io.branch.search.internal.cache.UserCache
import io.branch.search.internal.retry.RetryScheduler2
import io.branch.search.internal.sqlite.aggregates.HistoricalTrackingStatus
import io.branch.search.internal.sqlite.analytics.AppClick
import io.branch.search.internal.sqlite.analytics.SearchClick
import io.branch.search.internal.workflow.action.SsmlManager
import io.branch.search.internal.transport.Channel2

import io.branch.search.AnalyticsEvent

import kotlinx.coroutines.runBlocking

import org.json.JSONObject

/**
 * An event that is passed between processes, identified by its [path].
 */
sealed class MultiProcessEvent(override val path: String) : PathProvider {

    /**
     * Carries a change of the opt-in status.
     */
    object OptInStatus : MultiProcessEvent("OPT_IN_STATUS") {
        /**
         * The payload class passed here is HistoricalTrackingStatus; the other payload-carrying
         * events pass their own class in the same way.
         */
        val type = ParcelableContentValues(HistoricalTrackingStatus::class)
    }

    /**
     * Carries an [ImpressionInfo].
     */
    object Impression : MultiProcessEvent("IMPRESSION") {
        /**
         * Impression information.
         *
         * @property impressionTrackingUrl urls to track for the impression.
         * @property isEmpty true, when no url is set.
         */
        data class ImpressionInfo(val impressionTrackingUrl: List<String>?) : Parcelable {

            /**
             * Computed once at construction, so it is true for both a null list and an empty list.
             * A list holding only blank strings counts as not empty, even though trackImpression
             * sends nothing for it.
             */
            val isEmpty = impressionTrackingUrl.isNullOrEmpty()

            override fun describeContents(): Int = 0

            override fun toString(): String =
                "ImpressionInfo(impressionTrackingUrl=$impressionTrackingUrl)"

            override fun writeToParcel(out: Parcel, flags: Int) {
                // writeStringList writes a null list as a -1 length, and createStringArrayList
                // turns that back into null, so null survives the round trip.
                out.writeStringList(impressionTrackingUrl)
            }

            /**
             * Named CREATOR so that it becomes the static CREATOR field that Parcel looks up when
             * it rebuilds this type.
             */
            companion object CREATOR : Parcelable.Creator<ImpressionInfo> {
                override fun createFromParcel(parcel: Parcel): ImpressionInfo =
                    ImpressionInfo(parcel.createStringArrayList())

                override fun newArray(size: Int): Array<ImpressionInfo?> = arrayOfNulls(size)
            }
        }

        val type = ParcelableContentValues(ImpressionInfo::class)

        /**
         * Sends a tracking request for every non-blank impression url.
         */
        internal fun trackImpression(impressionInfo: ImpressionInfo, network: NetworkInterface.Companion, branchSearch: BranchSearch) {
            // Blank entries are dropped and a null list skips the loop entirely; for example,
            // ["a", " ", ""] yields a single request for "a".
            val urls = impressionInfo.impressionTrackingUrl?.filter { it.isNotBlank() }
            urls?.forEach {
                // Each url gets its own request on the IMPRESSION channel, and nothing waits for
                // the results here.
                network.sendAsyncNoPayload(it, null, Channel2.IMPRESSION, branchSearch, null)
            }
        }
    }

    /**
     * Carries a [ClickInfo] for a click on a result.
     */
    object Open : MultiProcessEvent("OPEN") {
        /**
         * Click information.
         *
         * @property clickTrackingUrls urls to track for the click.
         * @property typeToWriteToDB the click to store in the local database, if any.
         * @property analyticsClick the click to send to analytics, if any.
         * @property isEmpty true, when none of the above are set.
         */
        data class ClickInfo(
            val clickTrackingUrls: List<String>?,
            val typeToWriteToDB: ClickType?,
            val analyticsClick: AnalyticsClick?
        ) : Parcelable {

            /**
             * True only when all three are absent. For example, (emptyList(), null, null) gives
             * true, but a non-null analyticsClick alone makes it false.
             */
            val isEmpty = clickTrackingUrls.isNullOrEmpty() && typeToWriteToDB == null && analyticsClick == null

            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                // The write order of urls, then the parcelable click type, then the flagged
                // analytics click must match createFromParcel exactly.
                out.writeStringList(clickTrackingUrls)
                // writeParcelable records the concrete class name ahead of the fields, which lets
                // the reader restore App or Search; null is written as a null marker.
                out.writeParcelable(typeToWriteToDB, flags)
                if (analyticsClick == null) {
                    out.writeInt(0)
                    return
                }
                // The analytics click is written without a class header, so the reader must call
                // AnalyticsClick.createFromParcel directly after the flag.
                out.writeInt(1)
                analyticsClick.writeToParcel(out, flags)
            }

            companion object CREATOR : Parcelable.Creator<ClickInfo> {
                override fun createFromParcel(parcel: Parcel): ClickInfo {
                    val clickTrackingUrls = parcel.createStringArrayList()
                    // ClickInfo's class loader resolves the concrete ClickType subclass named in
                    // the parcel. A null marker reads back as null.
                    val eventType = parcel.readParcelable<ClickType>(ClickInfo::class.java.classLoader)
                    // A flag of 0 means no analytics click. Any other value means its four strings
                    // follow inline.
                    val clickAnalytics = if (parcel.readInt() == 0) null else AnalyticsClick.createFromParcel(parcel)
                    return ClickInfo(clickTrackingUrls, eventType, clickAnalytics)
                }

                override fun newArray(size: Int): Array<ClickInfo?> = arrayOfNulls(size)
            }
        }

        /**
         * The concrete subclass decides which local table runOpen writes to and whether the SSML
         * resolution step can apply.
         */
        sealed class ClickType : Parcelable {
            data class App(
                val sessionId: String,
                val timestamp: Long,
                val requestId: String,
                val packageName: String,
                val entityId: String?
            ) : ClickType() {
                override fun describeContents(): Int = 0

                override fun writeToParcel(out: Parcel, flags: Int) {
                    // Field order here and in createFromParcel must stay identical. The nullable
                    // entityId goes through writeString, which encodes null.
                    out.writeString(sessionId)
                    out.writeLong(timestamp)
                    out.writeString(requestId)
                    out.writeString(packageName)
                    out.writeString(entityId)
                }

                companion object CREATOR : Parcelable.Creator<App> {
                    override fun createFromParcel(parcel: Parcel): App = App(
                        sessionId = parcel.readString(),
                        timestamp = parcel.readLong(),
                        requestId = parcel.readString(),
                        packageName = parcel.readString(),
                        entityId = parcel.readString()
                    )

                    override fun newArray(size: Int): Array<App?> = arrayOfNulls(size)
                }
            }

            data class Search(
                val sessionId: String,
                val timestamp: Long,
                val requestId: String,
                val packageName: String,
                val targetPackageName: String,
                val resultId: Int,
                val entityId: String,
                val userHandle: UserHandle
            ) : ClickType() {
                override fun describeContents(): Int = 0

                /**
                 * Same order rule as App, with the user handle written last as a parcelable so
                 * that its class travels with it.
                 */
                override fun writeToParcel(out: Parcel, flags: Int) {
                    out.writeString(sessionId)
                    out.writeLong(timestamp)
                    out.writeString(requestId)
                    out.writeString(packageName)
                    out.writeString(targetPackageName)
                    out.writeInt(resultId)
                    out.writeString(entityId)
                    out.writeParcelable(userHandle, flags)
                }

                companion object CREATOR : Parcelable.Creator<Search> {
                    override fun createFromParcel(parcel: Parcel): Search = Search(
                        sessionId = parcel.readString(),
                        timestamp = parcel.readLong(),
                        requestId = parcel.readString(),
                        packageName = parcel.readString(),
                        targetPackageName = parcel.readString(),
                        resultId = parcel.readInt(),
                        entityId = parcel.readString(),
                        userHandle = parcel.readParcelable(Search::class.java.classLoader)!!
                    )

                    override fun newArray(size: Int): Array<Search?> = arrayOfNulls(size)
                }
            }
        }

        /**
         * The click and url JSON cross processes as plain strings. They are parsed into JSONObject
         * only on first access on the receiving side.
         */
        class AnalyticsClick(private val _clickJson: String, val apiName: String, val handler: String, private val url: String?) : Parcelable {
            /**
             * This is null when no url string was carried. A malformed string throws JSONException
             * on first access rather than during unparcelling.
             */
            val urlJsonObject by lazy { if (url != null) JSONObject(url) else null }
            val clickJsonObject by lazy { JSONObject(_clickJson) }

            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(_clickJson)
                out.writeString(apiName)
                out.writeString(handler)
                out.writeString(url)
            }

            companion object CREATOR : Parcelable.Creator<AnalyticsClick> {
                override fun createFromParcel(parcel: Parcel): AnalyticsClick = AnalyticsClick(
                    _clickJson = parcel.readString(),
                    apiName = parcel.readString(),
                    handler = parcel.readString(),
                    url = parcel.readString()
                )

                override fun newArray(size: Int): Array<AnalyticsClick?> = arrayOfNulls(size)
            }
        }

        val type = ParcelableContentValues(ClickInfo::class)

        /**
         * Acts only on Search clicks whose user handle maps to a known serial. It records the open
         * when usage access is denied or the target user differs from the current user. For
         * example, with current serial 0 and target 10 the open is recorded even if usage access
         * is allowed; with target 0 and access allowed, nothing is recorded.
         */
        private suspend fun resolveClickSuspend(
            context: Context,
            ssml: SsmlManager,
            click: ClickInfo,
            usageMonitor: AppUsageTracker.Companion,
            userHandleCache: UserCache
        ) {
            val result = click.typeToWriteToDB
            if (result !is ClickType.Search) {
                return
            }
            val userSerial = userHandleCache.getUserSerial(result.userHandle)
            if (userSerial != null) {
                val targetUser = userSerial.toLong()
                // A tracker is created on every call, and only its current permission state is
                // read.
                val state = usageMonitor.create(context).usageState
                val denied = state == AppUsagePermission.DEFAULT_NOT_ALLOWED || state == AppUsagePermission.NOT_ALLOWED
                if (denied || userHandleCache.getMySerial() != targetUser) {
                    ssml.recordOpen(result.targetPackageName, targetUser)
                }
            }
        }

        /**
         * Tracks the click urls, stores the click in the local database and sends the analytics click.
         */
        internal fun runOpen(
            click: ClickInfo,
            context: Context,
            branchSearch: BranchSearch,
            clickTracker: RetryScheduler2,
            local: LocalInterface,
            analytics: Analytics,
            ssml: SsmlManager,
            usageMonitor: AppUsageTracker.Companion,
            userHandleCache: UserCache
        ) {
            // A null list is treated as empty and blank urls are skipped. This scheduling happens
            // before the click type is checked.
            click.clickTrackingUrls.orEmpty().filter { it.isNotBlank() }.forEach { clickTracker.scheduleClick(it) }

            // Both branches write the click and yield an entity id. For App clicks that id may be
            // null, while for Search clicks it is always present.
            val entityId = when (val result = click.typeToWriteToDB) {
                is ClickType.App -> {
                    local.trackAnalyticsEvent(
                        AppClick(result.sessionId, result.requestId, result.timestamp, result.packageName)
                    )
                    result.entityId
                }

                is ClickType.Search -> {
                    local.trackSearchClick(
                        SearchClick(
                            result.sessionId,
                            result.requestId,
                            result.timestamp,
                            result.packageName,
                            result.resultId,
                            result.entityId
                        )
                    )
                    result.entityId
                }

                // A ClickInfo with no typeToWriteToDB throws here, after its urls were already
                // scheduled and before its analytics click is sent.
                null -> throw IllegalArgumentException()
            }

            // Blocks until the entity is handled by the SSML manager and the click is resolved.
            entityId?.let { target ->
                runBlocking {
                    // The entity's getTimeout call completes before the click is resolved; its
                    // return value plays no part here.
                    ssml.getTimeout(target)
                    resolveClickSuspend(context, ssml, click, usageMonitor, userHandleCache)
                }
            }
            // Runs last and only when an analytics click was carried. An App click with a null
            // entity id reaches this step without blocking.
            click.analyticsClick?.also {
                analytics.trackClick(it.clickJsonObject, it.apiName, it.handler, it.urlJsonObject)
            }
        }
    }

    /**
     * Carries no payload; the event is identified by its path alone, as are OnResume, ActivateSdk
     * and DeactivateSdk.
     */
    object OnStart : MultiProcessEvent("ON_START") {

    }

    /**
     * Carries the [SessionImpressions] of the stopped session.
     */
    object OnStop : MultiProcessEvent("ON_STOP") {

        /**
         * Parcelled as a float followed by two longs, with no class header, because its parent
         * writes it inline.
         */
        data class Encounter(val maxVisibleArea: Float, val startTimestamp: Long, val duration: Long) : Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeFloat(maxVisibleArea)
                out.writeLong(startTimestamp)
                out.writeLong(duration)
            }

            companion object CREATOR : Parcelable.Creator<Encounter> {
                override fun createFromParcel(parcel: Parcel): Encounter =
                    Encounter(parcel.readFloat(), parcel.readLong(), parcel.readLong())

                override fun newArray(size: Int): Array<Encounter?> = arrayOfNulls(size)
            }
        }

        data class ResultImpression(
            val requestId: String,
            val entityId: String?,
            val resultId: Int,
            val analyticsWindowId: String,
            val packageName: String?,
            val contentType: String?,
            val containerType: String?,
            val bundleSourceId: String?,
            val autosuggestion: String?,
            val encounters: List<Encounter>,
            val userId: Long?
        ) : Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(requestId)
                out.writeString(entityId)
                out.writeInt(resultId)
                out.writeString(analyticsWindowId)
                out.writeString(packageName)
                out.writeString(contentType)
                out.writeString(containerType)
                out.writeString(bundleSourceId)
                out.writeString(autosuggestion)
                // The encounter count is written first, followed by each encounter inline. The
                // reader rebuilds exactly that many, so an empty list writes only a 0.
                out.writeInt(encounters.size)
                encounters.forEach { it.writeToParcel(out, flags) }
                // The userId flag comes last. A 0 means null, and a 1 means a long follows.
                if (userId == null) {
                    out.writeInt(0)
                    return
                }
                out.writeInt(1)
                out.writeLong(userId)
            }

            companion object CREATOR : Parcelable.Creator<ResultImpression> {
                override fun createFromParcel(parcel: Parcel): ResultImpression {
                    val requestId = parcel.readString()
                    val entityId = parcel.readString()
                    val resultId = parcel.readInt()
                    val analyticsId = parcel.readString()
                    val packageName = parcel.readString()
                    val contentType = parcel.readString()
                    val containerType = parcel.readString()
                    val bundleSourceId = parcel.readString()
                    val autosuggestion = parcel.readString()
                    // List(n) calls createFromParcel n times in sequence, consuming encounters in
                    // the order they were written. When n is 0 it reads nothing and yields an
                    // empty list.
                    val encounters = List(parcel.readInt()) { Encounter.createFromParcel(parcel) }
                    val userId = if (parcel.readInt() == 0) null else parcel.readLong()
                    return ResultImpression(
                        requestId, entityId, resultId, analyticsId, packageName, contentType,
                        containerType, bundleSourceId, autosuggestion, encounters, userId,
                    )
                }

                override fun newArray(size: Int): Array<ResultImpression?> = arrayOfNulls(size)
            }
        }

        /**
         * Groups the result impressions reported under one api name, parcelled as the name, a
         * count, and then each result inline.
         */
        data class ApiImpressions(
            val api: String,
            val resultImpressions: List<ResultImpression>,
        ) : Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(api)
                out.writeInt(resultImpressions.size)
                resultImpressions.forEach { it.writeToParcel(out, flags) }
            }

            companion object CREATOR : Parcelable.Creator<ApiImpressions> {
                override fun createFromParcel(parcel: Parcel): ApiImpressions =
                    ApiImpressions(parcel.readString(), List(parcel.readInt()) { ResultImpression.createFromParcel(parcel) })

                override fun newArray(size: Int): Array<ApiImpressions?> = arrayOfNulls(size)
            }
        }

        /**
         * Top of the nesting: a count of ApiImpressions, each with its own count of
         * ResultImpressions, each with its own count of Encounters. For example, one api with two
         * results of one encounter each writes 1, the api name, 2, then both results with a 1
         * before each result's single encounter.
         */
        data class SessionImpressions(val apiImpressions: List<ApiImpressions>) : Parcelable {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(apiImpressions.size)
                apiImpressions.forEach { it.writeToParcel(out, flags) }
            }

            companion object CREATOR : Parcelable.Creator<SessionImpressions> {
                override fun createFromParcel(parcel: Parcel): SessionImpressions =
                    SessionImpressions(List(parcel.readInt()) { ApiImpressions.createFromParcel(parcel) })

                override fun newArray(size: Int): Array<SessionImpressions?> = arrayOfNulls(size)
            }
        }

        /**
         * SessionImpressions is the payload class passed for this event.
         */
        val type = ParcelableContentValues(SessionImpressions::class)
    }

    object OnResume : MultiProcessEvent("ON_RESUME") {

    }

    object ActivateSdk : MultiProcessEvent("ACTIVATE_SDK") {

    }

    object DeactivateSdk : MultiProcessEvent("DEACTIVATE_SDK") {

    }

    /**
     * Carries an [AnalyticsEvent] to track.
     */
    object Track : MultiProcessEvent("TRACK") {
        /**
         * AnalyticsEvent is the payload class passed for this event, in the same way as the other
         * payload-carrying events.
         */
        val type = ParcelableContentValues(AnalyticsEvent::class)
    }
}

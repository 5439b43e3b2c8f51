/*
 * Defines one singleton per request kind, each giving a path segment, a cache key, a way to turn a
 * request into query pairs and a decoder that turns marshalled bytes back into a Parcelable
 * result. The parse functions read back the same parameter names that toPairs writes, so each pair
 * of functions must change together. Results travel as byte arrays made by ParcelUtils.marshall
 * and are rebuilt by fromBytes, while errorCursor carries a failure in the same byte form.
 */
package io.branch.search.internal.multiprocess

import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import io.branch.search.ActionBase
import io.branch.search.ActivateRequest
import io.branch.search.AppStoreRequest
import io.branch.search.AutoSuggestRequest
import io.branch.search.SearchRequest
import io.branch.search.SearchRequestBase
import io.branch.search.ZeroStateRequest
import io.branch.search.doctor.DoctorSummary
import io.branch.search.internal.BranchAppStoreRequest
import io.branch.search.internal.BranchSdkDoctorRequest
import io.branch.search.internal.CompositeSearchRequest
import io.branch.search.internal.AutoSuggestRequest as InternalAutoSuggestRequest
import io.branch.search.internal.LinksRequest
import io.branch.search.internal.RequestOutcome
import io.branch.search.internal.multiprocess.ParcelUtils.getQueryParam
import io.branch.search.ui.BranchContainer

/**
 * Controls how types affect the caching and cursor creation.
 */
internal sealed class SearchType<in T>: PathProvider {
    /**
     * Key string for the type, used for caching; GroupsType and GroupDataType both return
     * "groups".
     */
    abstract fun getKey(): String
    /**
     * Values may be null, as ZeroStateType does for "u".
     */
    abstract fun toPairs(value: T): Array<Pair<String, String?>>
    abstract fun fromBytes(byteArray: ByteArray): Parcelable

    companion object {
        /**
         * Builds a one-column "error" cursor whose single row holds the marshalled RequestOutcome
         * built from the throwable.
         */
        internal fun errorCursor(exception: Throwable): Cursor =
            MatrixCursor(arrayOf("error")).apply {
                addRow(arrayOf(ParcelUtils.marshall(RequestOutcome.fromThrowable(exception))))
            }
    }

    internal object CompositeSearchType : SearchType<SearchRequest>() {
        const val typeName = "COMPOSITE_SEARCH"
        private const val key = "app"

        /**
         * Puts the query under "q", the name parseQuery reads.
         */
        override fun toPairs(value: SearchRequest) =
            mapOf<String, String?>("q" to value.query).toList().toTypedArray()

        override fun getKey() = key
        /**
         * A missing "q" throws IllegalArgumentException, so this call never actually yields null.
         */
        fun parseQuery(uri: Uri): CompositeSearchRequest? = uri.getQueryParam("q")
            ?.let { CompositeSearchRequest.fromQuery(it) }
            ?: throw IllegalArgumentException("Empty query String!")

        /**
         * Copies the bytes into a pooled Parcel, rewinds to offset 0 because unmarshall leaves the
         * position at the end, then reads one parcelable with BranchContainer's class loader. The
         * !! throws if the parcel held a null.
         */
        override fun fromBytes(byteArray: ByteArray): BranchContainer<*> {
            val parcel = Parcel.obtain()
            return try {
                parcel.unmarshall(byteArray, 0, byteArray.size)
                parcel.setDataPosition(0)
                parcel.readParcelable(BranchContainer::class.java.classLoader)!!
            } finally {
                // Runs even when reading throws, so the pooled Parcel is always returned.
                parcel.recycle()
            }
        }

        /**
         * Path segment is the type name, such as "COMPOSITE_SEARCH".
         */
        override val path: String get() = typeName
    }

    internal object ZeroStateType : SearchType<ZeroStateRequest>() {
        const val typeName = "ZERO_STATE"
        private const val key = "zero_state"

        /**
         * Row counts are fixed per present config: for example, a suggested-app config with
         * itemsPerRow 5 and no link config gives SA_ROWS "2", SA_SIZE "5", SL_ROWS "0" and SL_SIZE
         * "0". The "u" entry is always null.
         */
        override fun toPairs(value: ZeroStateRequest) = mapOf(
            "u" to null,
            "SA_ROWS" to (if (value.suggestedAppConfig != null) 2 else 0).toString(),
            "SA_SIZE" to (value.suggestedAppConfig?.itemsPerRow ?: 0).toString(),
            "SL_ROWS" to (if (value.suggestedLinkConfig != null) 4 else 0).toString(),
            "SL_SIZE" to (value.suggestedLinkConfig?.rowCount ?: 0).toString(),
        ).toList().toTypedArray()

        override fun getKey() = key

        /**
         * Missing parameters fall back to 0, or to null for "u". Non-numeric text throws
         * NumberFormatException from toInt or toLong.
         */
        fun parseZeroState(uri: Uri): LinksRequest {
            val u = uri.getQueryParam("u")?.toLong()
            val saRows = uri.getQueryParam("SA_ROWS")?.toInt() ?: 0
            val saSize = uri.getQueryParam("SA_SIZE")?.toInt() ?: 0
            val slRows = uri.getQueryParam("SL_ROWS")?.toInt() ?: 0
            val slSize = uri.getQueryParam("SL_SIZE")?.toInt() ?: 0
            return LinksRequest.create(u, saRows, saSize, slRows, slSize)
        }

        /**
         * Same Parcel round trip as CompositeSearchType.fromBytes.
         */
        override fun fromBytes(byteArray: ByteArray): BranchContainer<*> {
            val parcel = Parcel.obtain()
            return try {
                parcel.unmarshall(byteArray, 0, byteArray.size)
                parcel.setDataPosition(0)
                parcel.readParcelable(BranchContainer::class.java.classLoader)!!
            } finally {
                parcel.recycle()
            }
        }

        override val path: String get() = typeName
    }

    internal object GroupsType : SearchType<ActionBase>() {
        const val typeName = "GROUPS"
        private const val key = "groups"

        override fun toPairs(value: ActionBase): Array<Pair<String, String?>> { throw
            NullPointerException()
        }

        override fun getKey() = key

        /**
         * Same Parcel round trip, reading a BranchContainer.
         */
        override fun fromBytes(byteArray: ByteArray): BranchContainer<*> {
            val parcel = Parcel.obtain()
            return try {
                parcel.unmarshall(byteArray, 0, byteArray.size)
                parcel.setDataPosition(0)
                parcel.readParcelable(BranchContainer::class.java.classLoader)!!
            } finally {
                parcel.recycle()
            }
        }

        override val path: String get() = typeName
    }

    internal object GroupDataType : SearchType<SearchRequestBase>() {
        const val typeName = "GROUPDATA"
        private const val key = "groups"

        override fun toPairs(value: SearchRequestBase): Array<Pair<String, String?>> { throw
            NullPointerException()
        }

        override fun getKey() = key

        /**
         * Same Parcel round trip, reading a BranchContainer.
         */
        override fun fromBytes(byteArray: ByteArray): BranchContainer<*> {
            val parcel = Parcel.obtain()
            return try {
                parcel.unmarshall(byteArray, 0, byteArray.size)
                parcel.setDataPosition(0)
                parcel.readParcelable(BranchContainer::class.java.classLoader)!!
            } finally {
                parcel.recycle()
            }
        }

        override val path: String get() = typeName
    }

    internal object AutosuggestType : SearchType<AutoSuggestRequest>() {
        const val typeName = "AUTOSUGGEST"
        private const val key = "autosuggest"

        /**
         * Carries the query under "q" for parseQuery below.
         */
        override fun toPairs(value: AutoSuggestRequest) =
            mapOf<String, String?>("q" to value.query).toList().toTypedArray()

        override fun getKey() = key
        /**
         * Fails with IllegalArgumentException when "q" is absent.
         */
        fun parseQuery(uri: Uri): InternalAutoSuggestRequest? = uri.getQueryParam("q")
            ?.let { InternalAutoSuggestRequest.create(it) }
            ?: throw IllegalArgumentException("Empty query String!")

        override fun fromBytes(byteArray: ByteArray): BranchContainer<*> {
            val parcel = Parcel.obtain()
            return try {
                parcel.unmarshall(byteArray, 0, byteArray.size)
                parcel.setDataPosition(0)
                parcel.readParcelable(BranchContainer::class.java.classLoader)!!
            } finally {
                parcel.recycle()
            }
        }

        override val path: String get() = typeName
    }

    internal object AppStoreType : SearchType<AppStoreRequest>() {
        const val typeName = "APPSTORE"
        private const val key = "appstore"

        /**
         * The package name travels under "q", the same parameter name the query types use.
         */
        override fun toPairs(value: AppStoreRequest) =
            mapOf<String, String?>("q" to value.packageName).toList().toTypedArray()

        override fun getKey() = key
        /**
         * Passes the "q" value to BranchAppStoreRequest.create, or throws IllegalArgumentException
         * if it is missing.
         */
        fun parseAppStoreRequest(uri: Uri): BranchAppStoreRequest
        = uri.getQueryParam("q")
            ?.let { BranchAppStoreRequest.create(it) }
            ?: throw IllegalArgumentException("Empty query String!")

        override fun fromBytes(byteArray: ByteArray): BranchContainer<*> {
            val parcel = Parcel.obtain()
            return try {
                parcel.unmarshall(byteArray, 0, byteArray.size)
                parcel.setDataPosition(0)
                parcel.readParcelable(BranchContainer::class.java.classLoader)!!
            } finally {
                parcel.recycle()
            }
        }

        override val path: String get() = typeName
    }

    internal object DoctorType : SearchType<ActivateRequest>() {
        const val typeName = "DOCTOR"
        private const val key = "doctor"

        /**
         * Sends no parameters.
         */
        override fun toPairs(value: ActivateRequest): Array<Pair<String, String?>> = arrayOf()

        override fun getKey(): String = key

        /**
         * Ignores the Uri and always returns a new request.
         */
        fun parseDoctorRequest(uri: Uri): BranchSdkDoctorRequest {
            return BranchSdkDoctorRequest()
        }

        /**
         * Unlike the other types, reads a DoctorSummary using that class's own loader.
         */
        override fun fromBytes(byteArray: ByteArray): DoctorSummary {
            val parcel = Parcel.obtain()
            return try {
                parcel.unmarshall(byteArray, 0, byteArray.size)
                parcel.setDataPosition(0)
                parcel.readParcelable(DoctorSummary::class.java.classLoader)!!
            } finally {
                parcel.recycle()
            }
        }

        override val path: String get() = typeName
    }
}

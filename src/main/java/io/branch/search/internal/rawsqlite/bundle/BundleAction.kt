/*
 * Describes one action read from a bundle through Gson, with each JSON key bound to a constructor
 * property by its serialized name. The raw fields stay nullable and mostly private. Public getters
 * expose them with defaults and derive boolean flags from the action string, so a consumer can
 * branch on a flag and read fields without null checks.
 */
package io.branch.search.internal.rawsqlite.bundle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.branch.search.internal.sqlite.Table
import holder.WorkflowHolder

internal data class BundleAction(
    @Expose @SerializedName("action") val action: String? = null,
    @Expose @SerializedName("db") private val db: String? = null,
    @Expose @SerializedName("delete_db") val deleteDb: String? = null,
    @Expose @SerializedName("stmts") private val stmts: List<Stmt>? = null,
    @Expose @SerializedName("set_queries") private val setQueries: Map<String, Map<String, Any>>? = null,
    @Expose @SerializedName("set_setup_teardown_queries") private val setSetupTeardownQueries: TearDownMapping? = null,
    @Expose @SerializedName("bucket_size") private val bucketSize: Int? = null,
    @Expose @SerializedName("image_queries") private val imageQueries: QueryMapping? = null,
    @Expose @SerializedName("ssml_queries") private val ssmlQueries: QueryMapping? = null,
    @Expose @SerializedName("set_versions") private val setVersions: Map<String, String>? = null,
    @Expose @SerializedName("local_replicas_whitelist")
    private val localReplicasWhitelist: List<String> = emptyList(),
    @Expose @SerializedName("set_workflows") private val setWorkflows: Map<String, WorkflowHolderImpl>? = null
) {
    /**
     * Each flag compares the raw action string exactly, so a null or differently cased action
     * makes all six false, and at most one can be true.
     */
    val isClearImages: Boolean get() = action == "CLEAR_IMAGES"
    val isCreate: Boolean get() = action == "CREATE"
    val isDelete: Boolean get() = action == "DELETE"
    val isImagePreLoad: Boolean get() = action == "IMAGE_PRELOAD"
    val isSsmlUpdate: Boolean get() = action == "SSML_UPDATE"
    val isUpdate: Boolean get() = action == "UPDATE"

    /**
     * These accessors return an empty list, map or string, or zero, for any field absent from the
     * JSON.
     */
    val actionStatements: List<Stmt> get() = stmts ?: listOf()
    val DBName: String get() = db ?: ""
    val queries: Map<String, Map<String, Any>> get() = setQueries ?: mapOf()
    val tearDownQueries: TearDownMapping get() = setSetupTeardownQueries ?: mapOf()
    fun getBucketSize(): Int = bucketSize ?: 0
    fun getImageQueries(): QueryMapping = imageQueries ?: mapOf()
    fun getSsmlQueries(): QueryMapping = ssmlQueries ?: mapOf()
    val versions: Map<String, String> get() = setVersions ?: mapOf()
    /**
     * Converted on first access and then cached for the object's life. Each listed name goes
     * through Table.valueOf, and duplicate names collapse into one set entry.
     */
    val whitelistSet: Set<Table> by lazy {
        localReplicasWhitelist.asSequence().map { Table.valueOf(it) }.toSet()
    }

    /**
     * This compiles only because WorkflowHolderImpl is a WorkflowHolder and Map is covariant in
     * its values.
     */
    val workflows: Map<String, WorkflowHolder> get() = setWorkflows ?: mapOf()
}

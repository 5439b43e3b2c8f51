/*
 * Builds the discovery workflow system from the host SDK's services and keeps its stored workflows
 * in sync. The lazy `manager` wraps each service in an action delegate and maps every delegate to
 * a workflow step in a new registry. It then loads stored workflows into a StoredDiscoveryRequest,
 * and `registry` and the public methods read from that object. The first call to buildWorkflow,
 * getEvents, syncWorkflowRegistry or syncInternalWorkflows builds it. buildWorkflow and
 * syncWorkflowRegistry hold the manager's lock, and syncInternalWorkflows holds the storage's lock
 * while it compares registry names with the files on disk.
 */
package io.branch.search.internal.workflow

import android.net.Uri
import android.os.SystemClock
import io.branch.sdk.workflows.discovery.StoredDiscoveryRequest
import io.branch.sdk.workflows.discovery.action.AnalyticsAction
import io.branch.sdk.workflows.discovery.action.InMemoryCacheAction
import io.branch.sdk.workflows.discovery.action.FallbackSearchAction
import io.branch.sdk.workflows.discovery.action.MicroResultAction
import io.branch.sdk.workflows.discovery.action.DebugFlagsAction
import io.branch.sdk.workflows.discovery.action.InjectAction
import io.branch.sdk.workflows.discovery.action.KeyValueStoreAction
import io.branch.sdk.workflows.discovery.action.MapPatchAction
import io.branch.sdk.workflows.discovery.action.NetworkAction
import io.branch.sdk.workflows.discovery.action.DebugOptionsAction
import io.branch.sdk.workflows.discovery.action.SesameLiteAction
import io.branch.sdk.workflows.discovery.action.SesameLiteDataPullAction
import io.branch.sdk.workflows.discovery.action.SqlLegacyAction
import io.branch.sdk.workflows.discovery.action.ValidateAdsAction
import io.branch.sdk.workflows.discovery.action.EntityPojoAction
import io.branch.sdk.workflows.discovery.api.action.delegate.ActionContextDelegate
import io.branch.sdk.workflows.discovery.api.action.delegate.ActionDelegate
import io.branch.sdk.workflows.discovery.api.action.delegate.AdsValidationDelegate
import io.branch.sdk.workflows.discovery.api.action.delegate.ConfigDelegate
import io.branch.sdk.workflows.discovery.api.action.delegate.DebugLinkDelegate
import io.branch.sdk.workflows.discovery.api.action.delegate.KeyValueStore
import io.branch.sdk.workflows.discovery.api.action.delegate.NetworkDelegate
import io.branch.sdk.workflows.discovery.api.action.delegate.QueryDelegate
import io.branch.sdk.workflows.discovery.api.action.delegate.ResultDelegate
import io.branch.sdk.workflows.discovery.api.action.delegate.SearchDelegate
import io.branch.sdk.workflows.discovery.api.action.delegate.ShortcutDelegate
import io.branch.sdk.workflows.discovery.api.model.Trigger
import io.branch.sdk.workflows.discovery.debug.DebugOptionManager
import io.branch.sdk.workflows.discovery.storage.FileManager.Companion.readFileText
import io.branch.sdk.workflows.discovery.storage.WorkflowStorage
import io.branch.search.internal.Analytics
import io.branch.search.internal.BranchConfiguration
import io.branch.search.internal.ConfigProvider
import io.branch.search.internal.DeviceInfo2
import io.branch.search.internal.analytics.AnalyticsLogger
import io.branch.search.internal.cache.UserCache
import io.branch.search.internal.debug.DiscoveryDebug
import io.branch.search.internal.interfaces.LocalInterface
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.network.ConnectivityMonitor
import io.branch.search.internal.rawsqlite.RawSQLiteManager
import io.branch.search.internal.sqlite.SQLiteManager
import io.branch.search.internal.sqlite.SqliteDao
import io.branch.search.internal.util.BranchAppContext
import io.branch.search.internal.workflow.action.AppDelegate
import io.branch.search.internal.workflow.action.SesameLiteSearchAction
import io.branch.search.internal.workflow.action.BranchAnalyticsTracker
import io.branch.search.internal.workflow.action.WorkflowDelegate
import io.branch.search.internal.workflow.action.CachedSqlQueryAction
import io.branch.search.internal.workflow.action.ConfigurationInfoProvider
import io.branch.search.internal.workflow.action.DeviceInfoProvider
import io.branch.search.internal.workflow.action.LinkValidationAction
import io.branch.search.internal.workflow.action.ActionContextDelegateImpl
import io.branch.search.internal.workflow.action.NetworkRequestDelegate
import io.branch.search.internal.workflow.action.ShortcutDataPuller
import io.branch.sdk.workflows.discovery.action.SqlLegacyExplicitAction
import io.branch.search.internal.workflow.action.SqlQueryAction
import io.branch.search.internal.workflow.dictionary.ResourceStringProvider
import io.branch.search.internal.workflow.provider.StoredWorkflowProvider
import io.branch.workfloworchestration.core.WorkflowLogger
import io.branch.workfloworchestration.core.WorkflowRegistryImpl
import io.branch.workfloworchestration.core.WorkflowScopes
import kotlinx.serialization.json.Json
import workflow.WorkflowManager
import registry.RegistryUpdateResult
import workflow.dto.WorkflowDefinition
import holder.WorkflowHolder
import app.workflow.WorkflowInfo
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.concurrent.withLock

/**
 * Discovery workflows implementation.
 *
 * Host SDK interfaces are wrapped inside of action delegates, which are registered as steps of the
 * workflow registry that the discovery workflows system runs.
 */
internal class DiscoveryWorkflowsImpl(
    contextDelegate: BranchAppContext,
    connectivityMonitor: ConnectivityMonitor,
    branchDeviceInfo: DeviceInfo2,
    remoteConfigManager: ConfigProvider,
    branchConfiguration: BranchConfiguration,
    analytics: Analytics,
    sqLiteManager: SQLiteManager,
    rawSQLiteManager: RawSQLiteManager,
    localInterface: LocalInterface,
    networkSQLiteManager: SqliteDao,
    cacheSystemProvider: CacheConfigHolder,
) : WorkflowContext, WorkflowRegisterApi {
    /**
     * Lazy, so nothing is opened until storage or manager is first needed. This instance is passed
     * on as the WorkflowRegisterApi.
     */
    private val storage: WorkflowStorage by lazy {
        // The stored-workflow loader in `manager` reads through this storage, and
        // syncInternalWorkflows reaches the same object through `manager.storage`, so building the
        // manager also initializes it.
        WorkflowStorage(
            WorkflowRegistry2(contextDelegate.context, this),
            WorkflowLoggerAdapter(),
            contextDelegate.isDebuggable(),
        )
    }

    /**
     * Building this value creates every delegate, registers all steps and loads stored workflows,
     * so the first caller pays that cost, and any exception thrown here reaches that caller.
     */
    private val manager: StoredDiscoveryRequest by lazy {
        val context = contextDelegate.context
        val workflowLogger = WorkflowLoggerAdapter()
        // The delegate starts with a null registry and only gets the finished registry at the end
        // of this block, after all steps are registered.
        val cacheDelegate = WorkflowDelegate(null, cacheSystemProvider.cacheConfig)
        // This one instance is used twice: as a delegate in the action list and, through the
        // LinkValidationAction lambda, to validate single links with a null second argument.
        val linkValidator = ActionContextDelegateImpl(
            context,
            UserCache.from(context),
            branchConfiguration.dataStore,
            workflowLogger,
        )

        val actions: List<ActionDelegate> = listOf(
            BranchAnalyticsTracker(analytics),
            SqlQueryAction(
                manager = rawSQLiteManager,
                branchAnalytics = analytics,
            ),
            NetworkRequestDelegate(connectivityMonitor, analytics) {
                // The lambda receives the object whose getOkHttpClient builds the HTTP client, and
                // passes it the remote config, analytics, connectivity monitor and network SQLite
                // DAO that this class was built with.
                it.getOkHttpClient(
                    remoteConfigManager,
                    analytics,
                    connectivityMonitor,
                    networkSQLiteManager,
                )
            },
            DeviceInfoProvider(branchDeviceInfo),
            ConfigurationInfoProvider(BranchAppContext(context), branchConfiguration),
            AppDelegate(
                context = context,
                branchAnalytics = analytics,
                sqlite = sqLiteManager,
            ),
            DiscoveryDebug.debugDelegate,
            CachedSqlQueryAction(
                rawSQLiteManager = rawSQLiteManager,
                branchAnalytics = analytics,
            ),
            object : KeyValueStoreAction.Delegate {
                // Uri.encode percent-encodes reserved characters, so stored values can be placed
                // safely inside URI strings.
                override fun encodeUri(value: String): String = Uri.encode(value)

                // The uptime clock does not count deep sleep and is not changed by wall-clock
                // adjustments.
                override fun getSystemUptimeMillis(): Long = SystemClock.uptimeMillis()
            },
            SesameLiteSearchAction(context, branchConfiguration, analytics),
            LinkValidationAction(sqLiteManager) { link -> linkValidator.validateLink(link, null) },
            ShortcutDataPuller(
                context = context,
            ),
            DebugOptionManager,
            cacheDelegate,
            linkValidator,
        )

        val intentLauncher = DiscoveryWorkflowAdapter(
            context,
            branchConfiguration.dataStore,
            connectivityMonitor = connectivityMonitor,
        )
        val stringProvider = ResourceStringProvider(context)
        val eventRunner = WorkflowRecorder(analytics, localInterface, WorkflowScopes.scope)
        // This factory reads stored workflows through `storage`, which ties manager creation to
        // storage creation.
        val loader = StoredWorkflowProvider.StoredWorkflowProviderFactory(context, storage, workflowLogger)

        // Each delegate is wrapped into the workflow step that runs it.
        val workflowRegistry = WorkflowRegistryImpl()
        // The `when` picks the first matching branch, so a delegate that implements several of
        // these interfaces becomes only the first matching step. Any delegate that matches no
        // branch throws, and that aborts the whole lazy initialization.
        actions.map { delegate ->
            when (delegate) {
                is BranchAnalyticsTracker -> AnalyticsAction(delegate)
                is AdsValidationDelegate -> ValidateAdsAction(delegate)
                is QueryDelegate -> SqlLegacyAction(delegate)
                is NetworkDelegate -> NetworkAction(delegate)
                is AppDelegate -> FallbackSearchAction(delegate)
                is ConfigurationInfoProvider -> InjectAction(delegate, 0)
                is DeviceInfoProvider -> InjectAction(delegate, 1)
                is KeyValueStoreAction.Delegate -> KeyValueStoreAction(delegate)
                is SearchDelegate -> SesameLiteAction(delegate)
                is ShortcutDelegate -> SesameLiteDataPullAction(delegate)
                is ConfigDelegate -> MicroResultAction(delegate)
                is CachedSqlQueryAction -> SqlLegacyExplicitAction(delegate)
                is ResultDelegate -> DebugOptionsAction(delegate)
                is WorkflowDelegate -> InMemoryCacheAction(delegate)
                is DebugLinkDelegate -> DebugFlagsAction(delegate)
                is ActionContextDelegate -> EntityPojoAction(delegate)
                else -> throw NoWhenBranchMatchedException()
            }
        }.forEach { workflowRegistry.register(it) }
        // MapPatchAction takes no delegate, so it is registered on its own after the mapped steps.
        workflowRegistry.register(MapPatchAction())

        val workflowManager = StoredDiscoveryRequest(
            workflowRegistry,
            workflowLogger,
            LinkedHashMap(),
            eventRunner,
            intentLauncher,
            stringProvider,
            storage,
        )
        // The manager starts with empty workflows, so it still has a defined empty state if
        // `loader.create` returns null and nothing is loaded.
        workflowManager.updateWorkflows(emptyMap(), emptyList<WorkflowDefinition>().toMutableList())
        loader.create(workflowRegistry)?.let {
            // Loading runs under the manager's lock, the same lock that buildWorkflow and
            // syncWorkflowRegistry take, so workflow updates don't interleave.
            workflowManager.lock.withLock {
                // `load` returns a pair: the first item maps triggers to workflow names and the
                // second lists definitions. Both are cast unchecked before being passed on.
                val workflowsPlusTriggers = it.load()
                workflowManager.updateWorkflows(
                    workflowsPlusTriggers.first as Map<Trigger, String>,
                    workflowsPlusTriggers.second as List<WorkflowDefinition>,
                )
            }
        }
        BranchLogger.debug(LogCategory.InternalDebug, "Finish load workflows")
        // The registry is assigned only now, after every step including MapPatchAction has been
        // registered.
        cacheDelegate.workflowRegistry = workflowRegistry
        workflowManager
    }

    /**
     * Getting this value through getEvents forces the manager to be built as well.
     */
    private val registry: AutosuggestRunner by lazy {
        SearchWorkflow(manager)
    }

    /**
     * Replaces the manager's workflows with the given entries while holding its lock, and returns
     * whatever updateWorkflows reports.
     */
    override fun buildWorkflow(workflows: Map<String, WorkflowHolder>): RegistryUpdateResult = manager.lock.withLock {
        val workflowDefinitions = buildList {
            for ((key, workflowEntry) in workflows) {
                // A definition whose JSON fails to decode becomes null here and is left out of the
                // list, so one bad entry does not stop the others from loading.
                val workflowDefinition = try {
                    Json.decodeFromString(WorkflowDefinition.serializer(), workflowEntry.workflow)
                } catch (e: Exception) {
                    null
                }
                if (workflowDefinition != null) {
                    add(workflowDefinition)
                    continue
                }
                val logger = manager.logger
                // The error is written only when the logger's level passes this ordinal check
                // against ERROR.
                if (logger.level.ordinal >= WorkflowLogger.Level.ERROR.ordinal) {
                    logger.writer.error("RequestHandlerHolder.updateWorkflowRegistry: $key workflowDefinition deserialization failed")
                }
            }
        }

        // Example: entries {"a": trigger "X", "b": no trigger} give a map {X to "a"} when X is a
        // Trigger constant. If two entries name the same trigger, toMap keeps the one that comes
        // last.
        val triggers = workflows.mapNotNull { (key, workflowEntry) ->
            val trigger = workflowEntry.trigger
            if (trigger != null) {
                // Trigger.valueOf throws for an unknown name; runCatching turns that into null,
                // and mapNotNull drops it.
                runCatching { Trigger.valueOf(trigger) to key }.getOrNull()
            } else {
                null
            }
        }.toMap()
        manager.updateWorkflows(triggers, workflowDefinitions)
    }

    override fun getEvents(): AutosuggestRunner = registry

    override fun getWorkflowStorage(): WorkflowManager = storage

    /**
     * Syncs the manager's registry under its lock and returns the list that syncRegistry produces.
     */
    override fun syncWorkflowRegistry(): List<String> = manager.lock.withLock {
        manager.syncRegistry()
    }

    /**
     * Under the storage lock, this gets the current workflow names from the registry and deletes
     * workflow files whose base name is not among them. It then takes a snapshot and builds one
     * entry for each readable, decodable workflow, holding its trigger, name and checksum.
     */
    override fun syncInternalWorkflows(): WorkflowInfo {
        val workflowManager = manager.storage
        val fileStore = workflowManager.fileStore
        workflowManager.lock.withLock {
            // These names decide which files on disk survive; a workflow file whose name is
            // missing from this list is removed.
            val workflowNames = workflowManager.registry.syncRegistry()

            // Delete from disk if available locally but not in storage.
            fileStore.files.forEach { file ->
                if (workflowManager.isWorkflowFile(file.name) &&
                    file.nameWithoutExtension !in workflowNames
                ) {
                    fileStore.deleteFile(file.name)
                    val logger = workflowManager.logger
                    if (logger.level.ordinal >= WorkflowLogger.Level.DEBUG.ordinal) {
                        logger.writer.debug("Sync internal workflows deleting ${file.name}")
                    }
                }
            }
        }
        // The snapshot is taken after the lock is released, so entries are built from it rather
        // than from live storage.
        val snapshot = workflowManager.createSnapshot()
        return WorkflowInfo(
            ArrayList(snapshot.workflows.mapNotNull { workflowName ->
                val workflowFileName = "$workflowName.txt"
                // A workflow named in the snapshot without a matching "<name>.txt" file is
                // silently left out of the result.
                val workflowText = snapshot.fileStore.filesDir.resolve(workflowFileName).takeIf {
                    it.exists()
                }?.let {
                    it.readFileText(8192)
                } ?: return@mapNotNull null
                val workflowDefinition = try {
                    Json.decodeFromString(WorkflowDefinition.serializer(), workflowText)
                } catch (e: Exception) {
                    null
                }
                // Unlike a missing file, a decode failure is reported to analytics before the
                // workflow is skipped.
                if (workflowDefinition == null) {
                    AnalyticsLogger.logError(
                        "DiscoveryWorkflowsImpl.addWorkflowInfo",
                        RuntimeException("$workflowName workflowDefinition deserialization failed"),
                    )
                    return@mapNotNull null
                }
                // The trigger is found by reverse lookup: the first trigger whose value equals
                // this name, or null if no trigger points to it.
                WorkflowInfoEntry(
                    trigger = snapshot.triggers.entries.firstOrNull { it.value == workflowName }?.key,
                    name = workflowName,
                    checksum = try {
                        // Each digest byte becomes two lowercase hex digits. For example, byte
                        // 0x0A gives 10 + 256 = 266, which is "10a", and substring(1) leaves "0a".
                        // Byte -1 gives 255 + 256 = 511, which is "1ff", leaving "ff".
                        val digest = MessageDigest.getInstance("SHA256")
                        workflowText.encodeToByteArray().let(digest::digest).joinToString("") {
                            (0xFF and it.toInt()).plus(0x100).toString(16).substring(1)
                        }
                    } catch (e: NoSuchAlgorithmException) {
                        // When the algorithm is unavailable, the error is logged and the entry is
                        // still returned, with an empty checksum.
                        AnalyticsLogger.logError(".sha256Hex", e)
                        ""
                    },
                )
            }),
        )
    }
}

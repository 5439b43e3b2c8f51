/*
 * Serves three unrelated jobs, and the constructor picks one. One is a lazily created singleton
 * that observes today's step totals through LiveData. One checks for a Play in-app update on
 * behalf of a weakly held activity. One copies ObjectBox entities from one store into another in
 * batches. Each role constructor fills the four untyped slots with its own objects, and every
 * instance method casts them back, so a method only works on an instance built for the matching
 * role. The companion adds log helpers, a step sync starter, the singleton accessor and a blocking
 * read of the step goal.
 */
package com.mi.globalminusscreen.service.health.utils

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.lifecycle.MediatorLiveData
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener
import miuix.preference.DispatchTask
import com.mi.globalminusscreen.service.health.database.StepInfo
import com.mi.globalminusscreen.service.health.steps.ExerciseGoal
import com.mi.globalminusscreen.service.health.database.datasync.ExerciseDataRestorer
import com.mi.globalminusscreen.service.health.database.datasync.IStepDataSync
import com.mi.globalminusscreen.service.health.steps.IStepRepository
import com.mi.globalminusscreen.valvalor.database.LiveDataCollector
import com.mi.globalminusscreen.utils.upgrade.NotificationInAppActivity
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2
import app.util4.TaskExecutor
import di.container.ServiceLocator
import app.dispatch.TaskRunner
import app.future.FutureResult
import io.branch.search.sesame_lite.internal.CachedAlias
import io.branch.search.sesame_lite.internal.CachedLink
import io.branch.search.sesame_lite.internal.ContactActions
import io.branch.search.sesame_lite.internal.AvailableDiskSpace
import io.branch.search.sesame_lite.internal.DatabaseFactory
import io.branch.search.sesame_lite.internal.SearchAlias
import io.branch.search.sesame_lite.internal.SearchMoreTemplate
import io.branch.search.sesame_lite.internal.ShortcutEntity
import io.branch.search.sesame_lite.internal.ShortcutUsage
import io.objectbox.BoxStore
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass
import app.search11.SsmlPreferences
import app.background.ExerciseViewModel
import app.background.ResponseHandler
import app.background.StepTotalFunction
import androidx.lifecycle.map
import app.update.UpdateStateListener

/**
 * One class serves several roles chosen by type: 0 is the step observer singleton, 2 is the in-app
 * update listener, and 3 copies boxes. The untyped slots ref,
 * helper, manager and callback hold different objects per role, so a cast that belongs to another
 * role throws ClassCastException.
 */
class StepsUpdateHelper(
    type: Int
) : OnSuccessListener<Any>, OnFailureListener {
    /**
     * Role code set once in init; the shown callers pass 0, 2 or 3.
     */
    val type: Int
    /**
     * batchSize is the copy batch size in roles 2 and 3, and the day last queried in role 0.
     */
    @JvmField
    var batchSize = 0
    /**
     * Holds the weakly referenced activity in role 2, the box store factory in role 3 and the
     * ExerciseViewModel in role 0.
     */
    @JvmField
    var ref: Any? = null
    /**
     * Holds the application context in role 2 and the disk space function in role 3. In role 0 it
     * holds the LiveData currently observed, which stays null until registerObserver first runs.
     */
    var helper: Any? = null
    /**
     * Holds the AppUpdateManager in role 2, the list of box classes in role 3 and the
     * ResponseHandler instance in role 0.
     */
    @JvmField
    var manager: Any? = null
    /**
     * Holds the install state listener in role 2, the lazy preferences in role 3 and the
     * LiveDataObserver in role 0.
     */
    var callback: Any? = null

    init {
        this.type = type
    }

    /**
     * Holds the activity only weakly, so a pending update check does not keep it alive; the
     * manager is built from the application context instead. It calls getAppUpdateInfo twice,
     * adding onSuccess to the first task and onFailure to the second, and the answers arrive later
     * in those methods.
     */
    constructor(activity: Activity) : this(2) {
        callback = UpdateStateListener(this)
        Logger2.debug(
            "Update-Manager",
            " NotificationInAppUpdateManager "
        )
        ref = WeakReference(activity)
        helper = activity.applicationContext
        manager = AppUpdateManagerFactory.create((helper as Context?)!!)
        batchSize = 100
        (manager as AppUpdateManager?)!!.registerListener((callback as InstallStateUpdatedListener?)!!)
        (manager as AppUpdateManager?)!!.getAppUpdateInfo().addOnSuccessListener(this)
        (manager as AppUpdateManager?)!!.getAppUpdateInfo().addOnFailureListener(this)
    }

    /**
     * Stores the database factory, the disk space function and the seven box classes. copyEntities
     * walks the box classes in the listed order. The preferences stay lazy and are first resolved
     * when dbName is read.
     */
    constructor(preferences: Lazy<SsmlPreferences>) : this(3) {
        val boxStoreFactory: (Context, String) -> BoxStore =
            DatabaseFactory
        val availableDiskSpace: () -> Long =
            AvailableDiskSpace
        val boxTypes: List<KClass<*>> =
            listOf(ShortcutEntity::class, ShortcutUsage::class,
                ContactActions::class,
                SearchAlias::class,
                SearchMoreTemplate::class, CachedLink::class,
                CachedAlias::class)
        ref = boxStoreFactory
        helper = availableDiskSpace
        manager = boxTypes
        batchSize = 100
        callback = preferences
    }

    // Alternates between the default database name and its "_2" variant.
    val dbName: String
        get() {
            // Returns the name that is not currently stored. A stored "__ssml.db", or a missing
            // key, splits into "__ssml" and "db" and gives "__ssml_2.db". Any other stored value,
            // "__ssml_2.db" included, gives "__ssml.db".
            val string = ((callback as Lazy<*>).value as SsmlPreferences).prefs.getString(
                "db_name", "__ssml.db"
            ) ?: "__ssml.db"
            return if (string == "__ssml.db") {
                string.substringBeforeLast(".") + "_2" + '.' + string.substringAfterLast('.', "")
            } else {
                "__ssml.db"
            }
        }

    // Copies every entity of each box type from the first store into the second, in batches.
    fun copyEntities(boxStore: BoxStore, boxStore2: BoxStore) {
        // Works only on a role 3 instance, because manager must be the list of box classes.
        for (kClass in manager as List<KClass<*>>) {
            val dstBox = boxStore2.boxFor((kClass as KClass<Any>).java)
            val srcBox = boxStore.boxFor((kClass as KClass<Any>).java)
            // A query with no conditions, so findIds returns the id of every entity in the source
            // box. The query is closed as soon as the ids are read.
            val query = srcBox.query().build()
            // Ids are fixed here, so entities added to the source during the copy are not copied.
            val findIds = query.findIds()
            query.close()
            if (findIds.isEmpty()) {
                continue
            } else {
                var i = 0
                // Each pass of the outer loop fills one batch of at most batchSize entities. For
                // example, 250 ids with batchSize 100 give batches of 100, 100 and 50.
                while (i < findIds.size) {
                    val arrayList = ArrayList<Any>()
                    while (i < findIds.size && arrayList.size < batchSize) {
                        arrayList.add(srcBox.get(findIds[i]))
                        i++
                    }
                    val size: Int = arrayList.size
                    // If batchSize were 0, the inner loop would add nothing and this require would
                    // throw instead of letting the outer loop spin forever.
                    require(size >= 1) { "Batch size must be 1 or greater but was $size" }
                    // The box writes the whole batch with one writer and commits it.
                    dstBox.putBatched(arrayList, size)
                }
            }
        }
    }

    /**
     * Role 2 only. Once the reference is cleared, later onSuccess or onFailure calls find no
     * activity and return at once.
     */
    fun clearRef() {
        MethodRecorder.i(15381)
        if ((ref as WeakReference<*>?)!!.get() != null) {
            (ref as WeakReference<*>?)!!.clear()
        }
        MethodRecorder.o(15381)
    }

    /**
     * Does nothing if the activity is gone, finishing or destroyed. Otherwise it closes a
     * NotificationInAppActivity and opens the store page using the application context.
     */
    override fun onFailure(exception: Exception) {
        MethodRecorder.i(15378)
        Logger2.debug(
            "Update-Manager",
            " onFailure : $exception"
        )
        val obj = (ref as WeakReference<*>?)!!.get()
        if (obj == null) {
            MethodRecorder.o(15378)
            return
        }
        // After the cast, obj is smart cast to Activity, which is why isDestroyed can be read
        // directly in the next branch.
        if ((obj as Activity?)!!.isFinishing) {
            MethodRecorder.o(15378)
            return
        } else if (obj.isDestroyed) {
            MethodRecorder.o(15378)
            return
        } else {
            if (obj is NotificationInAppActivity) {
                obj.finish()
            }
            io.sentry.config.SystemHelpers.openStorePage(helper as Context?)
            MethodRecorder.o(15378)
            return
        }
    }

    /**
     * Same early exits as onFailure. Otherwise it branches on the Play Core update availability
     * code.
     */
    override fun onSuccess(appUpdateInfo: Any?) {
        val appUpdateInfo = appUpdateInfo as AppUpdateInfo?
        MethodRecorder.i(15377)
        val obj = (ref as WeakReference<*>?)!!.get()
        if (obj == null) {
            MethodRecorder.o(15377)
            return
        }
        if ((obj as Activity?)!!.isFinishing) {
            MethodRecorder.o(15377)
            return
        } else if (obj.isDestroyed) {
            MethodRecorder.o(15377)
            return
        } else {
            Logger2.debug(
                "Update-Manager",
                " App update onSuccess : " + appUpdateInfo!!.updateAvailability()
            )
            // Code 3 is the library's in-progress developer-triggered update. The info goes to
            // DispatchTask with code 19 on a new thread, and the notification activity is then
            // finished.
            if (appUpdateInfo.updateAvailability() == 3) {
                Logger2.debug(
                    "Update-Manager",
                    " App update status is in PROGRESS"
                )
                MethodRecorder.i(15379)
                Thread(
                    DispatchTask(
                        19,
                        this,
                        appUpdateInfo
                    )
                ).start()
                MethodRecorder.o(15379)
                if (obj is NotificationInAppActivity) {
                    obj.finish()
                }
            } else if (appUpdateInfo.updateAvailability() == 2) {
                Logger2.debug(
                    "Update-Manager",
                    " App update is AVAILABLE..please start the Flexible update :"
                )
                // Type 0 is the library's flexible update type. If it is not allowed, nothing
                // further happens, so the activity stays open with no store page.
                if (appUpdateInfo.isUpdateTypeAllowed(0)) {
                    MethodRecorder.i(15379)
                    Thread(
                        DispatchTask(19, this, appUpdateInfo)
                    ).start()
                    MethodRecorder.o(15379)
                }
            } else {
                // Every other code, including unknown, finishes the notification activity and
                // sends the user to the store page.
                Logger2.debug(
                    "Update-Manager",
                    " Update is not available finish the started activity:"
                )
                if (obj is NotificationInAppActivity) {
                    obj.finish()
                }
                io.sentry.config.SystemHelpers.openStorePage(helper as Context?)
            }
            MethodRecorder.o(15377)
            return
        }
    }

    /**
     * Role 0 only. It rebuilds the observed LiveData for the current day on every call and stores
     * that day in batchSize.
     */
    fun registerObserver() {
        MethodRecorder.i(11589)
        val observer = callback as LiveDataObserver
        // Whether or not today is the stored day, the observer is detached from the current LiveData
        // before that LiveData is replaced, so it is not left attached to it.
        val current = helper as MediatorLiveData<*>?
        if (current != null && current.hasObservers()) {
            // Removing the observer is needed because helper is overwritten below, after which the
            // old LiveData could no longer be detached.
            current.removeObserver(observer)
            logDebug("ObserverForever:hasObservers removeObserver;")
        }
        val today = DateUtils.getTodayJulianDay()
        batchSize = today
        // The daily query covers the range today to today + 1. For example, Julian day 2460000
        // queries 2460000 to 2460001.
        val end = today + 1
        val query = ref as ExerciseViewModel
        MethodRecorder.i(11338)
        // Today's daily rows summed into one StepTotal, the value the observer reads.
        val liveData = query.getStepDailies(today, end).map(StepTotalFunction(query, today, end))
        MethodRecorder.o(11338)
        helper = liveData
        // map returns a newly created LiveData, so this check only returns early if something
        // already observes the replacement.
        if (liveData.hasObservers()) {
            MethodRecorder.o(11589)
            return
        }
        logDebug("real registerObserverForever")
        // LiveData only accepts observeForever on the main thread, so from any other thread the
        // registration is posted to the main thread through DispatchRunnable.
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            TaskExecutor.runOnMainThread(com.mi.globalminusscreen.service.cricket.DispatchRunnable(this, 2))
        } else {
            (helper as MediatorLiveData<*>).observeForever(observer)
        }
        MethodRecorder.o(11589)
    }

    /**
     * Acts only on the LiveData set by the last registerObserver. Before the first registration
     * helper is null, so the call does nothing.
     */
    fun unregisterObserver() {
        MethodRecorder.i(11590)
        val current = helper as MediatorLiveData<*>?
        if (current != null && current.hasObservers()) {
            logDebug("real removeObserver")
            (helper as MediatorLiveData<*>).removeObserver(callback as LiveDataObserver)
            MethodRecorder.o(11590)
            return
        }
        MethodRecorder.o(11590)
    }

    companion object {
        /** Where the step detail page was opened from (ItemClickHandler sets it, ExerciseDailyFragment reads it). */
        @JvmField
        var fromName: String? = ""
        /**
         * Volatile so that the lock-free first read in getInstance sees a fully built instance.
         */
        @Volatile
        private var instance: StepsUpdateHelper? = null
        /** Whether the step detail page opens on setting the goal (ItemClickHandler sets it, ExerciseDailyFragment reads it). */
        @JvmField
        var isSetGoal: Boolean = false

        /**
         * A null argument is logged as the text "null", since toString is called on a nullable
         * receiver.
         */
        @JvmStatic
        fun logDebug(any: Any?) {
            MethodRecorder.i(11584)
            Logger2.debug(
                "StepsUtil", any.toString()
            )
            MethodRecorder.o(11584)
        }

        @JvmStatic
        fun logAll(vararg vars: Any?) {
            MethodRecorder.i(11585)
            val sb = StringBuilder()
            for (obj in vars) {
                sb.append(obj ?: "null")
            }
            logDebug(sb)
            MethodRecorder.o(11585)
        }

        @JvmStatic
        fun startStepSync(context: Context) {
            MethodRecorder.i(11587)
            MethodRecorder.i(11588)
            // The restore from the phone step provider is only queued; the sync starts at once.
            TaskExecutor.execute { ExerciseDataRestorer(context).restore() }
            MethodRecorder.o(11588)
            (ServiceLocator.getInstance().getService(
                IStepDataSync::class.java
            ) as IStepDataSync).start()
            MethodRecorder.o(11587)
        }

        @JvmStatic
        fun getInstance(): StepsUpdateHelper {
            MethodRecorder.i(11579)
            var result = instance
            if (result == null) {
                try {
                    synchronized(StepsUpdateHelper::class.java) {
                        result = instance
                        if (result == null) {
                            // Builds the role 0 instance. helper is left null until
                            // registerObserver supplies the LiveData.
                            val newInstance = StepsUpdateHelper(0).apply {
                                callback = LiveDataObserver(this, 0)
                                manager = ResponseHandler.getInstance()
                                ref = ExerciseViewModel()
                            }
                            instance = newInstance
                            result = newInstance
                        }
                    }
                } catch (e: Throwable) {
                    MethodRecorder.o(11579)
                    throw e
                }
            }
            MethodRecorder.o(11579)
            return result!!
        }


        /**
         * Blocks the caller until the step goal arrives or 8 seconds pass. The holder it returns
         * gets the goal only if a StepInfo came back; otherwise it keeps the values it was
         * constructed with.
         */
        fun queryStepGoal(): androidx.viewpager2.widget.IntHolder {
            MethodRecorder.i(11593)
            val stepRepository = ServiceLocator.getInstance().getService(
                IStepRepository::class.java
            ) as IStepRepository
            val goalCallback = android.support.v4.media.MultiRoleCallback(
                19
            )
            val collector = LiveDataCollector(goalCallback)
            val stepGoalLive = stepRepository.getStepGoalLive()
            MethodRecorder.i(11750)
            val traceId = (collector.counter as AtomicInteger).incrementAndGet().toString()
            MethodRecorder.i(11751)
            val mediator = collector.mediator as MediatorLiveData<*>
            // The goal LiveData becomes a source of the collector's mediator, so a value only
            // flows once the mediator is observed.
            collector.mediator.addSource(stepGoalLive) { goal ->
                // The goal source fills the collector's step info, which the mediator hands on; no
                // goal row leaves the goal at 0.
                val stepInfo = (collector.callback as android.support.v4.media.MultiRoleCallback).target as StepInfo
                if (goal != null) {
                    stepInfo.goal = (goal as ExerciseGoal).value
                }
                collector.mediator.value = stepInfo
            }
            MethodRecorder.o(11751)
            MethodRecorder.o(11750)
            MethodRecorder.i(11754)
            MethodRecorder.i(11753)
            // This check sits outside the try below, so its IllegalStateException reaches the
            // caller instead of being logged.
            if ((collector.callback as android.support.v4.media.MultiRoleCallback?) == null) {
                MethodRecorder.o(11753)
                throw IllegalStateException("Callback not setting.")
            }
            MethodRecorder.o(11753)
            MethodRecorder.o(11754)
            // Created before the wait, so a timeout still returns this holder.
            val result = androidx.viewpager2.widget.IntHolder('\u0000', 8)

            var stepInfo: StepInfo? = null
            try {
                val unit = TimeUnit.SECONDS
                MethodRecorder.i(11736)
                // Reads the mediator on the main thread and waits up to 8 seconds for the value.
                val output: Any? = try {
                    MethodRecorder.i(11735)
                    val future = FutureResult<Any?>()
                    // The TaskRunner posted to the main thread is given the mediator and the
                    // future, and future.get waits here for the result.
                    TaskExecutor.runOnMainThread(TaskRunner(mediator, 25, future, false))
                    MethodRecorder.o(11735)
                    future.get(8, unit)
                } catch (e: Exception) {
                    // A timeout, an interruption or any failure in the future yields null, which
                    // leaves the holder unchanged.
                    null
                }
                MethodRecorder.o(11736)
                stepInfo = output as StepInfo?
                if (stepInfo != null) {
                    logDebug("queryStepGoal:stepInfo.goal = " + stepInfo.goal)
                }
            } catch (e: Exception) {
                Logger2.error(
                    "StepsUtil", e.message
                )
            }
            if (stepInfo != null) {
                result.value = stepInfo.goal
            }
            MethodRecorder.o(11593)
            return result
        }
    }
}

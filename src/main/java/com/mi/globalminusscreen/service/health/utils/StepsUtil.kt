/*
 * Gathers unrelated helpers on one object whose untyped fields each method casts to the type it
 * needs. The helpers cover the preference-backed database name, batched copying of entities
 * between two ObjectBox stores, runtime-permission checks and result routing, and Play in-app
 * update callbacks. The companion holds logging helpers, a step-sync starter and a blocking query
 * of the step goal. A method works only when the field it reads holds the type it casts to.
 * Requested permissions are remembered in default shared preferences under a per-permission flag,
 * which handlePermissionResult writes and shouldRequestPermission reads.
 */
package com.mi.globalminusscreen.service.health.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.preference.PreferenceManager
import android.util.SparseArray

import androidx.core.content.ContextCompat
import androidx.lifecycle.MediatorLiveData

import androidx.viewpager2.widget.IntHolder

import app.dispatch.TaskRunner
import app.future.FutureResult
import app.search11.SsmlPreferences

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener
import com.mi.globalminusscreen.service.health.database.StepInfo
import com.mi.globalminusscreen.service.health.database.datasync.ExerciseDataRestorer
import com.mi.globalminusscreen.service.health.database.datasync.IStepDataSync
import com.mi.globalminusscreen.service.health.steps.ExerciseGoal
import com.mi.globalminusscreen.service.health.steps.IStepRepository
import com.mi.globalminusscreen.valvalor.database.LiveDataCollector
import com.mi.globalminusscreen.utils.upgrade.NotificationInAppActivity
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder

import io.objectbox.BoxStore

import di.container.ServiceLocator

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import kotlin.reflect.KClass


import miuix.appcompat.app.AppCompatActivity
import miuix.preference.TaskRunnable

import app.permission2.GrantResultHandler


import app.util5.AppLogger
import app.util4.TaskExecutor

/**
 * 工具类
 */
class StepsUtil : OnSuccessListener<AppUpdateInfo>, OnFailureListener {
    /**
     * handlePermissionResult reads this as a SparseArray of handlers keyed by request code, and
     * getStepState reads it as a Lazy.
     */
    @JvmField
    var mStepState: Any? = null

    /**
     * The activity constructor stores a WeakReference to the activity here, so permission checks
     * can reach the activity without keeping it alive.
     */
    @JvmField
    var mContext: Any? = null

    /**
     * Upper bound on the entities gathered per batch in copyEntities, so it must be at least 1
     * before a non-empty store is copied.
     */
    @JvmField
    var mHostId = 0

    /**
     * The activity constructor stores the application context here; hasPermission and the
     * preference helpers use it as a Context.
     */
    @JvmField
    var mActivity: Any? = null

    /**
     * copyEntities reads this as the list of entity classes to copy.
     */
    @JvmField
    var mUpdateManager: Any? = null

    /**
     * Leaves every field at its default, so the caller must assign each field a method casts
     * before calling that method.
     */
    constructor()

    constructor(activity: AppCompatActivity) {
        mActivity = activity.applicationContext
        mContext = WeakReference(activity)
        mUpdateManager = Handler()
        mStepState = SparseArray<Any>()
    }

    /**
     * Switches between two names. A stored "__ssml.db", or no stored value, gives "__ssml_2.db",
     * and any other stored value, including "__ssml_2.db", gives "__ssml.db".
     */
    fun getDbName(): String {
        var dbName = getStepState().prefs.getString("db_name", "__ssml.db")
        if (dbName == null) {
            dbName = "__ssml.db"
        }
        return if (dbName == "__ssml.db") {
            "${dbName.substringBefore(".")}_2.${dbName.substringAfter(".")}"
        } else {
            "__ssml.db"
        }
    }

    companion object {
        @JvmField
        var LOG_PREFIX: String = ""

        /**
         * Volatile, so a value set on one thread is seen by others.
         */
        @Volatile
        @JvmField
        var instance: StepsUtil? = null

        @JvmField
        var isInit = false

        /**
         * Calls toString on the message, so a null message logs the text "null" instead of
         * throwing.
         */
        @JvmStatic
        fun logStepsInfo(message: Any?) {
            MethodRecorder.i(11097)
            AppLogger.debug("StepsUtil", message.toString())
            MethodRecorder.o(11097)
        }

        /**
         * Joins the arguments with no separator and writes "null" for null ones, so ("goal=", 5,
         * null) logs "goal=5null".
         */
        @JvmStatic
        fun logMessages(vararg message: Any?) {
            MethodRecorder.i(11098)
            val messageBuffer = StringBuilder()
            for (msg in message) {
                messageBuffer.append(msg ?: "null")
            }
            logStepsInfo(messageBuffer)
            MethodRecorder.o(11098)
        }

        /**
         * Hands the exercise-data restore to TaskExecutor's background executor, then starts the
         * IStepDataSync service that ServiceLocator returns.
         */
        @JvmStatic
        fun startStepSync(context: Context?) {
            MethodRecorder.i(11100)
            MethodRecorder.i(11101)
            TaskExecutor.executeOnBackground { ExerciseDataRestorer(context).restore() }
            MethodRecorder.o(11101)

            (ServiceLocator.getInstance().getService(IStepDataSync::class.java) as IStepDataSync).start()
            MethodRecorder.o(11100)
        }

        /**
         * Blocks the caller for up to 8 seconds. The returned goal is set only when a StepInfo
         * arrives. On timeout or any error the goal keeps the value the holder was built with.
         */
        @JvmStatic
        fun queryStepGoal(): IntHolder {
            MethodRecorder.i(11106)

            // The repository's live goal is the source the mediator observes below.
            val store = ServiceLocator.getInstance().getService(IStepRepository::class.java) as IStepRepository

            val dataContext = android.support.v4.media.MultiRoleCallback(19)
            val form = LiveDataCollector(dataContext)

            val item = store.getStepGoalLive()
            MethodRecorder.i(11348)
            val sourceKey = (form.counter as AtomicInteger).incrementAndGet().toString()
            MethodRecorder.i(11349)
            val mediator = form.mediator as MediatorLiveData<*>
            form.mediator.addSource(item) { goal ->
                // The goal source fills the collector's step info, which the mediator hands on.
                val stepInfo = (form.callback as android.support.v4.media.MultiRoleCallback).target as StepInfo
                // A null goal leaves the step info's goal unchanged, but the step info is still
                // posted to the mediator.
                if (goal != null) {
                    stepInfo.goal = (goal as ExerciseGoal).value
                }
                form.mediator.value = stepInfo
            }
            MethodRecorder.o(11349)
            MethodRecorder.o(11348)
            MethodRecorder.i(11352)
            MethodRecorder.i(11351)
            // The observer above casts this callback's target to StepInfo, so a missing callback
            // fails here before any waiting starts.
            if (form.callback == null) {
                MethodRecorder.o(11351)
                throw IllegalStateException("Callback not setting.")
            }
            MethodRecorder.o(11351)
            MethodRecorder.o(11352)

            val appContext = IntHolder('\u0000', 5)
            var ret: StepInfo? = null
            try {
                val unit = TimeUnit.SECONDS
                MethodRecorder.i(11375)
                // Wait at most 8 seconds for the goal to be delivered on the main thread
                val result: Any? = try {
                    MethodRecorder.i(11374)
                    val future = FutureResult<Any?>()
                    TaskExecutor.runOnMainThread(
                        TaskRunner(mediator, 25, future, false)
                    )
                    MethodRecorder.o(11374)
                    // Blocks for up to 8 seconds; anything thrown while scheduling or waiting
                    // becomes null through the catch below.
                    future.get(8, unit)
                } catch (e: Exception) {
                    null
                }
                MethodRecorder.o(11375)
                // The outer catch only sees failures of this cast and of the logging, such as a
                // result that is not a StepInfo, because waiting errors have already become null.
                ret = result as StepInfo?
                if (ret != null) {
                    logStepsInfo("queryStepGoal:stepInfo.goal = ${ret.goal}")
                }
            } catch (e: Exception) {
                AppLogger.e("StepsUtil", e.message)
            }

            // A received goal of 8000 sets the holder's value to 8000.
            if (ret != null) {
                appContext.value = ret.goal
            }

            MethodRecorder.o(11106)

            return appContext
        }
    }

    /**
     * getDbName uses this to read the stored database name.
     */
    fun getStepState(): SsmlPreferences {
        // Requires mStepState to be a Lazy that yields the SsmlPreferences.
        return (mStepState as Lazy<*>).value as SsmlPreferences
    }

    /**
     * Copies every entity of each listed class from sourceStore into targetStore, reading by id in
     * batches of at most mHostId. For example, 250 ids with mHostId 100 give batches of 100, 100
     * and 50.
     */
    fun copyEntities(sourceStore: BoxStore, targetStore: BoxStore) {
        val entityClasses = mUpdateManager as List<KClass<*>>
        entityClasses.forEach { entityClass ->
            val targetBox = targetStore.boxFor((entityClass as KClass<Any>).java) // 获取目标 Box
            val sourceBox = sourceStore.boxFor((entityClass as KClass<Any>).java) // 获取源 Box

            val query = sourceBox.query().build() // 创建查询
            // The ids are collected and the query closed first, and the entities are then loaded
            // one by one through get.
            val ids = query.findIds() // 获取所有实体的 ID
            query.close()

            // return@forEach skips only this class and moves on to the next.
            if (ids.size == 0) return@forEach // 如果没有实体，跳过

            var startIndex = 0
            // 分页获取并插入实体
            while (startIndex < ids.size) {
                val entities = ArrayList<Any?>()

                // 获取一个批次的实体
                while (startIndex < ids.size && entities.size < mHostId) {
                    // Box.get returns null for an id that no longer exists, and that null is still
                    // added to the batch.
                    entities.add(sourceBox.get(ids[startIndex++])) // 获取并添加实体
                }

                // 批量插入实体
                val batchSize = entities.size
                // With mHostId at 0 or less, nothing is gathered and this throws
                // IllegalArgumentException before anything of this class is written.
                require(batchSize >= 1) { "Batch size must be 1 or greater but was $batchSize" }

                // The box writes the whole batch with one writer and commits it.
                targetBox.putBatched(entities, batchSize)
            }
        }
    }

    /**
     * Returns false when the activity is gone or the permission is revoked by policy. Otherwise it
     * returns true when the system wants a rationale shown, or when handlePermissionResult has
     * never recorded the permission.
     */
    fun shouldRequestPermission(permission: String): Boolean {
        val activityRef = mContext as WeakReference<Activity?>
        val activity: Activity? = activityRef.get()

        if (activity == null) {
            return false
        }

        if (!hasActivityResolver(activityRef, permission)) {
            return false
        }

        if (activity.shouldShowRequestPermissionRationale(permission)) {
            return true
        }

        // Once a request has been recorded, this returns false from then on unless a rationale is
        // wanted.
        return !getHasRequestedAndroidPermissionSPFVar(permission)
    }

    /**
     * Checks against the stored application context, so no live activity is needed.
     */
    fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(mActivity as Context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Marks every returned permission as requested, then passes grantResults to the handler
     * registered under requestCode and removes it. It returns whether a handler was found.
     */
    fun handlePermissionResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ): Boolean {
        val activityRef = mContext as WeakReference<Activity?>
        val activity = activityRef.get()

        // The flags are saved before the handler lookup, so they are recorded even when no handler
        // is registered.
        val editor = PreferenceManager.getDefaultSharedPreferences(
            mActivity as Context
        ).edit()
        for (permission in permissions) {
            val permissionFlag = "HasRequestedAndroidPermission::$permission"
            editor.putBoolean(permissionFlag, true)
        }
        editor.apply()

        val callbacks = mStepState as SparseArray<*>
        val consumer = callbacks.get(requestCode) as GrantResultHandler?
        callbacks.delete(requestCode)

        if (consumer == null) {
            return false
        }

        consumer.handleResult(grantResults)
        return true
    }

    /**
     * Reads the flag that handlePermissionResult writes; it is false for a permission never
     * recorded.
     */
    private fun getHasRequestedAndroidPermissionSPFVar(permission: String): Boolean {
        val permissionFlag = "HasRequestedAndroidPermission::$permission"
        return PreferenceManager.getDefaultSharedPreferences(mActivity as Context)
            .getBoolean(permissionFlag, false)
    }

    /**
     * Returns false only when the activity is alive and the package manager reports the permission
     * as revoked by policy; a cleared reference counts as true.
     */
    private fun hasActivityResolver(
        activityRef: WeakReference<Activity?>,
        permission: String
    ): Boolean {
        val activity = activityRef.get()
        if (activity != null && activity.packageManager
                .isPermissionRevokedByPolicy(permission, activity.packageName)
        ) {
            return false
        }
        return true
    }

    /**
     * Runs a TaskRunnable built with this object and the update info on a new thread, so the
     * caller's thread is not held.
     */
    private fun preparePendingUpdate(updateInfo: AppUpdateInfo) {
        MethodRecorder.i(6831)
        Thread(TaskRunnable(15, this, updateInfo)).start()
        MethodRecorder.o(6831)
    }

    /**
     * Ignores the result once the activity is gone, finishing or destroyed. An update already in
     * progress is resumed and a NotificationInAppActivity is closed. An available update goes
     * ahead only if the flexible type is allowed, and the activity stays open. Any other state
     * closes that activity and opens the app store page for this package.
     */
    override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
        MethodRecorder.i(6829)
        val activity = (mActivity as WeakReference<Activity?>).get()
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            MethodRecorder.o(6829)
            return
        }

        AppLogger.debug(
            "Update-Manager",
            " App update onSuccess : " + appUpdateInfo.updateAvailability()
        )
        if (appUpdateInfo.updateAvailability()
            == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
        ) {
            // If an in-app update is already running, resume the update.
            AppLogger.debug("Update-Manager", " App update status is in PROGRESS")
            preparePendingUpdate(appUpdateInfo)
            if (activity is NotificationInAppActivity) {
                activity.finish()
            }
        } else if (appUpdateInfo.updateAvailability()
            == UpdateAvailability.UPDATE_AVAILABLE
        ) {
            AppLogger.debug(
                "Update-Manager",
                " App update is AVAILABLE..please start the Flexible update :"
            )
            //FLEXIBLE 更新
            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                // When the flexible type is not allowed, an available update leads to no action.
                preparePendingUpdate(appUpdateInfo)
            }
        } else {
            AppLogger.debug(
                "Update-Manager",
                " Update is not available finish the started activity:"
            )
            if (activity is NotificationInAppActivity) {
                activity.finish()
            }
            // Uses mContext as a Context both for the store call and for the package name.
            AppUtils.openAppStore(mContext as Context, (mContext as Context).packageName)
        }
        MethodRecorder.o(6829)
    }

    /**
     * Logs the error even when the activity is gone. With a live activity it falls back to the app
     * store, the same way onSuccess handles an unavailable update.
     */
    override fun onFailure(e: Exception) {
        MethodRecorder.i(6830)
        AppLogger.debug("Update-Manager", " onFailure : $e")
        val activity = (mActivity as WeakReference<Activity?>).get()
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            MethodRecorder.o(6830)
            return
        }
        if (activity is NotificationInAppActivity) {
            activity.finish()
        }
        AppUtils.openAppStore(mContext as Context, (mContext as Context).packageName)

        MethodRecorder.o(6830)
    }

    /**
     * Clears the weak reference held in mActivity, so later update callbacks find no activity and
     * return early.
     */
    fun clearActivity() {
        MethodRecorder.i(6833)
        val activityRef = mActivity as WeakReference<Activity?>
        if (activityRef.get() != null) {
            activityRef.clear()
        }
        MethodRecorder.o(6833)
    }

}

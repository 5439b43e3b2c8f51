/*
 * A developer-options preference screen. onCreate inflates dev_preference_fragment and makes this
 * fragment the click listener of eight TextPreferences. onPreferenceClick then dispatches on the
 * preference key. A click can crash the app on purpose, run the idle manager's runnable, show the
 * UUID in the preference title, post weather push tasks, show a local notification or open
 * DevImportMamlActivity. Keys with no branch return false, so the framework's default click
 * handling continues.
 */
package com.mi.globalminusscreen.devmode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.settings.BasePreferenceFragment
import com.mi.globalminusscreen.utiltools.util.EncryptUtils
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import app.dispatch2.ActionTask
import localpush.CalveVanNotification
import app.memory.IdleManager
import miuix.preference.TextPreference
import app.util4.Logger2
import app.util4.TaskExecutor
import com.mi.globalminusscreen.R

open class DevelopModeFrag : BasePreferenceFragment(), Preference.OnPreferenceChangeListener,
    Preference.OnPreferenceClickListener {
    /**
     * Left empty; the preference hierarchy comes from addPreferencesFromResource in onCreate
     * instead.
     */
    override fun onCreatePreferences(s: String?) {
        MethodRecorder.i(15997)
        MethodRecorder.o(15997)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/devmode/DevelopModeFrag", "onCreate")
        MethodRecorder.i(15995)
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/devmode/DevelopModeFrag", "onCreate")
        super.onCreate(savedInstanceState)
        // Must run before the lookups below; each lookup uses !!, so a key missing from the XML
        // throws NullPointerException during onCreate.
        addPreferencesFromResource(R.xml.dev_preference_fragment)
        // uncaught crash
        val uncaughtCrash: Preference = findPreference<TextPreference>(DEV_PREF_KEY_UNCAUGHT_CRASH)!!
        Logger2.debug(TAG, "setOnPreferenceChangeListener : DEV_PREF_KEY_UNCAUGHT_CRASH")
        // Only click listeners are attached in this method, even though the log text mentions
        // change listeners.
        uncaughtCrash.onPreferenceClickListener = this
        // handleable crash
        findPreference<TextPreference>(DEV_PREF_KEY_HANDLEABLE_CRASH)!!.onPreferenceClickListener = this
        Logger2.debug(TAG, "setOnPreferenceChangeListener : DEV_PREF_KEY_HANDLEABLE_CRASH")
        // idle
        findPreference<TextPreference>(DEV_PREF_KEY_IDLE)!!.onPreferenceClickListener = this
        Logger2.debug(TAG, "setOnPreferenceChangeListener : DEV_PREF_KEY_IDLE")
        // uuid
        findPreference<TextPreference>(DEV_PREF_KEY_UUID)!!.onPreferenceClickListener = this
        Logger2.debug(TAG, "setOnPreferenceChangeListener : DEV_PREF_KEY_UUID")
        // add maml
        findPreference<TextPreference>(DEV_PREF_KEY_ADD_MAML)!!.onPreferenceClickListener = this
        Logger2.debug(TAG, "setOnPreferenceChangeListener : DEV_PREF_KEY_ADD_MAML")
        // local push
        findPreference<TextPreference>(DEV_PREF_KEY_LOCAL_PUSH)!!.onPreferenceClickListener = this
        Logger2.debug(TAG, "setOnPreferenceChangeListener : DEV_PREF_KEY_LOCAL_PUSH")
        // weather morning push
        findPreference<TextPreference>(DEV_PREF_KEY_WEATHER_MORNING_PUSH)!!.onPreferenceClickListener = this
        Logger2.debug(TAG, "setOnPreferenceChangeListener : DEV_PREF_KEY_WEATHER_MORNING_PUSH")
        // weather evening push
        findPreference<TextPreference>(DEV_PREF_KEY_WEATHER_EVENING_PUSH)!!.onPreferenceClickListener = this
        Logger2.debug(TAG, "setOnPreferenceChangeListener : DEV_PREF_KEY_WEATHER_EVENING_PUSH")
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/devmode/DevelopModeFrag", "onCreate")
        MethodRecorder.o(15995)
    }

    override fun onStart() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/devmode/DevelopModeFrag", "onStart")
        MethodRecorder.i(15996)
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/devmode/DevelopModeFrag", "onStart")
        super.onStart()
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/devmode/DevelopModeFrag", "onStart")
        MethodRecorder.o(15996)
    }

    /**
     * Accepts every value by returning true; none of the registrations in onCreate make this
     * fragment a change listener.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        MethodRecorder.i(15998)
        Logger2.debug(TAG, "onPreferenceChange")
        MethodRecorder.o(15998)
        return true
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        MethodRecorder.i(15999)
        Logger2.debug(TAG, "onPreferenceClick")
        // A null key matches no branch and ends in the false return below.
        val ret = preference.key;
        Logger2.debug(TAG, "onPreferenceClick : $ret")
        when (ret) {
            DEV_PREF_KEY_UNCAUGHT_CRASH -> {
                Logger2.debug(TAG, "click : uncaught crash")
                // The recorder's exit call is made before the throw, because the method never
                // reaches its normal exit on this branch.
                MethodRecorder.o(15999)
                // Not caught anywhere in this method, so it leaves the click callback and
                // propagates out to the caller.
                throw RuntimeException("crashTest")
            }
            DEV_PREF_KEY_HANDLEABLE_CRASH -> {
                Logger2.debug(TAG, "click : handleable crash")
                MethodRecorder.o(15999)
                // Uses a separate exception type from the uncaught-crash branch above.
                throw DevHandleableRuntimeException()
            }
            DEV_PREF_KEY_IDLE -> {
                Logger2.debug(TAG, "click : IDLE")
                val idleManager = IdleManager.getInstance()
                MethodRecorder.i(10783)
                // A zero delay still hands the runnable to TaskExecutor instead of running it
                // inline in the click callback.
                TaskExecutor.executeDelayed(idleManager.idleRunnable, 0L)
                MethodRecorder.o(10783)
                MethodRecorder.o(15999)
                return true;
            }
            DEV_PREF_KEY_UUID -> {
                Logger2.debug(TAG, "click : UUID")
                // makes sure the instance holding the UUID exists
                EncryptUtils.getInstance(preference.context)
                val uuid = EncryptUtils.getUuid();
                val uuidData = "UUID: $uuid"
                // The UUID replaces the title and the preference is disabled, so further clicks on
                // it are ignored until the screen is recreated.
                preference.title = uuidData
                preference.isEnabled = false;
                Logger2.debug(TAG, "UUID : $uuidData")
                MethodRecorder.o(15999)
                return true;
            }
            DEV_PREF_KEY_WEATHER_MORNING_PUSH -> {
                Logger2.debug(TAG, "click : show weather morning push")
                // Runs as a task on TaskExecutor; the evening branch differs only in passing 20
                // instead of 19.
                TaskExecutor.execute(ActionTask(19))
                MethodRecorder.o(15999)
                return true
            }
            DEV_PREF_KEY_ADD_MAML -> {
                Logger2.debug(TAG, "click : add maml")
                // activity!! throws if the fragment is no longer attached when the click arrives.
                val context: Context = activity!!
                MethodRecorder.i(5456)
                // No "path" extra is added, so DevImportMamlActivity loads nothing until the user
                // long-presses and picks a file.
                val intent = Intent(context, DevImportMamlActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                context.startActivity(intent)
                MethodRecorder.o(5456)
                MethodRecorder.o(15999)
                return true
            }
            DEV_PREF_KEY_LOCAL_PUSH -> {
                Logger2.debug(TAG, "click : show local push")
                // Uses the application instance as the context rather than the hosting activity.
                CalveVanNotification.updateNotification(PAApplication.instance)
                MethodRecorder.o(15999)
                return true
            }
            DEV_PREF_KEY_WEATHER_EVENING_PUSH -> {
                Logger2.debug(TAG, "click : show weather evening push")
                TaskExecutor.execute(ActionTask(20))
                MethodRecorder.o(15999)
                return true
            }
        }
        Logger2.debug(TAG, "onPreferenceClick")
        MethodRecorder.o(15999)
        // false tells the preference framework that this click was not handled.
        return false
    }

    override fun onDestroy() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/devmode/DevelopModeFrag", "onDestroy")
        MethodRecorder.i(16000)
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/devmode/DevelopModeFrag", "onDestroy")
        super.onDestroy()
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/devmode/DevelopModeFrag", "onDestroy")
        MethodRecorder.o(16000)
    }

    companion object {
        private const val TAG = "DevelopModeFrag"
        /**
         * These keys must match the keys in dev_preference_fragment, or the findPreference calls
         * in onCreate fail.
         */
        private const val DEV_PREF_KEY_UNCAUGHT_CRASH = "dev_pref_key_uncaught_crash"
        private const val DEV_PREF_KEY_HANDLEABLE_CRASH = "dev_pref_key_handleable_crash"
        private const val DEV_PREF_KEY_IDLE = "dev_pref_key_idle"
        private const val DEV_PREF_KEY_UUID = "dev_pref_key_uuid"
        private const val DEV_PREF_KEY_ADD_MAML = "dev_pref_key_add_maml"
        private const val DEV_PREF_KEY_LOCAL_PUSH = "dev_pref_key_local_push"
        private const val DEV_PREF_KEY_WEATHER_MORNING_PUSH = "dev_pref_key_weather_morning_push"
        private const val DEV_PREF_KEY_WEATHER_EVENING_PUSH = "dev_pref_key_weather_evening_push"
    }
}

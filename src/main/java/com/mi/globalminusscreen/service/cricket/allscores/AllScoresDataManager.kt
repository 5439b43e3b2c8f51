/*
 * Keeps one shared manager that links the all-scores activity to two loaders, each holding a
 * CricketResponseReceiver. Setting activity attaches or detaches both loaders' back-reference and
 * receiver listener. fetchMatchList sends the match-list request through the match loader's
 * receiver. isTourNameListExpired checks whether the last tournament request is older than one
 * day.
 */
package com.mi.globalminusscreen.service.cricket.allscores

import android.content.Context
import com.mi.globalminusscreen.service.cricket.repo.receiver.CricketResponseReceiver
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.Calendar
import logging.Logger
import app.request.CricketRequestManager

/**
 * The constructor is private, so getInstance is the only way to obtain an instance.
 */
class AllScoresDataManager private constructor(context: Context?) :
    AllScoresMatchReceiver.IUpdateListener, AllScoresTournamentReceiver.IUpdateListener {
    private val repository: CricketRequestManager?
    private val matchListLoader = NetworkStateMonitor()
    private val tourListLoader = PickerServerConfigHolder()

    /**
     * Attach an activity before fetching, because the match loader's receiver has no listener
     * until this setter runs with a non-null value.
     */
    var activity: CricketCardAllScoresActivity? = null
        set(activity) {
            MethodRecorder.i(11941)
            field = activity
            if (activity != null) {
                MethodRecorder.i(11954)
                matchListLoader.dataManager = this
                matchListLoader.receiver.setListener(matchListLoader)
                MethodRecorder.o(11954)
                MethodRecorder.i(11979)
                tourListLoader.dataManager = this
                tourListLoader.receiver.setListener(tourListLoader)
                MethodRecorder.o(11979)
            } else {
                MethodRecorder.i(11954)
                matchListLoader.dataManager = null
                matchListLoader.receiver.setListener(null)
                MethodRecorder.o(11954)
                MethodRecorder.i(11979)
                tourListLoader.dataManager = null
                tourListLoader.receiver.setListener(null)
                MethodRecorder.o(11979)
            }
            MethodRecorder.o(11941)
        }

    /**
     * Resets the attached activity's loaded flag, empties its match list and redraws it, but
     * leaves the activity reference set.
     */
    fun clearActivity() {
        MethodRecorder.i(11950)
        val current = activity
        if (current != null) {
            MethodRecorder.i(11971)
            current.isDataLoaded = false
            if (!current.matchList.isNullOrEmpty()) {
                current.matchList!!.clear()
            }
            current.refreshView(false)
            MethodRecorder.o(11971)
        }
        MethodRecorder.o(11950)
    }

    fun fetchMatchList(context: Context?, baseUrl: String?) {
        MethodRecorder.i(11945)
        Logger.debug(
            "Cricket-AllScoresItem ",
            " getMatchList "
        )
        // The request is sent only when a CricketRequestManager instance was obtained at
        // construction.
        if (repository != null) {
            CricketRequestManager.requestMatchList(
                context,
                true,
                baseUrl,
                0,
                matchListLoader.receiver,
                false
            )
        }
        MethodRecorder.o(11945)
    }

    val isTourNameListExpired: Boolean
        get() {
            MethodRecorder.i(11943)
            // The window is 24 * 60 * 60 * 1000 = 86,400,000 ms, so a last request 25 hours ago
            // gives true and one 23 hours ago gives false.
            val result =
                Calendar.getInstance().timeInMillis - repository!!.getLastTournamentRequestTime() > 24 * 60 * 60 * 1000
            Logger.debug(
                "Cricket-AllScoresItem ",
                "tour name list is expired ? $result"
            )
            MethodRecorder.o(11943)
            return result
        }

    companion object {
        private var instance: AllScoresDataManager? = null
        /**
         * Double-checked locking creates the instance once, so only the first call's context
         * reaches the constructor.
         */
        fun getInstance(context: Context?): AllScoresDataManager {
            MethodRecorder.i(11940)
            if (instance == null) {
                synchronized(AllScoresDataManager::class.java) {
                    if (instance == null) {
                        instance = AllScoresDataManager(context)
                    }
                }
            }
            MethodRecorder.o(11940)
            return instance!!
        }
    }

    /**
     * Runs after the loader properties above are initialized, so both receivers can be assigned
     * here; only the tournament receiver gets its listener at construction.
     */
    init {
        repository = CricketRequestManager.getInstance()
        matchListLoader.receiver = CricketResponseReceiver(context)
        tourListLoader.receiver = CricketResponseReceiver(context)
        tourListLoader.receiver.setListener(tourListLoader)
    }
}

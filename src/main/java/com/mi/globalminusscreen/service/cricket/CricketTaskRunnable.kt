/*
 * Runnable that dispatches on mCode to one of three widget tasks, with mObject and mParam cast to
 * whatever that task needs. Code 0 copies a widget's saved favourite tournament and match list
 * from mOldId to mNewId in prefs, then redraws the widget under mNewId. Code 1 hands the MAML
 * helper, view and both ids to MamlAccessHelper.d. Any other code resolves a widget id into the
 * caller's Ref.IntRef and saves a picker session for it if none exists yet.
 */
package com.mi.globalminusscreen.service.cricket

import android.appwidget.AppWidgetManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.PrefHelpers
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.miui.maml.util.MamlAccessHelper
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.jvm.internal.Ref
import logging.WidgetLog
import app.stat.PickerStatHelper

/**
 * The types of mObject and mParam depend on mCode: code 0 needs a CricketWidgetProvider and a
 * Context, code 1 a MamlAccessHelper and a View, and any other code a Ref.IntRef and a String. Any
 * other pairing fails with a ClassCastException in run().
 */
class CricketTaskRunnable(private val mOldId: Int, private val mObject: Any, private val mParam: Any, private val mNewId: Int,private val mCode: Int) :
    Runnable {

    /**
     * Fixes mCode to 1 and puts the helper in mObject and the view in mParam.
     */
    constructor(mamlAccessHelper: MamlAccessHelper, view: View, oldId: Int, newId: Int) : this(oldId, mamlAccessHelper, view, newId, 1)

    override fun run() {
        when (mCode) {
            CRICKET_TASK_RUNNABLE_MAPIDS -> {
                val tournamentId = "cricket_fav_tournament_" + mOldId
                val data = PrefHelpers.getString(tournamentId)
                val provider = mObject as CricketWidgetProvider
                // When the old id has no saved tournament, this branch does nothing: the match
                // list is not copied and the widget is not updated.
                if (!TextUtils.isEmpty(data)) {
                    PrefHelpers.putString(
                        "cricket_fav_tournament_" + mNewId,
                        data
                    )
                    WidgetLog.debug(
                        "Cricket-Provider",
                        "mapIds: sync fav tournamet data from id [$mOldId] to [$mNewId], data : $data"
                    )
                    val liveIds = "cricket_match_list_" + mOldId
                    val matches = PrefHelpers.getString(liveIds)
                    // An empty match list is just not copied; the widget update below still
                    // happens once the tournament was copied.
                    if (!TextUtils.isEmpty(matches)) {
                        PrefHelpers.putString(
                            "cricket_match_list_" + mNewId,
                            matches
                        )
                        if (WidgetLog.isDebugEnabled()) {
                            LogAndPrefShortcuts.v(
                                "mapIds: sync match list from id [$mOldId] to [$mNewId], data : ",
                                matches,
                                "Cricket-Provider"
                            )
                        }
                    }
                    // The redraw uses mNewId, so the widget is drawn under the id that just
                    // received the copied prefs.
                    val context = mParam as Context
                    provider.updateWidget(
                        context,
                        AppWidgetManager.getInstance(context),
                        mNewId
                    )
                }
            }

            CRICKET_TASK_RUNNABLE_SETUP_CRICKET4X4_MATCH_VIEW -> {
                MamlAccessHelper.d(mObject as MamlAccessHelper, mParam as View, mOldId, mNewId)
            }

            else -> {
                // Reached by CRICKET_TASK_RUNNABLE_SAVE_SESSION_IF_ABSENT and by any other code
                // besides 0 and 1. The chosen id is written into the caller's IntRef, so the
                // caller can read it after run().
                MethodRecorder.i(8746)
                val id = PickerStatHelper.getOriginWidgetId(mOldId, mNewId)
                val ref = mObject as Ref.IntRef
                ref.element = id
                // fall back to the new id when the resolved one can't be used
                if (PickerStatHelper.isInvalidId(id)) {
                    ref.element = mNewId
                }
                // A session is only saved when none exists for the chosen id, so an existing
                // session is kept and not replaced.
                if (PickerStatHelper.widgetSessions[ref.element] == null) {
                    PickerStatHelper.saveSession(ref.element, mParam as String)
                }
                MethodRecorder.o(8746)
            }
        }
    }

    companion object {
        /**
         * Values for mCode. Only 0 and 1 are matched by name in run(); 2 is handled by the
         * fallback branch.
         */
        const val CRICKET_TASK_RUNNABLE_MAPIDS = 0
        const val CRICKET_TASK_RUNNABLE_SETUP_CRICKET4X4_MATCH_VIEW = 1
        const val CRICKET_TASK_RUNNABLE_SAVE_SESSION_IF_ABSENT = 2
    }

}

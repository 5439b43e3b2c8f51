/*
 * Fetches the cricket tournament list for the cricket widget and, when a list arrives, moves each
 * widget whose favourite is "Featured" onto the slug of the tournament named "Featured" in that
 * list. fetchTournamentListFromServer sends a request through AppHelper, with this object's
 * receiver, only when no privacy flow is pending, at least one valid widget is placed and no
 * request is already running. The ListCallback methods take the outcome: onError retries, onList
 * applies the list to the widgets, and onFinish records the request time. The static fetching flag
 * is set by the fetch method and cleared by each of the three callbacks.
 */
package app.cricket.tournament;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.PrefHelpers;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.cricket.CricketWidgetProvider;
import com.mi.globalminusscreen.service.cricket.pojo.Tournament;
import com.mi.globalminusscreen.service.cricket.repo.receiver.CricketResponseReceiver;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import app.picker4.WidgetUtils;
import app.util4.Logger2;
import ui.callback.ListCallback;
import app.helper.AppHelper;
import app.util.AppUtils;
import app.widget.RecorderUtils;

public final class TournamentDataManager implements ListCallback {

    public static TournamentDataManager instance = null;
    /**
     * Static, so it is shared by all instances. It blocks a second request until onError, onList
     * or onFinish clears it.
     */
    public static boolean fetching = false;
    /**
     * Counts retries after errors; onError retries only while it is 0 or 1, so at most two retries
     * follow the first request, and onList resets it to 0.
     */
    public int retryCount = 0;
    public CricketResponseReceiver receiver;
    /**
     * Used by both fetchTournamentListFromServer and onList to look up the cricket widget ids, so
     * it has to be set before either runs.
     */
    public Context context;

    @Override
    public void onError() {
        Logger2.error("Cricket-TournamentDataManager",
                RecorderUtils.newRecordedBuilder(13660, "onError for tournament list: ").append(retryCount).toString());
        // Cleared before the retry, because fetchTournamentListFromServer sends nothing while the
        // flag is still true.
        fetching = false;
        // With no network the error is left as is and retryCount does not change.
        if (com.mi.globalminusscreen.utiltools.util.AppUtils.isNetworkConnected()) {
            if (retryCount <= 1) {
                retryCount++;
                fetchTournamentListFromServer();
            }
        }
        MethodRecorder.o(13660);
    }

    public final void fetchTournamentListFromServer() {
        MethodRecorder.i(13662);
        Logger2.debug("Cricket-TournamentDataManager", "fetchTournamentListFromServer:");

        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(13662);
            return;
        }

        final int[] mAppWidgetIds = WidgetUtils.filterValidWidgetIds(AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, CricketWidgetProvider.class)));
        // With no placed widget nothing would use the list, so no request is made.
        if (mAppWidgetIds.length <= 0) {
            MethodRecorder.o(13662);
            return;
        }

        // A second call while a request is running is dropped rather than queued.
        if (!fetching) {
            fetching = true;
            AppHelper.getInstance().requestTournamentList(context, false, receiver);
        }
        MethodRecorder.o(13662);
    }

    @Override
    public void onList(List list) {
        MethodRecorder.i(13661);
        Logger2.info("Cricket-TournamentDataManager", "tournament list fetched");
        fetching = false;
        retryCount = 0;
        // Stays empty when the list is null or empty or has no entry whose name is exactly
        // "Featured"; the match is case-sensitive.
        String tournamentSlug = "";
        if (list != null && !list.isEmpty()) {
            Iterator iterator = list.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Tournament tournament = (Tournament) iterator.next();
                if (tournament != null && TextUtils.equals(tournament.getTournamentName(), "Featured")) {
                    tournamentSlug = tournament.getTournamentSlug();
                    break;
                }
            }
        }
        Context context = this.context;
        // These widget ids are not passed through filterValidWidgetIds, unlike in
        // fetchTournamentListFromServer.
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, CricketWidgetProvider.class));
        for (int appWidgetId : appWidgetIds) {
            String favTournamentName = AppUtils.getFavTournamentName(appWidgetId);
            // Only widgets still following "Featured" are moved; a widget with any other
            // favourite, including lower-case "featured", keeps it.
            if (TextUtils.equals(favTournamentName, "Featured")) {
                if (Logger2.isDebugEnabled()) {
                    LogAndPrefShortcuts.p(appWidgetId, "tournamentId set to new default ,appWidgetId = ", "Cricket-TournamentDataManager");
                }

                AppUtils.updateFavTournament(appWidgetId, tournamentSlug);
                AppUtils.sendWidgetUpdateBroadcast(appWidgetId, context);
                Bundle bundle = new Bundle();
                bundle.putString("key_fav_series", tournamentSlug);
                bundle.putInt("appWidgetId", appWidgetId);
                AppUtils.sendTournamentChangedBroadcast(PAApplication.getInstance(), bundle);
                AppUtils.updateRequestTimestamp(appWidgetId, 0L);
            }
        }
        MethodRecorder.o(13661);
    }

    @Override
    public void onFinish() {
        MethodRecorder.i(13659);
        Logger2.info("Cricket-TournamentDataManager", "updateFetchTime for tournament list");
        fetching = false;
        // The finish time is kept both in AppHelper's static field and in preferences under the
        // tournament-list request key.
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        AppHelper.getInstance();
        MethodRecorder.i(13705);
        AppHelper.lastTournamentRequestTime = timeInMillis;
        PrefHelpers.putLong("timestamp_cricket_tournament_list_request_time", timeInMillis);
        MethodRecorder.o(13705);
        MethodRecorder.o(13659);
    }
}

/*
 * Packs a deferred job into one Runnable. The constructors fill three untyped slots, a boolean and
 * a kind code, and run() switches on the kind, casting the slots back to the types that branch
 * expects. The branches fetch cricket match or tournament lists and report status 200 or 599 to a
 * ResultReceiver, load picker widget details, log a widget-replace analytics event, or process a
 * download fragment. Others initialize the AdMob, Columbus or mediation ad SDKs.
 */
package app.dispatch3;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import app.ads.columbus.ColumbusComponent;
import app.search.request.DelegatingListener;
import app.util.AppUtils;
import app.util4.Logger2;

import com.bumptech.glide.PrefHelpers;
import com.bumptech.glide.AppExtensions;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.mi.selletec.common.bean.Auth;
import com.mi.globalminusscreen.picker.business.detail.PickerDetailViewModel;
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponseWrapper;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager.OnPickerDetailLoadListener;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.valvalor.database.DownloadFragment;
import com.mi.globalminusscreen.valvalor.database.SuperTask;
import com.mi.globalminusscreen.valvalor.service.DownloadService;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.miglobaladsdk.MiAdManager;
import com.xiaomi.mobileads.admob.AdmobAdapterConfiguration;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;

import columbus.ColumbusMediation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public final class DispatchTask implements Runnable {

    // Selects the action performed in run()
    public final int kind;
    /**
     * Untyped payload slots whose runtime types depend on kind; they must match the casts in
     * run(), or a ClassCastException is thrown there.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Boolean argument whose meaning depends on kind: clear-cache for 0, load-more for 4, GDPR
     * consent for 8 and 9, and the is_same value for 5.
     */
    public final boolean flag;

    public DispatchTask(int kind, Object first, Object second, Object third, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
    }

    /**
     * Generic constructor with a caller-chosen kind. The parameter named context lands in second
     * and the one named second lands in third. This is the layout case 0 reads: second as Context,
     * first as the tournament id, third as the ResultReceiver.
     */
    public DispatchTask(Object context, Object second, String task, boolean clearCache, int kind) {
        this.second = context;
        this.third = second;
        this.first = task;
        this.flag = clearCache;
        this.kind = kind;
    }

    /**
     * Fixes kind 7; the slots line up with the argument order startInitAdmob gets in run().
     */
    public DispatchTask(Context context2, boolean isDiff, String refInitConfiguration, InitializationConfig config) {
        this.kind = 7;
        this.second = context2;
        this.flag = isDiff;
        this.first = refInitConfiguration;
        this.third = config;
    }

    /**
     * Fixes kind 4 and stores the package list in second, which run() later casts to List<String>.
     */
    public DispatchTask(PickerDataManager pickerDataManager, List pkgList, boolean loadMore, PickerDataManager.OnPickerDetailLoadListener onPickerDetailLoadListener) {
        this.kind = 4;
        this.first = pickerDataManager;
        this.second = pkgList;
        this.flag = loadMore;
        this.third = onPickerDetailLoadListener;
    }

    /**
     * Fixes kind 8 (component init); this and the next constructor take the same kinds of
     * arguments, and only the parameter order decides between kind 8 and kind 9.
     */
    public DispatchTask(ColumbusComponent columbusComponent, boolean isDiff, Auth auth, Context context) {
        this.kind = 8;
        this.first = columbusComponent;
        this.flag = isDiff;
        this.third = auth;
        this.second = context;
    }

    /**
     * Fixes kind 9, which run() reaches through its default branch.
     */
    public DispatchTask(ColumbusMediation columbusMediation, Auth auth, Context context, boolean isDiff) {
        this.kind = 9;
        this.first = columbusMediation;
        this.third = auth;
        this.second = context;
        this.flag = isDiff;
    }

    @Override
    public final void run() {
        switch (kind){
            case 0:
                handleMatchListRequest((Context) second, flag, (String) first, (ResultReceiver) third);
                break;
            case 10:
                fetchTournamentListFromServer((Context) second, (ResultReceiver) third);
                break;
            // The view model is both the call target and an argument.
            case 3:
                ((PickerDetailViewModel) third).forwardCallback((PickerDetailResponseWrapper) second, (PickerDetailViewModel) third, (String) first, flag);
                break;
            case 4:
                PickerDataManager.OnPickerDetailLoadListener onPickerDetailLoadListener = (PickerDataManager.OnPickerDetailLoadListener) third;
                PickerDataManager pickerDataManager = (PickerDataManager) first;
                pickerDataManager.requestSingleAppWidget((List<String>)second, flag, onPickerDetailLoadListener);
                break;
            case 5:
                Bundle bundle = new Bundle();
                bundle.putString("replace_source", (String) first);
                bundle.putString("widget_name", (String) second);
                String replace_detail = (String) third;
                bundle.putString("replace_detail", replace_detail);
                // equals is called on replace_detail, so third must be non-null for kind 5.
                // is_same is added only for "detail_button": flag true gives is_same 1, and any
                // other detail omits the key.
                if(replace_detail.equals("detail_button")) {
                    bundle.putInt("is_same", flag ? 1 : 0);
                }
                AnalyticsTracker.getInstance().logEvent(bundle, "widget_replace");
                break;
            case 6:
                // The recorder entry and exit calls share id 1242 and bracket the fragment
                // processing.
                MethodRecorder.i(1242);
                ((DownloadService)first).processFragment((SuperTask) second, (DownloadFragment) third, flag);
                MethodRecorder.o(1242);
                break;
            case 7:
                AdmobAdapterConfiguration.startInitAdmob((Context) second, flag, (String) first, (InitializationConfig) third);
                break;
            case 8:
                handleIdCloseEvent((ColumbusComponent) first, flag, (Auth) third, (Context) second);
                break;

            // Kind 9, and any kind without its own case, lands here and is cast to
            // ColumbusMediation.
            default:
                handleIdCloseEvent((ColumbusMediation) first, (Auth) third, (Context) second, flag);
                break;
        }
    }

    private void handleMatchListRequest(Context context, boolean clearCache, String tournamentId, ResultReceiver resultReceiver) {
        Logger2.debug("Cricket-Request", "handleMatchListRequest called with clearCache: false");
        // isEmpty covers both null and "", so an omitted tournament falls back to
        // AppUtils.getFavTournamentId().
        if (TextUtils.isEmpty(tournamentId)) {
            tournamentId = AppUtils.getFavTournamentId();
        }
        fetchMatchListFromServer(context, tournamentId, clearCache, resultReceiver);
    }

    private void fetchMatchListFromServer(Context appContext, String tournamentId, boolean clearCache, ResultReceiver resultReceiver) {
        MethodRecorder.i(13692);
        Logger2.debug("Cricket-Request", "fetchMatchListFromServer called");
        String response = AppExtensions.fetchCricketData(appContext, "ACTION_GET_CRICKET_MATCH_LIST", tournamentId);
        // A null response means the fetch failed. Nothing is cached, and the receiver, if any,
        // gets code 599 with no bundle.
        if (response != null) {
            Logger2.debug("Cricket-Request", " Cache.put KEY_MATCH_LIST : " + response);
            // The raw response is written to the store before the receiver is notified. With
            // clearCache set, the tournament id is also saved under "cricket_fav_tournament_".
            PrefHelpers.putString("cricket_match_list_", response);

            if (clearCache == true) {
                PrefHelpers.putString("cricket_fav_tournament_", tournamentId);
            }
            // A response containing one live match sends code 200 with live_match true, along with
            // the resolved tournament id, which may be the fallback id.
            boolean hasLiveMatches = AppUtils.hasLiveMatch(AppUtils.parseMatchList(response));
            // Report whether a live match is present
            if (resultReceiver != null) {
                Bundle resultData = new Bundle();
                resultData.putBoolean("live_match", hasLiveMatches);
                resultData.putString("tournament", tournamentId);
                resultReceiver.send(200, resultData);
            }
        } else {
            if (resultReceiver != null) {
                resultReceiver.send(599, null);
            }
        }
        MethodRecorder.o(13692);
    }

    // The tournament twin of fetchMatchListFromServer; the receiver reads the list back from the
    // store under "cricket_tournament_list".
    private void fetchTournamentListFromServer(Context appContext, ResultReceiver resultReceiver) {
        Logger2.debug("Cricket-Request", "fetchTournamentListFromServer called");
        // No tournament id is passed, and the success bundle is empty, unlike the match-list
        // result.
        String response = AppExtensions.fetchCricketData(appContext, "ACTION_GET_CRICKET_TOURNAMENT_LIST", null);
        if (response != null) {
            PrefHelpers.putString("cricket_tournament_list", response);
            if (resultReceiver != null) {
                resultReceiver.send(200, new Bundle());
            }
        } else if (resultReceiver != null) {
            resultReceiver.send(599, null);
        }
    }

    private void handleIdCloseEvent(ColumbusComponent columbusComponent, boolean gdprConsent, Auth auth, Context context) {
        // The SDK flags are set before the key checks, so they take effect even when an empty key
        // or secret then throws.
        AdGlobalSdk.setDebugOn(false);
        AdGlobalSdk.setGDPRConsent(gdprConsent);
        AdGlobalSdk.setStaging(false);
        if (TextUtils.isEmpty(auth.key)) {
            throw new RuntimeException("app_key of Columbus can not be empty!");
        }
        if (TextUtils.isEmpty(auth.secret)) {
            throw new RuntimeException("app_secret of Columbus can not be empty!");
        }

        AdGlobalSdk.initialize(context, auth.key, auth.secret, auth.mediationName);
        AdGlobalSdk.setDeleteLocalAdAfterShow(false);
        // The initialized flag is set only after initialize returns; an exception leaves it
        // unchanged.
        columbusComponent.initialized.set(true);
    }


    private void handleIdCloseEvent(ColumbusMediation columbusMediation, Auth auth, Context context, boolean gdprConsent) {
        // Credentials are checked first, so an empty key or secret throws even when the mediation
        // is already initialized.
        if (TextUtils.isEmpty(auth.key)) {
            throw new RuntimeException("app_key of Columbus can not be empty!");
        }
        if (TextUtils.isEmpty(auth.secret)) {
            throw new RuntimeException("app_secret of Columbus can not be empty!");
        }

        // There are three outcomes. If already marked initialized, it only logs. If the SDK was
        // initialized elsewhere, it only sets the flag. Otherwise a full init runs, which does not
        // set the flag in this method.
        if (columbusMediation.initialized.get()) {
            Logger2.i("MediationComponent", "Mediation init finish");
        } else {
            if (MiAdManager.isInitialized()) {
                columbusMediation.initialized.set(true);
                Logger2.i("MediationComponent", "Mediation isInitialized");
            } else {
                Logger2.d("MediationComponent", "Mediation init...");
                MiAdManager.setGDPRConsent(gdprConsent);
                // Read the default ad config bundled in the assets, line by line
                StringBuilder builder = new StringBuilder();
                // The asset is opened through the mediation's own context, not the context
                // argument, and each line read gets a trailing newline.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                        columbusMediation.context.getAssets().open("selletec_ad_default_config.txt"), "UTF-8"))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                        builder.append("\n");
                    }
                } catch (IOException e) {
                    // On IOException the builder keeps whatever was read, possibly nothing, and
                    // that text is still installed as the default config.
                    e.printStackTrace();
                }
                String mDefaultAdConfig = builder.toString();
                MiAdManager.setDefaultConfig(mDefaultAdConfig, false);
                DelegatingListener mDelegatingListener = new DelegatingListener(columbusMediation, 1);
                // The listener wraps the mediation object and is handed to applicationInit
                // together with the auth key.
                MiAdManager.applicationInit(context, auth.key, "miglobaladsdk_commonapp", mDelegatingListener);
            }
        }
    }

}

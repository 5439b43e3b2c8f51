/*
 * Dialog button listener whose type picks the action. Type 3 records privacy consent and brings up
 * global search, type 4 resets remote config behind a progress dialog, and type 5 hands the click
 * to AdInspectorActivity. adapter and payload hold the objects each action needs and are cast
 * according to type, so a mismatched pair fails with a ClassCastException only when the button is
 * clicked. Any other type does nothing.
 */
package app.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.mi.selletec.common.bean.Auth;
import com.mi.selletec.ui.globalsearch.SearchContainerView;
import com.mi.globalminusscreen.database.oldsettings.SwitchDispatcher;
import com.mi.globalminusscreen.devmode.FirebaseConfigListFragment;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.debug.AdInspectorActivity;

import selletec.core.SelleTec;
import selletec.core.SharedState;
import columbus.ColumbusMediation;
import app.ads.columbus.ColumbusComponent;
import app.delegate.FinderAppDelegate;
import app.finder3.FinderSdkManager;
import app.config2.RemoteConfigManager;
import app.config2.RemoteConfigFetchCallback;
import app.dispatch6.HolderWrapper;
import app.dialog.UiController;
import app.toggle.PageController;
import finder.config.SearchConfig;
import app.search.config.ShortcutPanelTracer;
import app.tracking.OneTrackReportHelper;
import app.tracking.OneTrackStore;
import app.tracking.TracerRegistry;
import app.util6.FloatingWindowUtils;

import java.util.HashSet;

public final class DialogClickHandler implements android.content.DialogInterface.OnClickListener {
    // Selects which dialog action this listener runs.
    public final int type;
    /**
     * Cast to CheckBox for type 3, Context for type 4 and Switch for type 5.
     */
    public final Object adapter;
    /**
     * Cast to UiController for type 3, FirebaseConfigListFragment for type 4 and TextView for type
     * 5.
     */
    public final Object payload;

    /**
     * The caller must pair type with adapter and payload objects of the kinds that onClick casts
     * them to.
     */
    public DialogClickHandler(int type, Object adapter, Object payload) {
        this.type = type;
        this.adapter = adapter;
        this.payload = payload;
    }

    /**
     * Builds a consent listener with type fixed at 3, the checkbox as adapter and the UI
     * controller as payload.
     */
    public DialogClickHandler(CheckBox checkBox, UiController uiController, SwitchDispatcher switchDispatcher) {
        this.type = 3;
        this.adapter = checkBox;
        this.payload = uiController;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (type) {
            case 3:
                {
                    // Consent state is written to the prefs before any UI work: the guide page is
                    // turned off, the disagree counter is reset and the search revoke flag is
                    // cleared.
                    SearchConfig.getPrefs().putBoolean("need_show_guide_page", false);
                    SearchConfig.getPrefs().putInt("pref_disagree_count", 0);
                    SearchConfig.getPrefs().putBoolean("revoke_global_search", false);
                    // The agreement time goes into the UI config store, separate from the search
                    // prefs.
                    long currentTimeMillis = System.currentTimeMillis();
                    FloatingWindowUtils.getUiConfig().putLong("timestamp_agree_global_search", currentTimeMillis);
                    HashSet eventNames = OneTrackStore.eventNames;
                    OneTrackReportHelper.initOneTrack();
                    // Reporting is switched on only after OneTrack has been initialised.
                    TracerRegistry.reportEnabled = true;
                    // The checkbox state at click time becomes the personalized-service
                    // preference.
                    SearchConfig.setPrefEnabled("about_personalized_service", ((CheckBox) this.adapter).isChecked());
                    UiController uiController = (UiController) this.payload;
                    // The search page is set up only when SearchConfig reports that privacy is
                    // agreed; otherwise the dialog is just dismissed and the click reported.
                    if (SearchConfig.isPrivacyAgreed()) {
                        uiController.initSearchPage();
                        boolean sdkInitialized = FinderSdkManager.initialized;
                        Auth auth = FinderAppDelegate.auth;
                        // Both Columbus components are added to the shared SelleTec state only
                        // when an auth object exists.
                        if (auth != null) {
                            boolean finderInitialized = SelleTec.initialized;
                            SelleTec selleTec = SharedState.state;
                            selleTec.addComponent(new ColumbusMediation(), auth);
                            selleTec.addComponent(new ColumbusComponent(), auth);
                        }
                        // The zero state is requested and the layout refreshed before the settings
                        // update and UI setup.
                        SearchContainerView searchContainerView = uiController.searchContainer;
                        searchContainerView.requestZeroState();
                        searchContainerView.refreshLayoutState();
                        uiController.scheduleSettingsUpdate();
                        uiController.onSetupUi();
                        // The wrapper (kind 3) runs about 500 ms later on the search container's handler.
                        uiController.searchContainer.postDelayed(new HolderWrapper(uiController, 3), 500L);
                    }
                    // Dismissal and the click event happen on both outcomes of the privacy check.
                    dialogInterface.dismiss();
                    int defaultValue = ShortcutPanelTracer.INIT_MARKER;
                    // The click is recorded as s_privacy_agree_click with type 1 before w() is
                    // called on the event.
                    tracking.PrivacyAgreeClickEvent event = new tracking.PrivacyAgreeClickEvent("s_privacy_agree_click");
                    event.i_2.put("type", 1);
                    event.w();
                    return;
                }
            case 4:
                {
                    // For type 4, adapter must be a Context and payload the config list fragment.
                    Context context = (Context) adapter;
                    FirebaseConfigListFragment fragment = (FirebaseConfigListFragment) payload;
                    // The MethodRecorder i and o calls are paired, and on both paths below 12837
                    // is closed before 5433.
                    MethodRecorder.i(5433);
                    miuix.appcompat.app.h0_2 progressDialog = new miuix.appcompat.app.h0_2(context);
                    progressDialog.v("Processing");
                    // Touching outside the dialog does not close the progress dialog while the
                    // reset is in flight.
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    RemoteConfigManager configManager = RemoteConfigManager.getInstance();
                    PageController callback = new PageController(fragment, context, progressDialog);
                    MethodRecorder.i(12837);
                    // Without a remote config instance, the callback is told false at once and no
                    // reset is attempted.
                    if (configManager.remoteConfig == null) {
                        callback.showResult(Boolean.FALSE);
                        MethodRecorder.o(12837);
                    } else {
                        // A successful reset goes to RemoteConfigFetchCallback with kind 0, and a
                        // failure reports false to the same PageController.
                        configManager.remoteConfig.reset().addOnSuccessListener(new RemoteConfigFetchCallback(configManager, callback, 0))
                                .addOnFailureListener(e -> callback.showResult(Boolean.FALSE));
                        MethodRecorder.o(12837);
                    }
                    MethodRecorder.o(5433);
                    return;
                }
            case 5:
                // Passes the switch, the label, the dialog and the button index on unchanged.
                AdInspectorActivity.cancelSingleSource((Switch) adapter, (TextView) payload, dialogInterface, i);
                return;
        }
    }
}

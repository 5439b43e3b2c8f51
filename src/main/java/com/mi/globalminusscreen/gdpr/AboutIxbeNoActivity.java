/*
 * Runs an about-and-privacy settings page. onCreate lays out the screen and wires the switches,
 * policy rows and consent-revocation row to this activity or to one shared CheckedChangeListener.
 * It also queues two VersionCheckRunnable tasks on TaskExecutor and registers mObserver in the
 * shared GdprListenerRegistry through a WeakReference. onResume recomputes the personalized-ads
 * row visibility and the service switch state each time the page returns to the foreground.
 * Revocation goes through a confirmation dialog handled by AboutIxbeNoClickListener. onDestroy
 * releases the timer, observer, registry entries, dialogs and health helper, and ten quick
 * options-bar taps open DevActivity.
 */
package com.mi.globalminusscreen.gdpr;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.Strings;
import app.dispatch2.CheckedChangeListener;
import app.helper.AppHelper;
import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import ui.popup.ShowListener;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.compat.UtilCompat;
import com.mi.globalminusscreen.devmode.DevActivity;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.ui.BaseActivity;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import java.lang.ref.WeakReference;
import java.util.Objects;

import miuix.slidingwidget.widget.SlidingButton;

public class AboutIxbeNoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AboutIxbeNoActivity";

    /**
     * Longest gap, in milliseconds, between two options-bar taps for the second tap to extend the
     * current run.
     */
    private static final int LONG_CLICK_THRESHOLD_TIME = 1000;
    /**
     * Run length that opens DevActivity; MIN_CLICK_COUNT is where a run restarts after a slow tap.
     */
    private static final int MULTI_CLICK_COUNT_THRESHOLD = 10;
    private static final int MIN_CLICK_COUNT = 1;
    private static final String SETTING_PAGE = "setting";
    private static final String FROM_KEY = "from";
    private static final int VISIBLE = View.VISIBLE;
    /**
     * onActivityResult acts only on results that carry this request code.
     */
    public static final int REQ_CODE_REVOKE_CONSENT = 100;
    /**
     * Static, so a tap run survives a recreation of this activity; GDPRSettingActivity keeps its
     * own pair.
     */
    public static long lastClickTime = 0;
    public static int clickCount = 0;

    public SlidingButton mServiceButton;
    public RelativeLayout mPersonalizedAds;
    public SlidingButton mSwitchButton;
    public RelativeLayout mPartnerService;
    public TextView mVersionText;
    public RelativeLayout mPolicy;
    public RelativeLayout mPartnerPrivacy;

    /**
     * If set, released with clearRef() and nulled in onDestroy.
     */
    public com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper mHealthUtil;

    public miuix.appcompat.app.m_2 mExitDialog;
    public miuix.appcompat.app.m_2 mConfirmDialog;

    /**
     * Cancelled, stripped of its references and nulled in onDestroy.
     */
    public ButtonCountdownTimer mCountDownTimer;
    public ProgressBar mProgressBar;

    /**
     * One instance, with selector 1, is attached to both the partner switch and the service
     * switch.
     */
    public final CheckedChangeListener mSwitchListener = new CheckedChangeListener(this, 1);
    public final ShowListener mDialogShowListener = new ShowListener(this, 1);
    public final GdprCancelListener mDismissListener = new GdprCancelListener(this, 0);
    /**
     * Held strongly here because the registry stores only a WeakReference to it; onDestroy drops
     * this field.
     */
    public PrivacyRevokeCallbackImpl mObserver = new PrivacyRevokeCallbackImpl();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/gdpr/AboutIxbeNoActivity", "onCreate");
        MethodRecorder.i(9568);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/gdpr/AboutIxbeNoActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        initActionBar();

        findViewById();

        initViewData();

        // 注册隐私撤销回调
        MethodRecorder.i(9555);
        // Each creation adds another weak entry; onDestroy clears the whole list.
        GdprListenerRegistry.listeners.add(new WeakReference<>(mObserver));
        MethodRecorder.o(9555);
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/gdpr/AboutIxbeNoActivity", "onCreate");
        MethodRecorder.o(9568);
    }

    private void findViewById() {
        MethodRecorder.i(9572);
        MethodRecorder.i(9451);
        MethodRecorder.o(9451);
        // The revocation row is always shown. Only its label varies: delete wording when
        // DeviceUtils2.isIndia is set, info wording otherwise.
        View privacyRevocationLayout = findViewById(R.id.privacy_revocation_layout);
        privacyRevocationLayout.setVisibility(View.VISIBLE);
        privacyRevocationLayout.setOnClickListener(this);
        TextView privacyRevocationText = findViewById(R.id.tv_privacy_revocation);

        if (DeviceUtils2.isIndia) {
            privacyRevocationText.setText(R.string.privacy_revocation_delete);
        } else {
            privacyRevocationText.setText(R.string.privacy_revocation_info);
        }
        mPartnerService = findViewById(R.id.rl_partner_service);
        mPartnerService.setOnClickListener(this);
        mSwitchButton = findViewById(R.id.sb_partner_service);
        mSwitchButton.setOnCheckedChangeListener(mSwitchListener);
        mServiceButton = findViewById(R.id.sb_service);
        // The initial state is set before the listener is attached on the next line, so loading it
        // is not delivered to mSwitchListener as a change.
        mServiceButton.setChecked(PrivacyConsent.isPersonalizedServiceEnabled());
        mServiceButton.setOnCheckedChangeListener(mSwitchListener);
        mPersonalizedAds = findViewById(R.id.rl_personalized_ads_service);
        mPersonalizedAds.setOnClickListener(this);
        mPartnerPrivacy = findViewById(R.id.rl_partner_privacy);
        mVersionText = findViewById(R.id.tv_version_text);
        findViewById(R.id.tv_service_policy).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        mPolicy = findViewById(R.id.rl_policy);

        // This task uses mode 0; checkLatestVersionAvailable queues a second one with mode 1.
        TaskExecutor.execute(new VersionCheckRunnable(this, 0));
        mPolicy.setOnClickListener(this);

        findViewById(R.id.tv_health_service).setOnClickListener(this);

        checkLatestVersionAvailable();
        MethodRecorder.o(9572);
    }

    private void initActionBar() {
        MethodRecorder.i(9570);
        setTitle(R.string.about_app_vault_activity_title);

        // The title becomes clickable only when debug logging is enabled; the cast assumes the
        // action bar is that concrete implementation class.
        if (Logger2.isDebugEnabled()) {
            miuix.appcompat.app.b_2 actionBar = getAppCompatActionBar();
            if (actionBar != null) {
                ((miuix.appcompat.internal.app.widget.o_2) actionBar).g.setTitleClickable(true);
            }
        }
        MethodRecorder.o(9570);
    }

    private void initViewData() {
        MethodRecorder.i(9569);
        mProgressBar = findViewById(R.id.app_vault_progress_bar);
        // The progress bar starts hidden, and onDestroy hides it again.
        mProgressBar.setVisibility(View.GONE);
        MethodRecorder.o(9569);
    }

    private void checkLatestVersionAvailable() {
        MethodRecorder.i(9573);
        Logger2.debug(TAG, "checkLatestVersionAvailable: ");
        TaskExecutor.execute(new VersionCheckRunnable(this, 1));
        MethodRecorder.o(9573);
    }

    @Override
    public void onClick(View v) {
        EventRecorder.recordViewClick(v, "onClick");
        MethodRecorder.i(9584);
        // Each id maps to one action; a click from any other view is ignored.
        if (v.getId() == R.id.rl_personalized_ads_service) {
            AppUtils.openIntent(this, UtilCompat.getPersonalizedAdsIntent());
        } else if (v.getId() == R.id.tv_service_policy) {
            AppUtils.openUrl(this, PrivacyConsent.getEulaUrl());
        } else if (v.getId() == R.id.tv_privacy_policy) {
            AppUtils.openUrl(this, PrivacyConsent.getPrivacyUrl());
        } else if (v.getId() == R.id.rl_policy) {
            AppUtils.openActivityIntent(this, new Intent(this, PartnerPolicyActivity.class));
        } else if (v.getId() == R.id.privacy_revocation_layout) {
            showConsentDialog();
        } else if(v.getId() == R.id.tv_health_service){
            mServiceButton.performClick();
        } else if(v.getId() == R.id.rl_partner_service) {
            mSwitchButton.performClick();
        }
        MethodRecorder.o(9584);
    }

    private void showConsentDialog() {
        MethodRecorder.i(9580);
        // A new dialog is built on every tap and replaces the previous mConfirmDialog reference.
        miuix.appcompat.app.k_2 builder = new miuix.appcompat.app.k_2(this);
        builder.w(getString(R.string.privacy_revocation_consent));
        builder.j(getString(R.string.privacy_revocation_consent_message));
        // Cancel does nothing; confirm goes to AboutIxbeNoClickListener with code 2. The dialog
        // is kept in a field so dismissConfirmDialog can reach it.
        builder.s(getString(R.string.cancel), new NoOpClickListener(0));
        builder.m(getString(R.string.confirm),
                new AboutIxbeNoClickListener(this, 2));
        mConfirmDialog = builder.a();
        // The show listener is set before show() so that it runs for this display.
        mConfirmDialog.setOnShowListener(mDialogShowListener);
        mConfirmDialog.show();
        MethodRecorder.o(9580);
    }

    @Override
    public final void onDestroy() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/gdpr/AboutIxbeNoActivity", "onDestroy");
        MethodRecorder.i(9589);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/gdpr/AboutIxbeNoActivity", "onDestroy");
        super.onDestroy();
        MethodRecorder.i(9588);
        // Timer, observer, registry, dialogs and helper are released in turn; each step checks or
        // resets its own field, so fields that were never set are skipped.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer.clearReferences();
            mCountDownTimer = null;
        }
        MethodRecorder.o(9588);
        mObserver = null;
        MethodRecorder.i(9556);
        // clear() empties the whole shared list, removing entries registered by anyone else as
        // well as this activity's.
        GdprListenerRegistry.listeners.clear();
        MethodRecorder.o(9556);
        dismissExitDialog();
        // mExitDialog is only dismissed, while mConfirmDialog is also nulled.
        if (mConfirmDialog != null) {
            dismissConfirmDialog();
            mConfirmDialog = null;
        }
        mProgressBar.setVisibility(View.GONE);
        if (mHealthUtil != null) {
            mHealthUtil.clearRef();
            mHealthUtil = null;
        }
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/gdpr/AboutIxbeNoActivity", "onDestroy");
        MethodRecorder.o(9589);
    }

    public final void dismissExitDialog() {
        MethodRecorder.i(9583);
        // Does nothing when the dialog was never created or is already hidden.
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }
        MethodRecorder.o(9583);
    }

    public final void dismissConfirmDialog() {
        MethodRecorder.i(9586);
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        MethodRecorder.o(9586);
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodRecorder.i(9592);
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for REQ_CODE_REVOKE_CONSENT are passed, with the result code, a label and
        // TAG, to LogAndPrefShortcuts.p; all other results just reach super.
        if (requestCode == REQ_CODE_REVOKE_CONSENT) {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.p(resultCode, " onActivityResult: ", TAG);
        }
        MethodRecorder.o(9592);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Counting runs only when Strings.isRecordingEnabled returns true, and the item reaches
        // super either way. Trace: the first tap after a pause of 1000 ms or more sets clickCount
        // to 1, and each later tap within 1000 ms of the previous one adds 1. The tenth tap opens
        // DevActivity and resets the count to 0. The gap is measured between consecutive taps, not
        // from the first tap.
        if (Strings.isRecordingEnabled(9593, 9594)) {
            long clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime < LONG_CLICK_THRESHOLD_TIME) {
                clickCount++;
                if (clickCount == MULTI_CLICK_COUNT_THRESHOLD) {
                    DevActivity.start(this);
                    clickCount = 0;
                }
            } else {
                clickCount = MIN_CLICK_COUNT;
            }
            lastClickTime = clickTime;
        }
        MethodRecorder.o(9594);
        boolean handled = super.onOptionsItemSelected(item);
        MethodRecorder.o(9593);
        return handled;
    }

    @Override
    public final void onResume() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/gdpr/AboutIxbeNoActivity", "onResume");
        MethodRecorder.i(9571);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/gdpr/AboutIxbeNoActivity", "onResume");
        super.onResume();
        MethodRecorder.i(9577);
        // The ads row is shown only when the privacy flow is needed and the region is supported;
        // otherwise it is hidden, and every resume checks this again.
        if (mPersonalizedAds != null && getApplicationContext() != null) {
            if (PrivacyConsent.needsPrivacyFlow()
                    && AppUtils.isSupportedRegion()) {
                mPersonalizedAds.setVisibility(VISIBLE);
                Intent intent = getIntent();
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null && bundle.containsKey(FROM_KEY)) {
                        // A "from" value of "setting" is overwritten with an empty string on the
                        // activity's own intent, so it is consumed once and later resumes no
                        // longer see it.
                        if (Objects.equals((String) bundle.get(FROM_KEY), SETTING_PAGE)) {
                            intent.putExtra(FROM_KEY, "");
                        }
                    }
                }
            } else {
                mPersonalizedAds.setVisibility(View.GONE);
            }
        }
        MethodRecorder.o(9577);

        MethodRecorder.i(9578);
        // The stored ads state is synced before it is read. The switch is set only when it
        // differs, so a change made while the page was away shows on return and fires
        // mSwitchListener.
        PrivacyConsent.syncPersonalizedAdState(this);
        boolean isChecked = PrivacyConsent.isPersonalizedServiceEnabled();
        if (isChecked != mServiceButton.isChecked()) {
            mServiceButton.setChecked(isChecked);
        }
        MethodRecorder.o(9578);

        MethodRecorder.i(9579);
        // Whichever branch runs, the partner-service row ends up GONE; the device check only
        // decides whether AppHelper.getSharedHelper() is called.
        if (mPartnerService != null) {
            if (!DeviceUtils2.isEarthDevice()) {
                AppHelper.getSharedHelper();
                MethodRecorder.i(3131);
                MethodRecorder.o(3131);
            }
            mPartnerService.setVisibility(View.GONE);
        }
        MethodRecorder.o(9579);

        Logger2.debug(TAG, "onResume partnerPrivacy");
        // The authorization-switch element is reported as shown on every resume, not just the
        // first.
        TrackReporter.trackElementShow("authorization_switch");
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/gdpr/AboutIxbeNoActivity", "onResume");
        MethodRecorder.o(9571);
    }
}

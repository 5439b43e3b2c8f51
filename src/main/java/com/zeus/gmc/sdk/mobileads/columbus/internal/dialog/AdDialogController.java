/*
 * Keeps the state an ad dialog reads from its launching Intent and applies it to a
 * CloseableLayout: the ad label, privacy and ad-choices data, the ad source and whether the close
 * button shows. loadFromIntent must run first, since every other member reads fields it sets and
 * sees only Java defaults before then. The layout methods skip a null layout, and two of them post
 * their work to the UI thread. The dislike flow starts an activity, listens for its callbacks,
 * reports them by broadcast identifier and records a submission, so a second attempt only shows a
 * toast. One static measurement session, shared by every instance, is created for a WebView and
 * ended by clearAdSession.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.iab.omid.library.xiaomi.adsession.AdSession;

import com.iab.omid.library.xiaomi.adsession.CreativeType;
import com.xiaomi.xout.XTranspantActivity;
import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.CloseableLayout;
import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;
import com.zeus.gmc.sdk.mobileads.columbus.internal.feedback.DislikeReporter;
import com.zeus.gmc.sdk.mobileads.columbus.internal.om.OmSessionFactory;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

public class AdDialogController extends ViewModel {

    private static final String TAG = "adDialog";

    @Nullable
    private Long broadcastIdentifier;

    private boolean hadCloseButton;
    private String htmlResponseBody;

    private int adLabel;
    private String privacyToken;
    private String privacyUrl;
    private String adChoicesClickUrl;
    private String adSource;

    private boolean feedbackSubmitted;

    /**
     * Static, so there is one session for the whole process, not one per controller;
     * setupAdSession and clearAdSession are its only writers here.
     */
    private static AdSession adSession = null;

    private boolean showUseDialog;

    public void loadFromIntent(Intent intent) {
        // The hasExtra check keeps an absent key as null, so callers can tell "no identifier"
        // apart from a stored value; the -1 default is used only when the key exists but holds no
        // long.
        if (intent.hasExtra("broadcastIdentifier")) {
            broadcastIdentifier = intent.getLongExtra("broadcastIdentifier", -1L);
        } else {
            broadcastIdentifier = null;
        }

        hadCloseButton = intent.getBooleanExtra("had-close-button", false);
        adLabel = intent.getIntExtra("is_ad_label", 0);
        privacyToken = intent.getStringExtra("privacy_token");
        privacyUrl = intent.getStringExtra("privacy_url");
        adChoicesClickUrl = intent.getStringExtra("ad_choices_click_url");
        adSource = intent.getStringExtra("ad_source");
        htmlResponseBody = intent.getStringExtra("html-response-body");
        showUseDialog = intent.getBooleanExtra("show_use_dialog", false);

    }

    public boolean isShowUseDialog() {
        return showUseDialog;
    }

    public String getHtmlResponseBody() {
        return htmlResponseBody;
    }

    @Nullable
    public Long getBroadcastIdentifier() {
        return broadcastIdentifier;
    }

    public void bindLayout(@Nullable CloseableLayout closeableLayout, View.OnClickListener clickListener) {
        if (closeableLayout != null) {
            closeableLayout.bindAdInfo(adLabel, privacyToken, privacyUrl, adChoicesClickUrl, adSource, clickListener);
        }
    }

    /**
     * With hadCloseButton true the close button is hidden; with it false the button is shown.
     */
    public void updateCloseVisibility(@Nullable CloseableLayout closeableLayout) {
        if (this.hadCloseButton) {
            hideCloseButton(closeableLayout);
        } else {
            showCloseButton(closeableLayout);
        }
    }

    /**
     * Unlike updateCloseVisibility, the false case also hides the button, then calls onCloseHidden
     * on the layout, so both branches end with the close button invisible.
     */
    public void refreshCloseButton(@Nullable CloseableLayout closeableLayout) {
        if (this.hadCloseButton) {
            hideCloseButton(closeableLayout);
        } else {
            hideLayout(closeableLayout);
        }
    }

    /**
     * Visibility and interactability are set together so the close control can be both seen and
     * tapped; hideCloseInteractable undoes both.
     */
    public void showCloseInteractable(@Nullable CloseableLayout closeableLayout) {
        if (closeableLayout != null) {
            closeableLayout.setCloseVisible(true);
            closeableLayout.setCloseAlwaysInteractable(true);
        }
    }

    public void hideCloseInteractable(@Nullable CloseableLayout closeableLayout) {
        if (closeableLayout != null) {
            closeableLayout.setCloseVisible(false);
            closeableLayout.setCloseAlwaysInteractable(false);
        }
    }

    public void showCloseButton(@Nullable CloseableLayout closeableLayout) {
        if (closeableLayout != null) {
            closeableLayout.setCloseVisible(true);
        }
    }

    private void hideCloseButton(@Nullable CloseableLayout closeableLayout) {
        if (closeableLayout != null) {
            closeableLayout.setCloseVisible(false);
        }
    }

    private void hideLayout(CloseableLayout closeableLayout) {
        hideCloseButton(closeableLayout);

        if (closeableLayout != null) {
            closeableLayout.onCloseHidden();
        }
    }

    /**
     * The binding runs inside runOnUiThread, so this may be called from any thread; fields are
     * read when the Runnable runs, not when it is posted.
     */
    public void showAdLayout(Activity activity, @Nullable final CloseableLayout closeableLayout,
                             final String clickLink, final View.OnClickListener clickListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (closeableLayout != null) {
                    closeableLayout.bindAdInfoWithLink(clickLink, getAdLabel(AdDialogController.this),
                            getPrivacyToken(AdDialogController.this), getPrivacyUrl(AdDialogController.this),
                            getAdChoicesClickUrl(AdDialogController.this),
                            getAdSource(AdDialogController.this), clickListener);
                }
            }
        });
    }

    public void showAdLayoutWithCloseState(Activity activity, @Nullable final CloseableLayout closeableLayout,
                                           final String clickLink) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (closeableLayout != null) {
                    // The close flag passed is the inverse of hadCloseButton: a dialog that
                    // already had a close button gets false here.
                    closeableLayout.bindLinkAndClose(clickLink, !isHadCloseButton(AdDialogController.this));
                }
            }
        });
    }

    /**
     * These static accessors take the controller explicitly and are what the anonymous Runnables
     * and listener call to read its fields.
     */
    public static int getAdLabel(AdDialogController ormmaController) {
        return ormmaController.adLabel;
    }

    public static boolean isHadCloseButton(AdDialogController ormmaController) {
        return ormmaController.hadCloseButton;
    }

    public static String getPrivacyToken(AdDialogController ormmaController) {
        return ormmaController.privacyToken;
    }

    public static String getPrivacyUrl(AdDialogController ormmaController) {
        return ormmaController.privacyUrl;
    }

    public static String getAdSource(AdDialogController ormmaController) {
        return ormmaController.adSource;
    }

    public static String getAdChoicesClickUrl(AdDialogController ormmaController) {
        return ormmaController.adChoicesClickUrl;
    }

    /**
     * Returns the value just assigned, so a caller can set and test in one expression.
     */
    public static boolean setFeedbackSubmitted(AdDialogController ormmaController,
                                               boolean feedbackSubmitted) {
        return ormmaController.feedbackSubmitted = feedbackSubmitted;
    }

    /**
     * Returns without any effect when no application context is held. The toasts use the
     * application context, while their text comes from the context passed in, which the reporter
     * calls also receive.
     */
    public void showDislikeDialog(final Context context) {
        Context applicationContext = GlobalHolder.getApplicationContext();
        if (applicationContext == null) {
            return;
        }
        if (feedbackSubmitted) {
            Toast.makeText(applicationContext,
                    context.getString(R.string.columbus_ad_xout_do_not_resubmit), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The listener is registered right after the activity is started, through a static
            // setter, so it is tied to the activity class rather than to this start call.
            XTranspantActivity.start(applicationContext);
            XTranspantActivity.setOnDislikeCallBack(new XTranspantActivity.OnDislikeListener() {
                @Override
                public void onDislikeShow() {
                    // The show is reported only when the launching Intent carried a broadcast
                    // identifier.
                    if (getBroadcastIdentifier() != null) {
                        DislikeReporter.reportDislikeShow(context, getBroadcastIdentifier().longValue());
                    }
                }

                @Override
                public void onDislikeSelected(int itemPosition, String itemText) {
                    // A position of -1 is ignored: nothing is marked submitted, no toast shows and
                    // nothing is reported. Any other position, for example 2, sets
                    // feedbackSubmitted so the next showDislikeDialog call only shows the
                    // do-not-resubmit toast.
                    if (itemPosition != -1) {
                        setFeedbackSubmitted(AdDialogController.this, true);
                        Toast.makeText(applicationContext,
                                context.getString(R.string.columbus_ad_xout_feedback_submitted), Toast.LENGTH_SHORT)
                                .show();
                        if (getBroadcastIdentifier() != null) {
                            DislikeReporter.reportDislikeSelected(context,
                                    getBroadcastIdentifier().longValue(), itemPosition, itemText);
                        }
                    }
                }

                @Override
                public void onDislikeDismiss() {
                }
            });
        }
    }

    public static void setupAdSession(WebView mAdWebView) {
        String dataStr = "";
        try {
            // Any exception from creating or starting the session is logged and swallowed. If
            // startSession throws, adSession still holds the session that was created.
            adSession = OmSessionFactory.createJavascriptSession(GlobalHolder.getApplicationContext(), mAdWebView,
                    dataStr, CreativeType.DEFINED_BY_JAVASCRIPT);
            if (adSession != null) {
                adSession.startSession();
            }
        } catch (Exception e) {
            MLog.e(TAG, "setupAdSession error", e);
        }
    }

    /**
     * Ends and clears the shared session; a second call, or a call before setup, does nothing
     * because of the null check.
     */
    public static void clearAdSession() {
        if (adSession != null) {
            adSession.endSession();
            adSession = null;
        }
    }
}

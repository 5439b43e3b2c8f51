/*
 * Drives the first-run guide for branch search. On GUIDE_STATE it builds the guide dialog once and
 * shows it, with a looping intro video and linked policy text; any other state tears the dialogs
 * down. The guide's close button opens a separate privacy dialog that showPrivacyDialog builds on
 * first use. Button, back and focus events come in through GuideButtonClickListener and
 * GuideDialogListener, which call back into the public fields and methods here. Dialog references
 * are nulled on release so each new GUIDE_STATE rebuilds them, while videoView is kept until a
 * non-guide state clears it.
 */
package app.finder.state;

import app.util4.Logger2;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import app.ratecard.AccessibilityDescriptionDelegate;
import app.dialog.Builder;
import app.finder.ui.CommonDialog2;
import app.finder.ui.DialogParams2;
import app.finder3.NormalStateController;
import app.icon2.AdEventAdapter;
import app.tracking.PrivacyDialogTracer;
import app.tracking.PrivacyDialogTrackTask;
import app.util6.FloatingWindowUtils;
import executor.AppExecutors;

import com.mi.selletec.ui.R;
import com.mi.selletec.ui.drawer.FinderActivity;
import com.mi.selletec.ui.drawer.control.state.StateGuideController$NoUnderlineSpan;

public final class GuideStateController extends ConfigFetchCallback {
    public final FinderActivity activity;
    public final NormalStateController stateCallback;
    /**
     * Built on the first GUIDE_STATE and null again after releaseResources.
     */
    public CommonDialog2 guideDialog;
    public CommonDialog2 privacyDialog;
    /**
     * Bound by setupVideo. It survives releaseResources and is cleared only when a non-guide state
     * arrives.
     */
    public VideoView videoView;
    /**
     * The inflated guide layout, handed to setupVideo again when the dialog regains focus.
     */
    public View guideView;
    public boolean dialogShown;

    public GuideStateController(FinderActivity activity, NormalStateController branchStateContainer) {
        this.activity = activity;
        stateCallback = branchStateContainer;
    }

    /**
     * Fills the string resource's two format arguments with the two policy URLs and renders the
     * result as HTML so the URLs become links. LinkMovementMethod makes them clickable. A
     * NoUnderlineSpan then covers the whole text, but only when the displayed text is Spannable.
     */
    public static void applyPolicyText(TextView textView, int textRes) {
        textView.setText(Html.fromHtml(String.format(textView.getContext().getApplicationContext().getResources().getString(textRes),
                "https://branch.io/discovery-policies/", "https://branch.io/discovery-policies/privacy-policy/"), 0));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        if (textView.getText() instanceof Spannable) {
            Spannable spanned = (Spannable)textView.getText();
            spanned.setSpan(new StateGuideController$NoUnderlineSpan(), 0, spanned.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

    }

    public void showPrivacyDialog() {
        FinderActivity activity = this.activity;
        // Skipped entirely when the activity is finishing or destroyed, so no dialog is attached
        // to a closing window.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // Built once and reused until releaseResources nulls it. Cancel and agree map to click
            // modes 2 and 3; focus and back map to dialog-listener modes 2 and 3.
            if (privacyDialog == null) {
                Builder builder = new Builder(activity);
                DialogParams2 params = builder.params;
                params.layoutRes = R.layout.selletec_ui_branch_privacy_dialog_view;
                params.dimAmount = 0.6F;
                params.styleRes = R.style.BranchPrivacyDialogStyle;
                params.focusListener = new GuideDialogListener(this, 2);
                (privacyDialog = builder.createDialog()).setCanceledOnTouchOutside(false);
                privacyDialog.backPressListener = new GuideDialogListener(this, 3);
                View contentLayout = privacyDialog.contentView;
                contentLayout.findViewById(R.id.cancel_btn).setOnClickListener(new GuideButtonClickListener(this, 2));
                contentLayout.findViewById(R.id.agree_btn).setOnClickListener(new GuideButtonClickListener(this, 3));
                GuideStateController.applyPolicyText((TextView)contentLayout.findViewById(R.id.desc_view), R.string.selletec_content_branch_privacy_tip);
            }

            // Already visible means no second show and no second tracking task, for example when
            // the guide's close button is tapped twice.
            if (!privacyDialog.isShowing()) {
                privacyDialog.show();
                PrivacyDialogTracer tracer = new PrivacyDialogTracer();
                AppExecutors.serialExecutor.execute(new PrivacyDialogTrackTask(tracer, 2, 0));
            }

        }
    }

    @Override
    public void onStateChanged(BranchState finderState) {
        FinderActivity activity;
        // Only GUIDE_STATE shows the guide; every other state releases the dialogs.
        if (finderState == BranchState.GUIDE_STATE) {
            activity = this.activity;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            // Inflation and wiring happen once; later GUIDE_STATE calls reuse the dialog until
            // releaseResources nulls it.
            if (guideDialog == null) {
                View view = View.inflate(activity, R.layout.selletec_ui_branch_source_guide_view, null);
                guideView = view;
                view.setAccessibilityPaneTitle(view.getContext().getString(R.string.app_finder_name));
                Builder builder = new Builder(activity);
                DialogParams2 params = builder.params;
                params.dimAmount = 0.6F;
                params.styleRes = R.style.FinderGuideDialogStyle;
                params.focusListener = new GuideDialogListener(this, 0);
                (guideDialog = builder.createDialog()).setContentView(guideView);
                // Arms the one-time redirect of the first back press to the privacy dialog.
                dialogShown = true;
                View agreeButton = guideView.findViewById(R.id.agree_btn);
                View closeButton = guideView.findViewById(R.id.search_guide_close);
                TextView featureText = (TextView) guideView.findViewById(R.id.search_guide_feature);

                // This runs before show(), so resumeVideo sees the dialog not yet showing and does
                // not start playback. Playback starts when the shown dialog gains window focus and
                // GuideDialogListener calls setupVideo again.
                setupVideo(guideView);
                applyPolicyText(featureText, R.string.selletec_drawer_privacy_dialog_tip);
                closeButton.setOnClickListener(new GuideButtonClickListener(this, 0));
                closeButton.setAccessibilityDelegate(new AccessibilityDescriptionDelegate(20));
                agreeButton.setOnClickListener(new GuideButtonClickListener(this, 1));
                agreeButton.setAccessibilityDelegate(new AccessibilityDescriptionDelegate(21));
                guideDialog.backPressListener = new GuideDialogListener(this, 1);
            }

            // The early return keeps the show counter and tracking below to once per actual
            // display.
            if (guideDialog.isShowing()) {
                return;
            }

            Logger2.d("GuideStateController", "show GuideDialog");
            guideDialog.show();
            // The counter and timestamp are stored only when getBooleanConfig returns false for
            // setting_finder_query. A stored count of 2 is written back as 3, and a missing count
            // reads 0, so the first display stores 1.
            if (!AdEventAdapter.getInstance().getBooleanConfig("setting_finder_query", true, true)) {
                long showCount = ((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate).getLong("branch_guide_show_times_0x10003", 0L) + 1L;
                Logger2.d("FinderConfig", "setBranchGuideShowCount():" + showCount);
                FloatingWindowUtils.getUiConfig().putLong("branch_guide_show_times_0x10003", showCount);
                // Time of this display, in milliseconds since the epoch.
                long time = System.currentTimeMillis();
                FloatingWindowUtils.getUiConfig().putLong("branch_guide_show_time_0x10002", time);
            }

            PrivacyDialogTracer tracer = new PrivacyDialogTracer();
            AppExecutors.serialExecutor.execute(new PrivacyDialogTrackTask(tracer, 1, 0));
        } else {
            releaseResources();
            if (videoView != null) {
                Runtime.getRuntime().gc();
                videoView = null;
            }

        }
    }

    /**
     * Stops the video if it is playing, dismisses each dialog that is showing, then nulls both
     * dialogs so the next show rebuilds them. videoView itself is kept.
     */
    public void releaseResources() {
        VideoView video = videoView;
        if (video != null && video.isPlaying()) {
            videoView.stopPlayback();
        }

        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }

        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }

        guideDialog = null;
        privacyDialog = null;
    }

    /**
     * Does nothing for a null view. The first call binds videoView from the given layout, picks
     * the night or day clip by dark mode and points the view at that raw resource. Every call then
     * tries to resume playback.
     */
    public void setupVideo(View contentView) {
        if (contentView != null) {
            if (videoView == null) {
                View view = contentView.findViewById(R.id.video_view);
                videoView = ((VideoView)view);
                // The first-frame drawable covers the view until VideoInfoListener clears the
                // background once rendering starts.
                videoView.setBackgroundResource(R.drawable.selletec_ui_guide_video_first);
                Context context = videoView.getContext();
                int videoId;
                if (app.util4.DeviceUtils2.isDarkMode(context)) {
                    videoId = R.raw.selletec_ui_guide_video_night;
                } else {
                    videoId = R.raw.selletec_ui_guide_video;
                }

                String path = "android.resource://" + context.getPackageName() + "/" + videoId;
                videoView.setVideoPath(path);
                videoView.setFocusable(true);
                // When preparation finishes, VideoPreparedListener turns on looping and installs
                // the rendering-start listener.
                videoView.setOnPreparedListener(new VideoPreparedListener(this));
            }

            resumeVideo();
        }
    }

    /**
     * Acts only while the guide dialog is showing and the video is not already playing. The
     * first-frame background is restored first so it covers the view until rendering starts again.
     */
    public void resumeVideo() {
        Dialog dialog = guideDialog;
        if (dialog != null && dialog.isShowing()) {
            VideoView video = videoView;
            if (video != null && !video.isPlaying()) {
                videoView.setBackgroundResource(R.drawable.selletec_ui_guide_video_first);

                // Exceptions from starting playback are logged and swallowed, leaving the
                // first-frame background in place.
                try {
                    videoView.start();
                    videoView.resume();
                    Logger2.i("GuideStateController", "video start and resume play");
                } catch (Exception e) {
                    Logger2.e("GuideStateController", "exception: " + e.getMessage());
                }

            }
        }
    }
}

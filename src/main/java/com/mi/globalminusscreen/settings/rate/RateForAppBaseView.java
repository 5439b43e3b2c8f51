/*
 * Builds a star-rating popup whose layout comes from the subclass's getLayoutId(), and wires five
 * star images plus update, feedback, mask, bottom panel and no-thanks targets to listeners in the
 * three-argument constructor. The popup's content is a separately inflated view that dismissView
 * removes from the given parent, while this View only owns the state. Rating state lives in
 * selectedIndex (-1 for no star) and the visible flag. Dismissal either resets that state at once
 * or delegates to the subclass's animateDismiss with a callback. The static reporting helpers
 * queue tracking tasks only when the assistant is enabled and no privacy flow is pending.
 */
package com.mi.globalminusscreen.settings.rate;

import app.callbacks.TaskRunnable;

import app.ratecard.AccessibilityDescriptionDelegate;
import app.ratecard.ClickDispatcher;
import app.ratecard.RateButtonClickListener;
import app.ratecard.RateUtils;

import app.assistant.AssetTextReader;
import app.assistant.AssistStateManager;

import app.dispatch2.ParamActionTask;

import app.util4.Logger2;
import app.util4.TaskExecutor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mibefen.sdk.R;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.service.track.TrackReportTask;
import com.miui.ixnefen.block.core.MethodRecorder;

public abstract class RateForAppBaseView extends View {
    public ViewGroup parent;
    public View contentView;
    public View bottomPanel;
    public TextView updateButton;
    public TextView feedbackButton;
    public TextView noThanksButton;
    public View maskView;
    public Context context;
    /**
     * Index of the chosen star, or -1 when none is chosen; the constructors and an immediate
     * dismiss both set it to -1.
     */
    public int selectedIndex;
    /**
     * dismissView returns without doing anything while this is false.
     */
    public boolean visible;
    /**
     * Parallel to starSelectedResIds and starViews: position i holds the unselected drawable of
     * star i, so all three arrays must keep length five and the same order.
     */
    public final int[] starImageResIds;
    public final int[] starSelectedResIds;
    public final ImageView[] starViews;
    public int sourceId;
    public static final int INITIAL_INDEX;

    static {
        INITIAL_INDEX = 0;
    }

    /**
     * Calls the abstract getLayoutId() while the superclass is still being built, so an override
     * must not read subclass fields, which are not yet initialised at that point.
     */
    public RateForAppBaseView(ViewGroup parent, Context context, int sourceId) {
        super(context);
        visible = false;
        selectedIndex = -1;
        starImageResIds = new int[]{R.drawable.rate_for_vault_layout_art_051d, R.drawable.rate_for_vault_layout_art_051f, R.drawable.rate_for_vault_layout_art_0521, R.drawable.rate_for_vault_layout_art_0523, R.drawable.rate_for_vault_layout_art_0525};
        starSelectedResIds = new int[]{R.drawable.rate_for_vault_layout_art_051e, R.drawable.rate_for_vault_layout_art_0520, R.drawable.rate_for_vault_layout_art_0522, R.drawable.rate_for_vault_layout_art_0524, R.drawable.rate_for_vault_layout_art_0526};
        starViews = new ImageView[]{null, null, null, null, null};
        this.context = context;
        this.parent = parent;
        this.sourceId = sourceId;
        // Inflated with a null root, so contentView is not attached to parent here; dismissView
        // later detaches it from parent.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        bottomPanel = contentView.findViewById(R.id.rate_app_bottom_panel);
        maskView = contentView.findViewById(R.id.rate_app_mask);
        updateButton = (TextView) contentView.findViewById(R.id.rate_app_update);
        feedbackButton = (TextView) contentView.findViewById(R.id.rate_app_feedback);
        // The update button starts disabled and greyed; enableUpdateView is the only path shown
        // that turns it on. This must run after context and updateButton are assigned, because
        // setUpdateViewStatus reads both fields.
        setUpdateViewStatus(false);
        // A single dispatcher instance serves all five stars, so it has to tell them apart by the
        // clicked view.
        ClickDispatcher starClickListener = new ClickDispatcher(this, 0);
        starViews[0] = (ImageView) contentView.findViewById(R.id.rate_app_star_1);
        starViews[1] = (ImageView) contentView.findViewById(R.id.rate_app_star_2);
        starViews[2] = (ImageView) contentView.findViewById(R.id.rate_app_star_3);
        starViews[3] = (ImageView) contentView.findViewById(R.id.rate_app_star_4);
        starViews[4] = (ImageView) contentView.findViewById(R.id.rate_app_star_5);
        for (int index = 0; index < 5; index++) {
            // Each delegate receives the star's zero-based index, 0 to 4.
            starViews[index].setAccessibilityDelegate(new AccessibilityDescriptionDelegate(index));
        }

        for (int index = 0; index < 5; index++) {
            starViews[index].setOnClickListener(starClickListener);
        }

        noThanksButton = (TextView) contentView.findViewById(R.id.rate_app_no_thanks);
        // Must come after all five star lookups: resetStars dereferences every starViews entry and
        // would throw on a null one.
        resetStars();
        // The integer passed to each RateButtonClickListener (0 to 4) selects which of the five
        // click targets it handles.
        updateButton.setOnClickListener(new RateButtonClickListener(this, 0));
        feedbackButton.setOnClickListener(new RateButtonClickListener(this, 1));
        maskView.setOnClickListener(new RateButtonClickListener(this, 2));
        bottomPanel.setOnClickListener(new RateButtonClickListener(this, 3));
        noThanksButton.setOnClickListener(new RateButtonClickListener(this, 4));
    }

    /**
     * Constructs the View from a layout file. Only the arrays and defaults are set here, and
     * contentView, the buttons and the star slots stay null, so resetStars, dismissView and
     * enableUpdateView need the three-argument constructor.
     */
    public RateForAppBaseView(Context context, @Nullable AttributeSet set) {
        super(context, set);
        visible = false;
        selectedIndex = -1;
        starImageResIds = new int[]{R.drawable.rate_for_vault_layout_art_051d, R.drawable.rate_for_vault_layout_art_051f, R.drawable.rate_for_vault_layout_art_0521, R.drawable.rate_for_vault_layout_art_0523, R.drawable.rate_for_vault_layout_art_0525};
        starSelectedResIds = new int[]{R.drawable.rate_for_vault_layout_art_051e, R.drawable.rate_for_vault_layout_art_0520, R.drawable.rate_for_vault_layout_art_0522, R.drawable.rate_for_vault_layout_art_0524, R.drawable.rate_for_vault_layout_art_0526};
        starViews = new ImageView[]{null, null, null, null, null};
    }

    public RateForAppBaseView(Context context, @Nullable AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        visible = false;
        selectedIndex = -1;
        starImageResIds = new int[]{R.drawable.rate_for_vault_layout_art_051d, R.drawable.rate_for_vault_layout_art_051f, R.drawable.rate_for_vault_layout_art_0521, R.drawable.rate_for_vault_layout_art_0523, R.drawable.rate_for_vault_layout_art_0525};
        starSelectedResIds = new int[]{R.drawable.rate_for_vault_layout_art_051e, R.drawable.rate_for_vault_layout_art_0520, R.drawable.rate_for_vault_layout_art_0522, R.drawable.rate_for_vault_layout_art_0524, R.drawable.rate_for_vault_layout_art_0526};
        starViews = new ImageView[]{null, null, null, null, null};
    }

    /**
     * Static entry point that switches the given view's update button to its enabled look and
     * makes it clickable.
     */
    public static void enableUpdateView(RateForAppBaseView view) {
        view.setUpdateViewStatus(true);
    }

    /**
     * Subclasses run their exit animation and must invoke onDismissed when it ends; dismissView
     * relies on that callback to finish removal.
     */
    public abstract void animateDismiss(TaskRunnable onDismissed);

    // Reports only when tracking is enabled and not restricted by privacy consent.
    public static void reportRateEvent(String event) {
        MethodRecorder.i(10919);
        int launchCount = TrackReporter.launchCount;
        MethodRecorder.i(14083);
        AssetTextReader.init();
        if (AssistStateManager.getInstance().isEnabled() && !PrivacyConsent.needsPrivacyFlow()) {
            // Queues the event name with the constant 10 on TaskExecutor instead of reporting
            // inline; both branches close the inner recorder scope before the outer one closes.
            TaskExecutor.execute(new ParamActionTask(event, 10));
            MethodRecorder.o(14083);
        } else {
            MethodRecorder.o(14083);
        }

        MethodRecorder.o(10919);
    }

    /**
     * Restores every star to its unselected drawable, taking the count from starViews and indexing
     * starImageResIds in parallel.
     */
    public final void resetStars() {
        int index = 0;
        while (index < this.starViews.length) {
            this.starViews[index].setImageResource(this.starImageResIds[index]);
            ++index;
        }
    }

    public abstract int getLayoutId();

    public final void reportRate() {
        // Both values are sent as strings; for example, a sourceId of 3 becomes "3".
        String value = String.valueOf(RateUtils.getPopupPosition());
        String source = String.valueOf(this.sourceId);
        MethodRecorder.i(10916);
        int launchCount = TrackReporter.launchCount;
        MethodRecorder.i(14081);
        AssetTextReader.init();
        if (AssistStateManager.getInstance().isEnabled() && !PrivacyConsent.needsPrivacyFlow()) {
            TaskExecutor.execute(new TrackReportTask(value, source, 10));
            MethodRecorder.o(14081);
        } else {
            MethodRecorder.o(14081);
        }

        // Runs whether or not the gated report above was queued.
        TrackReporter.trackItemClickCommon();
        MethodRecorder.o(10916);
    }

    /**
     * The enabled state uses one background with white text. The disabled state uses another
     * background, the cancel text colour and setEnabled(false), so the button ignores clicks.
     */
    private void setUpdateViewStatus(boolean enabled) {
        Context context = this.context;
        TextView button = this.updateButton;
        if (enabled) {
            button.setBackground(context.getDrawable(R.drawable.rate_for_app_base_view_art_0ae3));
            button.setTextColor(context.getColor(R.color.white));
            button.setEnabled(true);
            return;
        }
        button.setBackground(context.getDrawable(R.drawable.rate_for_app_base_view_art_0515));
        button.setTextColor(context.getColor(R.color.rate_for_app_cancel_text_color));
        button.setEnabled(false);
    }

    public final void dismissView(boolean immediately) {
        // Logging happens before the visibility check, so it also fires for calls that then do
        // nothing.
        if (Logger2.isLoggable()) {
            Logger2.log("RateForAppBaseView", "dismiss");
        }

        if (!this.visible) {
            return;
        }

        // The immediate path detaches the content and restores the initial state: no selection,
        // unselected stars and the default no-thanks label.
        if (immediately) {
            this.visible = false;
            this.parent.removeView(this.contentView);
            this.selectedIndex = -1;
            this.resetStars();
            this.noThanksButton.setText(R.string.rate_no_thanks);
            return;
        }

        // On the animated path no state changes here; the TaskRunnable built for this view with
        // kind 4 is handed to the subclass to run once its animation finishes.
        this.animateDismiss(new TaskRunnable(this, 4));
    }
}

/*
 * A circular memory gauge with a cleanup button: the progress bar shows how much of an 8192 MB
 * scale is not free memory, and a click starts a cleanup and animates the bar back to 0. The
 * constructor inflates the button layout and loads two result strings. onFinishInflate looks up
 * the child views, sets the bar maximum and starts GadgetClearTask in the background. bindLaunch
 * must run after onFinishInflate, since it uses backgroundView and progressBar to pick the
 * background and the starting progress. Each progress change on the bar is turned into a
 * percentage and passed to the OnProgressChangedListener, if one is set.
 */
package com.mi.globalminusscreen.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mibefen.sdk.R;
import com.mi.globalminusscreen.compat.HardwareInfoCompat;
import com.mi.globalminusscreen.compat.IconCustomizerCompat;
import com.mi.globalminusscreen.service.cricket.DispatchRunnable;
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.ui.TaggedRunnable;

import gadget.clear.task.GadgetClearTask;
import gadget.clear.task.ProgressAnimListener;

import app.util4.Logger2;
import app.util4.TaskExecutor;

public class GadgetClearView extends FrameLayout implements CircleProgressBar.OnProgressChangedListener {
    public static final int ZERO_VALUE = 0;
    public final Context context;
    /**
     * Both strings are read from resources once, in the constructor.
     */
    public final String noMemoryReleasedText, memoryReleasedFormat;
    public CircleProgressBar progressBar;
    public String buttonAction;
    public FunctionLaunch launch;
    /**
     * Blocks further clicks once a cleanup has started; nothing in this class sets it back to
     * false.
     */
    public boolean isCleaning = false;
    public int position;
    public OnProgressChangedListener listener;
    /**
     * 8 * 1024 = 8192 is the bar maximum set in onFinishInflate, so a change here only affects the
     * bar if it is made before that call.
     */
    public int maxSize = 8 * 1024;
    /**
     * Holds maxSize minus the free memory in MB, as computed in bindLaunch.
     */
    public int cleanableSize;
    public boolean isPreview;
    public ImageView backgroundView;

    public GadgetClearView(Context context) {
        this(context, null);
    }

    public GadgetClearView(final Context context, AttributeSet attrs) {
        this(context, attrs, ZERO_VALUE);
    }

    public GadgetClearView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Attaches the gadget_clear_button children to this view, so the findViewById calls in
        // onFinishInflate can find them.
        View.inflate(context, R.layout.gadget_clear_button, this);
        noMemoryReleasedText = context.getResources().getString(R.string.memory_clear_nothing_result);
        memoryReleasedFormat = context.getResources().getString(R.string.memory_clear_result);
    }

    @Override
    public final void onFinishInflate() {
        MethodRecorder.i(11072);
        super.onFinishInflate();
        backgroundView = findViewById(R.id.background);
        progressBar = findViewById(R.id.progress_bar);
        // The maximum is set before any progress value, so the values from bindLaunch are measured
        // against 8192.
        progressBar.setMax(maxSize);
        TaskExecutor.runInBackground(new GadgetClearTask(this, 0));
        MethodRecorder.o(11072);
    }

    /**
     * Loads the default icon and restyles it with IconCustomizerCompat, then hands the drawable to
     * the UI thread. If getDrawable throws, a null drawable is posted; if only the styling throws,
     * the unstyled icon is posted.
     */
    public final void loadStyledIcon() {
        MethodRecorder.i(11074);
        MethodRecorder.i(9820);
        Drawable defaultDrawable = null;
        try {
            defaultDrawable = context.getResources().getDrawable(R.drawable.gadget_clear_default_icon);
            defaultDrawable = IconCustomizerCompat.generateIconStyleDrawable(context, defaultDrawable);
        } catch (Exception e) {
            Logger2.error("Widget-Util", "getThemeStyleFromId exception", e);
        }
        MethodRecorder.o(9820);
        TaskExecutor.runOnUiThread(new TaggedRunnable(24, this,
                defaultDrawable));
        MethodRecorder.o(11074);
    }

    @Override
    public final void onProgressChanged2() {
        MethodRecorder.i(11076);
        // Integer percentage of the maximum, rounded down: a progress of 6144 out of 8192 gives
        // 614400 / 8192 = 75.
        int percent = progressBar.getProgress() * 100 / progressBar.getMax();
        if (null != listener) {
            listener.onProgressChanged(percent);
        }
        MethodRecorder.o(11076);
    }

    public final void bindLaunch(FunctionLaunch launch, final int position, final boolean isPreview) {
        MethodRecorder.i(11075);
        this.launch = launch;
        this.position = position;
        this.isPreview = isPreview;
        buttonAction = launch.getActionName();
        // Only the two cleanup actions change the background; any other action keeps the one
        // already set.
        if ("miui.intent.action.GARBAGE_DEFAULT_CLEANUP".equals(buttonAction)) {
            backgroundView.setBackgroundResource(R.drawable.gadget_clear_default_bg);
        } else if ("miui.intent.action.GARBAGE_POWER_CLEANUP".equals(buttonAction)) {
            backgroundView.setBackgroundResource(R.drawable.gadget_clear_power_bg);
        }
        progressBar.setOnProgressChangedListener(this);
        // The two divisions by 1024 truncate, and the long result is narrowed to int.
        int cleaned = (int) (HardwareInfoCompat.getFreeMemory() / 1024L / 1024L);
        // The free memory in MB is subtracted from maxSize, and the remainder is shown as
        // progress. For example, 2048 gives 8192 - 2048 = 6144, which is 75% of the bar.
        cleanableSize = maxSize - cleaned;
        progressBar.setProgress(cleanableSize);
        MethodRecorder.o(11075);
    }

    public final void onButtonClick() {
        MethodRecorder.i(11077);
        Logger2.info("GadgetClearView", "onClick isCleaning=" + isCleaning);
        if (!isCleaning) {
            isCleaning = true;
            // Read before the reset animation starts changing the bar, then passed to
            // ProgressAnimListener.
            int oldProgress = progressBar.getProgress();
            Logger2.info("GadgetClearView", "onClick mButtonAction=" + buttonAction);
            if ("miui.intent.action.GARBAGE_DEFAULT_CLEANUP".equals(buttonAction)) {
                // The default cleanup runs at once, and its click is tracked right away.
                io.sentry.config.SystemHelpers.cleanBackgroundTasks(getContext());
                trackShortcutClick(launch);
            } else if ("miui.intent.action.GARBAGE_POWER_CLEANUP".equals(buttonAction)) {
                // The power cleanup runs 2000 ms later, while the reset animation below starts at
                // once; its shortcut click is recorded then (DispatchRunnable kind 10).
                TaskExecutor.postDelayed(new DispatchRunnable(this, 10), 2000L);
            }
            // Runs for every action that gets past the isCleaning check, including actions that
            // are neither cleanup type.
            resetProgressWithAnim(oldProgress);
        }
        MethodRecorder.o(11077);
    }

    private void resetProgressWithAnim(final int oldProgress) {
        MethodRecorder.i(11079);
        // progressBar stays null until onFinishInflate has run.
        if (progressBar != null) {
            progressBar.setProgressByAnimator(0,
                    new ProgressAnimListener(this, oldProgress));
        }
        MethodRecorder.o(11079);
    }

    public final void setLevelDrawables(int level, int oldLevel) {
        MethodRecorder.i(11080);
        MethodRecorder.i(11095);
        // Level drawables are built from the single gadget_clear_level resource, using the new and
        // old level.
        progressBar.setDrawablesForLevels(progressBar.buildLevelDrawables(new int[]{R.drawable.gadget_clear_level}, 0, 0, level, oldLevel));
        MethodRecorder.o(11095);
        MethodRecorder.o(11080);
    }

    /**
     * Multiplying by gray darkens each channel to about 136/255 of its value, so white becomes
     * mid-gray. The background and the image drawable are each checked for null separately.
     */
    public void setFilter(ImageView view) {
        MethodRecorder.i(11081);
        Drawable background = view.getBackground();
        if (background != null) {
            background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
        if (view.getDrawable() != null) {
            view.getDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
        MethodRecorder.o(11081);
    }

    public void setFilter() {
        MethodRecorder.i(11082);
        // Uses the background of backgroundView if there is one, and otherwise the background of
        // this view.
        Drawable background = backgroundView == null ?
                null : backgroundView.getBackground();
        if (background == null) {
            background = getBackground();
        }
        if (null != background) {
            background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
        MethodRecorder.o(11082);
    }

    /**
     * Looks up the drawable the same way as setFilter(), so it removes that filter. Filters added
     * by setFilter(ImageView) on other views are not removed here.
     */
    public final void clearFilter() {
        MethodRecorder.i(11083);
        Drawable background = backgroundView == null ?
                null : backgroundView.getBackground();
        if (background == null) {
            background = getBackground();
        }
        if (null != background) {
            background.clearColorFilter();
        }
        MethodRecorder.o(11083);
    }

    /**
     * A preview only logs an edit click. Otherwise the widget-click event uses fixed values and
     * the element event is named after the bound position, for example "shortcuts_3" for position
     * 3.
     */
    public final void trackShortcutClick(FunctionLaunch launch) {
        MethodRecorder.i(11078);
        if (isPreview) {
            TrackReporter.trackShortcutsEditClick();
        } else {
            String itemPosition = String.valueOf(1);
            String itemAction = launch.getId();
            Bundle extras = launch.getTrackExtras();
            String positionTrack = "4_4";
            String cardType = "app_vault";
            String itemSource = "content";
            MethodRecorder.i(13974);
            TrackReporter.trackWidgetClickDetail(extras, "ShortCutsCardView", itemPosition, null, positionTrack, itemAction, cardType, itemSource, "none", null);
            MethodRecorder.o(13974);
            TrackReporter.trackElementClickDetail("shortcuts_" + position, launch.getShortcutsDetail());
        }
        MethodRecorder.o(11078);
    }

    /**
     * Sizes below 1024 are shown in M, for example 512 gives "512M", and this includes negative
     * sizes. From 1024 up the size is divided by 1024: 2048 gives "2G", 1536 gives "1.5G", and
     * 1100 gives 1.074, shown as "1.1G". String.format uses the default locale, so the decimal
     * separator can be a comma.
     */
    public static String formatSize(long size) {
        MethodRecorder.i(11086);
        float num;
        if (size < 1024) {
            String value = size + "M";
            MethodRecorder.o(11086);
            return value;
        }
        num = size / 1024F;
        if (num == (int) num) {
            String value = String.format("%.0fG", num);
            MethodRecorder.o(11086);
            return value;
        }
        String value = String.format("%.1fG", num);
        MethodRecorder.o(11086);
        return value;
    }

    public static boolean isCleanupAction(String action) {
        MethodRecorder.i(11087);
        // TextUtils.equals accepts null, so a null action gives false.
        boolean isCleanupAction = TextUtils.equals("miui.intent.action.GARBAGE_DEFAULT_CLEANUP", action) || TextUtils.equals("miui.intent.action.GARBAGE_POWER_CLEANUP", action);
        MethodRecorder.o(11087);
        return isCleanupAction;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        MethodRecorder.i(11088);
        // Replaces any earlier listener; passing null stops the percentage updates.
        this.listener = listener;
        MethodRecorder.o(11088);
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }
}

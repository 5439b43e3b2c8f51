/*
 * A pull-to-refresh header that inflates its own layout and shows either a source line naming the
 * content provider or a guidance message. While dragging, updateOnDrag flips sourceNameShown when
 * the drag direction changes. showSourceText reveals the progress indicator. onPull swaps in a
 * styled tip and plays the text animation. resetSourceText restores the plain style, stops the
 * animation and clears the flag, so it is the call that returns the header to its idle look after
 * a pull.
 */
package com.mi.globalminusscreen.service.newsfeed.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.newsfeed.newsflow.listener.OnPullListener;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.newsfeed.NewsFeedUtils;
import app.newsfeed.ui.PullRefreshHeader;

public class NewsFeedRefreshView extends FrameLayout implements PullRefreshHeader, OnPullListener {
    /**
     * Loaded once and reused for every completed pull rather than rebuilt per gesture.
     */
    public final Animation textAnimation;
    public final View inflatedView;
    public final View progressView;
    public final TextView textView;
    /**
     * True while the source line has been set during a downward drag; only updateOnDrag sets it
     * and updateOnDrag or resetSourceText clears it.
     */
    public boolean sourceNameShown;

    public NewsFeedRefreshView(@NonNull Context context) {
        this(context, null);
    }

    public NewsFeedRefreshView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsFeedRefreshView(@NonNull Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textAnimation = AnimationUtils.loadAnimation(context, R.anim.news_refresh_text);
        // Keeps the animation's end frame on screen after it finishes, until resetSourceText calls
        // clearAnimation.
        textAnimation.setFillAfter(true);
        // With a non-null root the layout is attached as children of this view, and the returned
        // reference is this view itself.
        inflatedView = View.inflate(context, R.layout.newsfeed_refresh_header, this);
        textView = findViewById(R.id.source_name_text);
        progressView = findViewById(R.id.opal_plt);
        // The progress indicator stays hidden until showSourceText makes it visible.
        progressView.setVisibility(View.GONE);
    }

    public void setNewsChannelType(int type) {
        MethodRecorder.i(12027);
        MethodRecorder.o(12027);
    }

    /**
     * Builds the text fresh on each call by formatting the resource string with the provider name
     * from the NewsFeedUtils singleton, so a changed provider shows up on the next update.
     */
    private String getSourceName() {
        MethodRecorder.i(12031);
        Object[] formatArgs = {NewsFeedUtils.getInstance().getCpName()};
        MethodRecorder.i(12038);
        String string = getResources().getString(R.string.newsfeed_opal_source_format, formatArgs);
        MethodRecorder.o(12038);
        MethodRecorder.o(12031);
        return string;
    }

    @Override
    public final void onPull() {
        MethodRecorder.i(12035);
        getContext();
        // The tip shown depends on AppUtils.isPullSupported(): one message when pulling is
        // supported, the other when it is not.
        int resource =
                AppUtils.isPullSupported() ? R.string.pull_left_to_show_newsfeed : R.string.newsfeed_pulled_tip;
        MethodRecorder.i(12039);
        final String string = getResources().getString(resource);
        MethodRecorder.o(12039);
        showCompletedText(string);
        MethodRecorder.o(12035);
    }

    public final void updateOnDrag(float lastY, float currentY, boolean sourceNameEnabled, int type) {
        MethodRecorder.i(12032);
        // Compares successive Y values: for example lastY 100 and currentY 120 sets the flag, then
        // 120 to 110 clears it, while equal values change nothing.
        if (lastY < currentY) {
            // Only acts when the feature is enabled, type equals 1, and the flag actually changes,
            // so repeated moves in one direction do not reset the text.
            if (sourceNameEnabled && 1 == type && !sourceNameShown) {
                sourceNameShown = true;
                textView.setText(getSourceName());
            }
        } else if (lastY > currentY && sourceNameEnabled && 1 == type && sourceNameShown) {
            sourceNameShown = false;
            textView.setText(getSourceName());
        }
        MethodRecorder.o(12032);
    }

    /**
     * Hides progress and applies the guide style; clearAnimation before startAnimation restarts
     * the shared animation from its first frame even if it is still running.
     */
    private void showCompletedText(String string) {
        MethodRecorder.i(12040);
        progressView.setVisibility(View.GONE);
        textView.setText(string);
        textView.setBackgroundResource(R.drawable.text_background);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.source_text_size_show_guide));
        textView.setTextColor(getResources().getColor(R.color.text_color_show_guide));
        textView.clearAnimation();
        textView.startAnimation(textAnimation);
        MethodRecorder.o(12040);
    }

    public final void showSourceText() {
        MethodRecorder.i(12030);
        progressView.setVisibility(View.VISIBLE);
        textView.setText(getSourceName());
        MethodRecorder.o(12030);
    }

    public final void resetSourceText() {
        MethodRecorder.i(12028);
        sourceNameShown = false;
        textView.setText(getSourceName());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.source_text_size_not_show_guide));
        textView.setTextColor(getResources().getColor(R.color.text_color_not_show_guide));
        // Removing the background and zeroing padding undoes the styling applied in
        // showCompletedText, including any padding the background drawable added.
        textView.setBackground(null);
        textView.setPadding(0, 0, 0, 0);
        textView.clearAnimation();
        progressView.setVisibility(View.GONE);
        MethodRecorder.o(12028);
    }
}

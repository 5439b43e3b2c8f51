/*
 * Loading panel, inflated from a layout, that wraps a ProgressBar. The constructor inflates the
 * layout into this view and keeps the bar; getProgress and setProgress delegate to it.
 * setIndeterminate switches the bar between a centred spinner and a thin full-width bar. Touches
 * are consumed here so they do not reach views underneath.
 */
package com.mi.globalminusscreen.utiltools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mibefen.sdk.R;
import com.mi.globalminusscreen.utiltools.loader.ProgressListener;
import com.miui.ixnefen.block.core.MethodRecorder;

public class LoadingProgressView extends LinearLayout implements ProgressListener {
    public final ProgressBar progressBar;

    public LoadingProgressView(Context context) {
        this(context, null);
    }

    public LoadingProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // attachToRoot is true, so the inflated content becomes children of this view and the
        // findViewById calls below can find it.
        LayoutInflater.from(context).inflate(R.layout.loading_progress, this, true);
        this.progressBar = (ProgressBar) findViewById(R.id.progress);
        TextView textView = (TextView) findViewById(com.miui.maml.R.id.text);
        Button button = (Button) findViewById(R.id.button);
    }

    public int getProgress() {
        MethodRecorder.i(10085);
        int progress = this.progressBar.getProgress();
        MethodRecorder.o(10085);
        return progress;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        MethodRecorder.i(10072);
        super.onTouchEvent(motionEvent);
        MethodRecorder.o(10072);
        // Reports every event as handled, whatever the superclass returns, so touches stop at this
        // view.
        return true;
    }

    @Override
    public final void onWindowVisibilityChanged(int i) {
        MethodRecorder.i(10086);
        super.onWindowVisibilityChanged(i);
        MethodRecorder.o(10086);
    }

    public void setEmptyText(int i) {
        MethodRecorder.i(10079);
        MethodRecorder.o(10079);
    }

    public void setErrorText(int i) {
        MethodRecorder.i(10080);
        MethodRecorder.o(10080);
    }

    public void setIndeterminate(boolean z) {
        MethodRecorder.i(10083);
        // When the mode is already the requested one, the method returns early and skips the
        // layout-params update.
        if (this.progressBar.isIndeterminate() == z) {
            MethodRecorder.o(10083);
            return;
        }
        LayoutParams layoutParams = (LayoutParams) this.progressBar.getLayoutParams();
        if (z) {
            // -2 is WRAP_CONTENT and 17 is CENTER, so the spinner keeps its natural size and sits
            // centred.
            layoutParams.width = -2;
            layoutParams.height = -2;
            layoutParams.gravity = 17;
        } else {
            // -1 is MATCH_PARENT and 48 is TOP; the height is 1dp in pixels (unit 1 is DIP), for
            // example 3px at density 3.0, which gives a full-width hairline bar.
            layoutParams.width = -1;
            layoutParams.height = (int) TypedValue.applyDimension(1, 1.0f, getResources().getDisplayMetrics());
            layoutParams.gravity = 48;
        }
        this.progressBar.setLayoutParams(layoutParams);
        this.progressBar.setIndeterminate(z);
        MethodRecorder.o(10083);
    }

    public void setProgress(int i) {
        MethodRecorder.i(10084);
        this.progressBar.setProgress(i);
        MethodRecorder.o(10084);
    }
}

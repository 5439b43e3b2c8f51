/*
 * An image view that draws its drawable over a share of its width, with progress on a 0 to 10000
 * scale. setProgress sets a target and posts an update message. Every 40 ms an update moves
 * mCurrentProgress toward the target, recomputes mBounds in setBound and invalidates. onDraw
 * paints the drawable into mBounds. Reaching exactly 10000 posts a finish message, which hides the
 * view and zeroes both progress values. In RTL layouts the bar grows from the right edge. After
 * clearMessage drops the handler, setProgress no longer animates.
 */
package com.dalrero.instantweb.webview.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalrero.utils.SystemUtil;

public class PageProgressView extends AppCompatImageView {
    private static final int DELAY = 40;
    private static final int MAX_CUR_PROGRESS = 8500;
    public static final int MAX_PROGRESS = 10000;
    private static final int MIN_CUR_PROGRESS = 800;
    private static final int MSG_FINISH = 43;
    private static final int MSG_UPDATE = 42;
    private static final int STEPS = 10;
    /**
     * The region the drawable is drawn into: left and right come from setBound, top and bottom
     * from onLayout.
     */
    private Rect mBounds;
    private OnBoundsChangeListener mBoundsChangeListener;
    private int mCurrentProgress;
    private Handler mHandler;
    /**
     * Step per update: a tenth of the remaining distance at the time of setProgress, and at least
     * 1.
     */
    private int mIncrement;
    private boolean mIsLayoutRtl;
    private int mTargetProgress;

    public interface OnBoundsChangeListener {
        void onChange(Rect rect);
    }

    public PageProgressView(Context context) {
        super(context);
        init(context);
    }

    public PageProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public PageProgressView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mIsLayoutRtl = SystemUtil.isLayoutRtl();
        this.mBounds = new Rect(0, 0, 0, 0);
        this.mCurrentProgress = 0;
        this.mTargetProgress = 0;
        // A Handler built without a Looper uses the constructing thread's looper, so updates run
        // on the thread that created the view.
        this.mHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                int i = message.what;
                if (i != 42) {
                    if (i != 43) {
                        return;
                    }
                    PageProgressView.this.setVisibility(View.GONE);
                    PageProgressView.this.resetState();
                    return;
                }
                // Steps only while the target lies strictly between 800 and 8500; a target outside
                // that range is applied at once, so 10000 jumps straight to full and finishes.
                if (PageProgressView.this.mTargetProgress > 800 && PageProgressView.this.mTargetProgress < 8500) {
                    if (PageProgressView.this.mCurrentProgress < PageProgressView.this.mTargetProgress) {
                        // Example: current 1000 and target 3000 give an increment of 200, so ten
                        // updates 40 ms apart reach 3000.
                        PageProgressView.this.mCurrentProgress = Math.min(PageProgressView.this.mTargetProgress, PageProgressView.this.mCurrentProgress + PageProgressView.this.mIncrement);
                        sendMessageDelayed(PageProgressView.this.mHandler.obtainMessage(PageProgressView.MSG_UPDATE), 40L);
                    } else if (PageProgressView.this.mCurrentProgress <= 8500 && PageProgressView.this.mCurrentProgress >= 800) {
                        // Target reached inside the middle range: keep crawling slowly.
                        PageProgressView.this.mCurrentProgress += 30;
                        // The crawl stops after the first step past 8500. Starting at 6000, it
                        // takes 84 steps to reach 8520.
                        sendMessageDelayed(PageProgressView.this.mHandler.obtainMessage(PageProgressView.MSG_UPDATE), 40L);
                    }
                } else {
                    PageProgressView pageProgressView = PageProgressView.this;
                    // A target of 800 or less, or 8500 or more, is shown immediately.
                    pageProgressView.mCurrentProgress = pageProgressView.mTargetProgress;
                }
                // Only an exact 10000 finishes, and the crawl branch cannot produce that because
                // it stops just past 8500.
                if (PageProgressView.this.mCurrentProgress == 10000) {
                    sendMessage(PageProgressView.this.mHandler.obtainMessage(PageProgressView.MSG_FINISH));
                }
                PageProgressView.this.setBound();
                PageProgressView.this.invalidate();
            }
        };
    }

    private void setBound() {
        // The integer division runs before the float conversion: width 1080 at progress 5000 gives
        // 540.
        float width = (getWidth() * this.mCurrentProgress) / 10000;
        // In RTL the filled span is anchored at the right edge and extends leftward.
        if (this.mIsLayoutRtl) {
            this.mBounds.left = (int) (getWidth() - width);
            this.mBounds.right = getWidth();
        } else {
            this.mBounds.left = 0;
            this.mBounds.right = (int) width;
        }
        OnBoundsChangeListener onBoundsChangeListener = this.mBoundsChangeListener;
        if (onBoundsChangeListener != null) {
            onBoundsChangeListener.onChange(this.mBounds);
        }
    }

    public void clearMessage() {
        Handler handler = this.mHandler;
        if (handler != null) {
            // Once the handler is null, later setProgress calls still update the target and
            // increment, but nothing is posted.
            handler.removeMessages(MSG_UPDATE);
            this.mHandler.removeMessages(MSG_FINISH);
            this.mHandler = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawable.setBounds(this.mBounds);
            drawable.draw(canvas);
        }
        float width = this.mIsLayoutRtl ? this.mBounds.left : getWidth() - this.mBounds.right;
        canvas.translate((this.mIsLayoutRtl ? 1 : -1) * width, 0.0f);
        canvas.translate(width * (!this.mIsLayoutRtl ? 1 : -1), 0.0f);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Recomputes the horizontal span for the new width and then stretches the bounds to the
        // full view height.
        setBound();
        this.mBounds.top = 0;
        this.mBounds.bottom = bottom - top;
    }

    public void resetState() {
        // Used when the finish message is handled and by FlexibleProgressBar.resetState; pending
        // update messages are left in place.
        this.mCurrentProgress = 0;
        this.mTargetProgress = 0;
    }

    public void setOnBoundsChangeListener(OnBoundsChangeListener listener) {
        this.mBoundsChangeListener = listener;
    }

    public void setProgress(int newProgress) {
        // The target never drops below the current value or rises above MAX_PROGRESS. With current
        // 3000, a request of 2000 keeps 3000, and a request of 12000 becomes 10000.
        this.mTargetProgress = Math.min(Math.max(this.mCurrentProgress, newProgress), MAX_PROGRESS);
        this.mIncrement = Math.max(1, (this.mTargetProgress - this.mCurrentProgress) / 10);
        Handler handler = this.mHandler;
        if (handler != null) {
            // Removing the pending update first keeps a single update chain running.
            handler.removeMessages(MSG_UPDATE);
            this.mHandler.sendEmptyMessage(MSG_UPDATE);
        }
    }
}

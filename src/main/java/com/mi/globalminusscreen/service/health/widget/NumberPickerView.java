package com.mi.globalminusscreen.service.health.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * Wheel picker over the values minValue to maxValue, shown through displayedValues when set (one
 * label per value) or as the numbers. Three rows show, the picked one in the middle. A drag or
 * fling scrolls the wheel; once the scroller stops, PickerMessageHandler snaps it to the nearest
 * row and reports the picked index through handlePickedIndexChange.
 *
 * globalY is the scroll position in pixels: row i sits in the middle when globalY is
 * i * itemHeight, and itemOffsetY (-itemHeight, 0] is how far the wheel stands past its row.
 */
public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int newVal);
    }

    public final Scroller scroller;
    public final Handler scrollHandler;
    /**
     * Pick messages go here instead of scrollHandler when useResponseHandler is set; nothing in the
     * app sets it, so both run on scrollHandler.
     */
    public Handler responseHandler;
    public boolean useResponseHandler;
    public int scrollState;
    public int itemHeight = 1;
    public int itemOffsetY;
    public int globalY;
    public int prevPickedIndex;

    private int minValue;
    private int maxValue;
    private String[] displayedValues;
    private String hintText;
    private boolean wrapSelectorWheel;
    private OnValueChangeListener listener;
    private VelocityTracker velocityTracker;
    private float lastY;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        scrollHandler = new PickerMessageHandler(this, Looper.getMainLooper());
        responseHandler = scrollHandler;
        ViewConfiguration config = ViewConfiguration.get(context);
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public static Message buildMessage(int what, int arg1, int arg2, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        return msg;
    }

    /**
     * The wheel has settled on newIndex; the listener hears of it only when the row changed.
     */
    public static void handlePickedIndexChange(NumberPickerView picker, int oldIndex, int newIndex, Object obj) {
        picker.prevPickedIndex = newIndex;
        picker.updateScrollState(0);
        if (oldIndex != newIndex && picker.listener != null) {
            picker.listener.onValueChange(picker, picker.getValue());
        }
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        invalidate();
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
        invalidate();
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        this.wrapSelectorWheel = wrapSelectorWheel;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        setValue(getValue());
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (minValue > maxValue) {
            minValue = maxValue;
        }
        setValue(getValue());
    }

    public int getValue() {
        return minValue + prevPickedIndex;
    }

    /**
     * Moves the wheel to value, clamped to the range, without telling the listener.
     */
    public void setValue(int value) {
        int index = Math.max(minValue, Math.min(maxValue, value)) - minValue;
        scroller.forceFinished(true);
        prevPickedIndex = index;
        globalY = index * itemHeight;
        itemOffsetY = 0;
        invalidate();
    }

    /**
     * The picked row's position among the labels, 0 for minValue.
     */
    public int getPickedIndexRelativeToRaw() {
        return prevPickedIndex;
    }

    public void updateScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    private int count() {
        return maxValue - minValue + 1;
    }

    /**
     * The row in the middle when the wheel stands at y (rounded down to a row).
     */
    public int indexAtGlobalY(int y) {
        int index = Math.floorDiv(y, itemHeight);
        return wrapSelectorWheel ? Math.floorMod(index, count()) : Math.max(0, Math.min(count() - 1, index));
    }

    private String labelAt(int index) {
        int value = minValue + index;
        if (displayedValues != null && index < displayedValues.length) {
            return displayedValues[index];
        }
        return String.valueOf(value);
    }

    private void scrollTo(int y) {
        globalY = wrapSelectorWheel ? y : Math.max(0, Math.min((count() - 1) * itemHeight, y));
        itemOffsetY = -Math.floorMod(globalY, itemHeight);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemHeight = Math.max(1, h / 3);
        globalY = prevPickedIndex * itemHeight;
        itemOffsetY = 0;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrY());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                scrollHandler.removeMessages(1);
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                updateScrollState(1);
                scrollTo(globalY + (int) (lastY - event.getY()));
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    int min = wrapSelectorWheel ? Integer.MIN_VALUE / 2 : 0;
                    int max = wrapSelectorWheel ? Integer.MAX_VALUE / 2 : (count() - 1) * itemHeight;
                    scroller.fling(0, globalY, 0, -velocity, 0, 0, min, max);
                    invalidate();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                scrollHandler.sendMessage(buildMessage(1, 0, 0, null));
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        int top = Math.floorDiv(globalY, itemHeight);
        int offset = globalY - top * itemHeight;
        for (int row = -2; row <= 2; row++) {
            int index = top + row;
            if (wrapSelectorWheel) {
                index = Math.floorMod(index, count());
            } else if (index < 0 || index >= count()) {
                continue;
            }
            float y = centerY + row * itemHeight - offset;
            boolean picked = Math.abs(y - centerY) < itemHeight / 2f;
            paint.setColor(picked ? Color.BLACK : Color.GRAY);
            canvas.drawText(labelAt(index), centerX, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        if (hintText != null) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(hintText, centerX + getWidth() / 4f, centerY - (paint.ascent() + paint.descent()) / 2, paint);
            paint.setTextAlign(Paint.Align.CENTER);
        }
    }
}

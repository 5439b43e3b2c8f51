// Stand-in for the maker's sliding-button engine behind miuix SlidingSwitchCompat: a plain track and thumb, toggled by a tap.
package slidingbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.CompoundButton;

public final class SlidingDelegate {
    private static final int COLOR_ON = Color.rgb(0x34, 0x82, 0xFF);
    private static final int COLOR_OFF = Color.rgb(0xBD, 0xBD, 0xBD);

    private final CompoundButton view;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public float alpha = 1.0f;
    /** The engine draws with paint only; no drawable is used. */
    public Drawable drawable;
    public int measuredWidth;
    public int measuredHeight;
    /** Told of a change the user made (a tap), not of setChecked calls. */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    public SlidingDelegate(CompoundButton view) {
        this.view = view;
    }

    /** Sizes the switch: 48 x 28 dp. */
    public void init() {
        float density = view.getResources().getDisplayMetrics().density;
        measuredWidth = Math.round(48 * density);
        measuredHeight = Math.round(28 * density);
    }

    /** The stand-in has no styled attributes of its own. */
    public void applyAttributes(Context context, TypedArray typedArray) {
    }

    public void refreshDrawableState() {
        view.invalidate();
    }

    public void finishMeasure() {
    }

    public void setLayerType(int layerType) {
    }

    public void onHover(MotionEvent event) {
    }

    public void setCheckedState(boolean checked) {
        view.invalidate();
    }

    /** A tap (down and up inside the view) clicks the switch. */
    public void onTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                && event.getX() >= 0 && event.getX() <= view.getWidth()
                && event.getY() >= 0 && event.getY() <= view.getHeight()) {
            view.performClick();
        }
    }

    /** After the click has toggled the switch, the user's change is reported. */
    public void performClick() {
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(view, view.isChecked());
        }
    }

    public void onDraw(Canvas canvas) {
        float width = view.getWidth();
        float height = view.getHeight();
        float radius = height / 2;
        int alphaValue = Math.round(Math.max(0f, Math.min(alpha, 1f)) * (view.isEnabled() ? 255 : 128));
        paint.setColor(view.isChecked() ? COLOR_ON : COLOR_OFF);
        paint.setAlpha(alphaValue);
        track.set(0, 0, width, height);
        canvas.drawRoundRect(track, radius, radius, paint);
        float inset = height * 0.1f;
        float thumbRadius = radius - inset;
        float cx = view.isChecked() ? width - radius : radius;
        paint.setColor(Color.WHITE);
        paint.setAlpha(alphaValue);
        canvas.drawCircle(cx, radius, thumbRadius, paint);
    }
}

// Stand-in for the maker's miuix page indicator: a row of dots, the current one highlighted; a tapped dot is reported as the selected page.
package miuix.miuixbasewidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PageIndicator extends View {

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int count;
    private int position;
    private float offset;
    private OnPageChangeListener listener;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
    }

    public void setIndicatorCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setCurrentPosition(int position) {
        this.position = position;
        invalidate();
    }

    public void setCurrentPositionOffset(float offset) {
        this.offset = offset;
        invalidate();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    private float rowStart() {
        float rowWidth = count * 2 * radius + Math.max(0, count - 1) * gap;
        return (getWidth() - rowWidth) / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (4 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = rowStart();
        float cy = getHeight() / 2f;
        int current = offset > 0.5f ? position + 1 : position;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFF0D84FF : 0x4D000000);
            canvas.drawCircle(start + radius + i * (2 * radius + gap), cy, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && count > 0) {
            int index = (int) ((event.getX() - rowStart()) / (2 * radius + gap));
            if (index >= 0 && index < count && listener != null) {
                listener.onPageSelected(index);
            }
            return true;
        }
        return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }
}

// Stand-in for the maker's miuix AlphabetIndexer, written from its callers: a vertical strip of the section labels of a SectionIndexer. Touching a label scrolls the list to the first item of that section; the section of the first visible item is drawn highlighted.
package miuix.miuixbasewidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;

public class AlphabetIndexer extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SectionIndexer sectionIndexer;
    private c_2 listener;
    private int touchedSection = -1;

    public AlphabetIndexer(Context context) {
        this(context, null);
    }

    public AlphabetIndexer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public SectionIndexer getSectionIndexer() {
        return sectionIndexer;
    }

    public void setSectionIndexer(SectionIndexer sectionIndexer) {
        this.sectionIndexer = sectionIndexer;
        invalidate();
    }

    /** Attaches the list that this indexer scrolls. */
    public void d(c_2 listener) {
        this.listener = listener;
        invalidate();
    }

    /** The list scrolled: the highlighted section follows its first visible item. */
    public void m() {
        invalidate();
    }

    private Object[] sections() {
        Object[] sections = sectionIndexer == null ? null : sectionIndexer.getSections();
        return sections == null ? new Object[0] : sections;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Object[] sections = sections();
        if (sections.length == 0) {
            return;
        }
        int current = touchedSection;
        if (current < 0 && listener != null) {
            int first = listener.g();
            current = first < 0 ? -1 : sectionIndexer.getSectionForPosition(first);
        }
        float cell = (float) getHeight() / sections.length;
        for (int i = 0; i < sections.length; i++) {
            paint.setColor(i == current ? Color.rgb(0x0d, 0x84, 0xff) : Color.GRAY);
            canvas.drawText(String.valueOf(sections[i]), getWidth() / 2f, cell * i + cell / 2f - (paint.ascent() + paint.descent()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] sections = sections();
        if (sections.length == 0 || listener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                listener.b();
                // fall through: the touched section is scrolled to at once
            case MotionEvent.ACTION_MOVE:
                int section = (int) (event.getY() * sections.length / Math.max(1, getHeight()));
                section = Math.max(0, Math.min(sections.length - 1, section));
                if (section != touchedSection) {
                    touchedSection = section;
                    listener.d(sectionIndexer.getPositionForSection(section));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                touchedSection = -1;
                listener.a();
                invalidate();
                return true;
            default:
                return true;
        }
    }
}

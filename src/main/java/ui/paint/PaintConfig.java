/*
 * Plain mutable holder grouping a Paint with height, width, line count and line spacing values.
 */
package ui.paint;

import android.graphics.Paint;

public final class PaintConfig {

    public Paint paint;
    public float height;
    public float width;
    public int lineCount;
    public float lineSpacing;
}

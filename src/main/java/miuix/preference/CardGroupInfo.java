/*
 * Per-frame state of one card drawn by PreferenceCardDecoration.onDraw.
 */
package miuix.preference;

import android.graphics.RectF;

public final class CardGroupInfo {
    public RectF bounds;
    public int flags;
    public boolean isChecked;
    public boolean isRadioSet;
}

/*
 * Mutable per-item record pairing a view with its order, mark, position and weight, where weight
 * starts at zero.
 */
package app.layout.flex;

import android.view.View;

public class FlexItemState {
    public View view;
    public int order;
    public int mark;
    public int position;
    public float weight = 0.0F;
}

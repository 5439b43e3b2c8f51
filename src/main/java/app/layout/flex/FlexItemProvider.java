/*
 * Per-view lookup of a flex item's order, mark, weight and group weight.
 */
package app.layout.flex;

import android.view.View;

public interface FlexItemProvider {
    float getGroupWeight(View view);

    int getMark(View view);

    int getOrder(View view);

    float getWeight(View view);
}

/*
 * Base for color-list sources. resolveColors defaults to buildColors, and a subclass may override
 * either one.
 */
package app.ui2;

import android.content.Context;

import java.util.List;

public abstract class ColorProvider {

    public abstract List<Integer> buildColors(Context context);

    public List<Integer> resolveColors(Context context) {
        return buildColors(context);
    }
}

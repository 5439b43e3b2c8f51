/*
 * Item state that also keeps a raw list of items and a column count that starts at one.
 */
package app.layout.flex;

import java.util.ArrayList;

public final class FlexLine extends FlexItemState {
    public int columnCount = 1;
    public final ArrayList items = new ArrayList();
}

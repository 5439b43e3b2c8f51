/*
 * Pairs an Item with an int index, and toString renders them as (value, index), for example (item,
 * 3).
 */
package app.parse;

import app.dispatch2.StringBuilderUtil;
import app.model.Item;

public final class IndexedValue {

    public Item value;
    public int index;

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("(");
        sb2.append(this.value);
        sb2.append(", ");
        return StringBuilderUtil.appendIntChar(sb2, this.index, ')');
    }
}

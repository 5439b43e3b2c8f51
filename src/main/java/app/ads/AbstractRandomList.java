/*
 * Abstract list base with the same shape as AbstractList2: random-access, modifiable, and it
 * always passes false upward.
 */
package app.ads;

import java.util.RandomAccess;

public abstract class AbstractRandomList extends dramerex.j_2 implements RandomAccess, ModifiableList {
    protected AbstractRandomList() {
        super(false);
    }
}

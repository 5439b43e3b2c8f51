/*
 * Abstract list base that is random-access and modifiable; its constructor always passes false to
 * the superclass.
 */
package app.ads;

import java.util.RandomAccess;

public abstract class AbstractList2 extends dramerex.j_2 implements RandomAccess, ModifiableList {
    protected AbstractList2() {
        super(false);
    }
}

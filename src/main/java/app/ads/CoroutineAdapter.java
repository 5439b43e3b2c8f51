/*
 * Final adapter that passes its delegate straight to the superclass and adds nothing else.
 */
package app.ads;

import dramerex.rn;

public final class CoroutineAdapter extends rn {
    public CoroutineAdapter(AdapterDelegate delegate) {
        super(delegate);
    }
}

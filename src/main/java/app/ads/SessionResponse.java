/*
 * Final response type whose only behaviour is handing its base object to the superclass
 * constructor.
 */
package app.ads;

import dramerex.bt0;
import dramerex.zs0;

public final class SessionResponse extends zs0 {
    public SessionResponse(bt0 base) {
        super(base);
    }
}

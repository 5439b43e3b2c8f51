/*
 * Final request type whose only behaviour is handing its base object to the superclass
 * constructor.
 */
package app.ads;

import dramerex.bt0;
import dramerex.zs0;

public final class SessionRequest extends zs0 {
    public SessionRequest(bt0 base) {
        super(base);
    }
}

/*
 * Passes a map straight to the ke1 base and adds no behaviour.
 */
package app.ads;

import dramerex.ke1;

import java.util.Map;

public final class ParamsMap extends ke1 {

    public ParamsMap(Map map) {
        super(map);
    }
}

/*
 * Final subclass that hands the given map to its superclass constructor and adds nothing else.
 */
package app.ads;

import dramerex.ke1;

import java.util.Map;

public final class MapBackedHolder extends ke1 {
    public MapBackedHolder(Map map) {
        super(map);
    }
}

/*
 * Immutable state holding one scale factor, set once through the constructor.
 */
package gesture;

import app.utils.CommonUtils;

public final class ScaleState extends CommonUtils{
    public final float scale;

    public ScaleState(float scale){
        this.scale = scale;
    }
}

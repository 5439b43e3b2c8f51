/*
 * Holds one shared qj1, built once at class load from ek3 values and sx2.r().
 */
package app.ads;

import dramerex.ek3;
import dramerex.qj1;
import dramerex.sx2;

public abstract class MessageSchemaHolder {
    public static final qj1 MESSAGE_SCHEMA =
            new qj1(ek3.d, ek3.MESSAGE, sx2.r());
}

/*
 * Builds one shared qj1 a single time, when the class is initialised, from ek3.d, ek3.MESSAGE and
 * the ko_2.q() instance.
 */
package app.ads;

import dramerex.ak3;
import dramerex.ck3;
import dramerex.ek3;
import dramerex.ko_2;
import dramerex.qj1;

public abstract class ProtoRegistry {
    public static final qj1 registry;

    static {
        ak3 fieldType = ek3.d;
        ck3 messageType = ek3.MESSAGE;
        ko_2 instance = ko_2.q();
        registry = new qj1(fieldType, messageType, instance);
    }
}

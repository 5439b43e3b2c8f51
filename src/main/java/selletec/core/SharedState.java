/*
 * Holds the process-wide SelleTec, whose three component lists are created empty when this class
 * loads.
 */
package selletec.core;

import java.util.ArrayList;

public abstract class SharedState {
    public static final SelleTec state = new SelleTec();
    
    static {
        state.components = new ArrayList<>();
        state.allComponents = new ArrayList<>();
        state.pluginComponents = new ArrayList<>();
    }
}

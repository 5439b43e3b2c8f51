/*
 * Holds a LinkedList of items together with a ModuleConfigSet in final fields; getConfigSet
 * returns the set given to the constructor.
 */
package app.init2;

import com.mi.globalminusscreen.module.model.ModuleConfigSet;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.LinkedList;

public final class ModuleConfigHolder {
    public final LinkedList items;
    public final ModuleConfigSet configSet;

    public ModuleConfigHolder(LinkedList items, ModuleConfigSet configSet) {
        this.items = items;
        this.configSet = configSet;
    }

    public final ModuleConfigSet getConfigSet() {
        MethodRecorder.i(9305);
        MethodRecorder.o(9305);
        return configSet;
    }
}

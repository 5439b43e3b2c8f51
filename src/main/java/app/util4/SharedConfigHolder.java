/*
 * Holds one shared AssistHolderController, set up at class load with its flag off and an empty
 * SparseArray as its holder.
 */
package app.util4;

import android.util.SparseArray;

import app.widget.AssistHolderController;

public abstract class SharedConfigHolder {
    public static final AssistHolderController controller = new AssistHolderController();
    
    static {
        controller.flag = false;
        controller.holder = new SparseArray<Object>();
    }
    
}

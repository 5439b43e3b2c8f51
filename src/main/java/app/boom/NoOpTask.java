/*
 * Task2 whose execute only records entry and exit, doing nothing else.
 */
package app.boom;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class NoOpTask extends Task2 {

    @Override
    public final void execute() {
        MethodRecorder.i(17880);
        MethodRecorder.o(17880);
    }
}

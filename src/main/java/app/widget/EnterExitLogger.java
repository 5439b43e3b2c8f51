/*
 * TraceState whose enter and exit actions are chosen by mode, each writing a line that names
 * TraceState.TAG. Mode 0 logs on enter but prints to standard output on exit, mode 1 prints both,
 * and every other mode logs shorter forms through Logger2. Each branch pairs the MethodRecorder
 * calls under one numeric id.
 */
package app.widget;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;

public final class EnterExitLogger extends TraceState {
    public final int mode;

    public EnterExitLogger(int i) {
        this.mode = i;
    }

    @Override
    public final void enter() {
        switch (this.mode) {
            case 0:
                // newRecordedBuilder makes the MethodRecorder call for id 10525 and seeds the
                // text, so the log reads "   Entering   TraceState"; the call below uses the same
                // id.
                StringBuilder sbEntering = RecorderUtils.newRecordedBuilder(10525, "   Entering   ");
                sbEntering.append(TraceState.TAG);
                Logger2.debug(TraceState.TAG, sbEntering.toString());
                MethodRecorder.o(10525);
                break;
            case 1:
                MethodRecorder.i(10304);
                System.out.println("Entering " + TraceState.TAG);
                MethodRecorder.o(10304);
                break;
            // Any mode other than 0 or 1, including SHORT's 2, takes the short "Enter" form.
            default:
                StringBuilder sbEnter = RecorderUtils.newRecordedBuilder(10509, "   Enter ");
                sbEnter.append(TraceState.TAG);
                Logger2.debug(TraceState.TAG, sbEnter.toString());
                MethodRecorder.o(10509);
                break;
        }
    }

    @Override
    public final void exit() {
        switch (this.mode) {
            // Unlike its enter, mode 0 exits through standard output, with the same text as mode 1
            // but its own id.
            case 0:
                MethodRecorder.i(10527);
                System.out.println("Exiting  " + TraceState.TAG);
                MethodRecorder.o(10527);
                break;
            case 1:
                MethodRecorder.i(10306);
                System.out.println("Exiting  " + TraceState.TAG);
                MethodRecorder.o(10306);
                break;
            // Any mode other than 0 or 1 logs the short "Exit" form.
            default:
                StringBuilder sbExit = RecorderUtils.newRecordedBuilder(10511, "   Exit  ");
                sbExit.append(TraceState.TAG);
                Logger2.debug(TraceState.TAG, sbExit.toString());
                MethodRecorder.o(10511);
                break;
        }
    }
}

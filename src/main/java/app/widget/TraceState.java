/*
 * Base for enter/exit state actions, with TAG fixed to "TraceState" and three shared
 * EnterExitLogger instances for modes 0, 1 and 2.
 */
package app.widget;

public abstract class TraceState {

    public static final String TAG = TraceState.class.getSimpleName().toString();
    public static final EnterExitLogger FULL = new EnterExitLogger(0);
    public static final EnterExitLogger STDOUT = new EnterExitLogger(1);
    public static final EnterExitLogger SHORT = new EnterExitLogger(2);

    public abstract void enter();

    public abstract void exit();
}

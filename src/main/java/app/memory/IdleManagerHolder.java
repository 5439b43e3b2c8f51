/*
 * Holds the one IdleManager, which is built when this class first loads.
 */
package app.memory;

public abstract class IdleManagerHolder {
    public static final IdleManager INSTANCE = new IdleManager();
}

/*
 * Holds the single IdleManager, created when this class is first initialized.
 */
package memory;

public abstract class IdleManagerHolder {

    public static final IdleManager idleManager = new IdleManager();

}

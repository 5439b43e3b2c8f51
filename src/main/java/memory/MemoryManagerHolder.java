/*
 * Holds the single MemoryManager, created in the static initializer on first use.
 */
package memory;

public abstract class MemoryManagerHolder {

    public static final MemoryManager memoryManager;

    static {
        memoryManager = new MemoryManager();
    }
}

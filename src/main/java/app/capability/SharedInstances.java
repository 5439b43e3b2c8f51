/*
 * Holds one NLPManager, created when the class is first loaded.
 */
package app.capability;

public abstract class SharedInstances {
    public static final NLPManager sharedInstance = new NLPManager();
}

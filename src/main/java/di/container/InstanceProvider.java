package di.container;

/**
 * ServiceLocator.getService passes itself, so implementations can resolve their own dependencies.
 */
public interface InstanceProvider {
    /**
     * Create instance with given locator
     */
    Object provide(ServiceLocator locator);
}

package app.finder.core;

/**
 * The component type AdProvider extends. Its implementers (ColumbusComponent, ColumbusMediation)
 * override only AdProvider's and LifecycleListener2's members, and nothing calls through this
 * type, so it declares none.
 */
public interface TaskDao {
}

package app.finder.core;

import com.mi.selletec.common.component.lifecycle.LifecycleEvent;

/**
 * Interface for listening to and handling lifecycle events.
 */
public interface LifecycleListener2 {

    /**
     * Handles a lifecycle event.
     *
     * @param event The lifecycle event to handle.
     */
    boolean onLifecycleEvent(LifecycleEvent event);

}

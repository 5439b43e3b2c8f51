/*
 * Contract for polled resource checks: setCallback first, then check returns true to fire, and
 * reason returns a distinct code.
 */
package monitor.resource;

import app.dispatch.TaskHolder;

public interface ResourceTrigger {
    boolean check();

    int reason();

    void setCallback(TaskHolder taskHolder);
}

/*
 * Ad event contract that builds a task, dispatches a payload with arguments, and offers an onEvent
 * hook that is empty by default.
 */
package app.ads;

import dramerex.hw2;
import dramerex.u63;

public interface AdEventHandler {
    ValueProvider createTask(hw2 adUnit, dramerex.h1_2 validator, Object adObject);

    void dispatch(hw2 adUnit, dramerex.h1_2 validator, EventPayload adObject, u63 args);

    default void onEvent(AdEvent event) {
    }
}

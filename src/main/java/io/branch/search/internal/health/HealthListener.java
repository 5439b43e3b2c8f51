package io.branch.search.internal.health;

/**
 * A listener interface notifying about updates of health state.
 */
public interface HealthListener {

    /**
     * A method called whenever the health state is updated.
     */
    void onHealthUpdate();
}

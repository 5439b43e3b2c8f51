package io.branch.search.internal.analytics;

import java.util.List;

/**
 * Contract for collection rules: checks whether an event, or one field of an event with a given
 * config type, may be collected.
 */
public interface RuleStore {
    /**
     * Allows one to check if a given event passes the collection rule set.
     * @param eventName the name of the event.
     * @return true if the event is allowed
     */
    boolean isAllowed(String eventName);

    /**
     * Allows one to check if a given event/field-name combo is allowed.
     * @param eventName an event
     * @param fieldName a field to match for
     * @param type the type of the config
     * @return true if the data is allowed
     */
    boolean isAllowedFor(String eventName, String fieldName, int type);

    /**
     * @return the rules
     */
    List getRules();
}

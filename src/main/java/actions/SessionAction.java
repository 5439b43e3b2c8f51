package actions;

import java.util.Collection;

/**
 * An action kept in the session recorder's cache under each of its keys.
 */
public interface SessionAction {
    Collection<String> getKeys();
}

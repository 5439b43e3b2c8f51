package io.branch.sdk.workflows.discovery.api.action.delegate;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * This delegate is a dependency for actions that need shortcut data.
 */
public interface ShortcutDelegate extends ActionDelegate {

    /**
     * Retrieve data for a set of given shortcuts.
     *
     * @param shortcuts The list of shortcuts to be retrieved.
     * @param seed      The seed used for shortcut selection.
     */
    Object pullShortcutData(
            List<?> shortcuts,
            long seed,
            Continuation continuation
    );
}

/*
 * Maps debug command strings to a DebugFeatureSet, which pairs the features a command affects with
 * a kind code. The table is filled once during class initialization, and lookups go through the
 * commands map. The class also holds a copy-on-write set of listeners.
 */
package io.branch.sdk.workflows.discovery.debug;

import io.branch.sdk.workflows.discovery.api.action.delegate.BranchDebug;
import io.branch.sdk.workflows.discovery.api.action.delegate.DebugLinkDelegate;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public final class DebugLinkHandler implements
        DebugLinkDelegate {

    /**
     * Read-only view of the table, so callers can look up entries, but a put through this map
     * throws UnsupportedOperationException.
     */
    public static final Map<String, DebugFeatureSet> commands;

    static {
        // Plain HashMap held only in this local variable, so only this initializer ever writes to
        // it, both before and after it is wrapped.
        Map<String, DebugFeatureSet> temp = new HashMap<>();

        // Text commands come in pairs for one feature: kind 1 for the true form and kind 0 for the
        // false form.
        temp.put(
                "branchdebug://true",
                new DebugFeatureSet(
                        Arrays.asList(BranchDebug.Feature.DEBUG_INFO_IN_LOCAL_RESULT_NAMES),
                        1
                )
        );

        temp.put(
                "branchdebug://false",
                new DebugFeatureSet(
                        Arrays.asList(BranchDebug.Feature.DEBUG_INFO_IN_LOCAL_RESULT_NAMES),
                        0
                )
        );

        temp.put(
                "forcelarsfallback://true",
                new DebugFeatureSet(
                        Arrays.asList(BranchDebug.Feature.FORCE_LOCAL_SEARCH_FALLBACK),
                        1
                )
        );

        temp.put(
                "forcelarsfallback://false",
                new DebugFeatureSet(
                        Arrays.asList(BranchDebug.Feature.FORCE_LOCAL_SEARCH_FALLBACK),
                        0
                )
        );

        // Short aliases that carry the same feature and kinds as the forcelarsfallback pair.
        temp.put(
                "flf://1",
                new DebugFeatureSet(
                        Arrays.asList(BranchDebug.Feature.FORCE_LOCAL_SEARCH_FALLBACK),
                        1
                )
        );

        temp.put(
                "flf://0",
                new DebugFeatureSet(
                        Arrays.asList(BranchDebug.Feature.FORCE_LOCAL_SEARCH_FALLBACK),
                        0
                )
        );

        // Each escaped-character key is a distinct string and is matched exactly.
        temp.put(
                "\uD83D\uDC10\uD83D\uDC10\uD83D\uDC1B\uD83D\uDC10",
                new DebugFeatureSet(
                        Arrays.asList(BranchDebug.Feature.DEBUG_INFO_IN_LOCAL_RESULT_NAMES),
                        1
                )
        );

        temp.put(
                "\uD83D\uDC10\uD83D\uDC10\uD83C\uDF42\uD83D\uDC10",
                new DebugFeatureSet(
                        Arrays.asList(BranchDebug.Feature.FORCE_LOCAL_SEARCH_FALLBACK),
                        1
                )
        );

        // Lists every BranchDebug feature, with kind 0.
        temp.put(
                "\uD83D\uDC10\uD83D\uDC10\uD83D\uDC10\uD83D\uDC10",
                new DebugFeatureSet(
                        Arrays.asList(BranchDebug.Feature.values()),
                        0
                )
        );

        // The finished table holds thirteen entries: nine put above this line and four below it.
        commands = Collections.unmodifiableMap(temp);

        // The unmodifiable map is a view, so these later entries are visible through it too.
        temp.put(
                "#debug",
                new DebugFeatureSet(
                        Arrays.asList(BranchDebug.Feature.DEBUG_INFO_IN_LOCAL_RESULT_NAMES),
                        2
                )
        );

        // The entries below use kind 2, except for the reset command.
        temp.put(
                "#ssmlapps",
                new DebugFeatureSet(
                        Arrays.asList(BranchDebug.Feature.SSML_APPS),
                        2
                )
        );

        temp.put(
                "#nosql",
                new DebugFeatureSet(
                        Arrays.asList(BranchDebug.Feature.NO_SQL),
                        2
                )
        );

        // Only entry besides the all-features one that names more than one feature; it uses kind
        // 0.
        temp.put(
                "#reset",
                new DebugFeatureSet(
                        Arrays.asList(
                                BranchDebug.Feature.DEBUG_INFO_IN_LOCAL_RESULT_NAMES,
                                BranchDebug.Feature.SSML_APPS
                        ),
                        0
                )
        );
    }

    /**
     * Raw-typed copy-on-write set: each add or remove copies the backing array, and iterators walk
     * the snapshot taken when they were created.
     */
    @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
    public final CopyOnWriteArraySet listeners
            = new CopyOnWriteArraySet<>();

}

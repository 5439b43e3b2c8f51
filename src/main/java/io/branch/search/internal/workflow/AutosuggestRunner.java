/*
 * Declares three runAutosuggest overloads, one per request type. Each ends in a kotlin
 * Continuation and returns Object, the shape of a suspending call, so a caller may get a
 * suspension marker instead of a finished value. A static helper fills in an omitted fourth
 * argument and then dispatches to the LinksRequest overload.
 */
package io.branch.search.internal.workflow;

import io.branch.search.internal.AutoSuggestRequest;
import io.branch.search.internal.CompositeSearchRequest;
import io.branch.search.internal.LinksRequest;
import io.branch.search.internal.context.SearchContext;

import kotlin.coroutines.Continuation;

public interface AutosuggestRunner {

    Object runAutosuggest(
            SearchContext searchContext,
            AutoSuggestRequest autoSuggestRequest,
            CancellationToken token,
            Object extras,
            Continuation continuation
    );

    Object runAutosuggest(
            SearchContext searchContext,
            LinksRequest linksRequest,
            CancellationToken token,
            Object metadata,
            Continuation continuation
    );

    Object runAutosuggest(
            SearchContext searchContext,
            CompositeSearchRequest request,
            CancellationToken token,
            Object extras,
            Continuation cont
    );

    /**
     * Holds static helpers for implementers; only the LinksRequest overload has one here.
     */
    abstract class AutosuggestRunnerDefaults {

        /**
         * Applies default arguments: bit 8 of the mask means extras was omitted and becomes null.
         */
        public static Object runAutosuggest(
                AutosuggestRunner me,
                SearchContext searchContext,
                LinksRequest linksRequest,
                CancellationToken token,
                Object extras,
                Continuation continuation,
                int mask,
                Object marker) {
            // A non-null marker means a super call with default arguments, which this helper
            // rejects outright.
            if (marker != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: runAutosuggest"
                );
            } else {
                // Worked case: mask 8 or 9 (binary 1000, 1001) resets extras to null, while mask 7
                // (0111) keeps the value passed in.
                if ((mask & 8) != 0) { extras = null; }
                // Dispatches through the interface, so the implementer's own override receives the
                // call.
                return me.runAutosuggest(searchContext, linksRequest, token, extras, continuation);
            }
        }

    }
}

/*
 * Parses a raw result into SearchResults, whose second argument is a fallback flag. A bare List of
 * PseudoContainer always yields the flag true. A Map supplies the list under "containers" and the
 * flag under "doFallbackForApps". Wrong element or value types throw IllegalStateException, and
 * getDefault returns a shared empty result with the flag true.
 */
package io.branch.sdk.workflows.discovery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public final class ContainersWithFallbackParser implements ResultParser {
    public static final ContainersWithFallbackParser INSTANCE = new ContainersWithFallbackParser();
    /**
     * Empty container list with fallback on, matching what a plain list input gets.
     */
    public static final SearchResults DEFAULT_RESULT = new SearchResults(
                    EmptyList.INSTANCE, true
    );

    @Override
    public final Object getDefault() {
        return DEFAULT_RESULT;
    }

    @Override
    public final Object parse(Object input) {
        if (input instanceof List) {
            Iterable list = (Iterable) input;
            ArrayList arrayList = new ArrayList<PseudoContainer>(CollectionsKt.collectionSizeOrDefault(list, 10));

            for (Object element : list) {
                if (!(element instanceof PseudoContainer)) {
                    throw new IllegalStateException("Got " + (element == null ? null : element.getClass().getSimpleName()));
                }
                arrayList.add(element);
            }
            // A bare list carries no flag, so fallback defaults to true.
            return new SearchResults(arrayList, true);
        } else if (input instanceof Map) {
            Map map = (Map) input;

            Object rawContainerList = map.get("containers");

            if (rawContainerList instanceof List) {
                Iterable list = (Iterable) rawContainerList;
                ArrayList arrayList = new ArrayList<PseudoContainer>(CollectionsKt.collectionSizeOrDefault(list, 10));

                for (Object element : list) {
                    if (!(element instanceof PseudoContainer)) {
                        throw new IllegalStateException("Got " + (element == null ? null : element.getClass().getSimpleName()));
                    }
                    arrayList.add(element);
                }

                // The flag is read only after every element has passed the type check.
                boolean doFallback;
                // Only a real Boolean is read; a missing key, null, or any other type such as the
                // string "false" leaves the flag true.
                Object rawDoFallback = map.get("doFallbackForApps");
                if (rawDoFallback instanceof Boolean) {
                    doFallback = (boolean) rawDoFallback;
                } else {
                    doFallback = true;
                }

                return new SearchResults(arrayList, doFallback);
            } else {
                throw new IllegalStateException("Got " + (rawContainerList == null ? null : rawContainerList.getClass().getSimpleName()));
            }
        } else {
            throw new IllegalStateException("Unexpected result type: " + (input == null ? null : input.getClass().getName()));
        }
    }

}

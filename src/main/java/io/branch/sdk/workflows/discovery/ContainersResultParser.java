/*
 * Parses a raw result into AutosuggestResults by the same rules as the other container parsers: a
 * List of PseudoContainer, or a Map holding that list under "containers". An element that is not a
 * PseudoContainer, including null, throws IllegalStateException with its simple class name, and so
 * does a "containers" value that is not a list.
 */
package io.branch.sdk.workflows.discovery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public final class ContainersResultParser implements ResultParser {
    public static final ContainersResultParser INSTANCE = new ContainersResultParser();
    /**
     * Shared empty result handed out by getDefault.
     */
    public static final AutosuggestResults EMPTY_RESULT = new AutosuggestResults(
            EmptyList.INSTANCE
    );

    @Override
    public final Object getDefault() {
        return EMPTY_RESULT;
    }

    @Override
    public final Object parse(Object input) {
        // A bare list is taken as the container list directly, and its order is kept as given.
        if (input instanceof List) {
            Iterable list = (Iterable) input;
            ArrayList arrayList = new ArrayList<PseudoContainer>(CollectionsKt.collectionSizeOrDefault(list, 10));

            for (Object element : list) {
                if (!(element instanceof PseudoContainer)) {
                    throw new IllegalStateException("Got " + (element == null ? null : element.getClass().getSimpleName()));
                }
                arrayList.add(element);
            }
            return new AutosuggestResults(arrayList);
        } else if (input instanceof Map) {
            Map map = (Map) input;
            // Keys other than "containers" are ignored.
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
                return new AutosuggestResults(arrayList);
            } else {
                throw new IllegalStateException("Got " + (rawContainerList == null ? null : rawContainerList.getClass().getSimpleName()));
            }
        } else {
            // Any other input type, or null, fails with the full class name rather than the simple
            // one, for example "Unexpected result type: java.lang.String".
            throw new IllegalStateException("Unexpected result type: " + (input == null ? null : input.getClass().getName()));
        }
    }

}

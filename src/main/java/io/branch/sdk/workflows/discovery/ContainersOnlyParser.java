/*
 * Turns a raw result into ZeroStateResults holding PseudoContainer items. The input may be the
 * list itself or a map whose "containers" entry is the list. Every element must be a
 * PseudoContainer, and any other shape throws IllegalStateException naming the offending class.
 * getDefault supplies a shared empty result.
 */
package io.branch.sdk.workflows.discovery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public final class ContainersOnlyParser implements ResultParser {
    public static final ContainersOnlyParser INSTANCE = new ContainersOnlyParser();
    /**
     * One shared empty instance is returned by every getDefault call.
     */
    public static final ZeroStateResults DEFAULT_RESULT = new ZeroStateResults(
            EmptyList.INSTANCE
    );

    @Override
    public final Object getDefault() {
        return DEFAULT_RESULT;
    }

    @Override
    public final Object parse(Object input) {
        if (input instanceof List) {
            Iterable list = (Iterable) input;
            // The input is a List, so collectionSizeOrDefault returns its exact size and the
            // default of 10 is not used here.
            ArrayList arrayList = new ArrayList<PseudoContainer>(CollectionsKt.collectionSizeOrDefault(list, 10));

            for (Object element : list) {
                // A null element also fails here, since instanceof is false for null, and the
                // message then reads "Got null".
                if (!(element instanceof PseudoContainer)) {
                    throw new IllegalStateException("Got " + (element == null ? null : element.getClass().getSimpleName()));
                }
                arrayList.add(element);
            }
            return new ZeroStateResults(arrayList);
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
                return new ZeroStateResults(arrayList);
            }
            else {
                // A missing "containers" key lands here too: a map without it gives "Got null",
                // and a string value gives "Got String".
                throw new IllegalStateException("Got " + (rawContainerList == null ? null : rawContainerList.getClass().getSimpleName()));
            }

        } else {
            throw new IllegalStateException("Unexpected result type: " + (input == null ? null : input.getClass().getName()));
        }
    }

}

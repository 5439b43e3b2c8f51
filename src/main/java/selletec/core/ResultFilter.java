/*
 * Contract for filtering result lists by index and limit; accepts rejects by default.
 */
package selletec.core;

import java.util.List;

public interface ResultFilter {
    default boolean accepts(int index, List items, List filteredItems) {
        return false;
    }

    List filter(List items, List filteredItems, int index, int limit);

    boolean isValid(int index);
}

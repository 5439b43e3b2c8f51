package io.branch.search.internal.gson;

import com.google.gson.JsonDeserializer;

import java.util.List;

/**
 * Interface defining a JSON unmarshaller for a list of specific implementations. Simply extends the {@link JsonDeserializer}
 * interface and guarantee that implementation defines list of its possible implementations.
 */
public interface ListJsonDeserializer extends JsonDeserializer {

    Class getTargetClass();
    /**
     * Possible implementations for the list's elements; the target class is given separately.
     */
    List getTypes();
}

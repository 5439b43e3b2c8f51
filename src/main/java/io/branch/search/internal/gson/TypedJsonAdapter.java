package io.branch.search.internal.gson;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;

/**
 * Interface defining a JSON (un)marshaller for a specific type. Simply extends the {@link JsonSerializer}
 * and {@link JsonDeserializer} interfaces and guarantee that the implementation specifies target class.
 */
public interface TypedJsonAdapter extends JsonSerializer, JsonDeserializer {

    /**
     * Class that this adapter serializes and deserializes.
     */
    Class getTargetClass();
}

/*
 * Produces a Jackson JsonNode schema for a Java Type, with an overload that takes an optional
 * flag.
 */
package app.schema;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.lang.reflect.Type;

public interface SchemaProvider {
    JsonNode getSchema(SerializerProvider provider, Type type);

    JsonNode getSchema(SerializerProvider provider, Type type, boolean optional);
}

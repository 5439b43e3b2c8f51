package app.schema;

import com.fasterxml.jackson.databind.k_2;
import com.fasterxml.jackson.databind.y_2;

import java.lang.reflect.Type;

/**
 * Both overloads resolve a schema for a Java type; one adds an optional flag.
 */
public interface SchemaProvider {
    k_2 getSchema(y_2 provider, Type type);

    k_2 getSchema(y_2 provider, Type type, boolean optional);
}

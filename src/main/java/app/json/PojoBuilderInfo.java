/*
 * Copies the build method name and the "with" prefix out of a Jackson @JsonPOJOBuilder annotation
 * into two final fields.
 */
package app.json;

import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

public final class PojoBuilderInfo {
    public final String buildMethodName;
    public final String prefix;

    public PojoBuilderInfo(JsonPOJOBuilder jsonPOJOBuilder) {
        String buildMethodName = jsonPOJOBuilder.buildMethodName();
        String withPrefix = jsonPOJOBuilder.withPrefix();
        this.buildMethodName = buildMethodName;
        this.prefix = withPrefix;
    }
}

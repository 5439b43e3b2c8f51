/*
 * Wraps a Jackson ObjectNode holding a JSON schema so that equality, hashing and the string form
 * all follow the node's content. anySchema builds a bare schema whose type is "any".
 */
package app.schema;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

public final class SchemaNode {
    public final ObjectNode node;

    public SchemaNode(ObjectNode jsonSchema) {
        this.node = jsonSchema;
    }

    /**
     * Builds a new {"type":"any"} object on every call, so one caller's edits never reach another
     * caller's copy.
     */
    public static ObjectNode anySchema() {
        ObjectNode schema = JsonNodeFactory.instance.objectNode();
        schema.put("type", "any");
        return schema;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || !(obj instanceof SchemaNode)) {
            return false;
        }
        ObjectNode ownNode = this.node;
        ObjectNode otherNode = ((SchemaNode) obj).node;
        // Two wrappers around null nodes compare equal, but a null node never equals a non-null
        // one.
        if (ownNode == null) {
            return otherNode == null;
        }
        return ownNode.equals(otherNode);
    }

    @Override
    public final int hashCode() {
        // ObjectNode hashes its children map; a null node throws here.
        return this.node.hashCode();
    }

    @Override
    public final String toString() {
        return this.node.toString();
    }
}

package app.schema;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;

import l5.r_2;

public final class SchemaNode {
    public final r_2 node;

    public SchemaNode(r_2 jsonSchema) {
        this.node = jsonSchema;
    }

    /**
     * Each call builds a fresh object node whose type field is "any".
     */
    public static r_2 anySchema() {
        r_2 schema = JsonNodeFactory.instance.objectNode();
        schema.s("type", "any");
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
        r_2 ownNode = this.node;
        r_2 otherNode = ((SchemaNode) obj).node;
        // Two wrappers that both hold a null node count as equal.
        if (ownNode == null) {
            return otherNode == null;
        }
        return ownNode.equals(otherNode);
    }

    @Override
    public final int hashCode() {
        // Hashes the node's h field, not the node itself; a null node throws here.
        return this.node.h.hashCode();
    }

    @Override
    public final String toString() {
        return this.node.toString();
    }
}

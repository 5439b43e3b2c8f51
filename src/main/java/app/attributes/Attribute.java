/*
 * Represents one key/value pair of an Attributes collection as a Map.Entry. Equality and hash use
 * only key and value and ignore parent, while setValue writes the new value into the parent's
 * values array at the slot whose key matches.
 */
package app.attributes;

import java.util.Map;

public final class Attribute implements Map.Entry, Cloneable {
    public String key;
    public String value;
    public Attributes parent;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && Attribute.class == o.getClass()) {
            Attribute attribute = (Attribute) o;
            if (this.key != null) {
                if (!this.key.equals(attribute.key)) {
                    return false;
                }
            } else if (attribute.key != null) {
                return false;
            }

            if (this.value != null) {
                return this.value.equals(attribute.value);
            } else {
                return attribute.value == null;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A null key or value contributes 0, consistent with equals treating two nulls as equal;
        // for example key "a" with value null gives 31 * 97 = 3007.
        int result = this.key != null ? this.key.hashCode() : 0;
        result = 31 * result + (this.value != null ? this.value.hashCode() : 0);
        return result;
    }

    @Override
    public Object getKey() {
        return this.key;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public Object setValue(Object val) {
        // Needs parent set and a String argument, or the cast or lookup throws. Returns the
        // parent's previous value, or "" when the key is absent or the stored value is null; an
        // absent key changes only this entry.
        String newValue = (String) val;
        Attributes parent = this.parent;
        int index = parent.indexOfKey(this.key);
        String oldValue = "";
        if (index != -1) {
            String current = parent.values[index];
            if (current != null) {
                oldValue = current;
            }
        }

        int newIndex = parent.indexOfKey(this.key);
        if (newIndex != -1) {
            parent.values[newIndex] = newValue;
        }
        this.value = newValue;
        return oldValue;
    }

    @Override
    public Object clone() {
        try {
            // The copy is shallow, so the clone shares parent and its setValue still writes into
            // the same Attributes.
            return (Attribute) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}

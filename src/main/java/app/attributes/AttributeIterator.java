/*
 * Walks an Attributes collection by position, building a fresh Attribute for each slot and letting
 * the caller delete the slot just visited. The cursor i is the index of the next slot, and remove
 * steps it back so iteration resumes at the entry shifted into the freed slot.
 */
package app.attributes;

import java.util.Iterator;

public final class AttributeIterator implements Iterator {
    public int i;
    public final Attributes attributes;

    @Override
    public boolean hasNext() {
        return this.i < this.attributes.size;
    }

    @Override
    public Object next() {
        Attributes attributes = this.attributes;
        // A null value becomes "", while a null or blank key throws; the key is trimmed, so a
        // stored " id " yields an entry with key "id".
        String val = attributes.values[this.i];
        String key = attributes.keys[this.i];
        if (val == null) {
            val = "";
        }
        Attribute attribute = new Attribute();
        if (key == null) {
            throw new IllegalArgumentException("Object must not be null");
        }
        attribute.key = key.trim();
        if (attribute.key.length() == 0) {
            throw new IllegalArgumentException("String must not be empty");
        }
        attribute.value = val;
        attribute.parent = attributes;
        this.i++;
        return attribute;
    }

    // Removes the entry returned by the last next() call and shifts the following entries down.
    @Override
    public void remove() {
        // Must follow a next() call. With size 4 after next() returned index 1 (i = 2), moved = 4
        // - 1 - 1 = 2, so slots 2..3 shift to 1..2, size becomes 3, slot 3 is nulled and i becomes
        // 1.
        int next = this.i;
        int removed = next - 1;
        this.i = removed;
        Attributes attributes = this.attributes;
        int size = attributes.size;
        if (removed >= size) {
            throw new IllegalArgumentException("Must be false");
        }
        int moved = size - removed - 1;
        if (moved > 0) {
            String[] keys = attributes.keys;
            System.arraycopy(keys, next, keys, removed, moved);
            String[] values = attributes.values;
            System.arraycopy(values, next, values, removed, moved);
        }
        int newSize = attributes.size - 1;
        attributes.size = newSize;
        attributes.keys[newSize] = null;
        attributes.values[newSize] = null;
    }

    public AttributeIterator(Attributes attributes) {
        this.attributes = attributes;
        this.i = 0;
    }
}

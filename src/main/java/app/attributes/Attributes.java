/*
 * Stores attributes as parallel keys and values arrays in which only the first size slots are live
 * and keys[i] pairs with values[i]. Slots past size are left out of equality and hashing by
 * copying just the live prefix. The iterator and Attribute.setValue read and write these public
 * fields directly.
 */
package app.attributes;

import java.util.Arrays;
import java.util.Iterator;

public final class Attributes implements Iterable, Cloneable {
    /**
     * Shared by every new instance as its initial keys and values.
     */
    public static final String[] EMPTY_STRINGS = new String[0];
    public int size = 0;
    public String[] keys = EMPTY_STRINGS;
    public String[] values = EMPTY_STRINGS;

    public final int indexOfKey(String key) {
        // Linear, case-sensitive scan where the first match wins when keys repeat; a null key
        // throws instead of matching a null slot.
        if (key == null) {
            throw new IllegalArgumentException("Object must not be null");
        }
        for (int i = 0; i < this.size; i++) {
            if (key.equals(this.keys[i])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && Attributes.class == o.getClass()) {
            Attributes attributes = (Attributes) o;
            if (this.size != attributes.size) {
                return false;
            } else if (!Arrays.equals(Arrays.copyOf(this.keys, this.size), Arrays.copyOf(attributes.keys, this.size))) {
                return false;
            } else {
                return Arrays.equals(Arrays.copyOf(this.values, this.size), Arrays.copyOf(attributes.values, this.size));
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same live-prefix copies as equals, so instances that are equal there hash alike
        // whatever their spare capacity.
        int result = this.size;
        result = 31 * result + Arrays.hashCode(Arrays.copyOf(this.keys, this.size));
        result = 31 * result + Arrays.hashCode(Arrays.copyOf(this.values, this.size));
        return result;
    }

    @Override
    public Iterator iterator() {
        return new AttributeIterator(this);
    }

    // The trimmed copies replace this instance's arrays; the clone keeps the previous ones.
    @Override
    public Object clone() {
        Attributes clone;
        try {
            clone = (Attributes) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }

        clone.size = this.size;
        // For example, with size 2 and capacity 8, this instance gets new length-2 arrays while
        // the clone keeps the length-8 originals, so the two no longer share arrays.
        String[] oldKeys = this.keys;
        String[] newKeys = new String[this.size];
        System.arraycopy(oldKeys, 0, newKeys, 0, Math.min(oldKeys.length, this.size));
        this.keys = newKeys;
        String[] oldValues = this.values;
        String[] newValues = new String[this.size];
        System.arraycopy(oldValues, 0, newValues, 0, Math.min(oldValues.length, this.size));
        this.values = newValues;
        return clone;
    }
}

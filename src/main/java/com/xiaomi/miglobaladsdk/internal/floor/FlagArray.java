/*
 * Keeps a fixed-size list of boolean flags that reset sizes and clears, with bounds-checked reads
 * and writes and a count of flags still false. The calls depend on reset running first: until then
 * the list is empty, so every get returns true and every set returns false.
 */
package com.xiaomi.miglobaladsdk.internal.floor;

import java.util.Vector;

class FlagArray {
    private final Vector<Boolean> flags = new Vector<Boolean>();
    private int size = 0;

    public FlagArray() {
    }

    public void reset(int size) {
        try {
            this.size = size;
            flags.clear();

            for (int i = 0; i < this.size; i++) {
                flags.add(false);
            }
        } catch (Exception e) {
        }
    }

    public boolean get(int index) {
        try {
            if (index >= 0 && index < flags.size()) {
                return flags.get(index);
            }
        } catch (Exception e) {
        }
        // Out-of-range indexes read as set.
        return true;
    }

    public boolean set(int index, boolean value) {
        try {
            if (index >= 0 && index < flags.size()) {
                flags.set(index, value);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public int countUnset() {
        int count = 0;
        try {
            // A mismatch means reset did not finish filling the list, and the count is reported as
            // 0.
            if (flags.size() != size) {
                return 0;
            }

            for (boolean flag : flags) {
                if (!flag) count++;
            }
        } catch (Exception e) {
        }
        return count;
    }
}

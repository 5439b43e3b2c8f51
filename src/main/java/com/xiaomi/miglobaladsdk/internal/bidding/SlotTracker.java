package com.xiaomi.miglobaladsdk.internal.bidding;

import java.util.Vector;

/**
 * Tracks a fixed number of slots as filled or free. The Vector elements are Booleans, where false
 * means free.
 */
class SlotTracker {

    //get slots which are free to fill.
    public int getFreeCount() {
        int freeCount = 0;
        try {
            // When the size differs from slotCount, no slots are reported free.
            if (slots.size() != slotCount)
                return 0;
            for (Boolean slot : (Vector<Boolean>) slots) {
                if (!slot)
                    freeCount++;
            }
        } catch (Exception e) {
        }
        return freeCount;
    }

    /**
     * @return true if the slot of pos is filled.
     * if pos is invalid,true will be returned.
     */
    public boolean isSlotFilled(int pos) {
        try {
            if (pos < 0 || pos >= slots.size())
                return true;

            return (Boolean) slots.get(pos);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * set the slot's filled state
     *
     * @return true if the operation success,false otherwise.
     */
    public boolean setSlot(int pos, boolean filled) {
        try {
            if (pos < 0 || pos >= slots.size())
                return false;

            slots.set(pos, filled);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public SlotTracker() {
    }

    /**
     * @param slotCount how many slots should be traced for this object
     */
    public void reset(int slotCount) {
        try {
            this.slotCount = slotCount;
            slots.clear();
            for (int i = 0; i < this.slotCount; i++) {
                slots.add(false);
            }
        } catch (Exception e) {
        }
    }
    private final Vector slots = new Vector();
    private int slotCount = 0;
}

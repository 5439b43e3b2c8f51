/*
 * Mutable record of numeric settings in public fields; nine fields also have getters that wrap the
 * read between MethodRecorder.i and MethodRecorder.o calls sharing one numeric id, and one more
 * getter derives a half radius.
 */
package app.metrics;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class FrameMetrics2 {
    public float ratio;
    public int limit;
    public int offset;
    public int length;
    public int count;
    public float radius;
    public float speed;
    public int mode;
    /**
     * This field and enabled, scale, depth and index have no getter, so callers use the public
     * fields directly.
     */
    public int size;
    public float weight;
    public boolean enabled;
    public float scale;
    public int depth;
    public int index;

    public final int getLimit() {
        MethodRecorder.i(1676);
        // The field is copied into a local first so MethodRecorder.o runs after the read but
        // before the return; every getter here follows this order of i, read, o with matching ids.
        int limit = this.limit;
        MethodRecorder.o(1676);
        return limit;
    }

    public final float getRatio() {
        MethodRecorder.i(1690);
        float ratio = this.ratio;
        MethodRecorder.o(1690);
        return ratio;
    }

    public final int getMode() {
        MethodRecorder.i(1692);
        int mode = this.mode;
        MethodRecorder.o(1692);
        return mode;
    }

    public final int getCount() {
        MethodRecorder.i(1674);
        int count = this.count;
        MethodRecorder.o(1674);
        return count;
    }

    public final float getRadius() {
        MethodRecorder.i(1688);
        float radius = this.radius;
        MethodRecorder.o(1688);
        return radius;
    }

    public final int getLength() {
        MethodRecorder.i(1672);
        int length = this.length;
        MethodRecorder.o(1672);
        return length;
    }

    public final int getOffset() {
        MethodRecorder.i(1670);
        int offset = this.offset;
        MethodRecorder.o(1670);
        return offset;
    }

    public final float getWeight() {
        MethodRecorder.i(1694);
        float weight = this.weight;
        MethodRecorder.o(1694);
        return weight;
    }

    public final float getSpeed() {
        MethodRecorder.i(1684);
        float speed = this.speed;
        MethodRecorder.o(1684);
        return speed;
    }

    public final float getHalfRadius() {
        MethodRecorder.i(1686);
        // Float division of the current radius: a radius of 5 gives 2.5, and a negative radius
        // stays negative.
        float halfRadius = this.radius / (float) 2;
        MethodRecorder.o(1686);
        return halfRadius;
    }
}

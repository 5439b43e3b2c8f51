/*
 * Value pair of a limit type and a count for one category of a LimitResult; type 0 is the unset
 * default.
 */
package app.countlimit;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class LimitUnit {
    public int limitType = 0;

    /**
     * This field has a setter but no getter, so readers use the public field directly.
     */
    public int limitCount = 0;

    public final int getLimitType() {
        MethodRecorder.i(8204);
        int limitType = this.limitType;
        MethodRecorder.o(8204);
        return limitType;
    }

    public final void setLimitType(int limitType) {
        MethodRecorder.i(8205);
        this.limitType = limitType;
        MethodRecorder.o(8205);
    }

    public final void setLimitCount(int limitCount) {
        MethodRecorder.i(8207);
        this.limitCount = limitCount;
        MethodRecorder.o(8207);
    }

    @Override
    public final String toString() {
        MethodRecorder.i(8211);
        String str = "LimitUnit(limitType=" + limitType + ", limitCount=" + limitCount + ")";
        MethodRecorder.o(8211);
        return str;
    }

    @Override
    public final int hashCode() {
        MethodRecorder.i(8212);
        // Combines the same two fields that equals compares, so equal units hash alike; limitType
        // 2 with limitCount 30 gives 2 * 31 + 30 = 92.
        int hashCode = Integer.hashCode(limitCount) + Integer.hashCode(limitType) * 31;
        MethodRecorder.o(8212);
        return hashCode;
    }

    @Override
    public final boolean equals(Object obj) {
        MethodRecorder.i(8213);
        if (this == obj) {
            MethodRecorder.o(8213);
            return true;
        }
        if (!(obj instanceof LimitUnit)) {
            MethodRecorder.o(8213);
            return false;
        }
        LimitUnit limitUnit = (LimitUnit) obj;
        // The type is compared first, and the count only when the types match.
        if (limitType != limitUnit.limitType) {
            MethodRecorder.o(8213);
            return false;
        }
        boolean z = limitCount == limitUnit.limitCount;
        MethodRecorder.o(8213);
        return z;
    }
}

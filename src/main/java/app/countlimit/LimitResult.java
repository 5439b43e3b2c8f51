/*
 * Carries the outcome of a count-limit check: an error code and message, a LimitUnit for each
 * counted category and one for the total, the warning and limit texts, and a set of names that
 * isNameLimited consults. Callers query the units through the is-methods, where limit type 2 means
 * limited and 1 means warning.
 */
package app.countlimit;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.LinkedHashSet;


/**
 * 数量限制结果
 */
public final class LimitResult {
    /**
     * Zero means success, and toString derives isSuccessful from this check.
     */
    public int errorCode = 0;
    public String errorMsg = "";

    // 各单元的限制信息（limitType：1为预警，2为限制）
    public final LimitUnit ipUnit = new LimitUnit();
    public final LimitUnit nipUnit = new LimitUnit();
    public final LimitUnit maMlUnit = new LimitUnit();
    public final LimitUnit allUnit = new LimitUnit();

    // 以下是两种文案内容
    public String warningContent = "";
    public String limitContent = "";

    public final LinkedHashSet<String> limitedNames = new LinkedHashSet<>();

    public int totalCount = 0;
    public int limitCount = 0;

    public final LimitUnit getIpUnit() {
        MethodRecorder.i(8224);
        MethodRecorder.o(8224);
        return ipUnit;
    }

    public final LimitUnit getMaMlUnit() {
        MethodRecorder.i(8226);
        MethodRecorder.o(8226);
        return maMlUnit;
    }

    public final LimitUnit getNipUnit() {
        MethodRecorder.i(8225);
        MethodRecorder.o(8225);
        return nipUnit;
    }

    public final boolean isAllLimited() {
        MethodRecorder.i(8234);
        boolean limited = allUnit.getLimitType() == 2;
        MethodRecorder.o(8234);
        return limited;
    }

    /**
     * The total limit is checked first. Otherwise a name counts as limited when the
     * independent-widget unit is at type 2 and the name is absent from limitedNames. For example,
     * with ipUnit at 2 and limitedNames holding "a", the name "a" gives false and "b" gives true.
     */
    public final boolean isNameLimited(String packageName) {
        MethodRecorder.i(8235);
        if (isAllLimited()) {
            MethodRecorder.o(8235);
            return true;
        }
        boolean limited = ipUnit.getLimitType() == 2 && !kotlin.collections.CollectionsKt.contains(limitedNames, packageName);
        MethodRecorder.o(8235);
        return limited;
    }

    /**
     * 可以添加，但是有预警
     */
    public final boolean isAllWarning() {
        MethodRecorder.i(8238);
        boolean warning = allUnit.getLimitType() == 1;
        MethodRecorder.o(8238);
        return warning;
    }

    /**
     * limitedNames is left out of this text.
     */
    @Override
    public final String toString() {
        MethodRecorder.i(8242);
        String str = "LimitResult(isSuccessful=" + (errorCode == 0) +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", ipUnit=" + ipUnit +
                ", nipUnit=" + nipUnit +
                ", maMlUnit=" + maMlUnit +
                ", allUnit=" + allUnit +
                ", warningContent='" + warningContent + '\'' +
                ", limitContent='" + limitContent + '\'' +
                ", totalCount=" + totalCount +
                ", limitCount=" + limitCount +
                ')';
        MethodRecorder.o(8242);
        return str;
    }
}

/*
 * Keeps a window of Julian day numbers counted back from today, and tells a listener whenever its
 * start moves. refresh sets startDay to today minus offset, with a width of one day. setStartDay
 * moves the start and keeps step as the width. For example, offset 7 with today 2460100 gives
 * startDay 2460093 and endDay 2460094.
 */
package julianday;

import com.mi.globalminusscreen.service.health.julianday.OnJulianDayChangedListener;
import com.mi.globalminusscreen.service.health.utils.DateUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * 以给定天数来计算开始日期，称为J-day（J天）
 */
public final class JulianDayCounter {

    public final int offset;

    public int today;

    public int startDay;

    public int endDay;

    public int step;

    public OnJulianDayChangedListener listener;

    public JulianDayCounter(int days) {
        // Zero is allowed and makes refresh start on today.
        if (days < 0) {
            throw new IllegalArgumentException("offset must be >= 0");
        }
        offset = days;
    }

    /**
     * 根据{@link #offset}刷新天数天数
     */
    public final void refresh() {
        MethodRecorder.i(11916);
        today = DateUtils.getTodayJulianDay();
        step = 1;
        startDay = today - offset;
        endDay = startDay + 1;
        OnJulianDayChangedListener l = this.listener;
        if (l != null) {
            l.onJulianDayChanged(startDay);
        }
        MethodRecorder.o(11916);
    }

    /**
     * 更新{@link #startDay}，并回调通知
     *
     * @param julianDay 需要更新成的J天
     */
    public final void setStartDay(int julianDay) {
        MethodRecorder.i(11917);
        startDay = julianDay;
        // step stays 0 until refresh first runs, so calling this earlier leaves endDay equal to
        // startDay.
        endDay = startDay + step;
        OnJulianDayChangedListener l = this.listener;
        if (l != null) {
            l.onJulianDayChanged(startDay);
        }
        MethodRecorder.o(11917);
    }
}

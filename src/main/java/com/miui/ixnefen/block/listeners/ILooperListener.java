/*
 * Observer contract for dispatches: begin and end calls receive timestamps, and three boolean
 * queries report recording, timing and validity.
 */
package com.miui.ixnefen.block.listeners;

public interface ILooperListener {
    // 定义方法来启用方法记录
    boolean isMethodRecordEnable();

    void onDispatchBegin(long timeStart, long threadTimeStart, long timeEnd);

    void onDispatchEnd(long wallTimeStart, long cpuTimeStart, long wallTimeEnd, long cpuTimeEnd, long token);

    // 定义方法来启用时间计算
    boolean enableTimeCalculate();

    // 定义方法来检查监听器是否有效
    boolean isValid();
}

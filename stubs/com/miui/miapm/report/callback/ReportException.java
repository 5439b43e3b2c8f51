// Stand-in for the maker's performance-monitor SDK's report error: a code and its message.
package com.miui.miapm.report.callback;

public class ReportException extends Exception {
    private final int code;
    private final String msg;

    public ReportException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

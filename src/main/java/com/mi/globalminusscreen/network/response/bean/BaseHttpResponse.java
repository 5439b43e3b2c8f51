/*
 * Holds one decoded HTTP response body as an integer code, an untyped payload and a message, and
 * judges success from the code alone.
 */
package com.mi.globalminusscreen.network.response.bean;

import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * Model for http response.
 */
public class BaseHttpResponse {
    private int code;

    /**
     * Untyped payload, so callers need to cast it to whatever type they expect.
     */
    private Object data;

    private String message;

    public int getCode() {
        MethodRecorder.i(116);
        int tmp = code;
        MethodRecorder.o(116);
        return tmp;
    }

    public void setCode(int code) {
        MethodRecorder.i(117);
        this.code = code;
        MethodRecorder.o(117);
    }

    public Object getData() {
        MethodRecorder.i(120);
        Object tmp = data;
        MethodRecorder.o(120);
        return tmp;
    }

    public void setData(Object data) {
        MethodRecorder.i(121);
        this.data = data;
        MethodRecorder.o(121);
    }

    public String getMessage() {
        MethodRecorder.i(118);
        String tmp = message;
        MethodRecorder.o(118);
        return tmp;
    }

    public void setMessage(String message) {
        MethodRecorder.i(119);
        this.message = message;
        MethodRecorder.o(119);
    }

    /**
     * Success means the code equals 0, the same value as STATUS_OK's code. A code that was never
     * set stays at the int default of 0 and so also counts as successful.
     */
    public boolean isSuccessful() {
        MethodRecorder.i(122);
        boolean tmp = this.code == 0;
        MethodRecorder.o(122);
        return tmp;
    }

}

/*
 * Unchecked exception that pairs a numeric error code with a message. The message is passed to
 * RuntimeException and also kept in its own msg field.
 */
package com.mi.globalminusscreen.network.response.exception;

import androidx.annotation.NonNull;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.utils.CommonUtils;

public class ApiException extends RuntimeException {
    private int code;
    private String msg;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
        this.msg = message;
    }

    public int getCode() {
        MethodRecorder.i(123);
        int tmp = code;
        MethodRecorder.o(123);
        return tmp;
    }

    public void setCode(int code) {
        MethodRecorder.i(124);
        this.code = code;
        MethodRecorder.o(124);
    }

    public String getMsg() {
        MethodRecorder.i(125);
        String tmp = msg;
        MethodRecorder.o(125);
        return tmp;
    }

    /**
     * Changes only msg; getMessage() still returns the text given to the constructor.
     */
    public void setMsg(String msg) {
        MethodRecorder.i(126);
        this.msg = msg;
        MethodRecorder.o(126);
    }

    @NonNull
    @Override
    public String toString() {
        // The literal pieces appended here, with code 3 and msg "bad", read ApiException{code=3,
        // msg='bad'}.
        StringBuilder sb = CommonUtils.newStringBuilder(127, "ApiException{code=");
        sb.append(code);
        sb.append(", msg='");
        return CommonUtils.appendAndBuild(sb, msg, "'}", 127);
    }
}

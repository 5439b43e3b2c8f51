/*
 * Lists response statuses, each carrying an integer code from 0 to 8 in declaration order, which
 * getCode reads and setCode can change at run time.
 */
package com.mi.globalminusscreen.network.response;

import com.miui.ixnefen.block.core.MethodRecorder;

public enum StatusCode {

    STATUS_OK(0),
    STATUS_NETWORK_UNAVAILABLE(1),
    STATUS_SERVICE_UNAVAILABLE(2),
    STATUS_CLIENT_ERROR(3),
    STATUS_SERVER_ERROR(4),
    STATUS_OTHER_ERROR(5),
    STATUS_NETWORK_ACCESS_DENIED(6),
    STATUS_NOT_MODIFIED(7),
    STATUS_UNAUTHORIZED(8);

    /**
     * Not final, so a setCode call changes the code seen by every user of that constant.
     */
    private int code;

    StatusCode(int code) {
        this.code = code;
    }

    public int getCode() {
        MethodRecorder.i(130);
        int tmp = code;
        MethodRecorder.o(130);
        return tmp;
    }

    public void setCode(int code) {
        MethodRecorder.i(131);
        this.code = code;
        MethodRecorder.o(131);
    }

}

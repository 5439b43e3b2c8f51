/*
 * Wraps an int status and maps it to an error code: 0 gives 1001, and every other value, negatives
 * included, gives 1002.
 */
package app.status;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class StatusCode {
    public final int code;

    public StatusCode(int code) {
        this.code = code;
    }

    public final int toErrorCode() {
        switch (code) {
            case 0:
                MethodRecorder.i(7893);
                MethodRecorder.o(7893);
                return 1001;
            default:
                MethodRecorder.i(7896);
                MethodRecorder.o(7896);
                return 1002;
        }
    }
}

// Stand-in for Google's User Messaging Platform FormError: why consent info or a consent form was not had.
package com.google.android.ump;

public class FormError {
    public static final class ErrorCode {
        public static final int INTERNAL_ERROR = 1;

        private ErrorCode() {
        }
    }

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}

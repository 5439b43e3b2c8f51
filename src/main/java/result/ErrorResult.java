/*
 * Failure variant of Result2 that wraps an exception; equality, hash code and text all delegate to
 * that exception.
 */
package result;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.widget.RecorderUtils;

/**
 * Contains failed operation result with exception.
 */
public final class ErrorResult extends Result2 {

    public final Exception exception;

    /**
     * @param exception Failure reason
     */
    public ErrorResult(Exception exception) {
        // exception must be non-null, because equals and hashCode dereference it.
        this.exception = exception;
    }

    @Override
    public boolean equals(Object o) {
        MethodRecorder.i(668);
        if (this == o) {
            MethodRecorder.o(668);
            return true;
        }
        if (!(o instanceof ErrorResult)) {
            MethodRecorder.o(668);
            return false;
        }
        ErrorResult that = (ErrorResult) o;

        // Two results are equal only when their exceptions are equal, which for exception types
        // that do not override equals means the same instance.
        boolean ret = exception.equals(that.exception);
        MethodRecorder.o(668);
        return ret;
    }

    @Override
    public int hashCode() {
        MethodRecorder.i(667);
        int ret = exception.hashCode();
        MethodRecorder.o(667);
        return ret;
    }

    @Override
    public String toString() {
        StringBuilder sb = RecorderUtils.newRecordedBuilder(666, "ERROR(ex=");
        // Produces text such as "ERROR(ex=java.io.IOException: message)" from the exception's own
        // toString.
        sb.append(exception).append(")");
        String ret = sb.toString();
        MethodRecorder.o(666);
        return ret;
    }

}

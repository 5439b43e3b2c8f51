/*
 * Callback that receives the crashing thread and two throwables through onCrash.
 */
package app.timing;

public interface ExceptionCallback {
    void onCrash(Thread thread, Throwable throwable, Throwable otherThrowable);
}

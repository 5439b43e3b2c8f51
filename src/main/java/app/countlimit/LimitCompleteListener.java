/*
 * Callback that receives the LimitResult once a count-limit check finishes.
 */
package app.countlimit;

public interface LimitCompleteListener {
    void onCountLimitComplete(LimitResult result);
}

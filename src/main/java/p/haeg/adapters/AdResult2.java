/*
 * Lists four outcome values: two kinds of success and two kinds of failure.
 */
package p.haeg.adapters;

public enum AdResult2 {
    SUCCESS, SUCCESS_PERIODIC, FAILURE, FAILURE_AND_STOP
}

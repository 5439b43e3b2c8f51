/*
 * Holds a retry type, a Fibonacci delay counter, and the previous and next delays. All three
 * branches of the constructor's switch start the same way: previousDelay 0 and nextDelay from the
 * counter's first step.
 */
package monitor.resource;

import app.dispatch.TaskHolder;

public final class RetryState {
    public TaskHolder callback;
    public final FibonacciCounter delayCounter;
    public long nextDelay;
    public long previousDelay;
    public final int type;

    public RetryState(int type) {
        this.type = type;
        switch (type) {
            case 1:
                this.delayCounter = new FibonacciCounter();
                this.previousDelay = 0L;
                // The first step yields 1 (1 + 0). Later calls on delayCounter give 2, 3, 5, 8,
                // 13, 21, 34, and then 30 for every call after that.
                this.nextDelay = this.delayCounter.nextDelay();
                break;
            case 2:
                this.delayCounter = new FibonacciCounter();
                this.previousDelay = 0L;
                long nextDelay = this.delayCounter.nextDelay();
                this.nextDelay = nextDelay;
                break;
            default:
                this.delayCounter = new FibonacciCounter();
                this.previousDelay = 0L;
                this.nextDelay = this.delayCounter.nextDelay();
                break;
        }
    }
}

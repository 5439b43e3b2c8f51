package monitor.resource;

/**
 * Delays run 1, 2, 3, 5, 8, 13, 21, 34, then 30 on every later call.
 */
public final class FibonacciCounter {
    public int next = 1;
    public int previous = 0;
    public int value = 1;

    // Returns the next Fibonacci number, or 30 once the value has reached 30.
    public final int nextDelay() {
        int i = this.value;
        int i2 = 30;
        if (i < 30) {
            i2 = this.next + this.previous;
            this.value = i2;
            this.previous = this.next;
            this.next = i2;
        }
        return i2;
    }
}

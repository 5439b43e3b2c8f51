package callback;

/**
 * Holds the ready flag that the MAML TaskRunnable's kind 17 reads to choose which of its two
 * runnables to run.
 */
public class CallbackHolder {
    public boolean ready;
}

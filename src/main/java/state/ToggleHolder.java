package state;

/**
 * Holds the enabled flag that the MAML TaskRunnable's kind 21 reads to choose which of its two
 * runnables to run.
 */
public class ToggleHolder {
    public boolean enabled;
}

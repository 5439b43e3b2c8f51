package p.haeg.adapters;

/** The thread TaskRunner delivers a task's result on. */
public enum ThreadPriority {
    MAIN,
    BACKGROUND
}

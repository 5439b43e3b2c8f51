package ad.util;

import p.haeg.adapters.RequestInfo;
import p.haeg.adapters.ResponseCallback;
import p.haeg.adapters.TaskRunner;
import p.haeg.adapters.ThreadPriority;

public final class ScheduledAction implements Runnable{
    public final TaskRunner first;
    public final RequestInfo second;
    public final ResponseCallback third;
    public final ThreadPriority fourth;
    public final int key;

    /**
     * Captures all four arguments so that the chosen call can run later, on whichever thread runs
     * this Runnable.
     */
    public ScheduledAction(TaskRunner task, RequestInfo request, ResponseCallback callback, ThreadPriority priority, int key){
        this.key = key;
        first = task;
        second = request;
        third = callback;
        fourth = priority;
    }

    @Override
    public final void run(){
        // Key 0 (submit) runs the task safely, key 1 (schedule) catching OutOfMemoryError, and any
        // other key (submitToMain) releasing it in a finally block, all with the same four arguments.
        // TaskRunner's static bridges a to d stand in that order; b is its worker's looper start.
        switch (key){
            case 0:
                TaskRunner.invokeRunSafely(this.first,this.second, this.third, this.fourth);
                break;
            case 1:
                TaskRunner.invokeRunCatchingOom(this.first,this.second, this.third, this.fourth);
                break;
            default:
                TaskRunner.invokeRunWithFinally(this.first,this.second, this.third, this.fourth);
                break;
        }
    }
}

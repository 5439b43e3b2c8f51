package ad.util;

import p.haeg.adapters.e7_2;
import p.haeg.adapters.jt_2;
import p.haeg.adapters.kt_2;
import p.haeg.adapters.lt_2;

public final class ScheduledAction implements Runnable{
    public final kt_2 first;
    public final e7_2 second;
    public final lt_2 third;
    public final jt_2 fourth;
    public final int key;

    /**
     * Captures all four arguments so that the chosen call can run later, on whichever thread runs
     * this Runnable.
     */
    public ScheduledAction(kt_2 task, e7_2 request, lt_2 callback, jt_2 priority, int key){
        this.key = key;
        first = task;
        second = request;
        third = callback;
        fourth = priority;
    }

    @Override
    public final void run(){
        // Key 0 runs kt_2.c, key 1 runs kt_2.d, and any other key runs kt_2.a, all with the same
        // four arguments.
        switch (key){
            case 0:
                kt_2.c(this.first,this.second, this.third, this.fourth);
                break;
            case 1:
                kt_2.d(this.first,this.second, this.third, this.fourth);
                break;
            default:
                kt_2.a(this.first,this.second, this.third, this.fourth);
                break;
        }
    }
}

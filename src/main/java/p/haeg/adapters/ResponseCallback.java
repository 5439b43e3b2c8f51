package p.haeg.adapters;

/** Gets the result of a task that TaskRunner ran. */
public interface ResponseCallback<R> {
    void onResponse(R result);
}

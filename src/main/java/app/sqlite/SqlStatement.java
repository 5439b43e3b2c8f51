package app.sqlite;

/**
 * Being an AhCallback, a statement can be passed to SqlQuery.bindTo.
 */
public interface SqlStatement extends AhCallback {
    void execute();

    long executeInsert();

    int executeUpdateDelete();
}

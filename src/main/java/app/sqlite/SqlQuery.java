package app.sqlite;

/**
 * Pairs the SQL text with a step that binds it to an AhCallback.
 */
public interface SqlQuery {
    void bindTo(AhCallback ahCallback);

    String getSql();
}

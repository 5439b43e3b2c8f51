package app.sqlite;

/**
 * A value that one int stands for.
 */
public class IntValue {
    public final int value;

    public IntValue(int value) {
        this.value = value;
    }
}

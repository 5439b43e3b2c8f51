/*
 * Pairs a fixed int value with a mutable boolean flag.
 */
package app.edit.items;

public final class IntValueHolder {
    public final int value;

    public boolean flag;

    public IntValueHolder(int value) {
        this.value = value;
    }

}

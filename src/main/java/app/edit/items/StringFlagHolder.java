/*
 * Pairs a fixed string with a mutable boolean flag.
 */
package app.edit.items;

public final class StringFlagHolder {
    public final String text;

    public boolean flag;

    public StringFlagHolder(String text) {
        this.text = text;
    }

}

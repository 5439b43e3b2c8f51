/*
 * Immutable holder pairing a text string with an enabled flag.
 */
package app.ai;

public final class TextFlag {
    public final String text;
    public final boolean enabled;

    public TextFlag(String str, boolean z) {
        this.text = str;
        this.enabled = z;
    }
}

/*
 * Title and subtitle pair that counts as empty only when both are null or zero-length. A title
 * alone makes it non-empty.
 */
package app.text;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class TextPair {
    public String title;
    public String subtitle;

    public final boolean isEmpty() {
        MethodRecorder.i(8276);
        CharSequence charSequence = this.title;
        boolean empty;
        // Only length is checked, so whitespace-only text counts as not empty.
        if (charSequence == null || charSequence.length() == 0) {
            CharSequence subtitleSequence = this.subtitle;
            empty = subtitleSequence == null || subtitleSequence.length() == 0;
        } else {
            empty = false;
        }
        MethodRecorder.o(8276);
        return empty;
    }
}

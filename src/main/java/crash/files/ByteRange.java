/*
 * Immutable pair of a start offset and a length describing a byte span, with EMPTY as the
 * zero-length range at offset 0.
 */
package crash.files;

import app.ads.Strings;

public final class ByteRange {
    public static final ByteRange EMPTY = new ByteRange(0, 0);

    public final int start;
    public final int length;

    public ByteRange(int start, int length) {
        this.start = start;
        this.length = length;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(ByteRange.class.getSimpleName());
        // toString labels start as "position", not "start".
        sb.append("[position = ");
        sb.append(this.start);
        sb.append(", length = ");
        return Strings.appendLongAndBuild(sb, this.length, "]");
    }
}

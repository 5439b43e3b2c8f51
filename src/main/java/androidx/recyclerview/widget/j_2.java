package androidx.recyclerview.widget;

/**
 * The app's own merged holder under recyclerview's numbered name: value i, number h, kind kind.
 * Kind 1 is the disaster plugin's exit-info reader (DisasterCatchPlugin): i is the app context and
 * h the window, in seconds after the process start, within which an exit is taken. As a media
 * search's callback (SpotifySource, DrasatiaAttestationClient) i holds the search's pending
 * future, which a failed search completes exceptionally (android.support.v4.media.d_2).
 */
public final class j_2 {
    public final Object i;
    public final long h;
    public final int kind;

    public j_2(Object i, long h, int kind) {
        this.i = i;
        this.h = h;
        this.kind = kind;
    }
}

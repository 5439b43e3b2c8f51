/*
 * Runnable that holds a ShortcutImporter and a timestamp. When run, it passes both to C.a if kind
 * is 0, or to u_2.a for any other kind.
 */
package app.search11;

import io.branch.search.sesame_lite.internal.C;
import io.branch.search.sesame_lite.internal.u_2;

public final class ShortcutTask implements Runnable { public final int kind;
    public final ShortcutImporter target; public final long timestamp;

    public ShortcutTask(ShortcutImporter importer, long timestamp, int kind) { this.kind = kind;
        this.target = importer;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() { switch (kind) {
            case 0:
                C.a(target, timestamp);
                break;
            // Every nonzero kind lands here.
            default:
                u_2.a(target, timestamp);
                break;
        }
    }
}

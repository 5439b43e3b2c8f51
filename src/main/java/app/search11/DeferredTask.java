/*
 * Runnable that carries a ShortcutImporter together with the arguments for one of two static
 * calls. Each constructor fixes kind. run reads kind to cast argument and extra back to the types
 * that constructor stored, then hands everything to t_2.a or v_2.a.
 */
package app.search11;

import android.os.UserHandle;

import io.branch.search.sesame_lite.internal.t_2;
import io.branch.search.sesame_lite.internal.v_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Set to 0 by the map-based constructor and to 1 by the name and UserHandle constructor. run
 * depends on it to choose the casts.
 */
public final class DeferredTask implements Runnable { public final int kind;
    public final ShortcutImporter importer; public final ArrayList items; public final Serializable extra; public final Object argument; public final long timestamp;

    /**
     * Puts the LinkedHashMap in argument and the extra list in extra. Case 0 of run casts them
     * back in exactly this arrangement.
     */
    public DeferredTask(ShortcutImporter importer, ArrayList items, LinkedHashMap entries, ArrayList extraItems, long timestamp) { kind = 0;
        this.importer = importer;
        this.items = items;
        this.argument = entries;
        this.extra = extraItems;
        this.timestamp = timestamp;
    }

    /**
     * The roles are swapped here: the name goes into extra and the UserHandle into argument.
     */
    public DeferredTask(ShortcutImporter importer, ArrayList items, String name, UserHandle userHandle, long timestamp) { kind = 1;
        this.importer = importer;
        this.items = items;
        this.extra = name;
        this.argument = userHandle;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() { switch (kind) {
            case 0:
                ShortcutImporter importer = this.importer;
                ArrayList items = this.items;
                LinkedHashMap entries = (LinkedHashMap) this.argument;
                ArrayList extraItems = (ArrayList) this.extra;
                long timestamp = this.timestamp;
                t_2.a(importer, items, entries, extraItems, timestamp);
                break;
            // Any kind other than 0 takes this branch, and only the second constructor sets kind
            // to 1.
            default:
                ShortcutImporter shortcutImporter = this.importer;
                ArrayList shortcutItems = this.items;
                String name = (String) this.extra;
                UserHandle userHandle = (UserHandle) this.argument;

                long time = this.timestamp;
                v_2.a(shortcutImporter, shortcutItems, name, userHandle, time);
                break;
        }
    }
}

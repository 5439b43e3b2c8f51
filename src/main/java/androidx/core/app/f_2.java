package androidx.core.app;

import android.app.Application;
import android.content.Context;

import kotlin.Lazy;

/**
 * The application's process state: h the application, g the user id (-1 until read), i the process
 * name ("" until read), j whether this is the application's main process (worked out once).
 */
public final class f_2 {
    public Object h;
    public int g;
    public Object i;
    public Lazy j;

    /** Whether this process is the application's main process. */
    public final boolean d() {
        return (Boolean) this.j.getValue();
    }

    /** Fills in the user id and the name of this process. */
    public final void c(Context context) {
        // A uid holds the user id in its hundred-thousands (UserHandle's per-user range).
        this.g = android.os.Process.myUid() / 100000;
        this.i = Application.getProcessName();
    }
}

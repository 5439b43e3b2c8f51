/*
 * Holds the state of one platform MediaBrowser connection: the context, the hints bundle, the
 * handler, a map, and the binder and messenger fields that f_2 reads before it sends requests.
 */
package android.support.v4.media;

import android.content.ComponentName;
import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.Messenger;
import android.support.v4.media.session.MediaSessionCompat$Token;

import app.assistant.CallbackRegistry;

public final class e_2 {
    public CallbackRegistry f;
    public Messenger g;
    public MediaSessionCompat$Token h;
    public final a_2 d = new a_2(this);
    public final androidx.collection.ArrayMap e = new androidx.collection.ArrayMap(0);
    public final Context a;
    public final Bundle c;
    public final MediaBrowser b;

    public e_2(Context context, ComponentName serviceComponent, c_2 callback) {
        a = context;
        c = new Bundle();
        // This hints bundle is handed to the MediaBrowser constructor and tells the service that
        // this is client version 1.
        c.putInt("extra_client_version", 1);
        // The callback gets its link to this object before the MediaBrowser is built from the
        // callback's h field.
        callback.i_2 = this;
        b = new MediaBrowser(context, serviceComponent, (g_2) callback.h, c);
    }
}

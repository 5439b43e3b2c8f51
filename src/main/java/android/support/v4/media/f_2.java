/*
 * Front end for a media browser connection. It builds the e_2 state, disconnects, and sends search
 * requests through the service binder with the shared messenger. Results come back through a
 * MediaBrowserCompat$SearchResultReceiver that is bound to the e_2 handler. A search that cannot
 * be sent is reported by posting a d_2, which fails the callback's pending future. b requires the
 * browser to be connected.
 */
package android.support.v4.media;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import app.ai.AiFileRequest;
import app.assistant.CallbackRegistry;

public final class f_2 {
    /**
     * Level 3 is Log.DEBUG, so debug output depends on the tag's log level.
     */
    public static final boolean b = Log.isLoggable("MediaBrowserCompat", 3);
    public final e_2 a;

    public f_2(Context context, ComponentName serviceComponent, c_2 callback) {
        a = new e_2(context, serviceComponent, callback);
    }

    /**
     * Request 7 is sent only when both the binder and the messenger are set. disconnect runs in
     * every case, even after a RemoteException.
     */
    public final void a() {
        e_2 impl = a;
        CallbackRegistry serviceBinder = impl.f;
        if (serviceBinder != null) {
            Messenger messenger = impl.g;
            if (messenger != null) {
                try {
                    serviceBinder.sendRequest(7, null, messenger);
                } catch (RemoteException e) {
                    Log.i("MediaBrowserCompat", "Remote error unregistering client messenger.");
                }
            }
        }
        impl.b.disconnect();
    }

    public final void b(String query, Bundle extras, AiFileRequest callback) {
        // A null or empty query throws before any connection state is checked.
        if (TextUtils.isEmpty(query)) {
            throw new IllegalArgumentException("query cannot be empty");
        }
        e_2 impl = a;
        if (!impl.b.isConnected()) {
            throw new IllegalStateException("search() called while not connected");
        }
        CallbackRegistry serviceBinder = impl.f;
        a_2 handler = impl.d;
        // Without a binder, the failure is posted instead of thrown, so the caller hears of it
        // asynchronously on the handler.
        if (serviceBinder == null) {
            Log.i("MediaBrowserCompat", "The connected service doesn't support search.");
            handler.post(new d_2(callback, query, extras, 0));
            return;
        }
        MediaBrowserCompat$SearchResultReceiver receiver = new MediaBrowserCompat$SearchResultReceiver(query, extras, callback, handler);
        try {
            Messenger messenger = impl.g;
            Bundle data = new Bundle();
            data.putString("data_search_query", query);
            data.putBundle("data_search_extras", extras);
            // Request 8 carries the query, the extras and the receiver that will deliver the
            // results.
            data.putParcelable("data_result_receiver", receiver);
            serviceBinder.sendRequest(8, data, messenger);
        } catch (RemoteException e) {
            Log.i("MediaBrowserCompat", "Remote error searching items with query: " + query, e);
            // A send failure is reported the same way as a missing binder, but with kind 1.
            handler.post(new d_2(callback, query, extras, 1));
        }
    }
}

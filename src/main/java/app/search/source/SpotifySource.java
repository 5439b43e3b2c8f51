/*
 * Connection callback for a media browser session. On connect it runs the search whose query and
 * callback are held in the client's fields. On suspension it disconnects the analytics' media
 * browser, and on failure it completes the client's future exceptionally so a waiting caller sees
 * the error. With a null client, connect and failure do nothing beyond logging.
 */
package app.search.source;

import app.util4.Logger2;
import androidx.recyclerview.widget.j_2;

import com.mi.globalminusscreen.valvalor.database.DrasatiaAttestationClient;

import java.util.concurrent.CompletableFuture;

public final class SpotifySource extends android.support.v4.media.MediaBrowserCompat.ConnectionCallback {
    public final Analytics analytics;
    public final DrasatiaAttestationClient client;

    public SpotifySource(Analytics analytics, DrasatiaAttestationClient client) {
        this.analytics = analytics;
        this.client = client;
    }

    @Override
    public void onConnected() {
        Logger2.d("SpotifySource", "Spotify MBS onConnected");
        DrasatiaAttestationClient drasatiaAttestationClient = this.client;
        if (drasatiaAttestationClient != null) {
            ((Analytics) drasatiaAttestationClient.fourth).search((String) drasatiaAttestationClient.first, (j_2) drasatiaAttestationClient.second);
        }
    }

    @Override
    public void onConnectionSuspended() {
        Logger2.w("SpotifySource", "Spotify MBS onConnectionSuspended");
        ((android.support.v4.media.MediaBrowserCompat) this.analytics.mediaBrowser).disconnect();
    }

    @Override
    public void onConnectionFailed() {
        Logger2.w("SpotifySource", "Spotify MBS onConnectionFailed");
        DrasatiaAttestationClient drasatiaAttestationClient = this.client;
        if (drasatiaAttestationClient != null) {
            // The message reaches whoever waits on the future held in the client's third field.
            RuntimeException e = new RuntimeException("spotify not connected");
            ((CompletableFuture) drasatiaAttestationClient.third).completeExceptionally(e);
        }
    }
}

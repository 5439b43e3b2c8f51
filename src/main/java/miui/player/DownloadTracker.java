/*
 * Keeps an in-memory map from each download's request URI to its latest Download. The map is
 * filled once from the download manager's index in the constructor, then kept current by a
 * listener registered on that manager. Each reported change or removal updates the map first and
 * then calls onDownloadsChanged on every registered DownloadTrackerListener, so listeners read an
 * already updated map.
 */
package miui.player;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class DownloadTracker {
    /**
     * A copy-on-write set, so a listener can add or remove listeners during onDownloadsChanged
     * without disturbing the loop over them.
     */
    public final CopyOnWriteArraySet<DownloadTrackerListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Keyed by request URI, so a second download with the same URI replaces the first entry.
     */
    public final HashMap<Uri, Download> downloadsByUri = new HashMap<>();

    public final Context context;

    public final HttpDataSource.Factory httpDataSourceFactory;

    public final DownloadIndex downloadIndex;

    public class DownloadManagerListener implements DownloadManager.Listener {

        @Override
        public final void onDownloadChanged(DownloadManager downloadManager, Download download, @Nullable Exception finalException) {
            // Failed and finished downloads are stored the same way; finalException is not looked
            // at.
            downloadsByUri.put(download.request.uri, download);
            for (DownloadTrackerListener listener : listeners) {
                listener.onDownloadsChanged();
            }
        }

        @Override
        public final void onDownloadRemoved(DownloadManager downloadManager, Download download) {
            // Like a change, a removal notifies the tracker listeners.
            downloadsByUri.remove(download.request.uri);
            for (DownloadTrackerListener listener : listeners) {
                listener.onDownloadsChanged();
            }
        }
    }

    public interface DownloadTrackerListener { void onDownloadsChanged(); }

    public DownloadTracker(Context context, HttpDataSource.Factory httpDataSourceFactory, DownloadManager downloadManager) {
        // The application context is kept so the tracker does not hold on to an Activity that was
        // passed in.
        this.context = context.getApplicationContext();
        this.httpDataSourceFactory = httpDataSourceFactory;

        this.downloadIndex = downloadManager.getDownloadIndex();
        DownloadHelper.getDefaultTrackSelectorParameters(context);
        downloadManager.addListener(new DownloadManagerListener());
        // Load the downloads already stored in the index.
        try (DownloadCursor loadedDownloads = downloadIndex.getDownloads()) {
            while (loadedDownloads.moveToNext()) {
                Download download = loadedDownloads.getDownload();
                downloadsByUri.put(download.request.uri, download);
            }
        } catch (IOException e) {
            // On a failed query the map keeps whatever was read before the error and construction
            // still completes; try-with-resources has already closed the cursor.
            Log.w("DownloadTracker", "Failed to query downloads", e);
        }
    }
}

/*
 * Binds the application instance and the shared VideosRequest, creating that request on first use
 * with double-checked locking on the VideosRequest class.
 */
package videos;

import com.mi.globalminusscreen.PAApplication;

public final class VideosHolder {
   public final VideosRequest videos;
   public final PAApplication app;

    public VideosHolder() {
        this.app = PAApplication.getInstance();
        // Lazily creates the shared VideosRequest
        VideosRequest request;
        if ((request = VideosRequest.instance) == null) {
            synchronized (VideosRequest.class) {
                if ((request = VideosRequest.instance) == null) {
                    request = (VideosRequest.instance = new VideosRequest());
                }
            }
        }
        // Once the request exists, every holder gets the same object.
        this.videos = request;
    }

    public static volatile VideosHolder instance = null;

}

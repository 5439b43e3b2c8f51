package androidx.camera.core.impl.utils.executor;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.util4.Logger2;

/** Static helpers that their callers reach as i_2 (an R8 merge, no camera code): a log gate, a download. */
public final class i_2 {

    private i_2() {
    }

    /** Whether debug logging is on. */
    public static boolean S() {
        return Logger2.isDebugEnabled();
    }

    /** Opens the file at url; null when the server does not answer 200. */
    public static InputStream j(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            return null;
        }
        return connection.getInputStream();
    }
}

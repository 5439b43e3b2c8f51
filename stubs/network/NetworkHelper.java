// Stand-in for the APM SDK's HTTP client holder: one shared OkHttpClient for every client config.
package network;

import client.ClientConfig;

import okhttp3.OkHttpClient;

public final class NetworkHelper {
    private static OkHttpClient client;

    public static synchronized OkHttpClient getHttpClient(ClientConfig config) {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}

package upload;

/**
 * The uploader of the issue reporter: the report endpoint, and the adapter whose other listener
 * holds the OkHttp client that sends.
 */
public final class ResultListener {
    public Object url;
    public Object adapter;
    public Object okHttpClient;
}

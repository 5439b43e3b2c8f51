package p.haeg.adapters;

/** The HTTP method of an SDK request. */
public enum AdNetworkType {
    GET,
    POST
}

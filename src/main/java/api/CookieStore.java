package api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;

/**
 * The in-memory cookies of the cookie interceptor (CompositeInterceptor mode 3): per host, the
 * cookies by name. Only hosts listed in cookieHosts get their response cookies kept.
 */
public final class CookieStore {
    public static final Map<String, Map<String, Cookie>> cache = new HashMap<>();
    public static final Set<String> cookieHosts = new HashSet<>();

    private CookieStore() {
    }
}

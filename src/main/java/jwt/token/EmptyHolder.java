/*
 * Exposes a shared, stateless instance through INSTANCE.
 */
package jwt.token;

public final class EmptyHolder {

    public static final EmptyHolder INSTANCE = new EmptyHolder();
}

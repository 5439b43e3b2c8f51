package jwt.api;

import java.util.Map;

/**
 * A token's claims, read and written as a map (jwt.token.Claims).
 */
public interface ClaimsAccess extends Map {
}

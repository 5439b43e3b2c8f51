package jwt.api;

import java.util.Map;

/**
 * A token's claims as a map whose values jwt.token.TypedClaims also hands out as a required type.
 */
public interface TypedClaimsAccess extends Map {
}

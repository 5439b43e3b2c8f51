package jwt.api;

/**
 * A parsed token; jwt.token.Jwt holds its header, body and signature.
 */
public interface Token {
    Object getBody();
}

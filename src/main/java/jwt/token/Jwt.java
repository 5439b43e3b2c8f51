/*
 * Keeps a token's header, body and signature in final fields. Only the body is exposed through
 * getBody, and toString joins all three parts.
 */
package jwt.token;

import jwt.api.Token;

/**
 * Immutable holder of a token's header, body and signature.
 */
public final class Jwt implements Token {

    public final JwtHeader header;

    public final String signature;

    public Jwt(JwtHeader header, Object body, String signature) {
        this.header = header;
        this.body = body;
        this.signature = signature;
    }

    public final Object body;

    @Override
    public final Object getBody() {
        return body;
    }

    @Override
    public final String toString() {
        // Each part is rendered by its own toString, and a null part prints as "null".
        return "header=" + header + "," +
                "body=" + body + "," +
                "signature=" + signature;
    }
}

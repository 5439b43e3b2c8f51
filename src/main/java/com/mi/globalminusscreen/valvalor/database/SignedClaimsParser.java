/*
 * Turns a compact, dot-separated JWT string into a verified SignedJwt. parseSignedClaims splits
 * the token into header, payload and digest, Base64URL-decodes them, and inflates the payload when
 * the header names DEF or GZIP. If the payload is a JSON object it becomes claims. A signed token
 * is checked against the EC public key, then exp, nbf and every expected claim are enforced. The
 * five Object fields are set once by the constructor and cast to concrete types only when they are
 * used, so a wrong type surfaces during parsing rather than at construction.
 */
package com.mi.globalminusscreen.valvalor.database;



import codec.CodecResolver;

import com.fasterxml.jackson.databind.ObjectMapper;

import compression.Decompressor;

import holder.TaggedHolder;

import io.jsonwebtoken.CompressionException;
import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.IncorrectClaimException;
import io.jsonwebtoken.InvalidClaimException;
import io.jsonwebtoken.MalformedJwtException;
import io.jsonwebtoken.MissingClaimException;
import io.jsonwebtoken.PrematureJwtException;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.SignatureException;
import io.jsonwebtoken.UnsupportedJwtException;

import java.io.IOException;
import java.security.interfaces.ECPublicKey;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import jwt.JsonValueMap;
import jwt.JwtCharsets;
import jwt.JwtClaims;
import jwt.JwtClock;
import jwt.token.JwtHeader;
import jwt.SignedHeader;
import jwt.SignedJwt;
import jwt.TextDecoders;

import lang.Checks;
import io.jsonwebtoken.lang.Strings;

import signature.SignatureVerifier;

import text.StringConcat;

import token.ClaimSet;
import token.Codecs;
import token.ParsedToken;

/**
 * A JWT parser for signed claims. It stood merged into the fragment DAO (FragmentDao_Impl), sharing
 * its fields; nothing in the tree constructs it yet.
 */
public final class SignedClaimsParser {
    /** The JSON object mapper. */
    public Object dbOrMapper;
    /** The EC public signing key. */
    public Object adapterOrSigningKey;
    /** The compression codec resolver. */
    public Object updaterOrCodecResolver;
    /** The expected claims. */
    public Object clearStatementOrClaims;
    /** The clock. */
    public Object deleteStatementOrClock;

    /**
     * readJson casts the mapper to ObjectMapper, a signed token requires an
     * ECPublicKey, the claims must be JwtClaims and the clock JwtClock; other types fail with
     * ClassCastException.
     */
    public SignedClaimsParser(Object mapper, Object signingKey, Object codecResolver, Object expectedClaims, Object clock) {
        // Values are stored without any check, so a null or wrongly typed argument fails only when
        // parseSignedClaims or readJson reaches the matching cast.
        dbOrMapper = mapper;
        adapterOrSigningKey = signingKey;
        updaterOrCodecResolver = codecResolver;
        clearStatementOrClaims = expectedClaims;
        deleteStatementOrClock = clock;
    }

    /**
     * Runs in a fixed order: split, header and compression, payload, signature, time checks,
     * expected claims, then result type. Signature and claim failures throw before any result
     * object is built, and the method returns only a signed token whose body is a claim set.
     */
    public SignedJwt parseSignedClaims(String jwtString) {
        if (!Strings.hasText(jwtString)) {
            throw new IllegalArgumentException("JWT String argument cannot be null or empty.");
        }
        if (!Strings.hasText(jwtString)) {
            throw new IllegalArgumentException("JWT String argument cannot be null or empty.");
        }
        // Collects the characters of the current segment. It is cleared at each period, so after
        // the loop it holds only the text after the last period.
        StringBuilder builder = new StringBuilder(128);
        char[] chars = jwtString.toCharArray();
        int delimiterCount = 0;
        String base64UrlPayload = null;
        String base64UrlHeader = null;
        for (char c : chars) {
            // Each period closes a segment. Only the first two closed segments are kept, as header
            // and payload, while later ones are counted and dropped.
            if (c == '.') {
                // Trim surrounding whitespace from the collected segment.
                CharSequence sequence;
                if (builder.length() > 0) {
                    int length = builder.length();
                    int start;
                    // Finds the first non-whitespace index. For "  ab " start becomes 2 and end
                    // becomes 4, so the segment is "ab"; an all-whitespace segment gives start
                    // equal to length and trims to empty.
                    for (start = 0; start < length && Character.isWhitespace(builder.charAt(start)); start++) {}
                    int end;
                    for (end = length; start < length && Character.isWhitespace(builder.charAt(end - 1)); end--) {}
                    if (start > 0 || end < length) {
                        sequence = builder.subSequence(start, end);
                    } else {
                        sequence = builder;
                    }
                } else {
                    sequence = builder;
                }
                // A segment that is empty or only whitespace is recorded as null. For example, in
                // "a..c" the payload is null and is rejected below.
                if (sequence == null || sequence.length() <= 0) {
                    sequence = null;
                }
                String segment;
                if (sequence != null) {
                    segment = sequence.toString();
                } else {
                    segment = null;
                }
                if (delimiterCount == 0) {
                    base64UrlHeader = segment;
                } else if (delimiterCount == 1) {
                    base64UrlPayload = segment;
                }
                delimiterCount++;
                builder.setLength(0);
            } else {
                builder.append(c);
            }
        }
        // Exactly two periods are required: "h.p.s" and "h.p." pass, while "h.p" (one period) and
        // "h.p.s.x" (three) throw with the count found.
        if (delimiterCount != 2) {
            String message = StringConcat.appendNumber(delimiterCount, "JWT strings must contain exactly 2 period characters. Found: ");
            throw new MalformedJwtException(message);
        }
        String base64UrlDigest;
        // The digest is the text after the last period and, unlike the first two segments, is not
        // trimmed. If that text is empty the token is handled as unsigned.
        if (builder.length() > 0) {
            base64UrlDigest = builder.toString();
        } else {
            base64UrlDigest = null;
        }
        if (base64UrlPayload == null) {
            throw new MalformedJwtException(StringConcat.join("JWT string '", jwtString, "' is missing a body/payload."));
        }
        JwtHeader header;
        Decompressor codec;
        // A missing header leaves both header and codec null, so the payload is decoded
        // uncompressed and no signature algorithm can be found.
        if (base64UrlHeader != null) {
            byte[] headerBytes = TextDecoders.BASE64URL.decode(base64UrlHeader);
            Map headerMap = readJson(new String(headerBytes, JwtCharsets.TEXT));
            // The header type depends only on whether a digest segment exists, not on the header
            // contents.
            if (base64UrlDigest != null) {
                header = new SignedHeader(headerMap);
            } else {
                header = new JwtHeader(headerMap);
            }
            ((CodecResolver) updaterOrCodecResolver).getClass();
            // The compression choice comes from the header values. The resolver field is only
            // type-checked by the cast above.
            Map headerValues = header.values;
            Object zipValue = headerValues.get("zip");
            String compressionName;
            if (zipValue != null) {
                compressionName = String.valueOf(zipValue);
            } else {
                compressionName = null;
            }
            // "calg" is consulted only when "zip" is absent or blank, so "zip" takes precedence
            // when both are present.
            if (!Strings.hasText(compressionName)) {
                Object calgValue = headerValues.get("calg");
                if (calgValue != null) {
                    compressionName = String.valueOf(calgValue);
                } else {
                    compressionName = null;
                }
            }
            // Matching is case-insensitive: "def" selects DEFLATE and "GZip" selects GZIP. Any
            // other non-blank name, such as "LZ", throws CompressionException before the payload
            // is touched.
            if (!Strings.hasText(compressionName)) {
                codec = null;
            } else if ("DEF".equalsIgnoreCase(compressionName)) {
                codec = Codecs.DEFLATE;
            } else {
                if (!"GZIP".equalsIgnoreCase(compressionName)) {
                    throw new CompressionException(StringConcat.join("Unsupported compression algorithm '", compressionName, "'"));
                }
                codec = Codecs.GZIP;
            }
        } else {
            codec = null;
            header = null;
        }
        Object payload;
        String payloadText;
        // A compressed payload is decoded as UTF-8 after inflating. An uncompressed one is decoded
        // directly with the JwtCharsets.TEXT charset.
        if (codec != null) {
            byte[] compressed = TextDecoders.BASE64URL.decode(base64UrlPayload);
            Checks.notNull(compressed, "compressed bytes cannot be null.");
            byte[] decompressed;
            try {
                if (false) {
                    throw (IOException) null;
                }
                decompressed = codec.decompress(compressed);
            } catch (IOException e) {
                throw new CompressionException("Unable to decompress bytes.", e);
            }
            payloadText = new String(decompressed, Strings.UTF_8);
            payload = payloadText;
        } else {
            byte[] payloadBytes = TextDecoders.BASE64URL.decode(base64UrlPayload);
            payloadText = new String(payloadBytes, JwtCharsets.TEXT);
            payload = payloadText;
        }
        JwtClaims claims;
        // Only text whose first and last characters are braces is parsed as claims. Any other
        // payload stays a plain String and skips all time and expected-claim checks.
        if (payloadText.charAt(0) == '{' && payloadText.charAt(payloadText.length() - 1) == '}') {
            Map claimsMap = readJson(payloadText);
            claims = new JwtClaims(claimsMap);
        } else {
            claims = null;
        }
        // Verification runs only when a digest segment is present. The header was then built as a
        // SignedHeader, which makes the cast valid.
        if (base64UrlDigest != null) {
            JsonValueMap signedHeader = (SignedHeader) header;
            SignatureAlgorithm algorithm;
            if (header != null) {
                Object algValue = signedHeader.values.get("alg");
                String algName;
                if (algValue != null) {
                    algName = String.valueOf(algValue);
                } else {
                    algName = null;
                }
                if (Strings.hasText(algName)) {
                    algorithm = SignatureAlgorithm.forName(algName);
                } else {
                    algorithm = null;
                }
            } else {
                algorithm = null;
            }
            // A missing, blank or "none" alg is rejected even though a signature is present, so a
            // signed token can never skip verification.
            if (algorithm == null || algorithm == SignatureAlgorithm.NONE) {
                throw new MalformedJwtException("JWT string has a digest/signature, but the header does not reference a valid signature algorithm.");
            }
            ECPublicKey signingKey = (ECPublicKey) adapterOrSigningKey;
            Checks.notNull(signingKey, "A signing key must be specified if the specified JWT is digitally signed.");
            // The signed content is rebuilt from the kept header and payload segments, which were
            // trimmed during splitting.
            String signedContent = base64UrlHeader + "." + base64UrlPayload;
            SignatureVerifier verifier;
            try {
                // The verifier constructor rejects a key that does not fit the algorithm. That
                // rejection is rethrown as UnsupportedJwtException naming both the algorithm and
                // the key class.
                verifier = new SignatureVerifier(algorithm, signingKey);
            } catch (IllegalArgumentException e) {
                String value = algorithm.getValue();
                String message = new StringBuilder("The parsed JWT indicates it was signed with the ").append(value)
                        .append(" signature algorithm, but the specified signing key of type ").append(signingKey.getClass().getName())
                        .append(" may not be used to validate ").append(value)
                        .append(" signatures.  Because the specified signing key reflects a specific and expected algorithm, and the JWT does not reflect this algorithm, it is likely that the JWT was not expected and therefore should not be trusted.  Another possibility is that the parser was configured with the incorrect signing key, but this cannot be assumed for security reasons.")
                        .toString();
                throw new UnsupportedJwtException(message, e);
            }
            byte[] contentBytes = signedContent.getBytes(SignatureVerifier.CONTENT_CHARSET);
            byte[] digestBytes = TextDecoders.BASE64URL.decode(base64UrlDigest);
            // The decoded digest is checked against the content bytes, and a mismatch throws
            // SignatureException before any claim is checked.
            if (!verifier.delegate.isValid(contentBytes, digestBytes)) {
                throw new SignatureException("JWT signature does not match locally computed signature. JWT validity cannot be asserted and should not be trusted.");
            }
        }
        if (claims != null) {
            ((JwtClock) deleteStatementOrClock).getClass();
            // The current time comes from new Date(). The clock field is only type-checked by the
            // cast above.
            Date now = new Date();
            long nowMillis = now.getTime();
            Date expiration = (Date) claims.getAs(Date.class, "exp");
            // Zero skew is allowed. A token that expired 1500 ms ago throws, and the message
            // reports a difference of 1500 milliseconds.
            if (expiration != null && now.after(expiration)) {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                String expiredAt = format.format(expiration);
                String current = format.format(now);
                long difference = nowMillis - expiration.getTime();
                String message = android.support.v4.media.d_2.v("JWT expired at ", expiredAt, ". Current time: ", current,
                        ", a difference of ").append(difference).append(" milliseconds.  Allowed clock skew: 0 milliseconds.").toString();
                throw new ExpiredJwtException(header, claims, message);
            }
            Date notBefore = (Date) claims.getAs(Date.class, "nbf");
            // A token becomes acceptable exactly at nbf. A token whose nbf lies 2000 ms in the
            // future throws PrematureJwtException, and the message reports 2000 milliseconds.
            if (notBefore != null && now.before(notBefore)) {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                String notBeforeText = format.format(notBefore);
                String current = format.format(now);
                long difference = notBefore.getTime() - nowMillis;
                String message = android.support.v4.media.d_2.v("JWT must not be accepted before ", notBeforeText,
                        ". Current time: ", current, ", a difference of ").append(difference)
                        .append(" milliseconds.  Allowed clock skew: 0 milliseconds.").toString();
                throw new PrematureJwtException(header, claims, message);
            }
            // Every entry in the expected claims must match the token, while claims in the token
            // that are not expected are ignored.
            JwtClaims expected = (JwtClaims) clearStatementOrClaims;
            for (String claimName : (Set<String>) expected.values.keySet()) {
                Object expectedValue = expected.values.get(claimName);
                Object actualValue = claims.values.get(claimName);
                // iat, exp and nbf are compared as Date on both sides. For other claims, a Long
                // actual value is turned into a Date only when the expected value is a Date; for
                // example, 1000L becomes new Date(1000).
                if (!"iat".equals(claimName) && !"exp".equals(claimName) && !"nbf".equals(claimName)) {
                    if (expectedValue instanceof Date && actualValue != null && actualValue instanceof Long) {
                        actualValue = new Date(((Long) actualValue).longValue());
                    }
                } else {
                    expectedValue = expected.getAs(Date.class, claimName);
                    actualValue = claims.getAs(Date.class, claimName);
                }
                InvalidClaimException failure;
                // If expected "aud" is "app" and the token lacks "aud", a MissingClaimException is
                // thrown. If the token has "web" instead, an IncorrectClaimException is thrown.
                if (actualValue == null) {
                    String message = String.format("Expected %s claim to be: %s, but was not present in the JWT claims.", claimName,
                            expectedValue);
                    failure = new MissingClaimException(header, claims, message);
                } else if (!expectedValue.equals(actualValue)) {
                    String message = String.format("Expected %s claim to be: %s, but was: %s.", claimName, expectedValue, actualValue);
                    failure = new IncorrectClaimException(header, claims, message);
                } else {
                    failure = null;
                }
                // Both failure types carry the claim name and the expected value, and the first
                // failing claim stops the loop.
                if (failure != null) {
                    failure.setClaimName(claimName);
                    failure.setClaimValue(expectedValue);
                    throw failure;
                }
            }
        }
        // A parsed claim set replaces the raw payload text as the body of the result.
        if (claims != null) {
            payload = claims;
        }
        ParsedToken result;
        // A digest yields a SignedJwt carrying the raw digest text. Without one, the header and
        // payload are wrapped in a TaggedHolder with tag 11.
        if (base64UrlDigest != null) {
            result = new SignedJwt((SignedHeader) header, payload, base64UrlDigest);
        } else {
            result = new TaggedHolder(11, header, payload);
        }
        // A signed token is returned only when its body is a ClaimSet. A signed body that is not a
        // ClaimSet throws.
        if (result instanceof SignedJwt) {
            SignedJwt signedJwt = (SignedJwt) result;
            if (!(signedJwt.body instanceof ClaimSet)) {
                throw new UnsupportedJwtException("Signed plaintext JWSs are not supported.");
            }
            return signedJwt;
        }
        // Any result that is not a SignedJwt throws here or on the next line, with a message that
        // tells a claim set apart from plaintext.
        if (result.getBody() instanceof ClaimSet) {
            throw new UnsupportedJwtException("Unsigned Claims JWTs are not supported.");
        }
        throw new UnsupportedJwtException("Unsigned plaintext JWTs are not supported.");
    }

    /**
     * Parses the whole JSON text into a Map with the mapper field. Jackson parse errors are
     * IOExceptions, so they are rethrown as MalformedJwtException with the text attached.
     */
    public Map readJson(String json) {
        try {
            return ((ObjectMapper) dbOrMapper).readValue(json, Map.class);
        } catch (IOException e) {
            throw new MalformedJwtException("Unable to read JSON value: ".concat(json), e);
        }
    }
}

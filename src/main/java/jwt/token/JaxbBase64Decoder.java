package jwt.token;

import javax.xml.bind.DatatypeConverter;

/**
 * Decoder that proxies to javax.xml.bind.DatatypeConverter in order to decode Base64 (not Base64Url).
 */
public final class JaxbBase64Decoder extends BaseDecoder {
    @Override
    public final byte[] decode(String base64) {
        // Delegates directly, with no padding or URL-alphabet conversion.
        return DatatypeConverter.parseBase64Binary(base64);
    }
}

package jwt.token;

import java.nio.charset.Charset;

/**
 * Base class for common decoders with some UTF-8 support.
 */
public abstract class BaseDecoder implements Decoder2 {

    /**
     * UTF-8 Character set
     */
    public final static Charset UTF8 = Charset.forName("UTF-8");

    // Looks up US-ASCII once at class load; the result is not kept.
    static {
        // Every Java platform must support US-ASCII, so this lookup cannot fail.
        Charset.forName("US-ASCII");
    }
}

/*
 * Decodes Base64 strings. Mode 0 passes input straight to android.util.Base64. Other modes convert
 * Base64URL input to standard padded Base64 and hand it to Decoder2.DEFAULT.
 */
package jwt.token;

import android.util.Base64;

/**
 * Decoder that proxies to android.util.Base64. Mode 0 decodes Base64; any other mode first turns Base64URL
 * input into padded Base64.
 */
public final class AndroidBase64Decoder extends BaseDecoder {

    public final int mode;

    public AndroidBase64Decoder(int mode) {
        this.mode = mode;
    }

    @Override
    public final byte[] decode(String base64) {
        switch (mode) {
            case 0:
                return Base64.decode(base64, Base64.DEFAULT);
            default:
                char[] us_chars = base64.toCharArray();
                // Pads to a multiple of four: remainder 2 needs two '=' and remainder 3 needs one,
                // so a 10-char input gets 2. Remainder 0 or 1 adds nothing.
                int extra = us_chars.length % 4;
                if (extra == 2 || extra == 3) {
                    extra = 4 - extra;
                } else {
                    extra = 0;
                }
                if (extra > 0) {
                    char[] finalChars = new char[us_chars.length + extra];
                    System.arraycopy(us_chars, 0, finalChars, 0, us_chars.length);
                    for (int i = 0; i < extra; i++)
                        finalChars[us_chars.length + i] = '=';
                    us_chars = finalChars;
                }
                // Maps the URL-safe alphabet back to standard Base64, turning '-' into '+' and '_'
                // into '/'.
                for (int i = 0; i < us_chars.length; i++) {
                    char c = us_chars[i];
                    if (c == '-') {
                        us_chars[i] = '+';
                    } else if (c == '_') {
                        us_chars[i] = '/';
                    }
                }
                base64 = new String(us_chars);
                // DEFAULT is this class in mode 0 when the VM name contains "dalvik", and the JAXB
                // decoder otherwise.
                return DEFAULT.decode(base64);
        }
    }
}

package encrypt;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * The server-config request's key step (ServerConfigApi): the request's fresh AES key goes out in
 * header "t" sealed with the server's RSA public key.
 */
public final class EncryptUtils {

    /**
     * Seals data with the Base64 X.509 RSA public key (RSA/ECB/PKCS1Padding) and returns it as
     * Base64 without line breaks. Throws when the key cannot be read; the caller then drops the
     * request.
     */
    public static String decrypt(String publicKey, String data) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(data.getBytes()), Base64.NO_WRAP);
    }
}

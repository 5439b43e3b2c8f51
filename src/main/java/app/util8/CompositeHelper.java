package app.util8;

import java.security.SecureRandom;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The request-encryption keys of EncryptingInterceptor (getInstance).
 */
public final class CompositeHelper {
  private static volatile CompositeHelper instance;

  /**
   * Encryption role: extra is the AES key and target the IV, both random for the process;
   * data is key and IV together, the payload that goes RSA-encrypted in X-MI-XKEY so the server
   * can decrypt the request and encrypt its reply with the same key; state caches that
   * RSA-encrypted payload per public key. adapter is the header's prefix, which shows nowhere:
   * left null, so the interceptor's own fallback sends the request as it is.
   */
  public Object extra;
  public Object target;
  public Object data;
  public Object state;
  public Object adapter;

  private CompositeHelper() {
    SecureRandom random = new SecureRandom();
    byte[] key = new byte[16];
    byte[] iv = new byte[16];
    random.nextBytes(key);
    random.nextBytes(iv);
    byte[] payload = new byte[32];
    System.arraycopy(key, 0, payload, 0, 16);
    System.arraycopy(iv, 0, payload, 16, 16);
    this.extra = key;
    this.target = iv;
    this.data = payload;
    this.state = new ConcurrentHashMap<Object, String>();
  }

  public static CompositeHelper getInstance() {
    if (instance == null) {
      synchronized (CompositeHelper.class) {
        if (instance == null) {
          instance = new CompositeHelper();
        }
      }
    }
    return instance;
  }
}

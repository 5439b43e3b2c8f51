package app.util8;

import app.codec.LzmaDecoder;

import com.fasterxml.jackson.core.h_2;

import java.security.SecureRandom;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One class for two roles, told apart by the constructor:
 * - an LZMA match-length decoder of an LzmaDecoder (lenDecoder, repLenDecoder);
 * - the request-encryption keys of EncryptingInterceptor (getInstance).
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

  /**
   * Length role: the two choice bits pick the low (2-9), mid (10-17) or high (18-273) tree; low
   * and mid have a tree per position state.
   */
  public final LzmaDecoder owner;
  public final short[] choice = new short[2];
  public final short[][] low = new short[16][8];
  public final short[][] mid = new short[16][8];
  public final short[] high = new short[256];

  public CompositeHelper(LzmaDecoder owner) {
    this.owner = owner;
  }

  private CompositeHelper() {
    this.owner = null;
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

  /**
   * Decodes the next match length, 2 at least (the caller takes len - 2 as the length state).
   */
  public int estimateSize(int posState) {
    h_2 rangeDecoder = this.owner.rangeDecoder;
    if (rangeDecoder.a(this.choice, 0) == 0) {
      return 2 + rangeDecoder.b(this.low[posState]);
    }
    if (rangeDecoder.a(this.choice, 1) == 0) {
      return 10 + rangeDecoder.b(this.mid[posState]);
    }
    return 18 + rangeDecoder.b(this.high);
  }

  /**
   * Sets every probability back to its start value, as LzmaDecoder.reset does for its own tables.
   */
  public void clearBuffers() {
    h_2.j(this.choice);
    for (short[] probs : this.low) {
      h_2.j(probs);
    }
    for (short[] probs : this.mid) {
      h_2.j(probs);
    }
    h_2.j(this.high);
  }
}

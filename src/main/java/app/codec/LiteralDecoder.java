/*
 * Carries literal settings: a slots array, owner reference, position mask and bit count.
 */
package app.codec;

public final class LiteralDecoder {
  public Object slots;
  public Object owner;
  public int mask;
  public int numBits;

  public LiteralDecoder(int numBits) {
    this.mask = -1;
    this.numBits = numBits;
  }

  public LiteralDecoder() {
  }
}

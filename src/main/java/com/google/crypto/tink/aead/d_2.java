/*
 * Groups three callbacks behind one int code: parsing envelope KMS AEAD keys, building
 * XChaCha20-Poly1305 primitives, and supplying predefined parameter sets or XChaCha20-Poly1305
 * key-manager values. Only get reads the code, and the other two methods act the same for every
 * instance.
 */
package com.google.crypto.tink.aead;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.internal.PrimitiveConstructor;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.internal.Serialization;
import com.google.crypto.tink.internal.TinkBugException;

public final class d_2
    implements KeyParser.KeyParsingFunction,
        TinkBugException.ThrowingSupplier,
        PrimitiveConstructor.PrimitiveConstructionFunction {

  public final int g;

  public d_2(int variant) {
    this.g = variant;
  }

  @Override
  public Key parseKey(Serialization serialization, SecretKeyAccess access) {
    // This handles the envelope key format, which a_2.parseKey leaves out.
    return LegacyKmsEnvelopeAeadProtoSerialization.d((ProtoKeySerialization) serialization, access);
  }

  @Override
  public Object constructPrimitive(Key key) {
    // A key that is not an XChaCha20Poly1305Key makes the cast throw ClassCastException.
    return XChaCha20Poly1305KeyManager.b((XChaCha20Poly1305Key) key);
  }

  @Override
  public Object get() {
    // Codes 1 to 9 return PredefinedAeadParameters values and code 10 returns an
    // XChaCha20Poly1305KeyManager value. Any other code, including 0, returns
    // XChaCha20Poly1305KeyManager.c().
    switch (g) {
      case 1:
        return PredefinedAeadParameters.e();
      case 2:
        return PredefinedAeadParameters.i();
      case 3:
        return PredefinedAeadParameters.g();
      case 4:
        return PredefinedAeadParameters.b();
      case 5:
        return PredefinedAeadParameters.h();
      case 6:
        return PredefinedAeadParameters.a();
      case 7:
        return PredefinedAeadParameters.c();
      case 8:
        return PredefinedAeadParameters.f();
      case 9:
        return PredefinedAeadParameters.d();
      case 10:
        return XChaCha20Poly1305KeyManager.a();
      default:
        return XChaCha20Poly1305KeyManager.c();
    }
  }
}

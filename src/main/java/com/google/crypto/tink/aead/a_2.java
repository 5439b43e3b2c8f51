/*
 * Forwards AEAD registration callbacks to static helpers, with the int fixed at construction
 * choosing, inside each interface method, which helper runs. Each method reads the code on its own
 * and casts its argument to the class its helper takes. So a code gives its listed result only in
 * the methods that name it, and other methods use their default branch. parseKey ignores the code.
 */
package com.google.crypto.tink.aead;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.Parameters;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.aead.internal.LegacyFullAead;
import com.google.crypto.tink.aead.internal.XAesGcm;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.internal.KeySerializer;
import com.google.crypto.tink.internal.LegacyProtoKey;
import com.google.crypto.tink.internal.ParametersParser;
import com.google.crypto.tink.internal.ParametersSerializer;
import com.google.crypto.tink.internal.PrimitiveConstructor;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.internal.ProtoParametersSerialization;
import com.google.crypto.tink.internal.Serialization;
import com.google.crypto.tink.internal.TinkBugException;

import java.security.GeneralSecurityException;

/**
 * Implementing six interfaces lets one constructor stand in for callbacks of each shape. The
 * interface the caller uses decides which switch below is read.
 */
public final class a_2
    implements PrimitiveConstructor.PrimitiveConstructionFunction,
        ParametersSerializer.ParametersSerializationFunction,
        ParametersParser.ParametersParsingFunction,
        KeySerializer.KeySerializationFunction,
        KeyParser.KeyParsingFunction,
        TinkBugException.ThrowingSupplier {

  // Selects which of the bundled functions this instance performs.
  public final int g;

  /**
   * Any int is accepted unchecked; values a switch does not list go to that switch's default
   * branch.
   */
  public a_2(int variant) {
    this.g = variant;
  }

  @Override
  public Object constructPrimitive(Key key) throws GeneralSecurityException {
    // Example: with code 6 the key is cast to XAesGcmKey and XAesGcm.create builds the primitive.
    // Every code other than 0, 1, 6, 7, 24 and 25 builds an envelope KMS primitive. A key of the
    // wrong class makes the cast throw ClassCastException.
    switch (g) {
      case 0:
        return AeadConfigurationV0.b((ChaCha20Poly1305Key) key);
      case 1:
        return AeadConfigurationV0.a((XChaCha20Poly1305Key) key);
      case 6:
        return XAesGcm.create((XAesGcmKey) key);
      case 7:
        return LegacyFullAead.create((LegacyProtoKey) key);
      case 24:
        return ChaCha20Poly1305KeyManager.a((ChaCha20Poly1305Key) key);
      case 25:
        return KmsAeadKeyManager.a((LegacyKmsAeadKey) key);
      default:
        return KmsEnvelopeAeadKeyManager.b((LegacyKmsEnvelopeAeadKey) key);
    }
  }

  @Override
  public Object get() {
    // Codes 8 through 22 call zero-argument key-manager helpers. Any other code, for example 23,
    // returns ChaCha20Poly1305KeyManager.b().
    switch (g) {
      case 8:
        return AesCtrHmacAeadKeyManager.a();
      case 9:
        return AesCtrHmacAeadKeyManager.b();
      case 10:
        return AesEaxKeyManager.e();
      case 11:
        return AesEaxKeyManager.c();
      case 12:
        return AesEaxKeyManager.a();
      case 13:
        return AesEaxKeyManager.b();
      case 14:
        return AesGcmKeyManager.a();
      case 15:
        return AesGcmKeyManager.e();
      case 16:
        return AesGcmKeyManager.c();
      case 17:
        return AesGcmKeyManager.b();
      case 18:
        return AesGcmSivKeyManager.d();
      case 19:
        return AesGcmSivKeyManager.a();
      case 20:
        return AesGcmSivKeyManager.c();
      case 21:
        return AesGcmSivKeyManager.b();
      case 22:
        return ChaCha20Poly1305KeyManager.c();
      default:
        return ChaCha20Poly1305KeyManager.b();
    }
  }

  @Override
  public Parameters parseParameters(Serialization serialization) {
    // Only code 3 parses plain KMS AEAD parameters, and every other code parses envelope
    // parameters.
    switch (g) {
      case 3:
        return LegacyKmsAeadProtoSerialization.b((ProtoParametersSerialization) serialization);
      default:
        return LegacyKmsEnvelopeAeadProtoSerialization.a(
            (ProtoParametersSerialization) serialization);
    }
  }

  @Override
  public Serialization serializeParameters(Parameters parameters) {
    // Code 2 expects LegacyKmsAeadParameters and all other codes expect envelope parameters, so a
    // mismatch fails at the cast.
    switch (g) {
      case 2:
        return LegacyKmsAeadProtoSerialization.a((LegacyKmsAeadParameters) parameters);
      default:
        return LegacyKmsEnvelopeAeadProtoSerialization.c(
            (LegacyKmsEnvelopeAeadParameters) parameters);
    }
  }

  @Override
  public Key parseKey(Serialization serialization, SecretKeyAccess access) {
    // Every instance parses a plain KMS AEAD key whatever its code; envelope keys are parsed by
    // d_2.
    return LegacyKmsAeadProtoSerialization.d((ProtoKeySerialization) serialization, access);
  }

  @Override
  public Serialization serializeKey(Key key, SecretKeyAccess access) {
    // Code 4 writes a LegacyKmsAeadKey and any other code writes an envelope key, passing access
    // through as given.
    switch (g) {
      case 4:
        return LegacyKmsAeadProtoSerialization.c((LegacyKmsAeadKey) key, access);
      default:
        return LegacyKmsEnvelopeAeadProtoSerialization.b((LegacyKmsEnvelopeAeadKey) key, access);
    }
  }
}

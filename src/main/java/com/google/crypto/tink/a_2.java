/*
 * Dispatches Tink primitive construction and proto serialization by a selector fixed at
 * construction, so one class can serve as any of five registration callbacks. Each method switches
 * on g, casts its argument to the key or parameters class that branch expects, and hands it to the
 * matching factory or proto-serialization helper. constructPrimitive lists selectors 0 through 19
 * plus a default. The parsing and serializing methods list selectors from 21 to 25 and otherwise
 * fall back to AES-EAX or AES-GCM handling. Instances hold no other state, so each call is
 * independent of earlier ones.
 */
package com.google.crypto.tink;

import com.google.crypto.tink.aead.AesCtrHmacAeadKey;
import com.google.crypto.tink.aead.AesCtrHmacAeadParameters;
import com.google.crypto.tink.aead.AesEaxKey;
import com.google.crypto.tink.aead.AesEaxParameters;
import com.google.crypto.tink.aead.AesGcmParameters;
import com.google.crypto.tink.aead.AesGcmSivKey;
import com.google.crypto.tink.aead.ChaCha20Poly1305Key;
import com.google.crypto.tink.aead.XChaCha20Poly1305Key;
import com.google.crypto.tink.aead.internal.AesCtrHmacAeadProtoSerialization;
import com.google.crypto.tink.aead.internal.AesEaxProtoSerialization;
import com.google.crypto.tink.aead.internal.AesGcmProtoSerialization;
import com.google.crypto.tink.aead.subtle.AesGcmSiv;
import com.google.crypto.tink.daead.AesSivKey;
import com.google.crypto.tink.hybrid.EciesPrivateKey;
import com.google.crypto.tink.hybrid.EciesPublicKey;
import com.google.crypto.tink.hybrid.HpkePrivateKey;
import com.google.crypto.tink.hybrid.HpkePublicKey;
import com.google.crypto.tink.hybrid.internal.HpkeDecrypt;
import com.google.crypto.tink.hybrid.internal.HpkeEncrypt;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.internal.KeySerializer;
import com.google.crypto.tink.internal.ParametersParser;
import com.google.crypto.tink.internal.ParametersSerializer;
import com.google.crypto.tink.internal.PrimitiveConstructor;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.internal.ProtoParametersSerialization;
import com.google.crypto.tink.internal.Serialization;
import com.google.crypto.tink.mac.AesCmacKey;
import com.google.crypto.tink.prf.AesCmacPrfKey;
import com.google.crypto.tink.prf.HkdfPrfKey;
import com.google.crypto.tink.signature.Ed25519PrivateKey;
import com.google.crypto.tink.signature.Ed25519PublicKey;
import com.google.crypto.tink.signature.RsaSsaPkcs1PrivateKey;
import com.google.crypto.tink.signature.RsaSsaPkcs1PublicKey;
import com.google.crypto.tink.signature.RsaSsaPssPrivateKey;
import com.google.crypto.tink.signature.RsaSsaPssPublicKey;
import com.google.crypto.tink.streamingaead.AesCtrHmacStreamingKey;
import com.google.crypto.tink.streamingaead.AesGcmHkdfStreamingKey;
import com.google.crypto.tink.subtle.AesCtrHmacStreaming;
import com.google.crypto.tink.subtle.AesEaxJce;
import com.google.crypto.tink.subtle.AesGcmHkdfStreaming;
import com.google.crypto.tink.subtle.EciesAeadHkdfHybridDecrypt;
import com.google.crypto.tink.subtle.EciesAeadHkdfHybridEncrypt;
import com.google.crypto.tink.subtle.Ed25519Sign;
import com.google.crypto.tink.subtle.Ed25519Verify;
import com.google.crypto.tink.subtle.RsaSsaPkcs1SignJce;
import com.google.crypto.tink.subtle.RsaSsaPkcs1VerifyJce;
import com.google.crypto.tink.subtle.RsaSsaPssSignJce;
import com.google.crypto.tink.subtle.RsaSsaPssVerifyJce;

import java.security.GeneralSecurityException;

public final class a_2
    implements PrimitiveConstructor.PrimitiveConstructionFunction,
        ParametersSerializer.ParametersSerializationFunction,
        ParametersParser.ParametersParsingFunction,
        KeySerializer.KeySerializationFunction,
        KeyParser.KeyParsingFunction {
  // Selects which of the functions below this instance performs.
  public final int g;

  /**
   * Stores the selector without checking it; any int is accepted, and a value a method does not
   * list goes to that method's default branch.
   */
  public a_2(int n) {
    this.g = n;
  }
  /**
   * Builds the primitive for key by casting it to the class tied to g and calling that class's
   * factory. A key of any other class makes the cast throw ClassCastException before any factory
   * runs. For example, g = 5 treats key as an RSA-SSA-PSS private key and returns a signer from
   * RsaSsaPssSignJce, while g = 6 treats it as the public key and returns a verifier.
   */
  @Override
  public Object constructPrimitive(Key key) throws GeneralSecurityException {
    switch (this.g) {
      // Reached for every g outside 0 to 19, including the selectors 21 to 25 used by the other
      // methods, so such an instance expects an HkdfPrfKey here.
      default: {
        HkdfPrfKey hkdfPrfKey = (HkdfPrfKey)key;
        return ConfigurationV0.b(hkdfPrfKey);
      }
      case 19: {
        AesCmacPrfKey aesCmacPrfKey = (AesCmacPrfKey)key;
        return ConfigurationV0.f(aesCmacPrfKey);
      }
      // Selectors pair up per scheme: 15 and 16 for ECIES, 17 and 18 for HPKE, and 1 to 6 for
      // Ed25519 and the two RSA signature schemes. In each pair the public key yields the
      // encrypting or verifying side and the private key the decrypting or signing side.
      case 18: {
        HpkePrivateKey hpkePrivateKey = (HpkePrivateKey)key;
        return HpkeDecrypt.create(hpkePrivateKey);
      }
      case 17: {
        HpkePublicKey hpkePublicKey = (HpkePublicKey)key;
        return HpkeEncrypt.create(hpkePublicKey);
      }
      case 16: {
        EciesPrivateKey eciesPrivateKey = (EciesPrivateKey)key;
        return EciesAeadHkdfHybridDecrypt.create(eciesPrivateKey);
      }
      case 15: {
        EciesPublicKey eciesPublicKey = (EciesPublicKey)key;
        return EciesAeadHkdfHybridEncrypt.create(eciesPublicKey);
      }
      case 14: {
        AesGcmHkdfStreamingKey aesGcmHkdfStreamingKey = (AesGcmHkdfStreamingKey)key;
        return AesGcmHkdfStreaming.create(aesGcmHkdfStreamingKey);
      }
      case 13: {
        AesCtrHmacStreamingKey aesCtrHmacStreamingKey = (AesCtrHmacStreamingKey)key;
        return AesCtrHmacStreaming.create(aesCtrHmacStreamingKey);
      }
      case 12: {
        XChaCha20Poly1305Key xChaCha20Poly1305Key = (XChaCha20Poly1305Key)key;
        return ConfigurationV0.d(xChaCha20Poly1305Key);
      }
      case 11: {
        AesSivKey aesSivKey = (AesSivKey)key;
        return ConfigurationV0.c(aesSivKey);
      }
      case 10: {
        ChaCha20Poly1305Key chaCha20Poly1305Key = (ChaCha20Poly1305Key)key;
        return ConfigurationV0.e(chaCha20Poly1305Key);
      }
      case 9: {
        AesGcmSivKey aesGcmSivKey = (AesGcmSivKey)key;
        return AesGcmSiv.create(aesGcmSivKey);
      }
      case 8: {
        AesEaxKey aesEaxKey = (AesEaxKey)key;
        return AesEaxJce.create(aesEaxKey);
      }
      case 7: {
        AesCmacKey aesCmacKey = (AesCmacKey)key;
        return ConfigurationV0.a(aesCmacKey);
      }
      case 6: {
        RsaSsaPssPublicKey rsaSsaPssPublicKey = (RsaSsaPssPublicKey)key;
        return RsaSsaPssVerifyJce.create(rsaSsaPssPublicKey);
      }
      case 5: {
        RsaSsaPssPrivateKey rsaSsaPssPrivateKey = (RsaSsaPssPrivateKey)key;
        return RsaSsaPssSignJce.create(rsaSsaPssPrivateKey);
      }
      case 4: {
        RsaSsaPkcs1PublicKey rsaSsaPkcs1PublicKey = (RsaSsaPkcs1PublicKey)key;
        return RsaSsaPkcs1VerifyJce.create(rsaSsaPkcs1PublicKey);
      }
      case 3: {
        RsaSsaPkcs1PrivateKey rsaSsaPkcs1PrivateKey = (RsaSsaPkcs1PrivateKey)key;
        return RsaSsaPkcs1SignJce.create(rsaSsaPkcs1PrivateKey);
      }
      case 2: {
        Ed25519PublicKey ed25519PublicKey = (Ed25519PublicKey)key;
        return Ed25519Verify.create(ed25519PublicKey);
      }
      case 1: {
        Ed25519PrivateKey ed25519PrivateKey = (Ed25519PrivateKey)key;
        return Ed25519Sign.create(ed25519PrivateKey);
      }
      // Case 0 has no body and leaves the switch; every other branch returns, so only g = 0
      // reaches the code below.
      case 0: 
    }
    // The same key class as case 7 is routed to a different ConfigurationV0 method here, g rather
    // than a.
    AesCmacKey aesCmacKey = (AesCmacKey)key;
    return ConfigurationV0.g(aesCmacKey);
  }
  /**
   * Turns a proto key serialization back into a key: g = 24 selects the AES-CTR-HMAC AEAD parser
   * and every other value the AES-EAX one. The argument must be a ProtoKeySerialization or the
   * cast throws, and secretKeyAccess is passed to the parser unchanged.
   */
  @Override
  public Key parseKey(Serialization serialization, SecretKeyAccess secretKeyAccess) {
    switch (this.g) {
      default: {
        ProtoKeySerialization protoKeySerialization = (ProtoKeySerialization)serialization;
        return AesEaxProtoSerialization.parseKey(protoKeySerialization, secretKeyAccess);
      }
      case 24:
    }
    ProtoKeySerialization protoKeySerialization = (ProtoKeySerialization)serialization;
    return AesCtrHmacAeadProtoSerialization.parseKey(protoKeySerialization, secretKeyAccess);
  }
  /**
   * Same split as parseKey but for parameters, with g = 22 choosing AES-CTR-HMAC AEAD and any
   * other value AES-EAX.
   */
  @Override
  public Parameters parseParameters(Serialization serialization) {
    switch (this.g) {
      default: {
        ProtoParametersSerialization protoParametersSerialization = (ProtoParametersSerialization)serialization;
        return AesEaxProtoSerialization.parseParameters(protoParametersSerialization);
      }
      case 22:
    }
    ProtoParametersSerialization protoParametersSerialization = (ProtoParametersSerialization)serialization;
    return AesCtrHmacAeadProtoSerialization.parseParameters(protoParametersSerialization);
  }
  /**
   * Mirrors parseKey under its own selector: g = 23 serializes an AesCtrHmacAeadKey and any other
   * value an AesEaxKey, each with the caller's secretKeyAccess.
   */
  @Override
  public Serialization serializeKey(Key key, SecretKeyAccess secretKeyAccess) {
    switch (this.g) {
      default: {
        AesEaxKey aesEaxKey = (AesEaxKey)key;
        return AesEaxProtoSerialization.serializeKey(aesEaxKey, secretKeyAccess);
      }
      // The empty block exits the switch, so only g = 23 reaches the AES-CTR-HMAC AEAD code below.
      case 23: {
      }
    }
    AesCtrHmacAeadKey aesCtrHmacAeadKey = (AesCtrHmacAeadKey)key;
    return AesCtrHmacAeadProtoSerialization.serializeKey(aesCtrHmacAeadKey, secretKeyAccess);
  }
  /**
   * Three-way choice: g = 25 serializes AES-EAX parameters, g = 21 AES-CTR-HMAC AEAD parameters,
   * and any other value is treated as AesGcmParameters. For example, g = 22, the
   * parameters-parsing selector, lands in the AES-GCM branch here.
   */
  @Override
  public Serialization serializeParameters(Parameters parameters) {
    switch (this.g) {
      default: {
        AesGcmParameters aesGcmParameters = (AesGcmParameters)parameters;
        return AesGcmProtoSerialization.serializeParameters(aesGcmParameters);
      }
      case 25: {
        AesEaxParameters aesEaxParameters = (AesEaxParameters)parameters;
        return AesEaxProtoSerialization.serializeParameters(aesEaxParameters);
      }
      // Falls out of the switch, so only g = 21 reaches the code below.
      case 21: 
    }
    AesCtrHmacAeadParameters aesCtrHmacAeadParameters = (AesCtrHmacAeadParameters)parameters;
    return AesCtrHmacAeadProtoSerialization.serializeParameters(aesCtrHmacAeadParameters);
  }
}

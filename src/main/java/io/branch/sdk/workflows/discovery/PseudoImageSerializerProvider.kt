/*
 * Supplies a sealed-class serializer for PseudoImage under its full serial name, built with empty
 * subclass and serializer arrays, so no concrete subtype is registered with it.
 */
package io.branch.sdk.workflows.discovery

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

private object PseudoImageSerializerProvider : () -> KSerializer<*> {
  @OptIn(InternalSerializationApi::class)
  override fun invoke(): KSerializer<*> {
    return SealedClassSerializer(
        "io.branch.sdk.workflows.discovery.PseudoImage",
        PseudoImage::class,
        arrayOf(),
        arrayOf(),
    )
  }
}

package io.branch.search.internal

/** An event that EventChannel buffers: one about an app, or one about dynamic content. */
internal sealed interface AdCreativeType

internal interface AppCreativeType : AdCreativeType

internal interface DynamicCreativeType : AdCreativeType

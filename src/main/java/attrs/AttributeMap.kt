package attrs

/**
 * The map an attribute store (TaggedDelegate kind 19) swaps in for the shared empty map on its
 * first put.
 */
class AttributeMap : HashMap<Any?, Any?>()

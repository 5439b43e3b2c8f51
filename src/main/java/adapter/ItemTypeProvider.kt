package adapter

/**
 * An adapter item that names its own view type.
 */
interface ItemTypeProvider {
    val itemType: Int
}

/*
 * Interface for building an AdObjectResolver from an adapter, which may be null.
 */
package p.haeg.adapters

interface AdFactory {
    fun create(adapter: BaseAdAdapter3<*>?): AdObjectResolver?
}

/*
 * Maps each ad creative kind to an integer code, with UNKNOWN as -1.
 */
package p.haeg.adapters

enum class AdCreativeType(val code: Int) {
    UNKNOWN(-1),
    NORMAL(1),
    VIDEO(2),
    HTML(3);
}

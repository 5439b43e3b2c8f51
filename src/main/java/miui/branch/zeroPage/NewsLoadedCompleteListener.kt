/*
 * Declares an empty interface, so implementers gain no methods from it.
 */
package miui.branch.zeroPage

interface NewsLoadedCompleteListener {
}

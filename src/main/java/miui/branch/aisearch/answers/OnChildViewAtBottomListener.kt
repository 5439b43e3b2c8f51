/*
 * Declares a listener interface that has no members to implement.
 */
package miui.branch.aisearch.answers

interface OnChildViewAtBottomListener

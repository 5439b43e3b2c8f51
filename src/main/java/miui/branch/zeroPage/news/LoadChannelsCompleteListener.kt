/*
 * Declares an empty listener interface with no members.
 */
package miui.branch.zeroPage.news

interface LoadChannelsCompleteListener {
}

/*
 * Declares an empty abstract class with no members; it cannot be instantiated directly.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.viewholder;

public abstract class ViewHolderBase {
}

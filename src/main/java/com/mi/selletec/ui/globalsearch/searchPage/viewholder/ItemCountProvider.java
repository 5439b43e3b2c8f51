/*
 * Single-method contract for reporting an item count; EmptyViewHolder returns zero.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

public interface ItemCountProvider {
    int getItemCount();
}

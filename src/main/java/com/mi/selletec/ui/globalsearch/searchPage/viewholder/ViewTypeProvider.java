package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

/**
 * Lets a holder report an int via getViewType: a constant or an item count.
 */
public interface ViewTypeProvider {
    int getViewType();
}

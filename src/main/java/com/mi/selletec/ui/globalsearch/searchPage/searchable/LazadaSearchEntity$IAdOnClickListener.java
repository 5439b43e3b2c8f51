package com.mi.selletec.ui.globalsearch.searchPage.searchable;

/**
 * Marker interface for ad click listeners.
 */
public interface LazadaSearchEntity$IAdOnClickListener {

}

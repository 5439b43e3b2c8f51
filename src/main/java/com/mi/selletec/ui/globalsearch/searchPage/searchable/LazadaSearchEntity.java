package com.mi.selletec.ui.globalsearch.searchPage.searchable;

public class LazadaSearchEntity {

    /**
     * Marker interface for ad click listeners; it declares no methods, so any class can implement it
     * without adding code.
     */
    public interface IAdOnClickListener {
    }
}

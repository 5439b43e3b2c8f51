package com.mi.selletec.ui.globalsearch.searchPage.searchable;

public class LazadaSearchEntity {

    /**
     * Declares no methods, so any class can implement it without adding code.
     */
    public interface IAdOnClickListener {
    }
}

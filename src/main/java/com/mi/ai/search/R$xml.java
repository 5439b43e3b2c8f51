/*
 * Holds the package's single XML resource ID, for lookups such as Resources.getXml.
 */
package com.mi.ai.search;

public final class R$xml {
    public static final int lib_ai_search_file_paths = 2132213778;

    private R$xml() {
    }
}

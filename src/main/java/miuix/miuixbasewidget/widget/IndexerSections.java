/*
 * Chooses which section labels an alphabet indexer shows. It prefers the SectionIndexer's own
 * sections, then a fallback list, then the default list, and caches the converted result in
 * cachedSections.
 */
package miuix.miuixbasewidget.widget;

import android.widget.SectionIndexer;

public final class IndexerSections {
    public int startIndex;
    public int endIndex;
    public int currentIndex;
    public String[] defaultSections;
    public String[] cachedSections;
    public String[] fallbackSections;
    public boolean useIndexerSections;

    /**
     * Returns defaultSections when the indexer is null or useIndexerSections is false. It also
     * does so when the indexer reports null sections, or empty ones with no non-empty fallback.
     */
    public final String[] resolveSections(SectionIndexer sectionIndexer) {
        Object[] sections;
        if (sectionIndexer != null) {
            if (this.useIndexerSections) {
                sections = sectionIndexer.getSections();
                // The indexer has no sections: fall back to a copy of the fallback list
                if (sections != null && sections.length == 0 && this.fallbackSections != null && this.fallbackSections.length > 0) {
                    String[] strArr = this.fallbackSections;
                    String[] strArr2 = new String[strArr.length];
                    String[] strArr3 = this.fallbackSections;
                    System.arraycopy(strArr3, 0, strArr2, 0, strArr3.length);
                    this.cachedSections = strArr2;
                    return strArr2;
                }
                if (sections == null || sections.length == 0) {
                    return this.defaultSections;
                }
                // Once cached, the list is returned without re-reading the indexer, so
                // cachedSections must be cleared before new sections can show.
                if (this.cachedSections != null) {
                    return this.cachedSections;
                }
                String[] strArr4 = new String[sections.length];
                int length = sections.length;
                for (int i = 0; i < length; i++) {
                    Object obj = sections[i];
                    // Each section must be a String, or the cast throws ClassCastException.
                    strArr4[i] = (String) obj;
                }
                this.cachedSections = strArr4;
                return strArr4;
            }
        }
        return this.defaultSections;
    }
}

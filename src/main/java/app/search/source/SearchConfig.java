/*
 * Search result entity that carries a Columbus native entity in its public config field.
 */
package app.search.source;

import app.ads.columbus.ColumbusNativeEntity;
import app.finder.bean.SearchResultEntity;

public final class SearchConfig extends SearchResultEntity {

    public ColumbusNativeEntity config;
}

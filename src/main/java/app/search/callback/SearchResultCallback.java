/*
 * Lets whatever runs a search hand each result kind to one receiver, which decides how each part
 * is shown. Suggestions, AI results, in-app entries, native widgets, a best match, app containers
 * and local files each have a separate setter, and setBrowser alone carries no data.
 */
package app.search.callback;

import app.finder.bean.AppContainer;

import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.ui.globalsearch.airag.bean.AiRagResult;
import com.mi.selletec.ui.globalsearch.searchPage.SearchInAppHelper;
import com.mi.selletec.ui.globalsearch.searchPage.bean.ExtendsBean;

import globalsearch.bestmatch.BestMatchResult;

import java.util.List;

/**
 * Gets each kind of search result through its own call, each list typed by the kind it carries.
 */
public interface SearchResultCallback {

    void setSuggestions(List<String> suggestionBeans);

    void setAiRageResult(AiRagResult aiRagResult);

    void setBrowser();

    void setSearchInAppResult(List<SearchInAppHelper.SearchInAppConfig> searchIn);

    /**
     * success is passed apart from the list, so a receiver can tell a failed lookup from an empty
     * one.
     */
    void setNativeSearchResult(boolean success, List<FinderContainer> widgets);

    void setBastMatchResult(BestMatchResult bestMatchResult);

    void setAiSearchResult(List<AppContainer> list);

    void setLocalFiles(List<ExtendsBean> files);

}

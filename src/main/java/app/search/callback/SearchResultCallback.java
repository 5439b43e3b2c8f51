package app.search.callback;

import com.mi.selletec.ui.globalsearch.airag.bean.AiRagResult;

import globalsearch.bestmatch.BestMatchResult;

import java.util.List;

/**
 * Gets each kind of search result through its own call. The lists are raw, so element types are
 * not checked at compile time.
 */
public interface SearchResultCallback {

    void setSuggestions(List suggestionBeans);

    void setAiRageResult(AiRagResult aiRagResult);

    void setBrowser();

    void setSearchInAppResult(List searchIn);

    void setNativeSearchResult(boolean success, List widgets);

    void setBastMatchResult(BestMatchResult bestMatchResult);

    void setAiSearchResult(List list);

    void setLocalFiles(List files);

}

package finder

import com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener

/**
 * A search source that answers a query through a listener (the app-store search): at most
 * limitNum results for queryStr, requested after adRequestInterval ms.
 */
interface TaskDao {
    fun searchRequest(
        queryStr: String?,
        limitNum: Int,
        recommendId: String?,
        searchAdTagId: String,
        searchCallback: SearchResultListener?,
        adRequestInterval: Long
    )
}

package listtask

import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsDataResult
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsListFragment

/**
 * Posted by NewsListFragment.updateList (kind 18, the only kind constructed) once a first page is in
 * docList: the page replaces the adapter's docs.
 */
class ListUpdateTask(
    private val fragment: NewsListFragment,
    private val kind: Int,
    private val seeMoreUrl: String?,
    private val result: NewsDataResult
) : Runnable {

    override fun run() {
        val adapter = fragment.adapter
        // Each row gets these as NewsViewHolderInfo's seeMoreUrl, channelId and channelRank.
        adapter.infoSource = seeMoreUrl
        adapter.bannerTitle = fragment.mCurChannel
        adapter.pageNumber = fragment.channelRank
        adapter.loading = false
        // A first page drops the old docs and banners.
        adapter.clearDocs()
        adapter.docs.addAll(fragment.docList)
        adapter.hasMore = fragment.hasMore
        adapter.notifyDataSetChanged()
        val bannerList = result.data?.banners
        if (!bannerList.isNullOrEmpty()) {
            adapter.updateCustomBanners(ArrayList(bannerList))
        }
        // An ad that arrived while the adapter was empty is placed now.
        fragment.getSafeAdPosition()
    }
}

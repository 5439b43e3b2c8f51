package app.search2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.camera.camera2.internal.MultiComparator
import app.search3.BrowserBean
import app.search3.FinderList
import app.search3.PermissionCardBean
import app.search3.SearchableContainerBean
import app.toggle.ToggleItem
import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.common.bean.IFinderEntity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.airag.bean.AiRagResult
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IPermissionHandleListener
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener
import com.mi.selletec.ui.globalsearch.searchPage.JumpToBrowserView
import com.mi.selletec.ui.globalsearch.searchPage.bean.ExtendsBean
import com.mi.selletec.ui.globalsearch.searchPage.bean.ExtendsGroupBean
import com.mi.selletec.ui.globalsearch.searchPage.bean.FinderExtendsGroupBean
import com.mi.selletec.ui.globalsearch.searchPage.bean.WidgetGroupBean
import com.mi.selletec.ui.globalsearch.searchPage.sort.Source
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.AiRagViewholder
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.AppGroupViewHolder
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.BranchSearchViewHolder
import globalsearch.bestmatch.BestMatchResult
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.BaseExpandableViewHolder
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.CardGroupViewHolder
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.ExtendsGroupViewHolder2
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.FinderExtendsViewHolder
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.GalleryViewHolder
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.GroupExpandViewHolder
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.GroupViewHolder
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.ItemClickHandler
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.JumpToBrowserViewHolder
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.LoadingViewHolder
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.PermissionCardViewHolder
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.PlaceholderViewHolder
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.QuickControlViewHolder
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.SearchResultViewHolder
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.ShortcutsGroupViewHolder
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.SmsGroupViewHolder
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource
import finder.config.SearchConfig

/**
 * The result page's list: one SearchRequest a card, its type the view type (the numbers
 * SearchResultPage.getSourceName names). -1 AI answer, 1 best match, 0/13 widgets, 2 installed apps, 3 online apps,
 * 4 toggles, 5 settings, 6 local files, 7 gallery, 9 files, 15 app shortcuts, 16 booking, 28 messages; the device search's hits
 * (10 files, 14 recordings, 27 notes, 30 messages) as rows of AppInfo2, other source cards as a card group,
 * 8/12/31 permission cards,
 * 35 empty view, 36 loading, 998 search in browser. A type no holder binds gets an empty row.
 * The directed page (true) hides the card titles and may show the loading row.
 */
class BranchSearchPageAdapter(
    @JvmField val context: Context,
    @JvmField val recyclerView: RecyclerView,
    @JvmField var loadingEnabled: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    val items = ArrayList<SearchRequest>()

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /** Still loading when it runs: the loading row gives way to the empty view. */
    @JvmField
    val timeoutTask = Runnable { if (items.any { it.type == 36 }) showEmptyView() }

    @JvmField
    var viewMoreListener: IViewMoreListener? = null

    @JvmField
    var permissionListener: IPermissionHandleListener? = null

    @JvmField
    var resultListener: IViewMoreListener? = null

    @JvmField
    var cardListener: IPermissionHandleListener? = null

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        fun inflate(layout: Int): View = inflater.inflate(layout, parent, false)
        fun listed(holder: BaseExpandableViewHolder) =
            holder.apply { branchRecycler.layoutManager = LinearLayoutManager(parent.context) }
        return when (viewType) {
            -1 -> AiRagViewholder(inflate(R.layout.selletec_ui_branch_ai_rag_item))
            1 -> BranchSearchViewHolder(inflate(R.layout.selletec_ui_branch_search_best_match))
            0, 13 -> SearchResultViewHolder(inflate(R.layout.selletec_ui_branch_result_card))
            2, 3 -> listed(AppGroupViewHolder(inflate(R.layout.selletec_ui_branch_result_card), viewType == 2))
            6 -> listed(ExtendsGroupViewHolder2(inflate(R.layout.selletec_ui_branch_result_card)))
            28 -> listed(SmsGroupViewHolder(inflate(R.layout.selletec_ui_branch_result_card)))
            15 -> listed(ShortcutsGroupViewHolder(inflate(R.layout.selletec_ui_branch_result_card)))
            4 -> listed(QuickControlViewHolder(inflate(R.layout.selletec_ui_branch_result_card)))
            7 -> GalleryViewHolder(inflate(R.layout.selletec_ui_branch_result_card))
            9 -> FinderExtendsViewHolder(inflate(R.layout.selletec_ui_branch_result_card))
            10, 14, 27, 30 -> GroupExpandViewHolder(inflate(R.layout.selletec_ui_branch_result_card))
            16 -> listed(GroupViewHolder(inflate(R.layout.selletec_ui_branch_result_card)))
            5, 11, in 17..26, 29, 32 -> CardGroupViewHolder(inflate(R.layout.selletec_ui_branch_result_card))
            8, 12, 31 -> PermissionCardViewHolder(inflate(R.layout.selletec_ui_branch_permission_card))
            35 -> PlaceholderViewHolder(inflate(R.layout.selletec_ui_branch_empty_item))
            36 -> LoadingViewHolder(inflate(R.layout.selletec_ui_branch_loading_item))
            998 -> JumpToBrowserViewHolder(inflate(R.layout.selletec_ui_branch_jump_browser_item))
            else -> PlaceholderViewHolder(View(parent.context))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val moreListener = resultListener ?: viewMoreListener ?: IViewMoreListener { }
        when (holder) {
            is AiRagViewholder -> holder.bindResult(item.entity as AiRagResult)
            is BranchSearchViewHolder -> holder.bind(context, item.entity as BestMatchResult)
            is BaseExpandableViewHolder -> holder.bind(context, item.entity, moreListener, position, loadingEnabled)
            is SearchResultViewHolder -> {
                holder.container = holder.itemView.findViewById(R.id.cl_bg)
                holder.recyclerView = holder.itemView.findViewById(R.id.branch_extend_rv)
                holder.groupBean = item.entity as WidgetGroupBean
                holder.viewMoreListener = moreListener
                holder.itemView.findViewById<View>(R.id.ll_title).visibility = View.GONE
                val widgets = WidgetAdapter(context, R.layout.selletec_ui_item_search_widget)
                holder.resultItem = widgets
                holder.recyclerView.layoutManager = LinearLayoutManager(context)
                holder.recyclerView.adapter = widgets
                widgets.setNewData(holder.groupBean.contents)
            }
            is PermissionCardViewHolder -> bindPermissionCard(holder, item)
            is JumpToBrowserViewHolder -> {
                holder.jumpToBrowserView = holder.itemView as JumpToBrowserView
                holder.jumpToBrowserView.setJumpToBrowserText((item.entity as BrowserBean).data)
            }
        }
    }

    /** The allow text is the permission card's click (ItemClickHandler type 0); the result goes to the page under the card's type. */
    private fun bindPermissionCard(holder: PermissionCardViewHolder, item: SearchRequest) {
        val bean = item.entity as PermissionCardBean
        holder.iconView.setImageResource(bean.icon)
        holder.cardTitle.text = bean.cardTitle
        holder.titleText.text = bean.title
        holder.permissionText.text = bean.description
        holder.allowText.setOnClickListener(
            ItemClickHandler(bean, SearchConfig.getResultPagePermissionStyle(), holder, holder.itemView.context, cardListener ?: permissionListener, 0)
        )
        holder.closeButton.setOnClickListener { removeItemByType(item.type) }
    }

    /**
     * Replaces the card of the same type and source, else appends it. The key query hands on its
     * shortcuts with every query, none included: an empty shortcuts card removes the card.
     */
    fun addOrUpdateItem(request: SearchRequest) {
        if (request.type == 15 && request.entity.isEmpty()) {
            removeItemByType(15)
            return
        }
        val index = items.indexOfFirst { it.type == request.type && it.keyword == request.keyword }
        if (index >= 0) {
            items[index] = request
            notifyItemChanged(index)
        } else {
            items.add(request)
            notifyItemInserted(items.size - 1)
        }
    }

    /** Appends without notifying; refresh shows it. */
    fun addItem(request: SearchRequest) {
        items.add(request)
    }

    fun removeItemByType(type: Int) {
        if (items.removeAll { it.type == type }) notifyDataSetChanged()
    }

    fun removeItemsOfType(type: Int) {
        removeItemByType(type)
    }

    /** Highest preset score first (AI answer, best match, a full widget match); the rest keep their order. */
    fun sortItems() {
        items.sortWith(MultiComparator(12))
        notifyDataSetChanged()
    }

    fun refresh() {
        sortItems()
    }

    fun showEmptyView() {
        handler.removeCallbacks(timeoutTask)
        items.removeAll { it.type == 36 }
        addOrUpdateItem(SearchRequest.create(null, 35, ""))
        notifyDataSetChanged()
    }

    fun addSourceCard(bean: SearchableContainerBean, container: SearchableSource, pageType: Int, title: String) {
        addOrUpdateItem(SearchRequest.create(FinderExtendsGroupBean(title, container, bean), pageType, container.name))
        sortItems()
    }

    /** Toggles that match the query as one card (type 4); none removes it. */
    fun updateToggles(text: String?, toggles: List<ToggleItem>) {
        if (toggles.isEmpty()) {
            removeItemByType(4)
            return
        }
        val list = FinderList()
        list.items = ArrayList(toggles)
        list.title = text
        addOrUpdateItem(SearchRequest.create(list, 4, Source.TOGGLES.name))
        sortItems()
    }

    fun addInstalledApps(container: FinderContainer) = addOrRemove(container, 2, Source.APP.name)

    fun addOnlineAppResults(container: FinderContainer) = addOrRemove(container, 3, Source.APP_ONLINE.name)

    fun addSettingsResults(container: FinderContainer) = addOrRemove(
        FinderExtendsGroupBean(context.getString(R.string.branch_setting), SearchableSource.SETTINGS, SearchableContainerBean(41, container)),
        5, Source.SETTINGS.name
    )

    fun addSmsResults(container: FinderContainer) = addOrRemove(
        FinderExtendsGroupBean(context.getString(R.string.card_title_sms), SearchableSource.SMS, container), 28, SearchableSource.SMS.name
    )

    /** The file search's rows (contact type 3); null or none removes the card. */
    fun addLocalFiles(files: List<*>?) = addOrRemove(
        ExtendsGroupBean(context.getString(R.string.local_file), 3, files?.filterIsInstance<ExtendsBean>()), 6, SearchableSource.FILE.name
    )

    /** A result card of the given type; an empty one removes the card, as updateToggles does. */
    private fun addOrRemove(entity: IFinderEntity, type: Int, source: String) {
        if (entity.isEmpty()) {
            removeItemByType(type)
            return
        }
        addOrUpdateItem(SearchRequest.create(entity, type, source))
        sortItems()
    }
}

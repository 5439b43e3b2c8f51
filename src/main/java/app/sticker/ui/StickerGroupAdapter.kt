/*
 * Lays out a vertical list of sticker groups, optionally followed by one banner row at the end.
 * Each group row gets a freshly built StickerImageAdapter for its horizontal image list, which is
 * also stored in stickerAdapters under the row position. Binding row 0 also dispatches that
 * group's first image to the StickerViewModel as the current choice. The banner row reads a JSON
 * config from remote or local config values and wires up its image and click target, while
 * trackExposure queues an exposure task for each visible image of a group's list.
 */
package app.sticker.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config2.RemoteConfigManager
import app.intent.ChangeIntent
import app.search.ui.ViewClickListener
import app.util.ImageUtil
import app.util3.AppUtils
import app.util4.Logger2
import app.util4.TaskExecutor
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.maml.expand.config.bean.GroupItem
import com.mi.globalminusscreen.service.cloudsync.StickerBannerConfig
import com.mi.globalminusscreen.service.sticker.viewmodel.StickerViewModel
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.miui.ixnefen.block.core.MethodRecorder
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.ui.TaggedRunnable

class StickerGroupAdapter(
    val context: Context,
    private val stickerViewModel: StickerViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TAG = "StickerGroupAdapter"
        /**
         * The banner is the only row of VIEW_TYPE_BANNER; every other row is a group.
         */
        private const val VIEW_TYPE_GROUP = 0
        private const val VIEW_TYPE_BANNER = 1

        /**
         * Reports which images of one group's list are on screen. It works only with a
         * LinearLayoutManager and returns at once for any other one or a null one. For first 2,
         * last 4 and parentId "g1", positions 2 to 4 are checked, and an image at 3 with id "x"
         * queues a TaggedRunnable with coverId "g1_x".
         */
        @JvmStatic
        fun trackExposure(
            recyclerView: RecyclerView,
            groupItem: GroupItem,
            parentId: String,
        ) {
            MethodRecorder.i(3864)
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: run {
                MethodRecorder.o(3864)
                return
            }

            val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
            val lastVisiblePos = layoutManager.findLastVisibleItemPosition()

            LogAndPrefShortcuts.v(
                "trackForRecyclerView: firstPos = $firstVisiblePos, lastPos = $lastVisiblePos, parentId = ",
                parentId,
                TAG
            )

            // When nothing is laid out, both ends are RecyclerView.NO_POSITION (-1), so the range
            // holds just -1; positions without a view are skipped.
            for (position in firstVisiblePos..lastVisiblePos) {
                val view = layoutManager.findViewByPosition(position)
                if (view != null) {
                    val stickId = groupItem.images?.get(position)?.id
                    val coverId = "${parentId}_$stickId"
                    // Exposure is reported on the task executor.
                    MethodRecorder.i(3896)
                    TaskExecutor.execute(TaggedRunnable(7, coverId, view))
                    MethodRecorder.o(3896)
                }
            }
            MethodRecorder.o(3864)
        }
    }

    /**
     * Image adapters keyed by group row position. A rebind of a row replaces its entry, and the
     * map keeps the order in which keys were first inserted.
     */
    val stickerAdapters = LinkedHashMap<Int, StickerImageAdapter>()
    /**
     * Callers set these before notifying; getItemCount and getItemViewType read them on every
     * call, and a null groups list counts as zero groups.
     */
    var groups: List<GroupItem>? = null
    var hasBanner: Boolean = false
    override fun getItemCount(): Int {
        MethodRecorder.i(3861)
        val groupCount = groups?.size ?: 0
        val bannerCount = if (hasBanner) 1 else 0
        // Example: 3 groups with a banner give 4 rows; no groups with a banner give 1.
        val result = groupCount + bannerCount
        MethodRecorder.o(3861)
        return result
    }

    override fun getItemViewType(position: Int): Int {
        MethodRecorder.i(3862)
        // The banner sits at index groups.size, right after the last group, so with 3 groups it is
        // position 3.
        val result = if (hasBanner && position == (groups?.size ?: 0)) VIEW_TYPE_BANNER else VIEW_TYPE_GROUP
        MethodRecorder.o(3862)
        return result
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodRecorder.i(3860)
        val result: RecyclerView.ViewHolder? = when (viewType) {
            VIEW_TYPE_BANNER -> {
                val bannerView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_sticker_banner, parent, false)
                BannerViewHolder(bannerView)
            }
            VIEW_TYPE_GROUP,-> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sticker_group, parent, false)
                GroupViewHolder(view)
            }
            else -> {
                // Any other view type is inflated as a group row too.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sticker_group, parent, false)
                GroupViewHolder(view)
            }
        }
        MethodRecorder.o(3860)
        return result!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodRecorder.i(3863)
        // This is the same position getItemViewType picks for the banner, since itemCount - 1
        // equals groups.size when hasBanner is set.
        if (hasBanner && position == itemCount - 1) {
            if(holder is BannerViewHolder) {
                val configManager = AppUtils.getConfigManager(12815)
                // The remote value wins over the local one. If neither exists, an empty string is
                // passed on, and the config is applied only when parsing gives a non-null object.
                // Each branch closes the 12815 bracket itself.
                val bannerString: String? = if (configManager.hasRemoteValue("sticks_banner_url")) {
                    val remoteValue = configManager.remoteConfig.getString("sticks_banner_url")
                    MethodRecorder.o(12815)
                    remoteValue
                } else if (RemoteConfigManager.hasLocalValue("sticks_banner_url")) {
                    val localValue = RemoteConfigManager.getLocalString("sticks_banner_url")
                    MethodRecorder.o(12815)
                    localValue
                } else {
                    MethodRecorder.o(12815)
                    ""
                }
                if (bannerString != null) {
                    val config = GsonUtil.jsonToBean(StickerBannerConfig::class.java, bannerString) as StickerBannerConfig?
                    if (config != null) {
                        // Missing image or click fields become empty strings before they are
                        // logged and wired.
                        val imageUrl = config.image ?: ""
                        val clickUrl = config.click ?: ""
                        LogAndPrefShortcuts.u("bindData: image = ", imageUrl, ", click = ", clickUrl, TAG)
                        holder.bannerImage.setOnClickListener(ViewClickListener(16, clickUrl, this))
                        ImageUtil.loadWithRadius(imageUrl, holder.bannerImage, context.resources.getDimensionPixelSize(R.dimen.sticker_cover_size), -1, -1)
                    }
                }
            }
        } else {
            // The position indexes groups directly, because the banner, when present, comes after
            // all groups.
            val groups = groups
            val entry: GroupItem? = groups?.get(position)
            if (entry != null && holder is GroupViewHolder) {
                holder.titleView.text = entry.info?.title ?: ""

                val parentId = entry.info?.id ?:""
                // A new image adapter is built on every bind of the row, with the row position as
                // its parentPosition and the group id as its groupId; the title and id fall back
                // to empty strings when info is missing.
                val adapter = StickerImageAdapter(context, position, parentId, stickerViewModel)
                MethodRecorder.i(3850)
                adapter.images = entry.images
                Logger2.d("StickerImageAdapter", "parentPosition -- ${adapter.parentPosition}")
                adapter.notifyDataSetChanged()
                // Only the first group dispatches its first image as the current choice, and it
                // does so on every bind of row 0. For group "g1" with first image id "a", it sends
                // ChangeIntent(cover, "g1_a", 0, 0).
                if(adapter.parentPosition == 0) {
                    if(!adapter.images.isNullOrEmpty()){
                        val cover = adapter.images?.get(0)?.url ?: ""
                        val imageId = adapter.images?.get(0)?.id ?: ""
                        val stickId = "${adapter.groupId}_$imageId"
                        val errChange = ChangeIntent(cover, stickId, adapter.parentPosition, 0)
                        adapter.viewModel.dispatch(errChange)
                    }
                }
                MethodRecorder.o(3850)

                // The layout manager and adapter are reset on each bind, so a recycled holder
                // shows only the current group's images.
                holder.imageList.layoutManager =
                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                holder.imageList.adapter = adapter
                stickerAdapters[position] = adapter

                holder.imageList.viewTreeObserver.addOnGlobalLayoutListener(
                    StickerGroupLayoutListener(
                        position, holder,
                        entry, this, parentId
                    )
                )
                // A recycled holder drops the listener of the group it showed before.
                holder.imageList.clearOnScrollListeners()
                holder.imageList.addOnScrollListener(
                    StickerGroupScrollListener(
                        position, holder, entry, this,
                        parentId
                    )
                )
            }
        }
        MethodRecorder.o(3863)
    }
}

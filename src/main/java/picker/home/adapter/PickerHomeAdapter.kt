/*
 * Shows a list of picker stream templates in a RecyclerView, giving each template a view type and
 * a holder built for it. setTemplates or appendTemplates fill the shared templates list, and
 * getItemCount, getTemplate, getItemViewType and onBindViewHolder read from it. onCreateViewHolder
 * takes a prefetched view from viewPool's per-type cache or inflates a layout, wraps it in a
 * holder, and copies adapter-wide settings onto that holder. The RecyclerView reference stored
 * between attach and detach lets forEachHolder run consumers over the visible holders, for page
 * changes and for detach. viewPool must be assigned before the first holder is created, because
 * onCreateViewHolder dereferences it with !!.
 */
package picker.home.adapter

import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import com.mibefen.sdk.R
import com.mi.selletec.ui.globalsearch.zeroPage.history.ZeroPageTabController
import com.mi.globalminusscreen.MainWidgetCenterActivity
import com.mi.globalminusscreen.homepage.cell.view.ActionConsumer
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.picker.business.home.pages.MainWidgetCenterCategoryActivity
import com.mi.globalminusscreen.picker.business.home.pages.MainWidgetCenterSearchActivity
import com.mi.globalminusscreen.picker.business.home.pages.PickerHomeThirdPartyActivity
import com.mi.globalminusscreen.picker.business.home.pages.PickerSearchActivity
import com.mi.globalminusscreen.picker.business.home.pages.ReplaceMamlWidgetActivity
import com.mi.globalminusscreen.picker.feature.anim.views.AnimatedLinearLayout
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.miui.ixnefen.block.core.MethodRecorder
import io.reactivex.rxjava3.subjects.Subject
import java.util.ArrayList
import java.util.function.Consumer
import miuix.animation.Folme
import app.util4.Logger2
import app.preview.PickerItemHolder
import app.wrapper.ObjectHolder
import app.wrapper.DownloadItem
import app.picker2.WidgetCategoryViewHolder
import ui.picker.PickerGroupItemView
import app.prefetch.ItemViewPrefetcher
import ui.pager.PageChangeRegistrar
import ui.style.AppResources
import picker.viewholder.AppGroupViewHolder
import picker.viewholder.AppListViewHolder
import picker.viewholder.BannerHolder
import picker.viewholder.PickerMamlGroupHolder
import picker.viewholder.CategoryListViewHolder
import picker.viewholder.EmptyViewHolder
import picker.viewholder.GeneralTemplateViewHolder
import picker.viewholder.DalveLinViewHolder
import picker.viewholder.NestedListViewHolder
import picker.viewholder.PickerCarouselViewHolder
import picker.viewholder.PickerFooterHolder
import picker.viewholder.PickerGeneralHolder
import picker.viewholder.PickerLinearHolder
import picker.viewholder.PickerViewHolder
import picker.viewholder.ThirdPartyDetailViewHolder
import picker.viewholder.ThirdPartyViewHolder
import picker.viewholder.TemplateStreamHolder

class PickerHomeAdapter(
    @JvmField val activity: PickerActivity<*>,
    @JvmField val pageMode: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), PageChangeRegistrar {

    /**
     * Stays null until setTemplates or appendTemplates runs, and entries may be null. Neither
     * filler calls any notify method, so the caller must tell the RecyclerView about changes.
     */
    @JvmField
    var templates: ArrayList<PickerStreamTemplate?>? = null

    /**
     * Read with !! in onCreateViewHolder. Its items is cast to a SparseArray of prefetchers keyed
     * by view type, its host to the LayoutInflater, and its view to the parent RecyclerView used
     * for inflation.
     */
    @JvmField
    var viewPool: ZeroPageTabController? = null

    /**
     * Passed to initStrings on every newly created holder and may be null there.
     */
    @JvmField
    var resourceHelper: AppResources? = null

    /**
     * Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView. While it is null,
     * forEachHolder does nothing.
     */
    @JvmField
    var recyclerView: RecyclerView? = null

    /**
     * Copied to widgetLimitReached both when a holder is created and on every bind, so a change
     * reaches existing holders the next time they are bound.
     */
    @JvmField
    var showPlaceholder: Boolean = false

    /**
     * Picks the alternate layouts for view types 6 and 7. It is read only when a holder is
     * created, so holders that already exist keep the layout they were built with.
     */
    @JvmField
    var useAlternateLayout: Boolean = false

    /**
     * Copied to the caller field of each holder when it is created.
     */
    @JvmField
    var displayMode: Int = 0

    /**
     * Used by the holders that inflate their own layout: types 6, 7, 25, 26, 50 to 53, 101 and
     * unsupported types.
     */
    @JvmField
    val inflater: LayoutInflater

    /**
     * With a null callback nothing runs. State 1 or 2 sends ActionConsumer(10) to every visible
     * PickerGeneralHolder and ActionConsumer(11) to every visible GeneralTemplateViewHolder. State
     * 0 sends 14 and 15 the same way, and any other state does nothing.
     */
    override fun addPageChangeCallback(callback: Ref.IntRef?) {
        MethodRecorder.i(16519)
        MethodRecorder.i(16527)
        if (callback == null) {
            MethodRecorder.o(16527)
        } else {
            MethodRecorder.i(8320)
            val state = callback.element
            MethodRecorder.o(8320)
            when (state) {
                1, 2 -> {
                    MethodRecorder.i(16523)
                    forEachHolder(
                        ActionConsumer(10),
                        ActionConsumer(11)
                    )
                    MethodRecorder.o(16523)
                }

                0 -> {
                    MethodRecorder.i(16524)
                    forEachHolder(
                        ActionConsumer(14),
                        ActionConsumer(15)
                    )
                    MethodRecorder.o(16524)
                }
            }
            MethodRecorder.o(16527)
        }
        MethodRecorder.o(16519)
    }

    /**
     * Stable ids are switched on, but getItemId returns the position itself. Inserting a template
     * at index 0 therefore gives every following item a new id.
     */
    init {
        this.inflater = LayoutInflater.from(this.activity)
        setHasStableIds(true)
    }

    /**
     * Creates the list on first use even when the input is null or empty. Otherwise it adds
     * entries to the end and keeps the existing ones.
     */
    fun appendTemplates(list: List<PickerStreamTemplate?>?) {
        MethodRecorder.i(16531)
        if (this.templates == null) {
            this.templates = ArrayList()
        }

        if (!list.isNullOrEmpty()) {
            // Logs the size before the append, followed by the number of entries being added.
            Logger2.debug(
                "PickerHomeAdapter",
                "${this.templates?.size ?: 0} append size: ${list.size}"
            )
            this.templates?.addAll(list)
        }
        MethodRecorder.o(16531)
    }

    /**
     * Walks only the child views currently laid out in the RecyclerView, so recycled or cached
     * holders are not visited. Holders of any other class are skipped, and a holder goes to the
     * second consumer only if it is not a PickerGeneralHolder.
     */
    fun forEachHolder(
        mamlConsumer: Consumer<Any?>,
        thirdPartyConsumer: Consumer<Any?>
    ) {
        MethodRecorder.i(16526)

        val recycler = this.recyclerView ?: run {
            MethodRecorder.o(16526)
            return
        }

        var i = 0
        while (i < recycler.childCount) {
            val holder =
                recycler.getChildViewHolder(recycler.getChildAt(i))
            if (holder is PickerGeneralHolder) {
                mamlConsumer.accept(holder)
            } else if (holder is GeneralTemplateViewHolder) {
                thirdPartyConsumer.accept(holder)
            }
            ++i
        }
        MethodRecorder.o(16526)
    }

    /**
     * Returns 0 while templates is null, which also makes getTemplate return null for every index.
     */
    override fun getItemCount(): Int {
        MethodRecorder.i(16534)
        val count = this.templates?.size ?: 0
        MethodRecorder.o(16534)
        return count
    }

    /**
     * The position doubles as the stable id; for example, position 5 has id 5 whichever template
     * sits there.
     */
    override fun getItemId(i: Int): Long {
        MethodRecorder.i(16541)
        MethodRecorder.o(16541)
        return i.toLong()
    }

    /**
     * Returns the template's own templateType, so template types and view types share one
     * numbering, which onCreateViewHolder switches on. Both a missing template and the hidden case
     * return -1, and -1 maps to the single 4x4 layout with a PickerGeneralHolder.
     */
    override fun getItemViewType(position: Int): Int {
        MethodRecorder.i(16535)

		val template = this.getTemplate(position)
		// Logged at info level on every call, which RecyclerView makes for each position it lays
		// out.
		Logger2.info(
			"PickerHomeAdapter",
			"position: $position, template: ${template?.templateType ?: -1}"
		)
		
		if (template == null) {
            MethodRecorder.o(16535)
            return -1
        }

		// A general template holding a single item of style 4 gets no view type of its own
		val isHidden: Boolean = run {
            var hidden = false
            MethodRecorder.i(16540)
			// Example: templateType 1 with generalItems holding one item of style 4 gives -1. The
			// same template with two items, or with one item of style 3, returns 1.
			if (template.templateType == 1) {
				val generalItems = template.generalItems
				if (generalItems != null && generalItems.size == 1 && generalItems[0] != null && generalItems[0].style == 4) {
					hidden = true
				}
			}
			MethodRecorder.o(16540)
            hidden
        }
        if (isHidden) {
            MethodRecorder.o(16535)
            return -1
        } else {
            val templateType = template.templateType
            MethodRecorder.o(16535)
            return templateType
        }
    }

    /**
     * Checks the index against itemCount, so with three templates i = -1 and i = 3 both give null.
     * A null entry inside the list is also returned as null.
     */
    fun getTemplate(i: Int): PickerStreamTemplate? {
        MethodRecorder.i(16536)
        if (i < 0 || i > this.itemCount - 1) {
            MethodRecorder.o(16536)
            return null
        } else {
            val template = this.templates?.get(i)
            MethodRecorder.o(16536)
            return template
        }
    }

    /**
     * For every template, scans its general items of implType 2 whose widget info has a productId
     * equal to the one given. TextUtils.equals treats two nulls as equal. A match gets install
     * status 1 and the new resource path, and a DownloadItem tagged with the item's unique code is
     * sent to the subject held by ObjectHolder. The break ends the search within the current
     * template only, so the same product found in several templates is updated in each. No notify
     * call is made here.
     */
    fun onMaMlInstalled(productId: String?, resourcePath: String?) {
        MethodRecorder.i(16546)
        val currentTemplates = templates ?: run {
            MethodRecorder.o(16546)
            return
        }
        // An empty list means there is nothing to update, so the method returns before scanning.
        if (currentTemplates.isEmpty()) {
            MethodRecorder.o(16546)
            return
        }
        val size = currentTemplates.size
        var position = 0
        while (position < size) {
            val template = currentTemplates[position]
            if (template == null) {
                position++
                continue
            }
            val generalItems = template.generalItems
            if (generalItems == null || generalItems.isEmpty()) {
                position++
                continue
            }
            // Iterates template.generalItems directly; this is the same list already checked for
            // null and emptiness just above.
            for (generalItem in template.generalItems) {
                if (generalItem.implType != 2) continue
                val maMlWidgetInfo = generalItem.maMlWidgetInfo ?: continue
                if (TextUtils.equals(maMlWidgetInfo.productId, productId)) {
                    val maMlWidgetInfo2 = generalItem.maMlWidgetInfo
                    maMlWidgetInfo2.installStatus = 1
                    maMlWidgetInfo2.resourcePath = resourcePath
                    Logger2.debug(
                        "PickerHomeAdapter",
                        "update position : $position, [${generalItem.maMlWidgetInfo.mamlTitle}]"
                    )
                    // Emitting the DownloadItem on the subject is the only signal this method
                    // sends about the change.
                    val objectHolder = ObjectHolder.getInstance()
                    val downloadItem = DownloadItem().apply {
                        tag = generalItem.implUniqueCode
                    }
                    MethodRecorder.i(15972)
                    (objectHolder!!.target as Subject<Any>).onNext(downloadItem)
                    MethodRecorder.o(15972)
                    break
                }
            }
            position++
        }
        MethodRecorder.o(16546)
    }

    /**
     * Reuses the same ArrayList, clearing it rather than replacing it, so anything holding the
     * list sees the new contents. The layout flag set here affects only holders created
     * afterwards.
     */
    fun setTemplates(list: List<PickerStreamTemplate?>?, useAlternateLayout: Boolean) {
        MethodRecorder.i(16530)
        if (this.templates == null) {
            this.templates = ArrayList()
        } else {
            this.templates?.clear()
        }

        if (!list.isNullOrEmpty()) {
            this.templates?.addAll(list)
        }
        this.useAlternateLayout = useAlternateLayout
        MethodRecorder.o(16530)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        MethodRecorder.i(16520)
        super.onAttachedToRecyclerView(recyclerView)
        // Kept so that forEachHolder and onDetachedFromRecyclerView can reach the visible
        // children.
        this.recyclerView = recyclerView
        MethodRecorder.o(16520)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder built by onCreateViewHolder is a PickerViewHolder, so this cast holds for
        // holders from this adapter.
        var holder = holder as PickerViewHolder?
        MethodRecorder.i(16544)

		if (holder == null) {
			Logger2.debug(
				"PickerHomeAdapter",
				"onBindViewHolder with position: $position holder is null"
			)
			MethodRecorder.o(16544)
			return
		}

		if (Logger2.isDebugEnabled()) {
			Logger2.debug("PickerHomeAdapter", "picker home adapter bind View Holder")
        }

		// May be null for a position outside the list or a null entry. In that case the first
		// branch binds null, because template?.templateType != 6 is true.
		val template = getTemplate(position)
		
		// A type-6 template is bound with null data unless pageMode is 2. Example: with pageMode 1
		// and templateType 6, bind(position, null) is called; with pageMode 2, the template itself
		// is passed.
		if (this.pageMode == 2 || template?.templateType != 6) {
			holder.bindPosition = position
			holder.widgetLimitReached = showPlaceholder
			holder.bind(position, template)
		} else {
			holder.bindPosition = position
			holder.widgetLimitReached = showPlaceholder
			holder.bind(position, null)
		}
		MethodRecorder.o(16544)
	}

    /**
     * Works in two stages. First it obtains a view for the type, either a prefetched one or a
     * freshly inflated layout. Then it wraps that view in a holder chosen by view type, and
     * finally it copies adapter-wide state onto the holder.
     */
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodRecorder.i(16543)
        var holder: PickerViewHolder
        val pool = this.viewPool!!

        // Reuse a prefetched view of this type, otherwise inflate its layout
        MethodRecorder.i(16481)
        MethodRecorder.i(16852)
        // View caches are keyed by view type. Polling takes one prefetched view, and prefetch(false)
        // runs only after a view was taken.
        val cache = (pool.items as SparseArray<*>).get(viewType) as ItemViewPrefetcher?
        var view: View? = null
        // With no prefetcher registered for this view type, the code falls back to inflating
        // below.
        if (cache == null) {
            MethodRecorder.o(16852)
        } else {
            val cachedViews = cache.prefetchedViews
            if (cachedViews != null && !cachedViews.isEmpty()) {
                view = cachedViews.poll() as View?
                cache.prefetch(false)
            }
            MethodRecorder.o(16852)
        }
        if (view == null) {
            MethodRecorder.i(16482)
            // Types 42 and 43 reuse the layouts of types 8 and 10, and they are wrapped by the
            // same holder classes as those types. Any type not listed here yields -1 and leaves
            // the view null.
            val layoutId = when (viewType) {
                -1 -> R.layout.pa_picker_home_item_single_4x4
                1 -> R.layout.pa_picker_home_item_single
                2 -> R.layout.pa_picker_home_item_double
                3 -> R.layout.pa_picker_home_item_group_app
                4 -> R.layout.pa_picker_home_item_group_maml
                8 -> R.layout.pa_picker_home_item_triple
                9 -> R.layout.pa_picker_home_item_triple_2x1
                10 -> R.layout.pa_picker_home_item_double_4_2
                11 -> R.layout.pa_picker_home_item_double_2_4
                20 -> R.layout.pa_picker_home_item_horizontal_scroll
                21 -> R.layout.pa_picker_home_item_double_2x1
                22 -> R.layout.pa_picker_home_item_horizontal_page
                25 -> R.layout.pa_picker_home_item_third_party_entry
                26 -> R.layout.pa_picker_third_party_detail
                30 -> R.layout.pa_picker_home_item_category
                31 -> R.layout.pa_picker_home_item_recmd_title
                40 -> R.layout.pa_picker_home_item_double_android_2x2
                41 -> R.layout.pa_picker_home_item_single_android_4x2
                42 -> R.layout.pa_picker_home_item_triple
                43 -> R.layout.pa_picker_home_item_double_4_2
                else -> -1
            }
            MethodRecorder.o(16482)
            if (layoutId != -1) {
                // Inflated against the pool's RecyclerView with attachToRoot false, so the parent
                // supplies layout params and the RecyclerView attaches the view itself.
                view = (pool.host as LayoutInflater).inflate(layoutId, pool.view as RecyclerView?, false)
            }
        }
        MethodRecorder.o(16481)

        if (Logger2.isDebugEnabled()) {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.p(viewType, "onCreateViewHolder, viewType = ", "PickerHomeAdapter")
        }

        when (viewType) {
            -1, 1, 41 -> {
                holder = PickerGeneralHolder(view)
            }

            // Each of the two cells gets its own container, title, add button and
            // PickerItemHolder(6). The value that holder's n call returns becomes the cell's
            // preview. Titles and buttons send clicks to this holder; previews also send long
            // clicks, but only when present.
            2, 10, 11, 21, 40, 43 -> {
                val templateHolder = GeneralTemplateViewHolder(view)
                holder = templateHolder
                templateHolder.firstContainer = holder.itemView.findViewById<AnimatedLinearLayout>(R.id.picker_home_cell_1)
                val firstTitle = holder.itemView.findViewById<TextView>(R.id.picker_home_title_1)
                templateHolder.firstTitle = firstTitle
                templateHolder.secondContainer = holder.itemView.findViewById<AnimatedLinearLayout>(R.id.picker_home_cell_end)
                val secondTitle = holder.itemView.findViewById<TextView>(R.id.picker_home_title_end)
                templateHolder.secondTitle = secondTitle
                templateHolder.firstDivider = holder.itemView.findViewById<View>(R.id.placeholder)
                val firstAction = holder.itemView.findViewById<TextView>(R.id.picker_home_add_1)
                templateHolder.firstButton = firstAction
                val secondAction = holder.itemView.findViewById<TextView>(R.id.picker_home_add_end)
                templateHolder.secondButton = secondAction
                val firstController = PickerItemHolder(6)
                templateHolder.firstController = firstController
                val firstPreview = firstController.n(R.id.picker_home_preview_1, view)
                templateHolder.firstIcon = firstPreview
                val secondController = PickerItemHolder(6)
                templateHolder.secondController = secondController
                val secondPreview = secondController.n(R.id.picker_home_preview_end, view)
                templateHolder.secondIcon = secondPreview
                firstTitle.setOnClickListener(templateHolder)
                secondTitle.setOnClickListener(templateHolder)
                firstAction.setOnClickListener(templateHolder)
                secondAction.setOnClickListener(templateHolder)
                if (firstPreview != null) {
                    firstPreview.setOnClickListener(templateHolder)
                    firstPreview.setOnLongClickListener(templateHolder)
                }
                if (secondPreview != null) {
                    secondPreview.setOnClickListener(templateHolder)
                    secondPreview.setOnLongClickListener(templateHolder)
                }
                PickerViewHolder.applyTouchStyle(firstPreview, secondPreview)
            }

            // Four slots are stored in cells at indices 0 to 3, while their mGroupIndex runs 1 to
            // 4. The title and the more link click to this holder, and each slot view does too
            // when it exists.
            3 -> {
                val groupHolder = AppGroupViewHolder(view)
                holder = groupHolder
                val slotHolders = arrayOfNulls<PickerGroupItemView>(4)
                groupHolder.cells = slotHolders
                val titleView = holder.itemView.findViewById<TextView>(R.id.tv_title)
                groupHolder.titleView = titleView
                val moreView = holder.itemView.findViewById<TextView>(R.id.picker_home_more)
                titleView.setOnClickListener(groupHolder)
                moreView.setOnClickListener(groupHolder)
                val firstSlot = PickerGroupItemView(6)
                groupHolder.firstCell = firstSlot
                val firstSlotView = firstSlot.n(R.id.picker_home_app_slot_1, view)
                groupHolder.cellDivider0 = firstSlotView
                MethodRecorder.i(16910)
                firstSlot.mGroupIndex = 1
                MethodRecorder.o(16910)
                val secondSlot = PickerGroupItemView(6)
                groupHolder.secondCell = secondSlot
                val secondSlotView = secondSlot.n(R.id.picker_home_app_slot_2, view)
                groupHolder.cellDivider1 = secondSlotView
                MethodRecorder.i(16910)
                secondSlot.mGroupIndex = 2
                MethodRecorder.o(16910)
                val thirdSlot = PickerGroupItemView(6)
                groupHolder.thirdCell = thirdSlot
                val thirdSlotView = thirdSlot.n(R.id.picker_home_app_slot_3, view)
                groupHolder.cellDivider2 = thirdSlotView
                MethodRecorder.i(16910)
                thirdSlot.mGroupIndex = 3
                MethodRecorder.o(16910)
                val fourthSlot = PickerGroupItemView(6)
                groupHolder.fourthCell = fourthSlot
                val fourthSlotView = fourthSlot.n(R.id.picker_home_app_slot_4, view)
                groupHolder.cellDivider3 = fourthSlotView
                MethodRecorder.i(16910)
                fourthSlot.mGroupIndex = 4
                MethodRecorder.o(16910)
                slotHolders[0] = firstSlot
                slotHolders[1] = secondSlot
                slotHolders[2] = thirdSlot
                slotHolders[3] = fourthSlot
                firstSlotView?.setOnClickListener(groupHolder)
                secondSlotView?.setOnClickListener(groupHolder)
                thirdSlotView?.setOnClickListener(groupHolder)
                fourthSlotView?.setOnClickListener(groupHolder)
                // The default title comes from picker_android_widgets. Without a stringProvider,
                // the holder's context resources are read. Otherwise the provider's cachedLabel is
                // used when non-empty, or the string is loaded into that cache, or "" is used when
                // the provider has no resources.
                val appResources = holder.stringProvider
                if (appResources == null) {
                    val resources = holder.context.resources
                    MethodRecorder.i(16506)
                    val label = AppResources.getStringSafe(resources, R.string.picker_android_widgets)
                    MethodRecorder.o(16506)
                    groupHolder.defaultTitle = label
                } else {
                    MethodRecorder.i(16498)
                    val label: String
                    // Once a holder has loaded the label, later holders that share this provider
                    // reuse it instead of reading resources again.
                    if (!TextUtils.isEmpty(appResources.cachedLabel)) {
                        label = appResources.cachedLabel
                        MethodRecorder.o(16498)
                    } else {
                        val resources = appResources.resources
                        if (resources == null) {
                            MethodRecorder.o(16498)
                            label = ""
                        } else {
                            MethodRecorder.i(16506)
                            val loadedLabel = AppResources.getStringSafe(resources, R.string.picker_android_widgets)
                            MethodRecorder.o(16506)
                            appResources.cachedLabel = loadedLabel
                            label = appResources.cachedLabel
                            MethodRecorder.o(16498)
                        }
                    }
                    groupHolder.defaultTitle = label
                }
                PickerViewHolder.applyTouchStyle(moreView)
            }

            // The whole item view takes clicks for this holder, so the view must exist; layout id
            // 4 is always mapped above.
            4 -> {
                val bannerHolder = PickerMamlGroupHolder(view)
                holder = bannerHolder
                bannerHolder.titleView = holder.itemView.findViewById(R.id.tv_title)
                bannerHolder.imageView = holder.itemView.findViewById(R.id.picker_home_banner_image)
                view!!.setOnClickListener(bannerHolder)
                PickerViewHolder.applyTouchStyle(view)
            }

            // Builds its own view from inflater and group. The layout is fixed by
            // useAlternateLayout at the moment of creation.
            6 -> {
                holder = BannerHolder(
                    inflater,
                    group,
                    if (useAlternateLayout) R.layout.pa_picker_home_item_android_widget_entry_new else R.layout.pa_picker_home_item_android_widget_entry
                )
            }

            // Follows the same pattern as type 6, using the icon channel banner layouts.
            7 -> {
                holder = DalveLinViewHolder(
                    this.inflater,
                    group,
                    if (this.useAlternateLayout) R.layout.pa_picker_home_item_icon_channel_banner_new else R.layout.pa_picker_home_item_icon_channel_banner
                )
            }

            // Types 8, 9 and 42 share a three-cell holder wired the same way as the two-cell case.
            // Each cell has a title, a button and a preview with its own PickerItemHolder(6); the
            // three previews get click and long click listeners when present.
            8, 9, 42 -> {
                val groupHolder = TemplateStreamHolder(view)
                holder = groupHolder
                groupHolder.layout1 = holder.itemView.findViewById<AnimatedLinearLayout>(R.id.picker_home_cell_1)
                val firstTitle = holder.itemView.findViewById<TextView>(R.id.picker_home_title_1)
                groupHolder.title1 = firstTitle
                groupHolder.layout2 = holder.itemView.findViewById<AnimatedLinearLayout>(R.id.picker_home_cell_2)
                val secondTitle = holder.itemView.findViewById<TextView>(R.id.picker_home_title_2)
                groupHolder.title2 = secondTitle
                groupHolder.layout3 = holder.itemView.findViewById<AnimatedLinearLayout>(R.id.picker_home_cell_end)
                val thirdTitle = holder.itemView.findViewById<TextView>(R.id.picker_home_title_end)
                groupHolder.title3 = thirdTitle
                val firstAction = holder.itemView.findViewById<TextView>(R.id.picker_home_add_1)
                groupHolder.button1 = firstAction
                val secondAction = holder.itemView.findViewById<TextView>(R.id.picker_home_add_2)
                groupHolder.button2 = secondAction
                val thirdAction = holder.itemView.findViewById<TextView>(R.id.picker_home_add_end)
                groupHolder.button3 = thirdAction
                val firstController = PickerItemHolder(6)
                groupHolder.task1 = firstController
                val firstPreview = firstController.n(R.id.picker_home_preview_1, view)
                groupHolder.itemView1 = firstPreview
                val secondController = PickerItemHolder(6)
                groupHolder.task2 = secondController
                val secondPreview = secondController.n(R.id.picker_home_preview_2, view)
                groupHolder.itemView2 = secondPreview
                val thirdController = PickerItemHolder(6)
                groupHolder.task3 = thirdController
                val thirdPreview = thirdController.n(R.id.picker_home_preview_end, view)
                groupHolder.itemView3 = thirdPreview
                firstTitle.setOnClickListener(groupHolder)
                secondTitle.setOnClickListener(groupHolder)
                thirdTitle.setOnClickListener(groupHolder)
                firstAction.setOnClickListener(groupHolder)
                secondAction.setOnClickListener(groupHolder)
                thirdAction.setOnClickListener(groupHolder)
                if (firstPreview != null) {
                    firstPreview.setOnClickListener(groupHolder)
                    firstPreview.setOnLongClickListener(groupHolder)
                }
                if (secondPreview != null) {
                    secondPreview.setOnClickListener(groupHolder)
                    secondPreview.setOnLongClickListener(groupHolder)
                }
                if (thirdPreview != null) {
                    thirdPreview.setOnClickListener(groupHolder)
                    thirdPreview.setOnLongClickListener(groupHolder)
                }
                PickerViewHolder.applyTouchStyle(firstPreview, secondPreview, thirdPreview)
            }

            20 -> {
                // Types 20, 22, 30 and 31 wrap the view obtained above, and each of them has a
                // layout mapped, so !! finds a view.
                holder = NestedListViewHolder(view!!)
            }

            22 -> {
                holder = PickerCarouselViewHolder(view!!)
            }

            25 -> {
                // Inflates its own entry layout. Each of the two entry layouts may be missing, in
                // which case it gets no click listener.
                val thirdPartyHolder = ThirdPartyViewHolder(this.inflater, group, R.layout.pa_picker_home_item_third_party_entry)
                holder = thirdPartyHolder
                val firstLayout = holder.itemView.findViewById<RelativeLayout>(R.id.picker_third_party_entry_1)
                thirdPartyHolder.contentLayout = firstLayout
                firstLayout?.setOnClickListener(thirdPartyHolder)
                val secondLayout = holder.itemView.findViewById<RelativeLayout>(R.id.picker_third_party_entry_2)
                thirdPartyHolder.footerLayout = secondLayout
                secondLayout?.setOnClickListener(thirdPartyHolder)
                thirdPartyHolder.iconView = holder.itemView.findViewById<ImageView>(R.id.picker_third_party_icon)
                thirdPartyHolder.titleView = holder.itemView.findViewById<TextView>(R.id.picker_third_party_label)
                PickerViewHolder.applyTouchStyle(firstLayout, secondLayout)
            }

            26 -> {
                // The detail holder builds its own view from the inflater and parent.
                holder = ThirdPartyDetailViewHolder(this.inflater, group)
            }

            30 -> {
                holder = CategoryListViewHolder(view!!)
            }

            31 -> {
                holder = PickerLinearHolder(view!!)
            }

            50 -> {
                // Receives the activity as well as the inflater and parent.
                holder = WidgetCategoryViewHolder(this.inflater, group, this.activity)
            }

            51, 52, 53 -> {
                holder = AppListViewHolder(this.inflater, group)
            }

            101 -> {
                // Builds its own retry layout, and clicks on the retry button go to this holder.
                val footerHolder = PickerFooterHolder(this.inflater, group, R.layout.pa_picker_home_item_retry)
                holder = footerHolder
                holder.itemView.findViewById<TextView>(R.id.picker_retry_hint)
                holder.itemView.findViewById<TextView>(R.id.picker_retry_button).setOnClickListener(footerHolder)
            }

            else -> {
				// An unknown type gets a blank holder instead of failing, and the type is logged
				// so it can be traced.
				Logger2.info("PickerHomeAdapter", "UnSupported itemViewType: $viewType")
				holder = EmptyViewHolder(inflater, group, R.layout.pa_picker_item_blank)
			}
        }

        val adapter = holder

        // The activity, page mode and limit flag are set before onRecycled runs. The flags that
        // depend on the activity class and the strings are set after it.
        adapter.pickerActivity = this.activity
        adapter.defaultOpenSource = this.pageMode
        adapter.widgetLimitReached = this.showPlaceholder
        adapter.onRecycled()
        val activity = this.activity
        // Each flag depends only on the activity's class and is set once per holder. Example: in a
        // MainWidgetCenterCategoryActivity both downloading and loading are true, while the other
        // three flags are false.
        adapter.added =
                activity is PickerSearchActivity
        adapter.disabled = activity is ReplaceMamlWidgetActivity

        adapter.downloading = activity is MainWidgetCenterActivity ||
                activity is MainWidgetCenterSearchActivity ||
                activity is MainWidgetCenterCategoryActivity

        adapter.loading = activity is MainWidgetCenterCategoryActivity

        adapter.locked = activity is PickerHomeThirdPartyActivity

        adapter.initStrings(resourceHelper)
        adapter.caller = this.displayMode
        MethodRecorder.o(16543)
        return adapter
    }

    /**
     * The consumers must run before recyclerView is cleared, since forEachHolder returns early
     * once it is null. ActionConsumer(12) goes to PickerGeneralHolder and ActionConsumer(13) to
     * GeneralTemplateViewHolder.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        MethodRecorder.i(16522)
        super.onDetachedFromRecyclerView(recyclerView)
        MethodRecorder.i(16525)
        forEachHolder(
            ActionConsumer(12),
            ActionConsumer(13)
        )
        MethodRecorder.o(16525)
        this.recyclerView = null
        MethodRecorder.o(16522)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        holder as PickerViewHolder
        MethodRecorder.i(16521)
        super.onViewAttachedToWindow(holder)

		// When a view is attached to the window, onResume is called on the maml view of each
		// preview host. A PickerGeneralHolder has one host and a GeneralTemplateViewHolder has
		// two; other holder types get nothing here.
		if (holder is PickerGeneralHolder) {
			MethodRecorder.i(16619)
			val itemHolder = holder.previewHost
			if (itemHolder != null) {
				MethodRecorder.i(16899)
				val view = itemHolder.mamlView
				view?.onResume()
				MethodRecorder.o(16899)
			}
			MethodRecorder.o(16619)
		} else if (holder is GeneralTemplateViewHolder) {
			MethodRecorder.i(16573)
			val first = holder.firstController
			if (first != null) {
				MethodRecorder.i(16899)
				val view = first.mamlView
				view?.onResume()
				MethodRecorder.o(16899)
            }

			val second = holder.secondController
			if (second != null) {
				MethodRecorder.i(16899)
				val view = second.mamlView
				view?.onResume()
				MethodRecorder.o(16899)
			}
			MethodRecorder.o(16573)
		}
		MethodRecorder.o(16521)
	}

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as PickerViewHolder
        MethodRecorder.i(16542)
        super.onViewRecycled(holder)
        val itemView = holder.itemView
        // Clears Folme state on the item view before the holder is reused for another position.
        Folme.clean(itemView)
        MethodRecorder.i(5055)
		// Clears any Glide request tied to the item view. Every Throwable is caught so that
		// recycling always finishes.
		try {
			com.bumptech.glide.Glide.with(itemView).clear(itemView)
		} catch (exc: Throwable) {
		}
		MethodRecorder.o(5055)
        MethodRecorder.o(16542)
    }
}

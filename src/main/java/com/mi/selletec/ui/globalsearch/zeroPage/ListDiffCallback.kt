/*
 * Tells RecyclerView's DiffUtil how an adapter's current entries differ from a freshly loaded
 * list, for kinds of list picked by the integer type: explicit cases 0 to 11 plus a catch-all
 * branch for toggle lists. Types 0 to 5 keep the current entries in oldSource (a list for type 0,
 * an adapter's or provider's data for 1 to 5) and the incoming list in newSource. Types 6 and up
 * swap the two, so the adapter sits in newSource and the incoming list in oldSource, which is how
 * the four-argument constructor fills them. Every override branches on type in the same way, so a
 * new type has to be added to all five methods together. DiffUtil calls the two sizes first, then
 * areItemsTheSame, then areContentsTheSame only for pairs that matched, and getChangePayload only
 * when the contents differ.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.text.TextUtils
import androidx.recyclerview.widget.DiffUtil
import app.finder.adapter.AppListAdapter
import app.finder.adapter.AppsAdapter
import app.finder.adapter.AutoSuggestAdapter
import app.finder.adapter.MixedAdapter
import app.finder.adapter.SearchInAdapter
import app.finder.adapter.ShortcutAdapter
import app.finder.sms.SmsEntity
import app.search2.ContentItemProvider
import app.search2.SearchResultAdapter
import app.search2.SearchableAdapter
import app.search2.ShortcutItemProvider
import app.search2.WidgetAdapter
import app.search3.SearchableItemBean
import app.toggle.ToggleItem
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.common.bean.ShortcutEntity
import com.mi.selletec.common.bean.WidgetPreviewEntity
import com.mi.selletec.ui.globalsearch.searchPage.bean.ExtendsBean

/**
 * Every read goes through casts chosen by type, so a type that doesn't fit the objects passed in
 * throws ClassCastException at the first cast to a concrete class.
 */
class ListDiffCallback : DiffUtil.Callback {

    /**
     * Both fields are fixed at construction; for types 6 and up DiffUtil's old positions index
     * into newSource and its new positions index into oldSource.
     */
    val oldSource: Any?
    val newSource: Any?
    val type: Int

    /**
     * Used for types 0 to 5: the first argument is the current source (an ArrayList<FinderEntity>
     * for type 0, an adapter or item provider for 1 to 5) and the second is the list about to be
     * shown.
     */
    constructor(oldSource: Any?, newSource: List<*>, type: Int) : super() {
        this.type = type
        this.oldSource = oldSource
        this.newSource = newSource
    }

    /**
     * Used for types 6 and up: the adapter goes into newSource and the incoming list into
     * oldSource; flag is never read, and without it the two constructors would have the same
     * signature.
     */
    constructor(newSource: Any?, oldSource: List<*>, type: Int, flag: Boolean) : super() {
        this.type = type
        this.newSource = newSource
        this.oldSource = oldSource
    }

    /**
     * The old size comes from the current source, which is the first field for types 0 to 5 and
     * the adapter's items in newSource from type 6 on.
     */
    override fun getOldListSize(): Int {
        return when (type) {
            0 -> (oldSource as ArrayList<FinderEntity>).size
            1 -> (oldSource as SearchResultAdapter).data.size
            2 -> (oldSource as ContentItemProvider).data.size
            3 -> (oldSource as ShortcutItemProvider).data.size
            4 -> (oldSource as WidgetAdapter).data.size
            5 -> (oldSource as SearchableAdapter).data.size
            6 -> (newSource as AppListAdapter).items.size
            7 -> (newSource as AutoSuggestAdapter).items.size
            8 -> (newSource as SearchInAdapter).items.size
            9 -> (newSource as MixedAdapter).items.size
            10 -> (newSource as AppsAdapter).items.size
            11 -> (newSource as ShortcutAdapter).items.size
            else -> (newSource as List<ToggleItem>).size
        }
    }

    /**
     * Mirrors getOldListSize, reading the incoming list: newSource for types 0 to 5 and oldSource
     * from type 6 on; the toggle branch requires an ArrayList.
     */
    override fun getNewListSize(): Int {
        return when (type) {
            0 -> (newSource as ArrayList<FinderEntity>).size
            1 -> (newSource as List<ExtendsBean>).size
            2 -> (newSource as List<SmsEntity>).size
            3 -> (newSource as List<ShortcutEntity>).size
            4 -> (newSource as List<WidgetPreviewEntity>).size
            5 -> (newSource as List<SearchableItemBean>).size
            6 -> (oldSource as List<FinderEntity>).size
            7 -> (oldSource as List<FinderEntity>).size
            8 -> (oldSource as List<FinderEntity>).size
            9 ->(oldSource as List<FinderEntity>).size
            10 -> (oldSource as List<FinderEntity>).size
            11 -> (oldSource as List<FinderEntity>).size
            else -> (oldSource as ArrayList<ToggleItem>).size
        }
    }

    /**
     * A false result makes DiffUtil treat the pair as one removal plus one insertion rather than a
     * move or change.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        when (type) {
            0 -> {
                // An entity with an empty package name on either side never matches, so such rows
                // are always removed and reinserted; otherwise both title and package name must be
                // equal, e.g. title T with package P matches title T with package P but not title
                // T with an empty package.
                return if (!TextUtils.isEmpty((oldSource as ArrayList<FinderEntity>)[oldItemPosition].packageName) &&
                    !TextUtils.isEmpty((newSource as ArrayList<FinderEntity>)[newItemPosition].packageName)
                    && (oldSource as ArrayList<FinderEntity>)[oldItemPosition].title == (newSource as ArrayList<FinderEntity>)[newItemPosition].title
                    && (oldSource as ArrayList<FinderEntity>)[oldItemPosition].packageName == (newSource as ArrayList<FinderEntity>)[newItemPosition].packageName
                ) {
                    true
                } else false
            }

            1 -> {
                // A search result matches when content, path and intent all compare equal with ==,
                // which means by each property's equals.
                return if ((oldSource as SearchResultAdapter).data[oldItemPosition].content == (newSource as List<ExtendsBean>)[newItemPosition].content
                    && (oldSource as SearchResultAdapter).data[oldItemPosition].path == (newSource as List<ExtendsBean>)[newItemPosition].path
                    && (oldSource as SearchResultAdapter).data[oldItemPosition].intent == (newSource as List<ExtendsBean>)[newItemPosition].intent
                ) {
                    true
                } else {
                    false
                }
            }

            2 -> {
                // Each provider element is cast to SmsEntity, so this type needs the provider to
                // hold only SMS entries; a message matches on address, body and timestamp
                // together.
                return if (((oldSource as ContentItemProvider).data[oldItemPosition] as SmsEntity).address == (newSource as List<SmsEntity>)[newItemPosition].address
                    && ((oldSource as ContentItemProvider).data[oldItemPosition] as SmsEntity).body == (newSource as List<SmsEntity>)[newItemPosition].body
                    && ((oldSource as ContentItemProvider).data[oldItemPosition] as SmsEntity).timestamp == (newSource as List<SmsEntity>)[newItemPosition].timestamp
                ) {
                    true
                } else {
                    false
                }
            }

            3 -> {
                // Each provider element must be a ShortcutEntity; id, title and package name must
                // all agree.
                return if (((oldSource as ShortcutItemProvider).data[oldItemPosition] as ShortcutEntity).shortcutId == (newSource as List<ShortcutEntity>)[newItemPosition].shortcutId
                    && ((oldSource as ShortcutItemProvider).data[oldItemPosition] as ShortcutEntity).title == (newSource as List<ShortcutEntity>)[newItemPosition].title
                    && ((oldSource as ShortcutItemProvider).data[oldItemPosition] as ShortcutEntity).packageName == (newSource as List<ShortcutEntity>)[newItemPosition].packageName
                ) {
                    true
                } else false
            }

            4 -> {
                // Each adapter element must be a WidgetPreviewEntity; widget id, title and package
                // name must all agree.
                return if (((oldSource as WidgetAdapter).data[oldItemPosition] as WidgetPreviewEntity).widgetId == (newSource as List<WidgetPreviewEntity>)[newItemPosition].widgetId
                    && ((oldSource as WidgetAdapter).data[oldItemPosition] as WidgetPreviewEntity).title == (newSource as List<WidgetPreviewEntity>)[newItemPosition].title
                    && ((oldSource as WidgetAdapter).data[oldItemPosition] as WidgetPreviewEntity).packageName == (newSource as List<WidgetPreviewEntity>)[newItemPosition].packageName
                ) {
                    true
                } else false
            }

            5 -> {
                // A searchable item matches only when its type and all five entity fields (text1,
                // text2, text2URL, data and action) are equal.
                return if ((oldSource as SearchableAdapter).data[oldItemPosition].searchableType ==
                    (newSource as List<SearchableItemBean>)[newItemPosition].searchableType
                    && ((oldSource as SearchableAdapter).data[oldItemPosition].searchableEntity.text1
                            == (newSource as List<SearchableItemBean>)[newItemPosition].searchableEntity.text1)
                    && (oldSource as SearchableAdapter).data[oldItemPosition].searchableEntity.text2 == (newSource as List<SearchableItemBean>)[newItemPosition].searchableEntity.text2
                    && (oldSource as SearchableAdapter).data[oldItemPosition].searchableEntity.text2URL == (newSource as List<SearchableItemBean>)[newItemPosition].searchableEntity.text2URL
                    && (oldSource as SearchableAdapter).data[oldItemPosition].searchableEntity.data == (newSource as List<SearchableItemBean>)[newItemPosition].searchableEntity.data
                    && (oldSource as SearchableAdapter).data[oldItemPosition].searchableEntity.action == (newSource as List<SearchableItemBean>)[newItemPosition].searchableEntity.action
                ) {
                    true
                } else false
            }

            6 -> {
                // For types 6, 7, 9, 10 and 11 the title alone identifies an entry, so entries
                // with equal titles count as the same item; the adapter's items are read at the
                // old position and the incoming list at the new one.
                return if (((newSource as AppListAdapter).items[oldItemPosition] as FinderEntity).title == (oldSource as List<FinderEntity>)[newItemPosition].title
                ) {
                    true
                } else false
            }

            7 -> {
                return if (((newSource as AutoSuggestAdapter).items[oldItemPosition] as FinderEntity).title == (oldSource as List<FinderEntity>)[newItemPosition].title
                ) {
                    true
                } else false
            }

            8 -> {
                // Type 8 compares whole entities with FinderEntity's equals instead of only the
                // title.
                return if ((newSource as SearchInAdapter).items[oldItemPosition] as FinderEntity == (oldSource as List<FinderEntity>)[newItemPosition]
                ) {
                    true
                } else false
            }

            9 -> {
                return if (((newSource as MixedAdapter).items[oldItemPosition] as FinderEntity).title == (oldSource as List<FinderEntity>)[newItemPosition].title
                ) {
                    true
                } else false
            }

            10 -> {
                return if (((newSource as AppsAdapter).items[oldItemPosition] as FinderEntity).title == (oldSource as List<FinderEntity>)[newItemPosition].title
                ) {
                    true
                } else false
            }

            11 -> {
                return if (((newSource as ShortcutAdapter).items[oldItemPosition] as FinderEntity).title == (oldSource as List<FinderEntity>)[newItemPosition].title
                ) {
                    true
                } else false
            }

            else -> {
                // A toggle counts as the same item when its toggleType matches, whatever its other
                // fields hold.
                return if ((newSource as List<ToggleItem>)[oldItemPosition].toggleType ==
                    (oldSource as ArrayList<ToggleItem>)[newItemPosition].toggleType
                ) {
                    true
                } else false
            }

        }
    }

    /**
     * A false result marks the row as changed, so the adapter rebinds it, using the payload from
     * getChangePayload if there is one.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        when (type) {
            0 -> {
                // Type 0 uses reference identity, so an equal entity held in a new instance counts
                // as changed and is rebound; only the very same object avoids a rebind.
                return if ((oldSource as ArrayList<*>)[oldItemPosition] === (newSource as ArrayList<*>)[newItemPosition]
                ) {
                    true
                } else false
            }

            1 -> {
                // Types 1 to 5 compare whole elements with equals, so any field covered by the
                // element's equals can trigger a rebind.
                return if ((oldSource as SearchResultAdapter).data[oldItemPosition] == (newSource as List<Any>)[newItemPosition]
                ) {
                    true
                } else false
            }

            2 -> {
                return if ((oldSource as ContentItemProvider).data[oldItemPosition] == (newSource as List<Any>)[newItemPosition]
                ) {
                    true
                } else false
            }

            3 -> {
                return if ((oldSource as ShortcutItemProvider).data[oldItemPosition] == (newSource as List<Any>)[newItemPosition]
                ) {
                    true
                } else false
            }

            4 -> {
                return if ((oldSource as WidgetAdapter).data[oldItemPosition] == (newSource as List<Any>)[newItemPosition]
                ) {
                    true
                } else false
            }

            5 -> {
                return if ((oldSource as SearchableAdapter).data[oldItemPosition] == (newSource as List<Any>)[newItemPosition]
                ) {
                    true
                } else false
            }

            // These branches repeat the title test from areItemsTheSame, so every pair that
            // reaches here is reported unchanged, and edits to other fields cause no rebind.
            6 -> {
                return if (((newSource as AppListAdapter).items[oldItemPosition] as FinderEntity).title == (oldSource as List<FinderEntity>)[newItemPosition].title
                ) {
                    true
                } else false
            }

            7 -> {
                return if (((newSource as AutoSuggestAdapter).items[oldItemPosition] as FinderEntity).title == (oldSource as List<FinderEntity>)[newItemPosition].title
                ) {
                    true
                } else false
            }

            // This is the same equals test areItemsTheSame already passed, so the result here is
            // always true.
            8 -> {
                return if ((newSource as SearchInAdapter).items[oldItemPosition] as FinderEntity == (oldSource as List<FinderEntity>)[newItemPosition]
                ) {
                    true
                } else false
            }

            9 -> {
                return if (((newSource as MixedAdapter).items[oldItemPosition] as FinderEntity).title == (oldSource as List<FinderEntity>)[newItemPosition].title
                ) {
                    true
                } else false
            }

            10 -> {
                return if (((newSource as AppsAdapter).items[oldItemPosition] as FinderEntity).title == (oldSource as List<FinderEntity>)[newItemPosition].title
                ) {
                    true
                } else false
            }

            11 -> {
                return if (((newSource as ShortcutAdapter).items[oldItemPosition] as FinderEntity).title == (oldSource as List<FinderEntity>)[newItemPosition].title
                ) {
                    true
                } else false
            }

            else -> {
                // Despite the names, oldItem reads newSource, which holds the current toggles, and
                // newItem reads the incoming list, matching DiffUtil's old and new positions.
                val oldItem = newSource as MutableList<ToggleItem>
                val newItem = oldSource as ArrayList<ToggleItem>
                // Enabled state, title, description and highlighted title must all match;
                // highlightedTitle is compared by its toString text, so differences in spans alone
                // don't count and two nulls are equal.
                if (oldItem[oldItemPosition].isEnabled == newItem[newItemPosition].isEnabled &&
                    oldItem[oldItemPosition].title == newItem[newItemPosition].title
                    && oldItem[oldItemPosition].description == newItem[newItemPosition].description
                    && oldItem[oldItemPosition].highlightedTitle?.toString() ==
                    newItem[newItemPosition].highlightedTitle?.toString()
                ) {
                    return true
                }
                return false
            }
        }
    }

    /**
     * Only type 12 gives a payload; every other type, including other values that fall into the
     * toggle branch, gets DiffUtil.Callback's default of null, so a changed row is rebound in
     * full.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return when (type) {
            12 -> {
                val oldItem = newSource as MutableList<ToggleItem>
                val newItem = oldSource as ArrayList<ToggleItem>
                // This is reached only when areContentsTheSame was false, so if title, description
                // and highlight all match, the enabled flag is the one difference, and the
                // "toggle_state" payload reports just that.
                if (oldItem[oldItemPosition].title == newItem[newItemPosition].title
                    && oldItem[oldItemPosition].description == newItem[newItemPosition].description
                    && oldItem[oldItemPosition].highlightedTitle?.toString() ==
                    newItem[newItemPosition].highlightedTitle?.toString()
                ) {
                    "toggle_state"
                } else {
                    // Any change in the text returns null, which asks for a full rebind.
                    null
                }
            }
            else -> super.getChangePayload(oldItemPosition, newItemPosition)
        }
    }

}

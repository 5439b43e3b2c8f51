/*
 * Runs one of many unrelated actions through a single Function1 object, chosen by an integer type
 * code. The actions are writes and reads on an androidx SQLiteConnection, reactions to a picture
 * search function choice or a news category choice, saving widget edit choices into the edit view
 * model, building the whole widget edit form, slicing text, and unlocking a coroutine mutex. The
 * form builder (type 20) creates more instances with types 16, 17, 18 and 19 and hooks them to
 * picker selections. A later pick in a picker therefore flows back through invoke and updates both
 * the live widget variables and the saved config. target and argument are used as whatever each
 * branch casts them to, and p1 is the value supplied at call time.
 */
package com.mi.ai.search.business.answers.database

import app.search.ui.ViewClickListener
import miui.utils.PrefsUtils
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.Pair
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.camera.camera2.internal.MultiListener
import androidx.camera.video.MultiOpRunnable
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import callbacks.SelectCallback
import com.mibefen.sdk.R
import com.mi.ai.search.business.answers.bean.AlteFenTableBean
import com.mi.ai.search.business.imageSearch.ImageSearchCameraActivity
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.IntentItemDao_Impl
import com.mi.selletec.ui.globalsearch.zeroPage.bean.CategoryItem
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsListFragment
import com.mi.globalminusscreen.base.BasicActivity
import com.mi.globalminusscreen.database.dao.WidgetInfoDao_Impl
import com.mi.globalminusscreen.database.dao.picker.PickerStreamDao_Impl
import com.mi.globalminusscreen.database.entity.picker.PickerStreamEntity
import com.mi.globalminusscreen.maml.DrawableClickListener
import com.mi.globalminusscreen.maml.EditTextFocusListener
import com.mi.globalminusscreen.maml.EditTextWatcher
import com.mi.globalminusscreen.maml.MamlEditContext
import com.mi.globalminusscreen.maml.MamlEditFragment
import com.mi.globalminusscreen.maml.TextSizeSeekListener
import com.mi.globalminusscreen.maml.ToggleCheckedListener
import com.mi.globalminusscreen.service.health.steps.ExerciseGoal
import com.mi.globalminusscreen.valvalor.database.ExitInfoCollector
import com.mi.globalminusscreen.valvalor.database.Header
import com.miui.maml.ResourceManager
import com.miui.maml.util.ZipResourceLoader
import com.miui.maml.widget.edit.AlignStyleConfig
import com.miui.maml.widget.edit.BaseConfig
import com.miui.maml.widget.edit.ColorConfig
import com.miui.maml.widget.edit.ColorGroupConfig
import com.miui.maml.widget.edit.ColorGroupSaveConfig
import com.miui.maml.widget.edit.DateSetConfig
import com.miui.maml.widget.edit.DateSetSaveConfig
import com.miui.maml.widget.edit.EditTextConfig
import com.miui.maml.widget.edit.ImageSelectConfig
import com.miui.maml.widget.edit.IntentConfig
import com.miui.maml.widget.edit.OnOffConfig
import com.miui.maml.widget.edit.TextSizeConfig
import com.miui.ixnefen.block.core.MethodRecorder
import app.edit.items.AlignStylePicker
import app.edit.items.ColorGroupPicker
import app.edit.items.ColorPicker
import app.edit.items.EditTextHoverHelper
import app.edit.items.ImageSelectPicker
import app.edit.items.IntValueHolder
import app.edit.items.StringFlagHolder
import app.edit.items.IntentEditItemView
import app.util4.Logger2
import miuix.androidbasewidget.widget.SeekBar
import miuix.pickerwidget.date.Calendar
import miuix.slidingwidget.widget.SlidingButton
import widget.session.SessionRecord
import widget.session.SessionStore
import androidx.sqlite.SQLiteConnection
import java.util.LinkedHashMap

/**
 * Holds a type code and two payloads fixed at construction, which invoke casts differently in each
 * branch. A type must always be built with the target and argument classes its branch expects, or
 * the first cast fails with ClassCastException. Depending on type, a branch returns null, Unit, a
 * DAO result or a nullable ExerciseGoal.
 */
class IndexedCallback(
    val type: Int,
    val target: Any,
    val argument: Any,
) : Function1<Any?, Any?> {

    /**
     * p1 is the call-time value: a connection for database types; an index, color, path or config
     * list for UI types; a start offset for type 26. Type 27 ignores it. Each branch returns
     * directly, so control never falls through to a later branch.
     */
    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                // Type 0 has the target's parsers object insert the bean over the given connection
                // and discards the result.
                val db = p1 as SQLiteConnection
                (target as ImageParserDecoder)
                    .parsers
                    .insert(db, argument as AlteFenTableBean)
                return null
            }
            1 -> {
                // Type 1 runs target as one SQL statement and binds each list element in order,
                // either as text or as SQL NULL. An element that is not a String fails the cast.
                val args = argument as ArrayList<*>
                val statement = (p1 as SQLiteConnection).prepare(target as String)
                try {
                    // SQLite parameters are numbered from 1, so for args ["a", null] this binds
                    // text "a" to parameter 1 and NULL to parameter 2.
                    var index = 1
                    for (arg in args) {
                        val value = arg as String?
                        if (value == null) {
                            statement.bindNull(index)
                        } else {
                            statement.bindText(index, value)
                        }
                        index++
                    }
                    // A single step executes the statement, and no rows it might return are read.
                    statement.step()
                } finally {
                    // Closing in finally releases the prepared statement even when binding or
                    // stepping throws.
                    statement.close()
                }
                return null
            }
            2 -> {
                // Type 2 reacts to choosing a search function. Index 0 sets searchType 1 and any
                // other index sets 2, the list scrolls to that position, and the function name at
                // the same index in argument is stored in preferences. An index outside argument's
                // bounds throws only after searchType has already changed.
                val index = p1 as Int
                val activity = target as ImageSearchCameraActivity
                activity.searchType = if (index == 0) 1 else 2
                activity.recycler.smoothScrollToPosition(index)
                val function = (argument as List<*>)[index] as String
                PrefsUtils.getInstance().putString(
                    "picture_search_selected_function",
                    function
                )
                return Unit
            }
            4 -> {
                val db = p1 as SQLiteConnection
                // Type 4 hands the target DAO, the item list and the connection to its
                // transactional insert and returns whatever that produces.
                return IntentItemDao_Impl.insertItemsTx(
                    target as IntentItemDao_Impl,
                    argument as List<com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.IntentItemBean>,
                    db
                )
            }
            6 -> {
                // Type 6 switches the news list to the chosen category. The category id drives the
                // channel type, the adapter sub type, the sub channel name and the query. The
                // sports flag is true only when the id equals "tiktok_sports".
                val categoryItem = p1 as CategoryItem
                val fragment = target as NewsListFragment
                fragment.tiktokChannelType = categoryItem.id
                // sportsTabSelected is read through the class rather than this fragment, so switching
                // category here changes it for every NewsListFragment.
                NewsListFragment.sportsTabSelected = categoryItem.id == "tiktok_sports"
                fragment.adapter.subType = categoryItem.id
                fragment.updateSubChannelName(categoryItem.id)
                // Scrolling is stopped before the doc list and the adapter are emptied, so the
                // list is not still moving over rows that are being removed.
                fragment.newsListRV.stopScroll()
                fragment.docList.clear()
                fragment.adapter.clearDocs()
                // loading is set true on the emptied adapter before the layout is reconfigured
                // with argument as the Context and before the adapter is reattached.
                fragment.adapter.loading = true
                fragment.configureLayout(argument as Context)
                fragment.newsListRV.adapter = fragment.adapter
                fragment.newsListRV.scrollToPosition(0)
                // The category query starts last, after the list has been reset and scrolled back
                // to the top.
                fragment.startQueryHotNewsByCategory(
                    null,
                    categoryItem.id,
                    false
                )
                return Unit
            }
            8 -> {
                // Type 8 returns the result of the target DAO's batch update of argument's list on
                // this connection.
                val db = p1 as SQLiteConnection
                return WidgetInfoDao_Impl.runUpdateMany(target as WidgetInfoDao_Impl, argument as List<*>, db)
            }
            9 -> {
                // Type 9 returns the result of the target DAO's write of one picker stream entity
                // on this connection.
                val db = p1 as SQLiteConnection
                return PickerStreamDao_Impl.runWritePickerStream(
                    target as PickerStreamDao_Impl,
                    argument as PickerStreamEntity,
                    db
                )
            }
            16 -> {
                // Type 16 is fed by the align style picker built in type 20. It first pushes the
                // selected index to the widget as a number under the config name, then records the
                // index in the view model's align map.
                val selectedIndex = p1 as Int
                MethodRecorder.i(5859)
                val config = argument as AlignStyleConfig
                val context = target as MamlEditContext
                context.updateNumber(
                    selectedIndex,
                    config.name
                )
                val viewModel = context.viewModel
                MethodRecorder.i(5787)
                val oneConfig = viewModel.config
                val alignStyleConfig = oneConfig.alignStyleConfig
                if (alignStyleConfig != null) {
                    alignStyleConfig.put(config.name, selectedIndex)
                } else {
                    // The align map is created on the first saved style. A LinkedHashMap keeps
                    // entries in the order configs were first chosen, and choosing the same config
                    // again overwrites its entry.
                    val map: MutableMap<String, Int> = LinkedHashMap()
                    map.put(config.name, selectedIndex)
                    oneConfig.alignStyleConfig = map
                }
                MethodRecorder.o(5787)
                MethodRecorder.o(5859)
                return Unit
            }
            17 -> {
                // Type 17 is fed by the color picker built in type 20, and p1 is the chosen ARGB
                // color as an Int. It updates the widget's string variable and the per-color map,
                // and it also updates the saved group when the name is part of it.
                val position = p1 as Int
                MethodRecorder.i(5856)
                // The color is written as eight zero-padded two's-complement hex digits. Opaque
                // 0xFF3366CC becomes "#ff3366cc", and a value whose top byte is zero keeps its
                // leading zeros.
                val hex = String.format("%08x", position)
                val config = argument as ColorConfig
                val context = target as MamlEditContext
                context.updateString(
                    config.name,
                    "#$hex"
                )
                // The name and hex string are paired once, so the color map and the group update
                // below write the same two values.
                val pair = Pair.create(
                    config.name,
                    "#$hex"
                )
                val viewModel = context.viewModel
                MethodRecorder.i(5781)
                val oneConfig = viewModel.config
                val colorConfig = oneConfig.colorConfig
                if (colorConfig != null) {
                    colorConfig.put(pair.first, pair.second)
                } else {
                    // The first chosen color creates the map, and later choices overwrite the
                    // entry for the same config name.
                    val map: MutableMap<String, String> = LinkedHashMap()
                    map.put(pair.first, pair.second)
                    oneConfig.colorConfig = map
                }
                // Only a name already present in the saved group's selectColors is replaced. A
                // color outside the group never adds a key there.
                val colorGroupConfig = oneConfig.colorGroupConfig
                val selectedColor = pair.second!!
                // Keep the saved color group in step with a color chosen on its own
                if (colorGroupConfig != null && colorGroupConfig.selectColors.containsKey(pair.first)) {
                    (colorGroupConfig.selectColors as MutableMap<String, String>).put(pair.first, selectedColor)
                }
                MethodRecorder.o(5781)
                MethodRecorder.o(5856)
                return Unit
            }
            18 -> {
                // Type 18 is fed by the color group picker. groupIndex selects the same column
                // from every color's values list. With colors A=[#000000,#ffffff] and
                // B=[#ff0000,#00ff00], group 1 sets A to #ffffff and B to #00ff00. An index past
                // any color's values list throws.
                val groupIndex = p1 as Int
                MethodRecorder.i(5858)
                val colorGroupConfig = target as ColorGroupConfig
                val context = argument as MamlEditContext
                // The live widget variables are all updated first, and the saved config is updated
                // in the second loop below.
                for (i in 0 until colorGroupConfig.colors.size) {
                    context.updateString(
                        colorGroupConfig.colors[i].name,
                        colorGroupConfig.colors[i].values[groupIndex] as String
                    )
                }
                val viewModel = context.viewModel
                MethodRecorder.i(5783)
                // map collects every color of the group at this index. It becomes the saved group
                // and replaces any earlier saved group, whatever that group's name was.
                val map: MutableMap<String, String> = LinkedHashMap()
                val oneConfig = viewModel.config
                val colorConfig = oneConfig.colorConfig
                for (i in 0 until colorGroupConfig.colors.size) {
                    val value = colorGroupConfig.colors[i].values[groupIndex] as String
                    map.put(colorGroupConfig.colors[i].name, value)
                    // Per-color entries are overwritten only for names already in the color map,
                    // and names not already there are not added.
                    if (colorConfig != null) {
                        for (key in colorConfig.keys) {
                            if (key == colorGroupConfig.colors[i].name) {
                                colorConfig.put(key, value)
                            }
                        }
                    }
                }
                // The saved group stores its name, the chosen colors and the index. Type 20 reads
                // the index back to preselect the same group when the names match.
                oneConfig.colorGroupConfig = ColorGroupSaveConfig(colorGroupConfig.name, map, groupIndex)
                MethodRecorder.o(5783)
                MethodRecorder.o(5858)
                return Unit
            }
            19 -> {
                // Type 19 is fed by the image picker. The selected string is the same value that
                // type 20 matches against each image item's text. It is sent to the widget under
                // the config name and saved in the image map, which is created on first use.
                val selectedText = p1 as String
                MethodRecorder.i(5860)

                val imageConfig = argument as ImageSelectConfig

                val context = target as MamlEditContext

                context.updateString(imageConfig.name, selectedText)
                val viewModel = context.viewModel
                MethodRecorder.i(5789)
                val oneConfig = viewModel.config
                val savedImages = oneConfig.imageConfig
                if (savedImages != null) {
                    savedImages.put(imageConfig.name, selectedText)
                } else {
                    val map: MutableMap<String, String> = LinkedHashMap()
                    map.put(imageConfig.name, selectedText)
                    oneConfig.imageConfig = map
                }
                MethodRecorder.o(5789)
                MethodRecorder.o(5860)
                return Unit
            }
            20 -> {
                // Type 20 rebuilds the edit form from a list of configs. It clears editRoot, adds
                // one row per recognised config type, and seeds each row from saved view model
                // values or from the widget's current variables. It then wires each row's changes
                // back to the widget. Null entries and entries of an unhandled type match no
                // branch of the when and add nothing.
                val configList = p1 as List<BaseConfig?>
                MethodRecorder.i(6301)
                val fragment = target as MamlEditFragment
                // An empty list hides the scroll area and returns before editRoot is cleared, so
                // rows from an earlier call stay in it.
                if (configList.isEmpty()) {
                    fragment.scrollView.visibility = View.GONE
                    // The MethodRecorder i and o calls in this branch come in nested pairs with
                    // matching numbers, and this early return closes the one pair still open.
                    MethodRecorder.o(6301)
                    return Unit
                }

                fragment.scrollView.visibility = View.VISIBLE
                val context = argument as MamlEditContext
                MethodRecorder.i(5833)
                val editRoot = context.editRoot
                // Rows from any earlier build are removed so that repeated calls do not stack
                // duplicate rows.
                editRoot.removeAllViews()
                for (config in configList) {
                    val mamlView = context.mamlView
                    val viewModel = context.viewModel
                    val inflater = context.inflater
                    // The host fragment is the lifecycle owner for the picker observers below. If
                    // it is null, this throws on the first config, before any row is added.
                    val hostFragment = context.fragment!!
                    when {
                        config is EditTextConfig -> {
                            MethodRecorder.i(5835)
                            // Text rows are inflated without being attached and are added to
                            // editRoot by hand, the same way as every other row type.
                            val inflate = inflater.inflate(
                                R.layout.item_content,
                                editRoot,
                                false
                            )
                            val etContent: EditText =
                                inflate.findViewById(R.id.et_content)
                            val tvTitle: TextView =
                                inflate.findViewById(R.id.tv_title)
                            val tvWarning: TextView =
                                inflate.findViewById(R.id.tv_warning)
                            editRoot.addView(
                                inflate
                            )
                            context.bindTitle(
                                tvTitle,
                                config
                            )
                            val name = config.name
                            MethodRecorder.i(5780)
                            // The initial text comes from the saved text config first, then from
                            // the widget's current variable, then from the first entry of
                            // valueList.
                            val textFromConfig =
                                viewModel.config.textConfig?.get(name)
                            MethodRecorder.o(5780)
                            if (textFromConfig != null) {
                                etContent.setText(textFromConfig)
                            } else {
                                var value = mamlView.getVariableString(
                                    config.name
                                )
                                if (value == null) {
                                    value = config.valueList[0]
                                }
                                etContent.setText(value)
                            }
                            // The widget view's content description is set to the text shown at
                            // build time.
                            mamlView.contentDescription =
                                etContent.text
                            if (!config.editable) {
                                etContent.isEnabled = false
                            }
                            // The warning's original text and color are captured before any
                            // listener is attached, and both are handed to the focus listener and
                            // the text watcher.
                            val originalText =
                                tvWarning.text
                            val textColor =
                                tvWarning.currentTextColor
                            val inputMethodManager =
                                context.context.getSystemService(
                                    "input_method"
                                ) as InputMethodManager
                            etContent.onFocusChangeListener =
                                EditTextFocusListener(
                                    etContent,
                                    tvWarning,
                                    config,
                                    context,
                                    textColor,
                                    originalText,
                                    inputMethodManager
                                )
                            val resources: Resources =
                                etContent.resources
                            val editTextWatcher =
                                EditTextWatcher(
                                    context,
                                    config,
                                    tvWarning,
                                    resources,
                                    etContent,
                                    textColor
                                )
                            etContent.addTextChangedListener(
                                editTextWatcher
                            )
                            // The watcher is kept per field in context.variables, keyed by the
                            // EditText it was added to.
                            context.variables[etContent] =
                                editTextWatcher
                            // With fewer than two values there is no choice list, so compound
                            // drawables are cleared and no dropdown handling is attached. With two
                            // or more values, a touch listener and an accessibility helper share
                            // one dropdown action built from this field and config.
                            if (config.valueList.size < 2) {
                                etContent.setCompoundDrawables(
                                    null,
                                    null,
                                    null,
                                    null
                                )
                                MethodRecorder.o(5835)
                            } else {
                                // A layoutDirection of 1 is Android's right-to-left direction, and
                                // the resulting flag is passed to both the touch listener and the
                                // hover helper.
                                val isRtl =
                                    etContent.context.resources
                                        .configuration.layoutDirection == 1
                                val dropdownAction =
                                    ViewClickListener(
                                        10,
                                        etContent,
                                        config
                                    )
                                etContent.setOnTouchListener(
                                    DrawableClickListener(
                                        isRtl,
                                        dropdownAction,
                                        etContent
                                    )
                                )
                                val endIconContentDescription =
                                    etContent.resources.getString(
                                        R.string.mamlsetting_show_dropdown_options
                                    )
                                ViewCompat.setAccessibilityDelegate(
                                    etContent,
                                    EditTextHoverHelper(
                                        etContent,
                                        isRtl,
                                        endIconContentDescription,
                                        dropdownAction
                                    )
                                )
                                MethodRecorder.o(5835)
                            }
                        }
                        config is ColorConfig -> {
                            MethodRecorder.i(5836)
                            // For color rows, the selected palette entry comes from the saved
                            // color map, or else from the widget's current variable. An empty or
                            // absent value clears the selection to -1.
                            val inflate = inflater.inflate(
                                R.layout.item_color,
                                editRoot,
                                false
                            )
                            val recyclerView: RecyclerView =
                                inflate.findViewById(R.id.recycler_view)
                            val colorPicker =
                                ColorPicker(
                                    recyclerView,
                                    config
                                )
                            val findViewById: TextView = inflate.findViewById(
                                com.miui.maml.R.id.title
                            )
                            context.bindTitle(findViewById, config)
                            val name = config.name
                            MethodRecorder.i(5782)
                            val colorFromConfig =
                                viewModel.config.colorConfig?.get(name)
                            MethodRecorder.o(5782)
                            val variableString = mamlView.getVariableString(
                                config.name
                            )
                            val string = colorFromConfig ?: variableString
                            MethodRecorder.i(5677)
                            val colorAdapter = colorPicker.adapter
                            // A non-empty value that Color.parseColor cannot read throws
                            // IllegalArgumentException and stops the whole build.
                            if (string != null && string.length != 0) {
                                val parsedColor = Color.parseColor(string)
                                MethodRecorder.i(5731)
                                // Find the palette entry with this color, or -1 when there is none
                                val items = colorAdapter.colorItems
                                val size = items.size
                                var index = 0
                                while (true) {
                                    if (index >= size) {
                                        MethodRecorder.o(5731)
                                        index = -1
                                        break
                                    }
                                    val item = items[index] as IntValueHolder
                                    MethodRecorder.i(5716)
                                    MethodRecorder.o(5716)
                                    if (item.value == parsedColor) {
                                        MethodRecorder.o(5731)
                                        break
                                    }
                                    index++
                                }
                                // An unmatched color gives -1, the same value used for no
                                // selection. For "#ff0000" against items [0xFF00FF00, 0xFFFF0000],
                                // the loop stops at index 1.
                                colorAdapter.setSelectedIndex(index)
                                MethodRecorder.o(5677)
                            } else {
                                colorAdapter.setSelectedIndex(-1)
                                MethodRecorder.o(5677)
                            }
                            MethodRecorder.i(5675)
                            val selection = colorPicker.selection
                            MethodRecorder.o(5675)
                            // Later picks in this row run through type 17 with this context and
                            // config, observed with the host fragment as lifecycle owner.
                            val colorCallback =
                                IndexedCallback(
                                    17, context, config
                                )
                            selection.observe(
                                hostFragment
                            ) { colorCallback(it) }
                            // Separately from the selection observer, the picker's callback is a
                            // SelectCallback built from the context and its own code.
                            val selectCallback =
                                SelectCallback(
                                    context, 28
                                )
                            MethodRecorder.i(5678)
                            colorPicker.callback = selectCallback
                            MethodRecorder.o(5678)
                            editRoot.addView(
                                inflate
                            )
                            MethodRecorder.o(5836)
                        }
                        config is TextSizeConfig -> {
                            MethodRecorder.i(5838)
                            val inflate = inflater.inflate(
                                R.layout.item_seak_bar,
                                editRoot,
                                false
                            )
                            context.bindTitle(
                                inflate.findViewById<View>(
                                    com.miui.maml.R.id.title
                                ) as TextView, config
                            )
                            val seekBar: SeekBar =
                                inflate.findViewById(
                                    R.id.seekbar
                                )
                            // The seek bar works in offsets from config.from. With from 10, to 30
                            // and def 14, the range is 0 to 20 and the default progress is 4,
                            // while a saved size of 18 sets progress 8. A saved size of 0 is
                            // treated the same as no saved value.
                            seekBar.setMax(
                                config.to - config.from
                            )
                            val name = config.name
                            MethodRecorder.i(5786)
                            val textFromConfig =
                                viewModel.config.textSizeConfig?.get(name)
                            MethodRecorder.o(5786)
                            if (textFromConfig != null && textFromConfig != 0) {
                                seekBar.setProgress(
                                    textFromConfig - config.from
                                )
                            } else {
                                seekBar.setProgress(
                                    config.def - config.from
                                )
                            }
                            editRoot.addView(
                                inflate
                            )
                            // The listener is attached after the initial progress is set, so the
                            // setProgress calls above reach no listener.
                            seekBar.setOnSeekBarChangeListener(
                                TextSizeSeekListener(
                                    context,
                                    config
                                )
                            )
                            MethodRecorder.o(5838)
                        }
                        config is ColorGroupConfig -> {
                            MethodRecorder.i(5837)
                            // Color group rows reuse the color layout. The fixed group title text
                            // is set first and is then passed to bindTitle with the config.
                            val inflate = inflater.inflate(
                                R.layout.item_color,
                                editRoot,
                                false
                            )
                            val recyclerView: RecyclerView =
                                inflate.findViewById(R.id.recycler_view)
                            val colorGroupPicker =
                                ColorGroupPicker(
                                    recyclerView,
                                    config
                                )
                            val findViewById: TextView =
                                inflate.findViewById(
                                    com.miui.maml.R.id.title
                                )
                            findViewById.setText(
                                R.string.mamlsetting_color_group
                            )
                            context.bindTitle(findViewById, config)
                            MethodRecorder.i(5672)
                            val selection = colorGroupPicker.selection
                            MethodRecorder.o(5672)
                            // Picks in this row run through type 18. Here config is the target and
                            // context is the argument, the reverse of the order used for the other
                            // pickers.
                            val groupCallback =
                                IndexedCallback(
                                    18, config, context
                                )
                            selection.observe(
                                hostFragment
                            ) { groupCallback(it) }
                            editRoot.addView(
                                inflate
                            )
                            val name = config.name
                            MethodRecorder.i(5784)
                            val oneConfig = viewModel.config
                            val colorGroupConfig: ColorGroupSaveConfig?
                            if (oneConfig.colorGroupConfig?.name == name) {
                                colorGroupConfig = oneConfig.colorGroupConfig
                                MethodRecorder.o(5784)
                            } else {
                                MethodRecorder.o(5784)
                                colorGroupConfig = null
                            }
                            val colorAdapter =
                                colorGroupPicker.adapter
                            if (colorGroupConfig != null) {
                                val index =
                                    colorGroupConfig.index
                                MethodRecorder.i(5674)
                                colorAdapter.setSelectedIndex(
                                    index,
                                    false
                                )
                                MethodRecorder.o(5674)
                            } else {
                                // Preselect a group only when every color's current value points to the same index
                                var val1 = -1
                                for (colorItem in config.colors) {
                                    val value =
                                        mamlView.getVariableString(
                                            colorItem.name
                                        )
                                    val val2 =
                                        colorItem.values
                                            .indexOf(
                                                value
                                            )
                                    // val1 starts at -1 and becomes -2 once two colors disagree.
                                    // For indices 2 and 2, group 2 is preselected; for 2 and 0, a
                                    // warning is logged and nothing is selected. With no colors at
                                    // all, val1 stays -1 and nothing is selected.
                                    if (val1 == -1) {
                                        val1 = val2
                                    } else if (val1 != val2) {
                                        Logger2.warn(
                                            "mamlWidgetSdk",
                                            "default color not match any color group of var_config.xml!! $val1 $val2"
                                        )
                                        val1 = -2
                                    }
                                }
                                if (val1 >= 0) {
                                    MethodRecorder.i(5674)
                                    colorAdapter.setSelectedIndex(
                                        val1,
                                        false
                                    )
                                    MethodRecorder.o(5674)
                                }
                            }
                            MethodRecorder.o(5837)
                        }
                        config is AlignStyleConfig -> {
                            MethodRecorder.i(5839)
                            // Align rows preselect the saved index only when it exists and is not
                            // negative. Otherwise the adapter keeps whatever selection it starts
                            // with.
                            val inflate = inflater.inflate(
                                R.layout.item_align_style,
                                editRoot,
                                false
                            )
                            val recyclerView: RecyclerView =
                                inflate.findViewById(R.id.recycler_view)
                            val alignStylePicker =
                                AlignStylePicker(
                                    recyclerView,
                                    config
                                )
                            val findViewById: TextView =
                                inflate.findViewById(
                                    com.miui.maml.R.id.title
                                )
                            context.bindTitle(findViewById, config)
                            val name = config.name
                            MethodRecorder.i(5788)
                            val alignStyleConfig: Int? =
                                viewModel.config.alignStyleConfig?.get(name)
                            MethodRecorder.o(5788)
                            if (alignStyleConfig != null) {
                                MethodRecorder.i(5714)
                                val alignAdapter = alignStylePicker.adapter
                                MethodRecorder.i(5708)
                                MethodRecorder.o(5708)
                                if (alignStyleConfig > -1) {
                                    alignAdapter.setSelectedIndex(alignStyleConfig)
                                }
                                MethodRecorder.o(5714)
                            }
                            MethodRecorder.i(5712)
                            val selection = alignStylePicker.selection
                            MethodRecorder.o(5712)
                            // Picks in this row run through type 16, which writes the index back
                            // as a number.
                            val alignCallback =
                                IndexedCallback(
                                    16, context, config
                                )
                            selection.observe(
                                hostFragment
                            ) { alignCallback(it) }
                            editRoot.addView(
                                inflate
                            )
                            MethodRecorder.o(5839)
                        }
                        config is ImageSelectConfig -> {
                            MethodRecorder.i(5840)
                            val inflate = inflater.inflate(
                                R.layout.pa_maml_edit_image,
                                editRoot,
                                false
                            )
                            val recyclerView: RecyclerView =
                                inflate.findViewById(R.id.recycler_view)
                            // Image rows load their entries through a ResourceManager backed by a
                            // ZipResourceLoader on context.resPath.
                            val resourceManager =
                                ResourceManager(
                                    ZipResourceLoader(
                                        context.resPath
                                    )
                                )
                            val imageSelectPicker =
                                ImageSelectPicker(
                                    recyclerView,
                                    config,
                                    resourceManager
                                )
                            val findViewById: TextView =
                                inflate.findViewById(
                                    com.miui.maml.R.id.title
                                )
                            context.bindTitle(findViewById, config)
                            val name = config.name
                            MethodRecorder.i(5790)
                            // The current image comes from the saved image map, or else from the
                            // widget variable. With neither, no entry is selected.
                            var position: String? =
                                viewModel.config.imageConfig?.get(name)
                            MethodRecorder.o(5790)
                            if (position == null) {
                                position = mamlView.getVariableString(
                                    config.name
                                )
                            }
                            MethodRecorder.i(5740)
                            if (position != null) {
                                val imageAdapter =
                                    imageSelectPicker.adapter
                                MethodRecorder.i(5725)
                                // Find the image entry with this path, or -1 when there is none
                                val items = imageAdapter.imageItems
                                val size = items.size
                                var index = 0
                                while (true) {
                                    if (index >= size) {
                                        MethodRecorder.o(5725)
                                        index = -1
                                        break
                                    }
                                    val item = items[index] as StringFlagHolder
                                    MethodRecorder.i(5720)
                                    MethodRecorder.o(5720)
                                    if (item.text == position) {
                                        MethodRecorder.o(5725)
                                        break
                                    }
                                    index++
                                }
                                // Unlike the color row, an unmatched path leaves the adapter's
                                // selection untouched instead of setting -1.
                                if (index > -1) {
                                    imageAdapter.setSelectedIndex(
                                        index
                                    )
                                }
                                MethodRecorder.o(5740)
                            } else {
                                MethodRecorder.o(5740)
                            }
                            MethodRecorder.i(5738)
                            val selection = imageSelectPicker.selection
                            MethodRecorder.o(5738)
                            // Picks in this row run through type 19, which casts the picked value
                            // to String.
                            val imageCallback =
                                IndexedCallback(
                                    19, context, config
                                )
                            selection.observe(
                                hostFragment
                            ) { imageCallback(it) }
                            editRoot.addView(
                                inflate
                            )
                            MethodRecorder.o(5840)
                        }
                        config is DateSetConfig -> {
                            MethodRecorder.i(5841)
                            // Date rows show a formatted date and open a picker from the date
                            // area. A repeat choice is offered only when repeatName is non-empty;
                            // otherwise the repeat control is hidden.
                            val inflate = inflater.inflate(
                                R.layout.item_date_set,
                                editRoot,
                                false
                            )
                            val tvTitle: TextView =
                                inflate.findViewById(
                                    com.miui.maml.R.id.title
                                )
                            val tvContent: TextView =
                                inflate.findViewById(
                                    android.R.id.summary
                                )
                            val layoutDate: View =
                                inflate.findViewById(
                                    R.id.layout_date
                                )
                            val checkRepeat: View =
                                inflate.findViewById(
                                    R.id.check_repeat
                                )
                            context.bindTitle(tvTitle, config)
                            MamlEditContext.applyTouchFeedback(
                                layoutDate
                            )
                            MamlEditContext.applyTouchFeedback(
                                checkRepeat
                            )
                            // One Calendar is shared by the date picker listener and the click
                            // listener. It is set to the current date further down, after both
                            // listeners have been built.
                            val calendar =
                                Calendar()
                            val dateTimePickerCallback =
                                MultiListener(
                                    calendar,
                                    tvContent,
                                    context,
                                    config
                                )
                            layoutDate.setOnClickListener(
                                com.chad.library.adapter.base.MergedClickListener(
                                    context,
                                    8,
                                    dateTimePickerCallback,
                                    calendar
                                )
                            )
                            val repeatName = config.repeatName
                            if (repeatName != null && repeatName.isNotEmpty()) {
                                checkRepeat.setOnClickListener(
                                    ViewClickListener(
                                        9,
                                        context,
                                        config
                                    )
                                )
                            } else {
                                checkRepeat.visibility = View.GONE
                            }
                            val dateSetConfigByKey: DateSetSaveConfig? = viewModel.getDateSetConfigByKey(
                                config.name
                            )
                            // A saved date takes priority over config.defaultValue. The value is a
                            // time in milliseconds, as setTimeInMillis below treats it.
                            val date =
                                dateSetConfigByKey?.date
                                    ?: config.defaultValue
                            tvContent.text =
                                context.formatDateTime(
                                    date
                                )
                            val name = config.name
                            MethodRecorder.i(5847)
                            // The date is pushed into the widget as a number, and an update is
                            // requested before the row is added.
                            mamlView.putVariableNumber(
                                name,
                                date,
                                1
                            )
                            mamlView.requestUpdate()
                            MethodRecorder.o(5847)
                            calendar.setTimeInMillis(
                                date
                            )
                            // The saved config is read again for the repeat value, which defaults
                            // to 0. The date and repeat are then written back, so a default date
                            // is stored as saved config on every build.
                            val dateSetConfigByKey2: DateSetSaveConfig? =
                                viewModel.getDateSetConfigByKey(
                                    config.name
                                )
                            val repeatIndex =
                                dateSetConfigByKey2?.repeatValue
                                    ?: 0
                            viewModel.updateDateSetConfig(
                                config,
                                date,
                                repeatIndex
                            )
                            editRoot.addView(
                                inflate
                            )
                            MethodRecorder.o(5841)
                        }
                        config is OnOffConfig -> {
                            MethodRecorder.i(5842)
                            // On/off rows start the switch at the saved value, or at
                            // config.defaultOn when nothing is saved.
                            val inflate = inflater.inflate(
                                R.layout.item_on_off,
                                editRoot,
                                false
                            )
                            val tvTitle: TextView =
                                inflate.findViewById(
                                    com.miui.maml.R.id.title
                                )
                            val slidingButton: SlidingButton =
                                inflate.findViewById(
                                    R.id.slide
                                )
                            context.bindTitle(tvTitle, config)
                            MamlEditContext.applyTouchFeedback(
                                inflate
                            )
                            val name = config.name
                            MethodRecorder.i(5795)
                            val onOffValue: Boolean? =
                                viewModel.config.onOffConfig?.get(name)
                            MethodRecorder.o(5795)
                            slidingButton.setChecked(
                                onOffValue ?: config.defaultOn
                            )
                            if (Logger2.isDebuggable()) {
                                Logger2.debug(
                                    "mamlWidgetSdk",
                                    "addOnOff---config.name=${config.name}, config.defaultOn=${config.defaultOn}, v=$onOffValue, slide.isChecked=${slidingButton.isChecked}"
                                )
                            }
                            // A null saved value never equals the switch state, so on the first
                            // build the default is sent to the widget and saved; for defaultOn
                            // true, that sends 1. A saved value that equals the switch writes
                            // nothing.
                            if (onOffValue != slidingButton.isChecked) {
                                if (Logger2.isDebuggable()) {
                                    Logger2.debug(
                                        "mamlWidgetSdk",
                                        "addOnOff---saveConfigFromDefault=${config.name}, slide.isChecked=${slidingButton.isChecked}"
                                    )
                                }
                                val value = if (slidingButton.isChecked) 1 else 0
                                context.updateNumber(
                                    value,
                                    config.name
                                )
                                viewModel.updateOnOffConfig(
                                    config,
                                    slidingButton.isChecked
                                )
                            }
                            // The listener is attached after seeding, so the setChecked call above
                            // is not reported through it.
                            slidingButton.setOnPerformCheckedChangeListener(
                                ToggleCheckedListener(
                                    config,
                                    0,
                                    slidingButton,
                                    context
                                )
                            )
                            editRoot.addView(
                                inflate
                            )
                            MethodRecorder.o(5842)
                        }
                        config is IntentConfig -> {
                            MethodRecorder.i(5843)
                            // Intent rows build their own item view from the context. It is
                            // registered for activity results when the host activity is a
                            // BasicActivity. Any other or missing activity is only logged, and the
                            // row is still added.
                            val editItemView =
                                IntentEditItemView(
                                    context.mamlView,
                                    context.inflater,
                                    context.editRoot,
                                    context.implId,
                                    context.extra,
                                    context.resPath,
                                    config
                                )
                            val activity = hostFragment.activity
                            MethodRecorder.i(5693)
                            editItemView.activity = activity
                            MethodRecorder.i(5698)
                            val currentActivity = editItemView.activity
                            val basicActivity = currentActivity as? BasicActivity
                            if (basicActivity != null) {
                                basicActivity.addActivityResultObserver(editItemView)
                            } else {
                                Logger2.error(
                                    "BasicEditItemView",
                                    "IntentConfig addActivityListeners err: $currentActivity."
                                )
                            }
                            MethodRecorder.o(5698)
                            MethodRecorder.o(5693)
                            // listeners holds every intent row built, so the fragment can release
                            // them when its view is destroyed.
                            context.listeners.add(
                                editItemView
                            )
                            editRoot.addView(
                                editItemView.itemView
                            )
                            MethodRecorder.o(5843)
                        }
                    }
                }
                MethodRecorder.o(5833)
                // After all rows are added, a layout step built from the fragment and its content
                // layout runs once.
                val mEditRoot = fragment.contentLayout
                MethodRecorder.i(6285)
                val layoutRunnable = MultiOpRunnable(28, fragment, mEditRoot)
                // Run now when the confirm button is already measured, otherwise after layout
                if (fragment.bottomBar.measuredHeight > 0) {
                    layoutRunnable.run()
                } else {
                    fragment.contentLayout.post(layoutRunnable)
                }
                MethodRecorder.o(6285)
                MethodRecorder.o(6301)
                return Unit
            }
            23 -> {
                // Type 23 inserts the header through the target's inner target object and returns
                // the id that call yields.
                val db = p1 as SQLiteConnection
                return (target as ExitInfoCollector)
                    .target
                    .insertAndReturnId(db, argument as Header)
            }
            24 -> {
                // Type 24 inserts the session record through the store's cache and returns the id
                // that call yields.
                val db = p1 as SQLiteConnection
                return (target as SessionStore)
                    .cache
                    .insertAndReturnId(db, argument as SessionRecord)
            }
            26 -> {
                // Type 26 passes a slice of target of at most four characters, starting at start,
                // to argument and returns its result. For "abcdef", start 4 gives "ef". end is
                // clamped to the text length, including a negative end caused by Int overflow near
                // Int.MAX_VALUE. A start below 0 or beyond the length throws.
                val start = p1 as Int
                val end = start + 4
                val text = target as String
                val chunk = text.subSequence(
                    start,
                    if (end < 0 || end > text.length) text.length else end
                )
                return (argument as Function1<CharSequence, Any?>).invoke(
                    chunk
                )
            }
            27 -> {
                (target as kotlinx.coroutines.sync.Mutex).unlock(null)
                return Unit
            }
            else -> {
                // Every type without its own branch, including 3, 5 and 7, lands here. It runs
                // target as a query with argument's ints bound to parameters 1, 2 and so on, and
                // reads at most the first row into an ExerciseGoal.
                val statement = (p1 as SQLiteConnection).prepare(target as String)
                val ids = argument as IntArray
                var goal: ExerciseGoal? = null
                try {
                    var index = 1
                    for (id in ids) {
                        statement.bindLong(index, id.toLong())
                        index++
                    }
                    // Columns are looked up by name, so the query may return them in any order,
                    // but a missing column throws before any row is read.
                    val idColumn = androidx.room.util.getColumnIndexOrThrow(statement, "id")
                    val julianDayColumn = androidx.room.util.getColumnIndexOrThrow(statement, "julianDay")
                    val recordTimeColumn = androidx.room.util.getColumnIndexOrThrow(statement, "recordTime")
                    val typeColumn = androidx.room.util.getColumnIndexOrThrow(statement, "type")
                    val valueColumn = androidx.room.util.getColumnIndexOrThrow(statement, "value")
                    if (statement.step()) {
                        // julianDay, type and value are read as longs and narrowed to Int, so
                        // values outside the Int range wrap around.
                        val julianDay = statement.getLong(julianDayColumn).toInt()
                        val recordTime = statement.getLong(recordTimeColumn)
                        val goalType = statement.getLong(typeColumn).toInt()
                        val goalValue = statement.getLong(valueColumn).toInt()
                        goal = ExerciseGoal(julianDay, recordTime, goalType, goalValue)
                        goal.setId(statement.getLong(idColumn))
                    }
                } finally {
                    statement.close()
                }
                // null means the query returned no row. The statement has been closed in finally
                // on both the found and the not-found paths.
                return goal
            }
        }
    }
}

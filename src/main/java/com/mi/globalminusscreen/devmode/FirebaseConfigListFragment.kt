/*
 * A developer screen that lists the remote configuration as key/value string pairs.
 * loadRemoteConfigs reads every value from RemoteConfigManager's remote config and converts each
 * one to a string. onViewCreated wires the search box, a vertical RecyclerView with dividers
 * backed by SuggestionAdapter, and a button. It also fills the adapter once with the loaded pairs.
 * The search box's MultiTextWatcher is created in onViewCreated, attached in onViewStateRestored
 * and detached in onDestroyView, so it is live only while the view exists.
 */
package com.mi.globalminusscreen.devmode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsTouchListener
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import app.ads.ClickDispatcher
import miuix.androidbasewidget.widget.EditText
import app.config2.RemoteConfigManager
import app.util4.TouchFeedback
import com.mi.globalminusscreen.R

class FirebaseConfigListFragment : Fragment() {
    var searchEdit: EditText? = null
    var recyclerView: RecyclerView? = null
    var adapter: SuggestionAdapter? = null

    /**
     * The list as loaded, before any search; null when no remote config is available or no adapter
     * could be created.
     */
    var configItems: ArrayList<Pair<String, String>>? = null;

    var searchWatcher: MultiTextWatcher? = null;

    companion object {
        @JvmStatic
        fun loadRemoteConfigs(): ArrayList<Pair<String, String>>? {
            MethodRecorder.i(5426)

            val remoteConfigManager = RemoteConfigManager.getInstance()
            MethodRecorder.i(12838)
            val remoteConfig = remoteConfigManager.remoteConfig;
            // An empty map gives an empty list, not null.
            val valueMap = remoteConfig?.all;
            MethodRecorder.o(12838)
            val itemData = valueMap?.let { items ->
                return@let items.entries.iterator().let { iterator ->
                    return@let ArrayList<Pair<String, String>>().apply {
                        while (iterator.hasNext()) {
                            val (key, value) = iterator.next()
                            this.add(Pair(key, value.asString()))
                        }
                    }
                }
            }
            MethodRecorder.o(5426)
            return itemData
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/devmode/FirebaseConfigListFragment", "onCreateView")
        MethodRecorder.i(5422)
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/devmode/FirebaseConfigListFragment", "onCreateView")
        val rootView = inflater.inflate(R.layout.firebase_config_list_view, container, false)
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/devmode/FirebaseConfigListFragment", "onCreateView")
        MethodRecorder.o(5422)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodRecorder.i(5423)
        super.onViewCreated(view, savedInstanceState)
        searchEdit = view.findViewById(R.id.firebase_config_search)
        searchEdit?.setFocusable(true)
        recyclerView = view.findViewById(R.id.firebase_config_list)
        recyclerView?.apply {
            // Orientation 1 is RecyclerView.VERTICAL and the list is not reversed.
            setLayoutManager(LinearLayoutManager(this.context, 1, false))
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

            val content = context
            // With no context the adapter stays null, so no data is loaded and no helper is set.
            val configAdapter = content?.let {
                SuggestionAdapter(it, R.layout.dev_firebase_config_item_layout, null, 0)
            }
            this@FirebaseConfigListFragment.adapter = configAdapter
            configAdapter?.let {
                it.attachToRecyclerView(this)
                // The config is read synchronously on the main thread while the view is being
                // created.
                configItems = loadRemoteConfigs()
                it.setNewData(configItems as List<Any?>?)
                it.devHelper = TaggedCallback(0, this@FirebaseConfigListFragment, this)
            }
            // The touch listener is set even when the adapter could not be created.
            setOnTouchListener(NewsTouchListener(1, this@FirebaseConfigListFragment, this))
        }
        view.findViewById<Button>(R.id.firebase_config_button).apply {
            TouchFeedback.applyTouchFeedback(this)
            // The button's click goes to ClickDispatcher with this fragment and code 8.
            setOnClickListener(ClickDispatcher(this@FirebaseConfigListFragment, 8));
        }
        // Created here but not attached until onViewStateRestored.
        searchWatcher = MultiTextWatcher(this, 1)
        MethodRecorder.o(5423)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        MethodRecorder.i(5424)
        super.onViewStateRestored(savedInstanceState)
        // Attached after super.onViewStateRestored, by which point the EditText's saved text has
        // been restored, so that restore does not reach the watcher.
        searchEdit?.addTextChangedListener(searchWatcher)
        MethodRecorder.o(5424)
    }

    override fun onDestroyView() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/devmode/FirebaseConfigListFragment", "onDestroyView")
        MethodRecorder.i(5425)
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/devmode/FirebaseConfigListFragment", "onDestroyView")
        super.onDestroyView()
        // Detaches the watcher from the EditText being destroyed; the next onViewCreated finds a
        // new EditText and creates a new watcher.
        searchEdit?.also { it.removeTextChangedListener(searchWatcher) }
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/devmode/FirebaseConfigListFragment", "onDestroyView")
        MethodRecorder.o(5425)
    }
}

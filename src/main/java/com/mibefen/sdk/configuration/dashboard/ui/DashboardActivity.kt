/*
 * Shows a screen of four tabs, each switching in one RecyclerView list whose SectionAdapter is
 * filled from a matching DashboardViewModel flow. The companion start method launches it with the
 * AdSdk id as an extra. onCreate turns that id back into viewModel.adSdk before asking the view
 * model to refresh. Tab clicks set selectedTab and call updateTabs, which restyles the tabs and
 * shows only the selected section's list. The four flows are collected on
 * CoroutineScopeHolder.scope between onStart and onStop, and the view model is asked to report
 * when the screen is destroyed.
 */
package com.mibefen.sdk.configuration.dashboard.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mibefen.sdk.R
import com.mibefen.sdk.engine.AdSdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import p.haeg.adapters.SectionAdapter
import p.haeg.adapters.CoroutineScopeHolder
import p.haeg.adapters.DashboardViewModel
import p.haeg.adapters.ReportSection

internal class DashboardActivity : Activity() {

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context such as the application
         * context. The "MEDIATION" key must match the one read in onCreate.
         */
        fun start(context: Context, mediation: AdSdk) {
            Intent(context, DashboardActivity::class.java).apply {
                putExtra("MEDIATION", mediation.id)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.run(context::startActivity)
        }
    }

    /**
     * rv is nullable because findViewById returns null when the layout lacks that id. The adapter
     * is kept even then, so flow updates still reach it.
     */
    private data class SectionRecyclerAndAdapter(val rv: RecyclerView?, val adapter: SectionAdapter)

    private val viewModel: DashboardViewModel by lazy { DashboardViewModel() }

    private var job: Job? = null

    /**
     * Lazy so that findViewById runs only after setContentView. It is first touched in setupViews
     * or onStart, and both run after onCreate has set the layout.
     */
    private val sections by lazy {
        mapOf(
            ReportSection.GENERAL_INFO to
                SectionRecyclerAndAdapter(
                    findViewById(R.id.rv_general_info_section),
                    SectionAdapter(),
                ),
            ReportSection.MEDIATIONS to
                SectionRecyclerAndAdapter(
                    findViewById(R.id.rv_mediations_section),
                    SectionAdapter(),
                ),
            ReportSection.AD_NETWORKS to
                SectionRecyclerAndAdapter(
                    findViewById(R.id.rv_ad_networks_section),
                    SectionAdapter(),
                ),
            ReportSection.FEATURES to
                SectionRecyclerAndAdapter(
                    findViewById(R.id.rv_features_test_section),
                    SectionAdapter(),
                ),
        )
    }

    private val doneButton by lazy { findViewById<TextView>(R.id.btn_done) }
    private val tabGeneralInfo by lazy { findViewById<TextView>(R.id.tab_general_info) }
    private val tabMediations by lazy { findViewById<TextView>(R.id.tab_mediations) }
    private val tabAdNetworks by lazy { findViewById<TextView>(R.id.tab_ad_networks) }
    private val tabFeatures by lazy { findViewById<TextView>(R.id.tab_features) }
    private val tabSeparator1 by lazy { findViewById<View>(R.id.tab_separator1) }
    private val tabSeparator2 by lazy { findViewById<View>(R.id.tab_separator2) }
    private val tabSeparator3 by lazy { findViewById<View>(R.id.tab_separator3) }
    private val featuresTestDisclaimer by lazy { findViewById<TextView>(R.id.tv_features_test_disclaimer) }

    /**
     * Holds the tab choice across clicks. It starts as GENERAL_INFO, but updateTabs runs only on
     * clicks, so the first look comes from the layout.
     */
    private var selectedTab: ReportSection = ReportSection.GENERAL_INFO

    private fun setupViews() {
        doneButton?.setOnClickListener { finish() }

        sections.values.forEach { (rv, adapter) ->
            rv?.let {
                it.adapter = adapter
            }
        }

        listOf(
            tabGeneralInfo to ReportSection.GENERAL_INFO,
            tabMediations to ReportSection.MEDIATIONS,
            tabAdNetworks to ReportSection.AD_NETWORKS,
            tabFeatures to ReportSection.FEATURES,
        ).forEach { (view, tab) ->
            view?.setOnClickListener {
                selectedTab = tab
                updateTabs()
            }
        }
    }

    /**
     * Resets every tab to black text on a transparent background before styling the selected one,
     * so exactly one tab looks selected after each call.
     */
    private fun updateTabs() {
        listOf(tabGeneralInfo, tabMediations, tabAdNetworks, tabFeatures).forEach { tab ->
            tab?.setTextColor(resources.getColor(android.R.color.black, null))
            tab?.setBackgroundResource(android.R.color.transparent)
        }

        // The when has no else branch, so adding a ReportSection value requires a branch here and
        // an entry in sections and the tab lists.
        val selectedView = when (selectedTab) {
            ReportSection.GENERAL_INFO -> tabGeneralInfo
            ReportSection.MEDIATIONS -> tabMediations
            ReportSection.AD_NETWORKS -> tabAdNetworks
            ReportSection.FEATURES -> tabFeatures
        }

        // Exactly one list stays visible; the rest are GONE so they take no space.
        sections.forEach { (key, value) ->
            value.rv?.visibility = if (key == selectedTab) View.VISIBLE else View.GONE
        }

        featuresTestDisclaimer?.visibility = if (selectedTab == ReportSection.FEATURES) View.VISIBLE else View.GONE

        // Hide the separators that border the selected tab
        tabSeparator1?.visibility = if (selectedTab in listOf(ReportSection.GENERAL_INFO, ReportSection.MEDIATIONS)) View.GONE else View.VISIBLE
        // Example: selecting MEDIATIONS hides separators 1 and 2 and leaves 3 visible; selecting
        // FEATURES hides only separator 3.
        tabSeparator2?.visibility = if (selectedTab in listOf(ReportSection.MEDIATIONS, ReportSection.AD_NETWORKS)) View.GONE else View.VISIBLE
        tabSeparator3?.visibility = if (selectedTab in listOf(ReportSection.AD_NETWORKS, ReportSection.FEATURES)) View.GONE else View.VISIBLE

        selectedView?.apply {
            setTextColor(resources.getColor(android.R.color.white, null))
            setBackgroundResource(R.drawable.dashboard_selected_tab_bg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBar?.hide()

        // Must precede setupViews, since setupViews triggers the lazy findViewById lookups.
        setContentView(R.layout.activity_dashboard)
        // A missing extra yields -1, which is passed to AdSdk.valueFrom unchanged.
        viewModel.adSdk = AdSdk.valueFrom(intent?.getIntExtra("MEDIATION", -1))
        viewModel.refreshAll()
        setupViews()
    }

    override fun onDestroy() {
        // Runs on every destroy, including configuration changes, because there is no isFinishing
        // check.
        viewModel.reportDashboardInfo()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Cancelling first keeps a repeated onStart from leaving two sets of collectors updating
        // the same adapters.
        job?.cancel()
        // The scope is not tied to this activity, so the cancel in onStop is what ends collection.
        // The child launches collect the four flows side by side, and cancelling job cancels them
        // all.
        job = CoroutineScopeHolder.scope.launch(Dispatchers.Main) {
            listOf(
                ReportSection.GENERAL_INFO to viewModel.sdkInfo,
                ReportSection.MEDIATIONS to viewModel.appInfo,
                ReportSection.AD_NETWORKS to viewModel.adNetworks,
                ReportSection.FEATURES to viewModel.features
            ).forEach { (key, data) ->
                launch {
                    // collectLatest drops an unfinished handler when a newer value arrives. A null
                    // list is replaced with an empty one, so updateSections always gets a non-null
                    // list.
                    data.collectLatest { sectionItems ->
                        sections[key]?.adapter?.updateSections(sectionItems ?: emptyList())
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        job?.cancel()
    }
}

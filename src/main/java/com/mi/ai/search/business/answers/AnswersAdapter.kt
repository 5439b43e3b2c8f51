package com.mi.ai.search.business.answers

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.arrayMapOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tracking2.AiSearchTracker
import com.airbnb.lottie.LottieAnimationView
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.ai.search.business.answers.bean.AlteFenStatus
import com.mi.ai.search.business.answers.bean.MixOutData
import com.mi.ai.search.business.answers.bean.SearchSuggestion
import com.mi.ai.search.business.answers.view.FadeLastLineTextView
import io.noties.markwon.Markwon
import kotlin.jvm.internal.Ref
import listadapter.ItemHolder
import listadapter.OptionAdapter

/**
 * The answer list of the result view: one row per question and answer, from the view model's
 * dialogue list. Each row follows its bean's result through AnswersStatusRenderer.
 */
class AnswersAdapter(
    @JvmField val context: Context,
    layoutResId: Int,
    @JvmField val viewModel: AlteFenViewModel
) : OptionAdapter(context, layoutResId) {

    @JvmField var items: List<Any?> = ArrayList()
    /** Mixed-media results already reported, so each is tracked once. */
    @JvmField val itemCache = HashSet<MixOutData?>()
    /** The source sheet, shared by the rows' "Source" entries. */
    @JvmField var bottomSheetManager: AnswersBottomSheetManager? = AnswersBottomSheetManager(context)
    @JvmField var needsRelayout = false
    @JvmField var hasPendingEnd = false
    @JvmField var loadingStarted = false
    var onPlayEndListener: AnswersListener? = null
    var onStopClickListener: AnswersListener? = null
    val markdownRenderer: Markwon = Markwon.create(context)

    /** A suggestion chip under an answer opens the suggestion's page. */
    var onSuggestionClickListener: (SearchSuggestion) -> Unit = { ConfigRequestCallback(0, this, it).onClick(null) }

    /** The listener that holds the result scroller. */
    val listener: AnswersListener?
        get() = onStopClickListener

    val interestingQuestions: List<String>
        get() = viewModel.interestingQuestions

    override fun setNewData(data: List<Any?>?) {
        items = data ?: ArrayList()
        super.setNewData(items)
    }

    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(AnswerScrollListener(this))
    }

    /** Binds one question and answer; the row follows its bean's result until it shows another. */
    override fun convert(holder: ItemHolder, item: Any?) {
        val bean = item as? AlteFenBean ?: return
        val owner = context as? LifecycleOwner ?: return
        val root = holder.itemView
        (root.tag as? AlteFenBean)?.result?.removeObservers(owner)
        (root.tag as? AlteFenBean)?.source?.removeObservers(owner)
        (root.tag as? AlteFenBean)?.relatedQuestions?.removeObservers(owner)
        root.tag = bean
        val questionTitle = root.findViewById<FadeLastLineTextView>(R.id.dialogue_question_title)
        questionTitle.text = bean.question
        questionTitle.expanded = false
        // A question longer than five lines folds; the button opens and closes it.
        val expandButton = root.findViewById<ImageView>(R.id.dialogue_question_expand)
        if (questionTitle.getTag(R.id.dialogue_question_expand) == null) {
            questionTitle.setTag(R.id.dialogue_question_expand, expandButton)
            questionTitle.viewTreeObserver.addOnGlobalLayoutListener(LineCountLayoutListener(questionTitle, this, expandButton))
            expandButton.setOnClickListener { questionTitle.expanded = !questionTitle.expanded }
        }
        val like = root.findViewById<View>(R.id.iv_ai_result_like)
        val notLike = root.findViewById<View>(R.id.iv_ai_result_not_like)
        like.setOnClickListener(FeedbackClickListener(like, notLike, bean, this, 0))
        notLike.setOnClickListener(FeedbackClickListener(notLike, like, bean, this, 1))
        root.findViewById<View>(R.id.iv_ai_result_copy).setOnClickListener(ResultActionListener(this, bean, 0))
        root.findViewById<View>(R.id.iv_ai_result_web).setOnClickListener(ResultActionListener(this, bean, 1))
        // The answer's related questions; a tap asks the tapped one.
        val relatedList = root.findViewById<RecyclerView>(R.id.related_questions_list)
        relatedList.layoutManager = LinearLayoutManager(context)
        val relatedAdapter = QuestionAdapter(context, R.layout.lib_ai_search_answers_interested_item, viewModel, 0)
        relatedList.adapter = relatedAdapter
        val renderer = AnswersStatusRenderer(
            root.findViewById(R.id.tv_ai_result_content),
            root.findViewById(R.id.result_layout),
            root.findViewById(R.id.tv_ai_result_desc_layout),
            root.findViewById(R.id.source_web_container),
            root.findViewById(R.id.source_head_container),
            root.findViewById(R.id.ai_result_error_container),
            root.findViewById(R.id.ll_ai_tool_bar),
            root.findViewById(R.id.group_ai_finish_group),
            relatedList,
            root.findViewById(R.id.dialogue_additional_question_container),
            root.findViewById(R.id.dialogue_question_list),
            root.findViewById(R.id.bottom_line),
            this,
            root,
            bean,
            holder.bindingAdapterPosition,
            root.findViewById(R.id.dialogue_answer_content),
            recyclerView ?: return,
            root.findViewById(R.id.iv_ai_typing_anim),
            root.findViewById(R.id.tv_ai_error_msg)
        )
        bean.result.observe(owner, Observer { renderer(it) })
        bean.relatedQuestions.observe(owner, Observer { it?.let(AnswersCallback2(relatedAdapter, 0, bean, relatedList)) })
        // The answer's sources: the Source/Videos/Images entries, the citation marks and the suggestions.
        // A reused row shows none of the previous answer's; this answer's own show when they come.
        for (id in SOURCE_VIEWS) root.findViewById<View>(id).visibility = View.GONE
        val navigator = root.findViewById<RecyclerView>(R.id.source_title_list_rv)
        navigator.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val navigatorAdapter = AnswerNavigatorAdapter(context, R.layout.lib_ai_search_answers_preference_list_item, bean, bottomSheetManager!!)
        navigator.adapter = navigatorAdapter
        val sourceHandler = AnswerSourceHandler(
            ArrayList(), bean, navigator, navigatorAdapter, this,
            root.findViewById(R.id.tv_ai_result_content), root.findViewById(R.id.dialogue_suggestion_container)
        )
        // The pictures and videos of the answer; a click is reported with the row's mix-out data.
        val mixOutRef = Ref.ObjectRef<MixOutData?>()
        val mixOutAdapter = MixOutAdapter(context, PickFileObserver(1, this, mixOutRef))
        val mixOutList = root.findViewById<RecyclerView>(R.id.mixout_list_rv)
        mixOutList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mixOutList.adapter = mixOutAdapter
        val mixOutHandler = MixOutResultHandler(mixOutRef, bean, root.findViewById(R.id.mixout_layout), this, mixOutAdapter)
        bean.source.observe(owner, Observer { source ->
            source?.let {
                sourceHandler(it)
                mixOutHandler(it)
            }
        })
    }

    /** Ends the loading animation of a row once its answer starts or fails. */
    fun playLoadingAnimation(rootView: View) {
        val container = rootView.findViewById<View>(R.id.dialogue_answer_loading_container) ?: return
        if (container.visibility != View.VISIBLE) return
        rootView.findViewById<LottieAnimationView>(R.id.dialogue_answer_loading_icon)?.cancelAnimation()
        container.visibility = View.GONE
    }

    /** Brings the row of the given answer into view. */
    fun scrollToPositionWithOffset(recyclerView: RecyclerView, answerBean: AlteFenBean) {
        val position = items.indexOf(answerBean)
        if (position >= 0) {
            (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
        }
    }

    fun reportRequestFail(reason: Int) {
        AiSearchTracker.trackEvent("ai_answer_request_fail", arrayMapOf(
            "type" to reason.toString(), "from" to viewModel.fromSource, "output_channel" to viewModel.outputChannel
        ))
    }

    fun reportAnswerClick(type: Int, mixOutData: MixOutData?) {
        val params = arrayMapOf<String, Any?>(
            "type" to type.toString(), "from" to viewModel.fromSource, "output_channel" to viewModel.outputChannel
        )
        mixOutData?.let { params["ai_answer_intent"] = it.intent ?: "" }
        AiSearchTracker.trackEvent("ai_answer_click", params)
    }

    companion object {
        private val ACTION_BUTTONS = intArrayOf(R.id.iv_ai_result_copy, R.id.iv_ai_result_like, R.id.iv_ai_result_not_like)
        private val SOURCE_VIEWS = intArrayOf(R.id.source_title_list_rv, R.id.mixout_layout, R.id.dialogue_suggestion_container)

        @JvmStatic
        fun extractMixOutData(answerBean: AlteFenBean): MixOutData? = answerBean.source.value?.mixOutData

        @JvmStatic
        fun showActionButtons(rootView: View) {
            for (id in ACTION_BUTTONS) rootView.findViewById<View>(id)?.visibility = View.VISIBLE
        }

        @JvmStatic
        fun hideActionButtons(rootView: View) {
            for (id in ACTION_BUTTONS) rootView.findViewById<View>(id)?.visibility = View.GONE
        }

        /**
         * A finished answer starts its read time when it first shows, and is reported once, with
         * that time, when its row has been shown whole.
         */
        @JvmStatic
        fun reportFinishedReads(adapter: AnswersAdapter, recyclerView: RecyclerView) {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val first = layoutManager.findFirstVisibleItemPosition()
            if (first < 0) return
            val lastWhole = layoutManager.findLastCompletelyVisibleItemPosition()
            for (position in first..layoutManager.findLastVisibleItemPosition()) {
                val bean = adapter.items.getOrNull(position) as? AlteFenBean ?: continue
                if (bean.isReported || bean.result.value?.status != AlteFenStatus.STOP) continue
                val now = System.currentTimeMillis()
                if (bean.startReadTime == 0L) bean.startReadTime = now
                if (position <= lastWhole && position >= layoutManager.findFirstCompletelyVisibleItemPosition()) {
                    bean.isReported = true
                    AiSearchTracker.trackEvent("ai_answer_read", arrayMapOf(
                        "from" to adapter.viewModel.fromSource, "duration" to (now - bean.startReadTime).toString()
                    ))
                }
            }
        }
    }
}

/*
 * Bundles several unrelated callbacks behind one `delegate` field, and each method expects that
 * field to hold a different type. The callbacks cover reading values from an advertising-ID
 * service binder, resuming a coroutine from a Retrofit callback, reporting native-ad clicks and
 * impressions, publishing search progress to a view model, writing SharedPreferences entries and
 * starting a download from a dialog. The class also turns expression text into workflow
 * `Expression` trees: `parse` lexes and parses a string, then `visit` walks the ANTLR tree
 * recursively, one branch per grammar rule, folding each precedence level left to right into
 * binary nodes. Each method casts `delegate` to its own type, so an instance serves only the
 * callbacks that match what it was built with, and any other call throws ClassCastException.
 */
package app.compat

import adid.AdIdLogger
import android.content.Context
import mi.AdStatReporter
import android.content.SharedPreferences
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import android.text.TextUtils
import android.view.View
import app.delegate.FinderAppDelegate
import app.finder.core.AdClickListener
import util.AppLog
import androidx.constraintlayout.widget.MultiAdCallback
import app.picker4.DialogCallback
import com.mi.globalminusscreen.ad.`NativeAdWrapper$AdListener`
import com.mi.globalminusscreen.picker.business.search.viewmodel.PickerSearchSuggestViewModel
import com.mi.globalminusscreen.widget.download.NeedDownloadCardView
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdListener
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError
import io.branch.workfloworchestration.core.InvalidSyntaxException
import io.branch.workfloworchestration.core.AndExpression
import io.branch.workfloworchestration.core.ArrayAccessExpression
import io.branch.workfloworchestration.core.AssignmentStatement
import io.branch.workfloworchestration.core.BooleanExpression
import io.branch.workfloworchestration.core.CallExpression
import io.branch.workfloworchestration.core.DivisionExpression
import io.branch.workfloworchestration.core.DoubleExpression
import io.branch.workfloworchestration.core.ElvisExpression
import io.branch.workfloworchestration.core.EqExpression
import io.branch.workfloworchestration.core.Expression
import io.branch.workfloworchestration.core.ExpressionBase
import io.branch.workfloworchestration.core.ExpressionStatement
import io.branch.workfloworchestration.core.GtExpression
import io.branch.workfloworchestration.core.GteExpression
import io.branch.workfloworchestration.core.IdentifierExpression
import io.branch.workfloworchestration.core.LambdaExpression
import io.branch.workfloworchestration.core.LessThanExpression
import io.branch.workfloworchestration.core.LessThanOrEqualExpression
import io.branch.workfloworchestration.core.ListExpression
import io.branch.workfloworchestration.core.LongExpression
import io.branch.workfloworchestration.core.MapExpression
import io.branch.workfloworchestration.core.MemberAccessExpression
import io.branch.workfloworchestration.core.MinusExpression
import io.branch.workfloworchestration.core.ModularExpression
import io.branch.workfloworchestration.core.MultiExpression
import io.branch.workfloworchestration.core.NegativeUnaryExpression
import io.branch.workfloworchestration.core.NotEqExpression
import io.branch.workfloworchestration.core.NotExpression
import io.branch.workfloworchestration.core.NullExpression
import io.branch.workfloworchestration.core.OrExpression
import io.branch.workfloworchestration.core.PlusExpression
import io.branch.workfloworchestration.core.PositiveUnaryExpression
import io.branch.workfloworchestration.core.PowerExpression
import io.branch.workfloworchestration.core.StatementExpression
import io.branch.workfloworchestration.core.StringExpression
import io.branch.workfloworchestration.core.TernaryExpression
import io.branch.workfloworchestration.core.TryExpression
import io.branch.workfloworchestration.core.WorkflowLogger
import io.branch.workfloworchestration.core.getTokenMetadata
import io.branch.workfloworchestration.core.lineStringText
import io.branch.search.internal.workflow.WorkflowLoggerAdapter
import io.branch.workfloworchestration.expression.ExpressionLexer
import io.branch.workfloworchestration.expression.ExpressionParser
import io.branch.workfloworchestration.expression.ExpressionParser.AdditiveExpressionContext
import io.branch.workfloworchestration.expression.ExpressionParser.AdditiveOperatorContext
import io.branch.workfloworchestration.expression.ExpressionParser.AssignmentContext
import io.branch.workfloworchestration.expression.ExpressionParser.BlockContext
import io.branch.workfloworchestration.expression.ExpressionParser.CollectionLiteralContext
import io.branch.workfloworchestration.expression.ExpressionParser.ComparisonContext
import io.branch.workfloworchestration.expression.ExpressionParser.ComparisonOperatorContext
import io.branch.workfloworchestration.expression.ExpressionParser.ConjunctionContext
import io.branch.workfloworchestration.expression.ExpressionParser.ControlStructureBlockContext
import io.branch.workfloworchestration.expression.ExpressionParser.DisjunctionContext
import io.branch.workfloworchestration.expression.ExpressionParser.ElvisExpressionContext
import io.branch.workfloworchestration.expression.ExpressionParser.EqualityContext
import io.branch.workfloworchestration.expression.ExpressionParser.EqualityOperatorContext
import io.branch.workfloworchestration.expression.ExpressionParser.ExclContext
import io.branch.workfloworchestration.expression.ExpressionParser.ExponentExpressionContext
import io.branch.workfloworchestration.expression.ExpressionParser.ExponentOperatorContext
import io.branch.workfloworchestration.expression.ExpressionParser.ExpressionContext
import io.branch.workfloworchestration.expression.ExpressionParser.IfExpressionContext
import io.branch.workfloworchestration.expression.ExpressionParser.IndexingSuffixContext
import io.branch.workfloworchestration.expression.ExpressionParser.InfixFunctionCallContext
import io.branch.workfloworchestration.expression.ExpressionParser.LambdaContext
import io.branch.workfloworchestration.expression.ExpressionParser.LineStringLiteralContext
import io.branch.workfloworchestration.expression.ExpressionParser.LiteralConstantContext
import io.branch.workfloworchestration.expression.ExpressionParser.MapKeyContext
import io.branch.workfloworchestration.expression.ExpressionParser.MultiplicativeExpressionContext
import io.branch.workfloworchestration.expression.ExpressionParser.MultiplicativeOperatorContext
import io.branch.workfloworchestration.expression.ExpressionParser.NavigationSuffixContext
import io.branch.workfloworchestration.expression.ExpressionParser.ObjectLiteralContext
import io.branch.workfloworchestration.expression.ExpressionParser.ParenthesizedExpressionContext
import io.branch.workfloworchestration.expression.ExpressionParser.PostfixUnaryExpressionContext
import io.branch.workfloworchestration.expression.ExpressionParser.PostfixUnarySuffixContext
import io.branch.workfloworchestration.expression.ExpressionParser.PrefixUnaryExpressionContext
import io.branch.workfloworchestration.expression.ExpressionParser.PrefixUnaryOperatorContext
import io.branch.workfloworchestration.expression.ExpressionParser.PrimaryExpressionContext
import io.branch.workfloworchestration.expression.ExpressionParser.RootContext
import io.branch.workfloworchestration.expression.ExpressionParser.SimpleIdentifierContext
import io.branch.workfloworchestration.expression.ExpressionParser.StatementContext
import io.branch.workfloworchestration.expression.ExpressionParser.StringLiteralContext
import io.branch.workfloworchestration.expression.ExpressionParser.SubStatementContext
import io.branch.workfloworchestration.expression.ExpressionParser.Tokens
import io.branch.workfloworchestration.expression.ExpressionParser.TryExpressionContext
import io.branch.workfloworchestration.expression.ExpressionParser.UnaryPrefixContext
import io.branch.workfloworchestration.expression.ExpressionParser.ValueArgumentsContext
import app.search2.SearchableAdapter
import app.search3.SearchableItemBean
import selletec.core.TypedWrapper
import org.antlr.v4.kotlinruntime.CommonToken
import org.antlr.v4.kotlinruntime.CommonTokenStream
import org.antlr.v4.kotlinruntime.ParserRuleContext
import org.antlr.v4.kotlinruntime.StringCharStream
import org.antlr.v4.kotlinruntime.tree.TerminalNode
import java.lang.ref.WeakReference

/**
 * Implements five callback interfaces at once. Which of them a given instance can actually serve
 * depends entirely on the object stored in `delegate`.
 */
class MultiListenerAdapter : `NativeAdWrapper$AdListener`,
    AdClickListener,
    DialogCallback,
    AdListener,
    retrofit2.Callback<Any?> {

    /**
     * The one collaborator every method works with. Depending on the caller it is an IBinder, a
     * String, a WeakReference to the search view model, SharedPreferences, a
     * CancellableContinuation, a MultiAdCallback, a TypedWrapper, a NeedDownloadCardView or a
     * WorkflowLoggerAdapter. It is null after the no-argument constructor.
     */
    @JvmField
    var delegate: Any? = null

    companion object {
        @Volatile
        @JvmField
        var sInitialized = false

        @Volatile
        @JvmField
        var sCachedValue: String? = null

        @Volatile
        @JvmField
        var sState = -1

        /**
         * Reads a string from the binder held in `delegate` through a raw transaction with code 1.
         * The request parcel carries only the interface token.
         */
        @JvmStatic
        fun getAdvertisingId(advertisingIdInfo: MultiListenerAdapter): String? {
            // Both parcels come from the Parcel pool, and the finally block returns them on every
            // path, including a thrown exception.
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                // The interface token must be written first, because the receiving stub checks it
                // before reading any argument.
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                // A RemoteException from `transact` is caught here and does not propagate, so
                // execution continues to the reply reads below.
                try {
                    (advertisingIdInfo.delegate as IBinder).transact(1, data, reply, 0)
                } catch (e: RemoteException) {
                    val logger = AdIdLogger.getInstance()
                    e.message
                    logger.javaClass
                }
                // `readException` must come before `readString`: the reply starts with the status
                // header, and it rethrows any exception the remote side reported.
                reply.readException()
                return reply.readString()
            } finally {
                // The reply is recycled before the request, the reverse of the order they were
                // obtained in.
                reply.recycle()
                data.recycle()
            }
        }

        // Returns 1 when the service reports ad tracking as not limited, 0 otherwise.
        @JvmStatic
        @Throws(RemoteException::class)
        fun isAdTrackingLimited(advertisingIdInfo: MultiListenerAdapter): Int {
            // Unlike `getAdvertisingId`, this method lets a RemoteException from `transact`
            // propagate to the caller, as its @Throws declares.
            val advertisingIdService = Parcel.obtain()
            val adTrackingLimitedFlag = Parcel.obtain()
            val isAdTrackingLimited: Int
            try {
                advertisingIdService.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                // One int argument with value 1 follows the token. The remote side reads it as the
                // call's parameter.
                advertisingIdService.writeInt(1)
                (advertisingIdInfo.delegate as IBinder).transact(2, advertisingIdService, adTrackingLimitedFlag, 0)
                adTrackingLimitedFlag.readException()
                // Normalises the reply int to 0 or 1. For example, a reply of 5 becomes 1, and a
                // reply of 0 stays 0.
                isAdTrackingLimited = if (adTrackingLimitedFlag.readInt() != 0) 1 else 0
            } finally {
                adTrackingLimitedFlag.recycle()
                advertisingIdService.recycle()
            }
            AdIdLogger.getInstance().javaClass
            // Flips the normalised flag. A reply of 1 gives 1 xor 1 = 0, and a reply of 0 gives 0
            // xor 1 = 1.
            return isAdTrackingLimited xor 1
        }
    }

    constructor()

    /**
     * Used for the binder, String, WeakReference, callback and view-holder roles: the argument is
     * stored as-is in `delegate` without any type check.
     */
    constructor(binder: Any?) {
        delegate = binder
    }

    /**
     * Backs the `put*` methods with a named SharedPreferences file.
     */
    constructor(configFileName: String?) {
        // A null or empty name is rejected with IllegalArgumentException before any storage is
        // touched.
        if (TextUtils.isEmpty(configFileName)) {
            throw IllegalArgumentException("configFileName: $configFileName \u4e3a\u7a7a \u4e0d\u5408\u6cd5\uff01")
        }
        // When `FinderAppDelegate.application` is null, `delegate` stays null and every `put*` call
        // on this instance fails.
        val context = FinderAppDelegate.application
        // The preferences come from device-protected storage, so Android makes them readable and
        // writable before the user first unlocks the device, unlike credential-protected storage.
        if (context != null) {
            // MODE_PRIVATE keeps the file to this app's uid.
            delegate = context.createDeviceProtectedStorageContext().getSharedPreferences(configFileName, Context.MODE_PRIVATE)
        }
    }

    /**
     * Resumes the suspended caller with the whole Retrofit `Response`, not its body. `delegate`
     * must be the caller's CancellableContinuation.
     */
    override fun onResponse(call: retrofit2.Call<Any?>, response: retrofit2.Response<Any?>?) {
        (delegate as kotlinx.coroutines.CancellableContinuation<Any?>).resumeWith(Result.success(response))
    }

    /**
     * A network or conversion failure resumes the same continuation with a failed Result, so the
     * suspended caller sees `t` thrown. Retrofit invokes only one of these two callbacks per call,
     * so the continuation is resumed once.
     */
    override fun onFailure(call: retrofit2.Call<Any?>, t: Throwable) {
        val result: Result<Any?> = Result.failure(t)
        (delegate as kotlinx.coroutines.CancellableContinuation<Any?>).resumeWith(result)
    }

    /**
     * The MethodRecorder `i`/`o` pair with the same number brackets the body. Here `delegate` must
     * be a String or null, and it is passed along with the fixed first argument.
     */
    override fun onAdClick(ad: INativeAd?) {
        MethodRecorder.i(14786)
        // A non-String `delegate` fails this cast before anything is reported.
        AdStatReporter.trackClick("1.386.4.1", delegate as String?)
        MethodRecorder.o(14786)
    }

    /**
     * Uses the same bracketing and the same arguments as `onAdClick`, but reports an impression
     * instead of a click.
     */
    override fun onAdImpression() {
        MethodRecorder.i(14787)
        AdStatReporter.trackImpression("1.386.4.1", delegate as String?)
        MethodRecorder.o(14787)
    }

    /**
     * Publishes the view model's current request stage to its two LiveData caches. The outer 7582
     * bracket encloses nested brackets for each step.
     */
    fun onCompleted() {
        MethodRecorder.i(7582)
        MethodRecorder.i(7581)
        // The view model is held weakly, so this callback does not keep it alive. A null reference
        // and a collected referent both end in the early return below.
        val reference = delegate as WeakReference<*>?
        val viewModel = if (reference != null) reference.get() as PickerSearchSuggestViewModel? else null
        MethodRecorder.o(7581)
        // The early return closes the outer 7582 bracket itself, so every `i` call has a matching
        // `o` on both paths.
        if (viewModel == null) {
            AppLog.warn("PickerSearchResultViewModel.LoadCenterCallback", "onCompleted ignored: viewModel is recycled.")
            MethodRecorder.o(7582)
            return
        }
        val loadState = viewModel.secondSection
        MethodRecorder.i(7569)
        // `stage` and `currentStage` both read `requestCount`. The first is posted raw, the second
        // is mapped to a result state.
        val stage = loadState.requestCount
        MethodRecorder.o(7569)
        val currentState = viewModel.secondSection
        MethodRecorder.i(7569)
        val currentStage = currentState.requestCount
        MethodRecorder.o(7569)
        // Worked case: a `requestCount` of 2 posts 30 to `primaryCache` and 2 to `secondaryCache`,
        // and a count of 5 posts 60 and 5.
        MethodRecorder.i(7583)
        // Stages 1, 2 and 3 map to the result view's states 20, 30 and 40. Any other stage,
        // including 0 and negative values, maps to 60 (STATE_HOME).
        val percent = when (currentStage) {
            1 -> 20
            2 -> 30
            3 -> 40
            else -> 60
        }
        MethodRecorder.o(7583)
        val progress = viewModel.firstSection
        MethodRecorder.i(7579)
        MethodRecorder.o(7579)
        // `postValue` is used instead of `setValue`, so this callback may run off the main thread.
        // Observers see the value on the next main-thread dispatch, and only the latest of several
        // quick posts is delivered.
        progress.primaryCache.postValue(percent)
        val currentProgress = viewModel.firstSection
        MethodRecorder.i(7580)
        MethodRecorder.o(7580)
        currentProgress.secondaryCache.postValue(stage)
        MethodRecorder.o(7582)
    }

    /**
     * The search's success (`refresh`) and failure (`onFailed`) paths call these just before
     * `onSearchCompleted`, whose `onCompleted` publishes the state they set; nothing more is done here.
     */
    fun refresh() {
    }

    fun onFailed() {
    }

    /**
     * Each `put*` call opens its own editor and calls `apply`. The new value is visible to readers
     * of the same SharedPreferences at once, while the disk write happens asynchronously, and
     * several calls become separate commits. A null or non-SharedPreferences `delegate` throws
     * here.
     */
    fun putBoolean(key: String?, value: Boolean) {
        (delegate as SharedPreferences).edit().putBoolean(key, value).apply()
    }

    fun putInt(key: String?, value: Int) {
        (delegate as SharedPreferences).edit().putInt(key, value).apply()
    }

    fun putLong(key: String?, value: Long) {
        (delegate as SharedPreferences).edit().putLong(key, value).apply()
    }

    /**
     * A null value is passed straight to the editor's `putString`.
     */
    fun putString(key: String?, value: String?) {
        (delegate as SharedPreferences).edit().putString(key, value).apply()
    }

    override fun onAdLoaded(ad: NativeAd?) {
    }

    override fun onAdError(adError: NativeAdError?) {
    }

    /**
     * Forwards a native-ad click to the MultiAdCallback held in `delegate`. The `ad` argument is
     * not used.
     */
    override fun onAdClicked(ad: NativeAd?) {
        (delegate as MultiAdCallback).reportClick()
    }

    override fun onAdClicked() {
        // `delegate` must be the search result's `TypedWrapper(adapter, item, position)` (kind 6).
        val clickEvent = delegate as TypedWrapper
        // `payload` holds the adapter that owns the clicked result.
        val mediationAdIdTracerJsonBean = clickEvent.payload as SearchableAdapter
        // The click is reported before it is recorded, as a result's own click does.
        SearchableAdapter.reportEvent(mediationAdIdTracerJsonBean.reportKey)
        // The clicked item comes from `extra` and its position from `number`. Both must have the
        // types the wrapper was built with.
        mediationAdIdTracerJsonBean.recordClick(clickEvent.extra as SearchableItemBean, clickEvent.number)
    }

    override fun onLoggingImpression(ad: NativeAd?) {
    }

    override fun onCancel() {
        MethodRecorder.i(8826)
        MethodRecorder.o(8826)
    }

    /**
     * `delegate` must be the NeedDownloadCardView that showed the dialog. With no download manager
     * attached, confirming does nothing beyond the bracket calls.
     */
    override fun onSure() {
        MethodRecorder.i(8827)
        val downloadHelper = (delegate as NeedDownloadCardView).mDownloadManager
        // The field is read once into a local, so the null check and the `startDownload` call use
        // the same object.
        if (downloadHelper != null) {
            downloadHelper.startDownload()
        }
        MethodRecorder.o(8827)
    }

    // Turns a parse tree node into the matching expression node.
    fun visit(context: ParserRuleContext?): Expression {
        // A missing child yields `NullExpression`, the same node a null literal produces, instead of
        // throwing. An `if` without an else branch therefore gets `NullExpression` as its false branch.
        if (context == null) {
            // Only this null path needs `delegate`, and it must then be a WorkflowLoggerAdapter.
            // Any reachable missing child, such as an `if` without an else branch, makes `parse`
            // depend on that.
            val logger: WorkflowLogger = delegate as WorkflowLoggerAdapter
            // The message is written only when the logger's level sits at or after DEBUG in the
            // Level enum's declaration order.
            if (logger.level.ordinal >= WorkflowLogger.Level.DEBUG.ordinal) {
                logger.writer.debug("context should never be null, but got null")
            }
            return NullExpression
        }
        // A parser error recorded on any node is rethrown when the visitor reaches that node. The
        // build stops at the first such node in visit order.
        val error = context.exception
        if (error != null) {
            throw error
        }
        // Each precedence level visits only the level below it: disjunction, conjunction,
        // equality, comparison, elvis, infix call, additive, multiplicative, exponent, prefix
        // unary, postfix unary, primary. Operators at lower levels in this list therefore bind
        // tighter.
        return when (context) {
            is RootContext -> {
                // The root holds exactly one statement, and the whole input becomes that
                // statement's expression.
                visit(context.getRuleContext(StatementContext::class, 0) as StatementContext?)
            }

            is ControlStructureBlockContext -> {
                // A braced block's statement is preferred. Otherwise the branch is a single bare
                // expression, and if neither exists, `visit(null)` returns NullExpression.
                val blockContext = context.getRuleContext(BlockContext::class, 0) as BlockContext?
                val branch: ParserRuleContext? =
                    (blockContext?.getRuleContext(StatementContext::class, 0) as StatementContext?)
                        ?: (context.getRuleContext(ExpressionContext::class, 0) as ExpressionContext?)

                visit(branch)
            }

            is StatementContext -> {
                // Sub-statements are converted in source order, so the statement list keeps their
                // order of execution.
                val subStatements = context.getRuleContexts(SubStatementContext::class)
                    .map { untypedSubStatement ->
                        val subStatement = untypedSubStatement as SubStatementContext
                        // Each sub-statement must hold either an assignment or an expression. The
                        // assignment is checked first.
                        val assignment =
                            subStatement.getRuleContext(AssignmentContext::class, 0) as AssignmentContext?
                        val expression =
                            subStatement.getRuleContext(ExpressionContext::class, 0) as ExpressionContext?
                        val statement: ExpressionBase = when {
                            assignment != null -> {
                                // The variable name is taken from the Identifier token. A missing
                                // identifier throws IllegalStateException with no message.
                                val simpleIdentifierContext = assignment.getRuleContext(SimpleIdentifierContext::class, 0) as SimpleIdentifierContext?
                                val identifier = simpleIdentifierContext?.getToken(Tokens.Identifier.id, 0)
                                val variableName = identifier?.let { (it.symbol as CommonToken).text }
                                    ?: throw IllegalStateException()
                                // The right-hand side is converted through the normal expression
                                // path, so it may itself be any expression, including a lambda or
                                // a try.
                                val exp = visit(
                                    assignment.getRuleContext(ExpressionContext::class, 0) as ExpressionContext?
                                )
                                AssignmentStatement(variableName, exp)
                            }

                            // A bare expression used as a statement is wrapped, so its value is
                            // computed but only the trailing body is returned.
                            expression != null -> {
                                val expressionNode = visit(expression)
                                ExpressionStatement(expressionNode)
                            }

                            else -> throw IllegalStateException("Unknown substatement type: ${context.text} ${context::class}")
                        }
                        statement
                    }
                // With no sub-statements the trailing expression is returned directly. Otherwise
                // the statements run before it in `StatementExpression`.
                if (subStatements.isEmpty()) {
                    visit(context.getRuleContext(ExpressionContext::class, 0) as ExpressionContext?)
                } else {
                    val body = visit(context.getRuleContext(ExpressionContext::class, 0) as ExpressionContext?)
                    StatementExpression(ArrayList(subStatements), body)
                }
            }

            is ExpressionContext -> visit(
                context.getRuleContext(DisjunctionContext::class, 0) as DisjunctionContext?
            )

            is DisjunctionContext -> {
                // `first()` requires at least one conjunction and throws NoSuchElementException on
                // an empty list. The same requirement holds for every fold below.
                val conjunctions = context.getRuleContexts(ConjunctionContext::class)
                // Folds left, so conjunctions a, b and c give OrExpression(OrExpression(a, b), c).
                // A single conjunction is returned unwrapped.
                conjunctions.drop(1)
                    .fold(visit(conjunctions.first() as ParserRuleContext)) { left, rightUntyped ->
                        visit(rightUntyped as ParserRuleContext).let { right ->
                            OrExpression(context.getTokenMetadata(), left, right)
                        }
                    }
            }

            is ConjunctionContext -> {
                // Equalities a, b and c give AndExpression(AndExpression(a, b), c). With one
                // child, no AndExpression is created.
                val equalities = context.getRuleContexts(EqualityContext::class)
                equalities.drop(1)
                    .fold(visit(equalities.first() as ParserRuleContext)) { left, rightUntyped ->
                        visit(rightUntyped as ParserRuleContext).let { right ->
                            AndExpression(context.getTokenMetadata(), left, right)
                        }
                    }
            }

            is EqualityContext -> {
                val comparisons = context.getRuleContexts(ComparisonContext::class)
                // `drop(1)` makes index i of the fold the gap between operand i and operand i+1,
                // which is operator i. For `a == b != c` the result is `NotEqExpression(EqExpression(a, b), c)`.
                comparisons.drop(1).foldIndexed(visit(comparisons.first() as ParserRuleContext)) { i, left, rightUntyped ->
                    val right = visit(rightUntyped as ParserRuleContext)
                    // A missing operator context makes `operatorId` return null, which falls to
                    // the else branch. At this level the error is IllegalStateException, whereas
                    // the other operator levels raise InvalidSyntaxException.
                    val operatorContext =
                        context.getRuleContext(EqualityOperatorContext::class, i) as EqualityOperatorContext?
                    when (operatorId(operatorContext)) {
                        Tokens.EQEQ.id -> EqExpression(context.getTokenMetadata(), left, right)

                        Tokens.EXCL_EQ.id -> NotEqExpression(context.getTokenMetadata(), left, right)

                        else -> {
                            throw IllegalStateException("Invalid equality operator: $operatorContext")
                        }
                    }
                }
            }

            is ComparisonContext -> {
                val elvisExpressions = context.getRuleContexts(ElvisExpressionContext::class)
                // Comparisons chain left to right: `a < b > c` becomes `GtExpression(LessThanExpression(a, b), c)`.
                elvisExpressions.drop(1).foldIndexed(visit(elvisExpressions.first() as ParserRuleContext)) { i, left, rightUntyped ->
                    val right = visit(rightUntyped as ParserRuleContext)
                    // Operator i sits between operand i and operand i+1, matching the fold index
                    // after `drop(1)`.
                    val comparisonOperatorContext = context.getRuleContext(ComparisonOperatorContext::class, i) as ComparisonOperatorContext?
                    when (operatorId(comparisonOperatorContext)) {
                        Tokens.LANGLE.id -> LessThanExpression(context.getTokenMetadata(), left, right)

                        Tokens.RANGLE.id -> GtExpression(context.getTokenMetadata(), left, right)

                        Tokens.LE.id -> LessThanOrEqualExpression(context.getTokenMetadata(), left, right)

                        Tokens.GE.id -> GteExpression(context.getTokenMetadata(), left, right)

                        else -> throw InvalidSyntaxException("Invalid comparison operator: $comparisonOperatorContext")
                    }
                }
            }

            is ElvisExpressionContext -> {
                // No operator context is consulted here, because every gap at this level is an
                // elvis. Operands a, b and c give ElvisExpression(ElvisExpression(a, b), c), and
                // unlike the other nodes no token metadata is attached.
                val infixFunctionCalls = context.getRuleContexts(InfixFunctionCallContext::class)
                infixFunctionCalls
                    .drop(1)
                    .fold(visit(infixFunctionCalls.first() as ParserRuleContext)) { left, rightUntyped ->
                        val right = visit(rightUntyped as ParserRuleContext)
                        // The right side is visited even though it is used only when the left side
                        // evaluates to null. Building the tree does not evaluate anything.
                        ElvisExpression(left, right)
                    }
            }

            is InfixFunctionCallContext -> {
                // Each named infix function becomes an ordinary call with two arguments. For a f b
                // g c, the result is CallExpression(g, [CallExpression(f, [a, b]), c]).
                val additiveExpressions = context.getRuleContexts(AdditiveExpressionContext::class)
                additiveExpressions.drop(1).foldIndexed(visit(additiveExpressions.first() as ParserRuleContext)) { i, left, rightUntyped ->
                    val right = visit(rightUntyped as ParserRuleContext)
                    // The i-th identifier names the function between operand i and operand i+1. It
                    // goes through the SimpleIdentifier branch, so a missing token gives
                    // NullExpression as the callee.
                    val operator = visit(
                        context.getRuleContext(SimpleIdentifierContext::class, i) as SimpleIdentifierContext?
                    )
                    // The left operand is always the first argument and the right operand the
                    // second.
                    val arguments = ListExpression(context.getTokenMetadata(), listOf(left, right))
                    CallExpression(context.getTokenMetadata(), operator, arguments)
                }
            }

            is AdditiveExpressionContext -> {
                val multiplicativeExpressions =
                    context.getRuleContexts(MultiplicativeExpressionContext::class)
                // `1 - 2 + 3` builds `PlusExpression(MinusExpression(1, 2), 3)`, that is (1 - 2) + 3 = 2, not 1 - (2 +
                // 3) = -4.
                multiplicativeExpressions.drop(1)
                    .foldIndexed(visit(multiplicativeExpressions.first() as ParserRuleContext)) { i, left, rightUntyped ->
                        val right = visit(rightUntyped as ParserRuleContext)
                        // Only the ADD and SUB tokens are accepted. Any other token, or a missing
                        // operator, throws InvalidSyntaxException.
                        val additiveOperatorContext = context.getRuleContext(AdditiveOperatorContext::class, i) as AdditiveOperatorContext?
                        when (operatorId(additiveOperatorContext)) {
                            Tokens.ADD.id -> PlusExpression(context.getTokenMetadata(), left, right)

                            Tokens.SUB.id -> MinusExpression(context.getTokenMetadata(), left, right)

                            else -> throw InvalidSyntaxException("Invalid additive operator: $additiveOperatorContext")
                        }
                    }
            }

            is ExponentExpressionContext -> {
                // The operands are prefix-unary expressions, so a sign or negation binds tighter
                // than the power operator.
                val infixFunctionCalls = context.getRuleContexts(PrefixUnaryExpressionContext::class)
                infixFunctionCalls.drop(1).foldIndexed(visit(infixFunctionCalls.first() as ParserRuleContext)) { i, left, rightUntyped ->
                    val right = visit(rightUntyped as ParserRuleContext)
                    // Powers fold left as well: operands 2, 3 and 2 give
                    // PowerExpression(PowerExpression(2, 3), 2), which is (2^3)^2 = 64, not 2^9 =
                    // 512.
                    val exponentOperatorContext = context.getRuleContext(ExponentOperatorContext::class, i) as ExponentOperatorContext?
                    when (operatorId(exponentOperatorContext)) {
                        Tokens.POW.id -> PowerExpression(context.getTokenMetadata(), left, right)

                        else -> throw InvalidSyntaxException("Invalid exponent operator: $exponentOperatorContext")
                    }
                }
            }

            is MultiplicativeExpressionContext -> {
                // The operands are exponent expressions, so powers are built before
                // multiplication, division and modulo.
                val exponentExpressions = context.getRuleContexts(ExponentExpressionContext::class)
                exponentExpressions
                    .drop(1)
                    .foldIndexed(visit(exponentExpressions.first() as ParserRuleContext)) { i, left, rightUntyped ->
                        val right = visit(rightUntyped as ParserRuleContext)
                        // Operands 8, 4 and 2 joined by a division and then a multiplication give
                        // MultiExpression(DivisionExpression(8, 4), 2), which is (8 / 4) * 2 = 4.
                        val multiplicativeOperatorContext = context.getRuleContext(MultiplicativeOperatorContext::class, i) as MultiplicativeOperatorContext?
                        when (operatorId(multiplicativeOperatorContext)) {
                            Tokens.MULT.id -> MultiExpression(context.getTokenMetadata(), left, right)

                            Tokens.DIV.id -> DivisionExpression(context.getTokenMetadata(), left, right)

                            Tokens.MOD.id -> ModularExpression(context.getTokenMetadata(), left, right)

                            else -> throw InvalidSyntaxException("Invalid multiplicative operator: $multiplicativeOperatorContext")
                        }
                    }
            }

            is PrefixUnaryExpressionContext -> {
                // The operand is built first and the prefixes are wrapped around it afterwards.
                val left = visit(
                    context.getRuleContext(PostfixUnaryExpressionContext::class, 0) as PostfixUnaryExpressionContext?
                )
                val prefixContexts = context.getRuleContexts(UnaryPrefixContext::class)
                // `foldRight` applies the operator nearest the operand first: prefixes [-, !] on x
                // give `NegativeUnaryExpression(NotExpression(x))`.
                if (prefixContexts.isEmpty()) left else prefixContexts.foldRight(left) { rightUntyped, left ->
                    val unaryPrefixContext = rightUntyped as UnaryPrefixContext
                    // A missing operator context makes `sub`, `add` and the ExclContext check all
                    // false, so the branch throws InvalidSyntaxException.
                    val operator = unaryPrefixContext.getRuleContext(PrefixUnaryOperatorContext::class, 0) as PrefixUnaryOperatorContext?
                    val sub = operator?.getToken(Tokens.SUB.id, 0) != null
                    val add = operator?.getToken(Tokens.ADD.id, 0) != null
                    // ExclContext is checked before ADD and SUB. The first matching operator
                    // decides the node.
                    when {
                        (operator?.getRuleContext(ExclContext::class, 0) as ExclContext?) != null -> NotExpression(
                            context.getTokenMetadata(),
                            left
                        )

                        add -> PositiveUnaryExpression(context.getTokenMetadata(), left)

                        sub -> NegativeUnaryExpression(context.getTokenMetadata(), left)

                        else -> throw InvalidSyntaxException("Invalid unary operator: $unaryPrefixContext")
                    }
                }
            }

            is PostfixUnaryExpressionContext -> {
                // The primary is built first, and each suffix then wraps the result so far.
                val primary = visit(
                    context.getRuleContext(PrimaryExpressionContext::class, 0) as PrimaryExpressionContext?
                )
                // Suffixes apply left to right: f, (x), [0], .name gives
                // MemberAccessExpression(ArrayAccessExpression(CallExpression(f, [x]), 0),
                // "name").
                context.getRuleContexts(PostfixUnarySuffixContext::class).fold(
                    initial = primary
                ) { left, rightUntyped ->
                    val right = rightUntyped as PostfixUnarySuffixContext
                    // A suffix is checked as call arguments first, then as indexing, then as
                    // navigation. A suffix that is none of these throws InvalidSyntaxException.
                    when {
                        (right.getRuleContext(ValueArgumentsContext::class, 0) as ValueArgumentsContext?) != null -> {
                            CallExpression(
                                context.getTokenMetadata(),
                                left,
                                visit(right.getRuleContext(ValueArgumentsContext::class, 0) as ValueArgumentsContext?)
                            )
                        }

                        (right.getRuleContext(IndexingSuffixContext::class, 0) as IndexingSuffixContext?) != null -> {
                            ArrayAccessExpression(
                                context.getTokenMetadata(),
                                left,
                                visit(right.getRuleContext(IndexingSuffixContext::class, 0) as IndexingSuffixContext?)
                            )
                        }

                        (right.getRuleContext(NavigationSuffixContext::class, 0) as NavigationSuffixContext?) != null -> {
                            // The navigation context is looked up again here. A missing identifier
                            // inside it throws InvalidSyntaxException.
                            val navigationSuffix = right.getRuleContext(NavigationSuffixContext::class, 0) as NavigationSuffixContext?
                            val identifier = (navigationSuffix?.getRuleContext(SimpleIdentifierContext::class, 0) as SimpleIdentifierContext?)
                                ?: throw InvalidSyntaxException("Identifier not found in navigation")
                            // The member name is the identifier context's full text, not the token
                            // symbol that the SimpleIdentifier branch reads.
                            val identifierName = identifier.text

                            // The member name is stored as a plain string, not as an
                            // IdentifierExpression, so it is never looked up as a variable.
                            MemberAccessExpression(context.getTokenMetadata(), left, identifierName)
                        }

                        else -> throw InvalidSyntaxException("Invalid operator for postfix unary expression")
                    }
                }
            }

            is ParenthesizedExpressionContext -> {
                // No node is created for the parentheses. Grouping survives only in the shape of
                // the tree returned for the inner expression.
                visit(context.getRuleContext(ExpressionContext::class, 0) as ExpressionContext?)
            }

            is SimpleIdentifierContext -> {
                // Reads the first Identifier token of the context.
                val terminalNode = context.getToken(Tokens.Identifier.id, 0)
                // A missing token or text gives `NullExpression` instead of a variable reference.
                val identifierSymbol = terminalNode?.symbol ?: return NullExpression
                val variableName = (identifierSymbol as CommonToken).text ?: return NullExpression
                IdentifierExpression(context.getTokenMetadata(), variableName)
            }

            is IfExpressionContext -> {
                // The condition is the first expression child, and the branches are the first and
                // second control-structure blocks.
                val conditionContext =
                    context.getRuleContext(ExpressionContext::class, 0) as ExpressionContext?
                val token = context.getTokenMetadata()
                // The condition is built before either branch. A missing else block becomes
                // `NullExpression` through the null path above.
                val condition = visit(conditionContext)
                val ifTrue = visit(
                    context.getRuleContext(ControlStructureBlockContext::class, 0) as ControlStructureBlockContext?
                )
                val ifFalse = visit(
                    context.getRuleContext(ControlStructureBlockContext::class, 1) as ControlStructureBlockContext?
                )
                // The node keeps the metadata of the whole `if`, not of the condition.
                TernaryExpression(token, condition, ifTrue, ifFalse)
            }

            is StringLiteralContext -> {
                visit(context.getRuleContext(LineStringLiteralContext::class, 0) as LineStringLiteralContext?)
            }

            is LineStringLiteralContext -> {
                // The string value comes from `lineStringText` over the content children, in
                // source order.
                val value = context.getRuleContexts(ExpressionParser.LineStringContentContext::class).lineStringText()
                StringExpression(context.getTokenMetadata(), value)
            }

            is LiteralConstantContext -> {
                // Only the first child is examined. If it is not a terminal, or `children` is
                // null, `literalType` is null and the else branch throws "Unknown literal: null".
                val literal = context.children?.first() as? TerminalNode
                val literalValue = literal?.text
                val literalType = if (literal != null) (literal.symbol as CommonToken).type else null
                // The token type picks the node. An unknown type throws InvalidSyntaxException,
                // while a null-literal token needs no text.
                when (literalType) {
                    Tokens.BooleanLiteral.id -> {
                        if (literalValue == null) {
                            NullExpression
                        } else {
                            // Only the exact texts "true" and "false" are accepted, so "True"
                            // throws IllegalArgumentException.
                            val boolean = when (literalValue) {
                                "true" -> true
                                "false" -> false
                                else -> throw IllegalArgumentException(
                                    "The string doesn\'t represent a boolean value: $literalValue"
                                )
                            }
                            BooleanExpression(context.getTokenMetadata(), boolean)
                        }
                    }

                    // Integer and long literals both become LongExpression, so 7 and a long-typed
                    // 7 produce the same node.
                    Tokens.IntegerLiteral.id, Tokens.LongLiteral.id -> {
                        if (literalValue == null) {
                            NullExpression
                        } else {
                            // `toLong` accepts only an optional sign and decimal digits. Any other
                            // text for these tokens throws NumberFormatException, as does a value
                            // beyond the Long range such as 9223372036854775808.
                            val long = literalValue.toLong()
                            LongExpression(context.getTokenMetadata(), long)
                        }
                    }

                    // Real literals become DoubleExpression. For example, the text 1.5 gives 1.5.
                    Tokens.RealLiteral.id -> {
                        if (literalValue == null) {
                            NullExpression
                        } else {
                            val double = literalValue.toDouble()
                            DoubleExpression(context.getTokenMetadata(), double)
                        }
                    }

                    Tokens.NullLiteral.id -> {
                        NullExpression
                    }

                    else -> throw InvalidSyntaxException("Unknown literal: $literalValue")
                }
            }

            is CollectionLiteralContext -> {
                // Elements are converted in order. An empty collection gives an empty
                // ListExpression, and no `first()` call is made here.
                val expressions = context.getRuleContexts(ExpressionContext::class)
                ListExpression(
                    context.getTokenMetadata(),
                    expressions.map { visit(it as ExpressionContext) }
                )
            }

            is LambdaContext -> {
                // Parameter names are the Identifier terminals sitting directly under the lambda
                // context. Identifiers nested deeper belong to the body and are not counted.
                val args = context.children?.filterIsInstance<TerminalNode>()
                    ?.filter { (it.symbol as CommonToken).type == Tokens.Identifier.id }
                    ?.map { it.text } ?: listOf()
                // A lambda with no declared parameters gets the single parameter "it". A missing
                // body statement becomes NullExpression through the null path.
                LambdaExpression(
                    context.getTokenMetadata(),
                    args.ifEmpty { listOf("it") },
                    visit(context.getRuleContext(StatementContext::class, 0) as StatementContext?)
                )
            }

            is ValueArgumentsContext -> {
                // Call arguments are converted in order. A call with no arguments gets an empty
                // ListExpression.
                ListExpression(
                    context.getTokenMetadata(),
                    context.getRuleContexts(ExpressionContext::class).map { visit(it as ExpressionContext) }
                )
            }

            is ObjectLiteralContext -> {
                // Each key is either a bare identifier's text or the content of a string key, so
                // an identifier key and a string key with the same text collide.
                val keys = context.getRuleContexts(MapKeyContext::class).map { untypedKey ->
                    val key = untypedKey as MapKeyContext
                    // The identifier token is checked first; the string content is used only when
                    // no identifier is present.
                    val identifier = key.getToken(Tokens.Identifier.id, 0)
                    if (identifier != null) {
                        identifier.text
                    } else {
                        key.getRuleContexts(ExpressionParser.LineStringContentContext::class).lineStringText()
                    }
                }
                // Values and keys are paired by position, and `zip` drops extras from the longer
                // list. If two properties share a key, for example values 1 and 2 both keyed a,
                // `associate` keeps one entry a -> 2 at the position where a first appeared.
                val properties = context.getRuleContexts(ExpressionContext::class).zip(keys)
                    .associate { pair ->
                        pair.component2() to visit(pair.component1() as ExpressionContext?)
                    }
                // The map is copied into a LinkedHashMap, so the source order of keys is kept in
                // the node.
                MapExpression(context.getTokenMetadata(), LinkedHashMap<Any, Expression>(properties))
            }

            is PrimaryExpressionContext -> {
                // The alternatives are tried in a fixed order, and the first child present wins.
                // Each child is looked up twice, once for the test and once to visit it.
                when {
                    (context.getRuleContext(ParenthesizedExpressionContext::class, 0) as ParenthesizedExpressionContext?) != null -> {
                        visit(context.getRuleContext(ParenthesizedExpressionContext::class, 0) as ParenthesizedExpressionContext?)
                    }

                    (context.getRuleContext(LambdaContext::class, 0) as LambdaContext?) != null -> {
                        visit(context.getRuleContext(LambdaContext::class, 0) as LambdaContext?)
                    }

                    (context.getRuleContext(SimpleIdentifierContext::class, 0) as SimpleIdentifierContext?) != null -> {
                        visit(context.getRuleContext(SimpleIdentifierContext::class, 0) as SimpleIdentifierContext?)
                    }

                    (context.getRuleContext(LiteralConstantContext::class, 0) as LiteralConstantContext?) != null -> {
                        visit(context.getRuleContext(LiteralConstantContext::class, 0) as LiteralConstantContext?)
                    }

                    (context.getRuleContext(StringLiteralContext::class, 0) as StringLiteralContext?) != null -> {
                        visit(context.getRuleContext(StringLiteralContext::class, 0) as StringLiteralContext?)
                    }

                    (context.getRuleContext(CollectionLiteralContext::class, 0) as CollectionLiteralContext?) != null -> {
                        visit(context.getRuleContext(CollectionLiteralContext::class, 0) as CollectionLiteralContext?)
                    }

                    (context.getRuleContext(IfExpressionContext::class, 0) as IfExpressionContext?) != null -> {
                        visit(context.getRuleContext(IfExpressionContext::class, 0) as IfExpressionContext?)
                    }

                    (context.getRuleContext(TryExpressionContext::class, 0) as TryExpressionContext?) != null -> {
                        visit(context.getRuleContext(TryExpressionContext::class, 0) as TryExpressionContext?)
                    }

                    (context.getRuleContext(ObjectLiteralContext::class, 0) as ObjectLiteralContext?) != null -> {
                        visit(context.getRuleContext(ObjectLiteralContext::class, 0) as ObjectLiteralContext?)
                    }

                    else -> throw InvalidSyntaxException("Unexpected context found: $context")
                }
            }

            is IndexingSuffixContext -> {
                // Only the index expression is returned. ArrayAccessExpression is built by the
                // postfix branch that encloses it.
                visit(context.getRuleContext(ExpressionContext::class, 0) as ExpressionContext?)
            }

            is TryExpressionContext -> {
                // Metadata is taken from the whole try construct before either block is visited.
                val token = context.getTokenMetadata()
                val body = visit(context.getRuleContext(BlockContext::class, 0) as BlockContext?)
                // The second block is optional. Without it the fallback passed to `TryExpression` is null.
                val fallback = (context.getRuleContext(BlockContext::class, 1) as BlockContext?)
                    ?.let { visit(it) }
                // The body is always present, because a missing first block also becomes
                // NullExpression rather than null. Only the fallback can be null.
                TryExpression(token, body, fallback)
            }

            is BlockContext -> {
                // A block is reduced to its single statement, so braces add no node of their own.
                visit(context.getRuleContext(StatementContext::class, 0) as StatementContext?)
            }

            else -> throw InvalidSyntaxException(
                "Not recognized context: ${context::class.simpleName} $context"
            )
        }
    }

    // Token type of an operator context's first child; null when the operator context is missing.
    private fun operatorId(operatorContext: ParserRuleContext?): Int? {
        // A missing operator context is not an error here. Each caller's else branch decides how
        // to fail on null.
        if (operatorContext == null) {
            return null
        }
        // If `children` is null or the first child is not a terminal, IllegalStateException is
        // thrown. An empty children list throws IndexOutOfBoundsException from `get(0)` instead.
        val terminalNode = operatorContext.children?.get(0) as? TerminalNode
            ?: throw IllegalStateException("todo improve message")
        return (terminalNode.symbol as CommonToken).type
    }

    /**
     * Turns source text into an Expression tree in one pass: characters, then tokens, then the
     * parse tree, then the visitor's nodes.
     */
    fun parse(code: String): Expression {
        // "<unknown>" is the source name the char stream reports for the input.
        val lexer = ExpressionLexer(StringCharStream(code, "<unknown>"))
        val channelNames = ExpressionLexer.Channels.values().map { it.name }.toTypedArray()
        // The token stream buffers lexer output on demand as the parser asks for tokens.
        val tokenStream = CommonTokenStream(lexer)
        // `root()` parses from the start rule. Its error is checked before `visit`, so the root's
        // error is thrown here rather than inside the visitor.
        val tree: ParserRuleContext = ExpressionParser(tokenStream).root()
        // `root()` records a syntax error on the context instead of throwing it, so it is rethrown
        // here.
        val error = tree.exception
        if (error != null) {
            throw error
        }
        // Any node reached with a missing child needs `delegate` to be a WorkflowLoggerAdapter, so
        // instances that parse such input must be built with one.
        return visit(tree)
    }
}

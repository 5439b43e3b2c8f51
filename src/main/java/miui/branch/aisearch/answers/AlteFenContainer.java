/*
 * Hosts the AI answers screen: a header with a back button and a home view, inflated from a
 * ViewStub, that lists suggested questions with a loading animation, an error layout, a refresh
 * control and a retry button. onFinishInflate looks up these views, routes their clicks to this
 * container, picks the Lottie file and sets up the list. onClick sends back presses to goBack and
 * refresh or retry presses to the view model. goBack either finishes the Activity or stops
 * generation, clears the answers and reports the home screen shown. viewModel is assigned from
 * outside and must be set before refresh or retry clicks arrive.
 */
package miui.branch.aisearch.answers;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

import miui.browser.branch.R;

import app.altefen.util.AlteFenUtils;
import miui.utils.DarkModeUtils;
import com.mi.ai.search.business.answers.SpaceItemDecoration;
import app.registry.ConfigProvider;
import app.registry.ServiceLocator;
import report.AnswerReport;
import report.VoiceReport;
import dialog.DialogHolder;
import analytics.Analytics;
import util.AppLog;

import miuix.recyclerview.widget.RecyclerView;

class AlteFenContainer extends ConstraintLayout implements View.OnClickListener {
    /**
     * Assigned 0 in the static initializer below.
     */
    public static final int DEFAULT_STATE;
    public ImageView backButton;
    public View refreshIcon;
    public View refreshLayout;
    public View retryButton;
    /**
     * Read from resources when the view is constructed, then used as the spacing for the
     * suggestion list's item decoration.
     */
    public final int questionItemSpace =
    getResources().getDimensionPixelSize(R.dimen.ai_answers_question_item_space);
    public View errorLayout;
    public ImageView errorIcon;
    public LottieAnimationView loadingView;
    public TextView errorMessage;
    public View headContainer;
    /**
     * When true, goBack finishes the Activity at once without touching the view model.
     */
    public boolean finishOnBack = false;
    public AlteFenViewModel viewModel;
    /**
     * Inflated from the stub in onFinishInflate only while still null.
     */
    public View homeView;
    public AnswerResultPanel resultContainer;
    public AnswerStateHolder stateHolder;
    public RecyclerView interestedRecycler;

    static {
        DEFAULT_STATE = 0;
    }

    public AlteFenContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlteFenContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void goBack() {
        if (finishOnBack) {
            ((Activity) getContext()).finish();
            return;
        }
        // With no view model, or with generateState already at 1, back closes the Activity;
        // otherwise it stops generation and stays on screen.
        if (viewModel == null || viewModel.generateState.getValue() == 1) {
            ((Activity) getContext()).finish();
        } else {
            String reportSource = AnswerReport.source;
            AppLog.reportStop(viewModel.channel, viewModel.from);
            // postValue delivers 1 to observers asynchronously, while the answer list below is
            // cleared synchronously with setValue.
            viewModel.generateState.postValue(1);
            viewModel.stopGenerateAnswers();
            viewModel.getAnswersLiveData().setValue(new ArrayList<>());
            viewModel.currentQuestion = null;
            // Reports "3" when there is no result panel or its content view is visible, and "2" in
            // every other case, including a null content view.
            if (resultContainer == null
                    || (resultContainer.contentView != null
                    && resultContainer.contentView.getVisibility() == VISIBLE)) {
                reportShow("3");
            } else {
                reportShow("2");
            }
            // The dialog is shown only when the stored voice switch equals 2.
            if (voiceInputSwitch() == 2) {
                int voiceReportCount = VoiceReport.count;
                DialogHolder.show("1");
            }
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // On every touch event, a message with what 1 and this view's window token as its object
        // goes to the handler from AlteFenUtils before normal dispatch.
        Message.obtain(AlteFenUtils.INSTANCE.getHandler(getContext()), 1, getWindowToken()).sendToTarget();

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ai_answers_back) {
            goBack();
        } else if (id == R.id.ai_answers_refresh_layout) {
            // The linear interpolator makes the icon animation run at a constant rate.
            Animation animation =
            AnimationUtils.loadAnimation(getContext(), R.anim.ai_search_answers_refresh_animation);
            animation.setInterpolator(new LinearInterpolator());
            refreshIcon.startAnimation(animation);
            // A null state or a state of 1 skips the request, but the animation and the analytics
            // event still run.
            if (viewModel.suggestionState.getValue() != null
                    && viewModel.suggestionState.getValue() != 1) {
                viewModel.generateSuggestionQuestion(
                2, null, null);
            }
            ArrayMap<String, String> analyticParamMap = new ArrayMap<>();
            analyticParamMap.put("type", "2");
            analyticParamMap.put("action", "2");
            Analytics.trackEvent("ai_input_suggestion", analyticParamMap);

        } else if (id == R.id.btn_error_retry) {
            // Unlike refresh, retry requests suggestions whatever suggestionState holds.
            viewModel.generateSuggestionQuestion(2, null, null);
        }
    }

    /**
     * The stored voice_input_switch as the AI config holds it (the config that AiConfig registers);
     * 0 while no config is registered.
     */
    private static int voiceInputSwitch() {
        ConfigProvider config = (ConfigProvider) ServiceLocator.getService();
        // Reads the voice flag from the registered config's current values.
        return config == null ? 0 : config.getConfig().voiceEnabled;
    }

    /**
     * Sends one ai_answer_home_show event carrying the caller's source code and the current voice
     * switch value.
     */
    public static void reportShow(String from) {
        ArrayMap<String, String> analyticParamMap = new ArrayMap<>();
        analyticParamMap.put("from", from);
        analyticParamMap.put("voice_input_switch",
        String.valueOf(voiceInputSwitch()));
        Analytics.trackEvent("ai_answer_home_show", analyticParamMap);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        headContainer = findViewById(R.id.head_container);

        backButton = findViewById(R.id.ai_answers_back);
        backButton.setOnClickListener(this);
        // Flips the back arrow so it points the other way in right-to-left layouts.
        if (AlteFenUtils.INSTANCE.isRtlLayout()) {
            backButton.setRotation(180);
        }

        if (homeView == null) {
            homeView = ((ViewStub) findViewById(R.id.ai_answers_home_stub)).inflate();
        }

        interestedRecycler = homeView.findViewById(R.id.ai_answers_interested_recycler);
        loadingView = homeView.findViewById(R.id.interested_loading_view);
        errorLayout = homeView.findViewById(R.id.ai_answers_error_layout);
        errorMessage = errorLayout.findViewById(R.id.tv_error_msg);
        errorIcon = errorLayout.findViewById(R.id.iv_error_icon);
        retryButton = errorLayout.findViewById(R.id.btn_error_retry);
        refreshLayout = homeView.findViewById(R.id.ai_answers_refresh_layout);
        refreshIcon = homeView.findViewById(R.id.ai_answers_refresh_icon);
        refreshLayout.setOnClickListener(this);
        retryButton.setOnClickListener(this);

        // Action "1" marks the list being set up on inflate; the refresh click sends action "2".
        ArrayMap<String, String> analyticParamMap = new ArrayMap<>();
        analyticParamMap.put("type", "2");
        analyticParamMap.put("action", "1");
        Analytics.trackEvent("ai_input_suggestion", analyticParamMap);

        // Light mode in a left-to-right layout yields ai_search_answers_interested_loading.json,
        // while dark mode in a right-to-left layout yields
        // ai_search_answers_interested_loading_dark_rtl.json.
        StringBuilder loadingAnimationFileName = new StringBuilder("ai_search_answers_interested_loading");
        if (!DarkModeUtils.isLightMode()) {
            loadingAnimationFileName.append("_dark");
        }
        if (AlteFenUtils.INSTANCE.isRtlLayout()) {
            loadingAnimationFileName.append("_rtl");
        }
        loadingAnimationFileName.append(".json");
        loadingView.setAnimation(loadingAnimationFileName.toString());

        interestedRecycler.setLayoutManager(
        new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
        /* reverseLayout = */ false));
        interestedRecycler.addItemDecoration(new SpaceItemDecoration(questionItemSpace, 2));
    }

}

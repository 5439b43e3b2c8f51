/*
 * Root layout of the AI answers screen. Once inflated, it binds the header buttons and the home
 * view and routes their clicks to the view model. Back presses first leave the history view's edit
 * mode, then pop the view model's state stack, and finish the activity when only one state
 * remains. The viewModel and backHandler fields are assigned from outside and must be set before
 * any click or back press arrives.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import android.app.Activity;
import android.content.Context;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.mi.selletec.ui.R;

import app.tracking2.AiSearchTracker;
import finder.config.SearchConfig;
import com.mi.ai.search.business.answers.SpaceItemDecoration;
import ai.answers.history.AlteFenHistoryView;
import app.util.AppUtils;

import miuix.recyclerview.widget.RecyclerView;

class AlteFenContainer extends ConstraintLayout implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Read from resources while the constructor runs, because field initializers execute after
     * super(); used as the gap between question rows.
     */
    public final int questionItemSpace = getResources().getDimensionPixelSize(R.dimen.ai_answers_question_item_space);

    public ImageView backButton;
    public ImageView titleMenuButton;
    public View headContainer;

    public View homeView;
    public RecyclerView interestedRecycler;
    public LottieAnimationView loadingView;
    public View errorLayout;
    public TextView errorMessage;
    public ImageView errorIcon;
    public View retryButton;
    public View refreshLayout;
    public View refreshIcon;

    public AlteFenViewModel viewModel;
    public AlteFenResultController statusViewModel;
    public SearchSuggestionAdapter historyViewModel;

    public AlteFenHistoryView backHandler;
    public boolean ignoreBack = false;

    public AlteFenContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlteFenContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Reads the voice switch and AI channel at call time, so each report reflects the current
     * settings.
     */
    public static void reportHomeShow(String from) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("from", from);
        params.put("voice_input_switch", String.valueOf(SearchConfig.getVoiceInputSwitch()));
        params.put("ai_source", SearchConfig.getAiSearchChannel());
        AppUtils.trackEventWithParams("ai_answer_home_show", params);
    }

    /**
     * The checks run in priority order, so a back press while editing history never pops a state
     * or closes the screen.
     */
    public final void handleBack() {
        if (backHandler.editing) {
            backHandler.exitEditMode();
            return;
        }

        // With one state left there is nothing to pop, so the hosting activity is closed instead;
        // the context must be an Activity.
        if (viewModel.stateStack.size() == 1) {
            ((Activity) getContext()).finish();
            return;
        }

        viewModel.popState();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch hides the keyboard before normal dispatch, so tapping anywhere in the
        // container dismisses the input method.
        app.util.AppUtils.hideKeyboard(getContext(), getWindowToken());
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ai_answers_back) {
            handleBack();
        } else if (id == R.id.ai_answers_refresh_layout) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.selletec_ui_ai_search_answers_refresh_animation);
            LinearInterpolator interpolator = new LinearInterpolator();
            animation.setInterpolator(interpolator);
            refreshIcon.startAnimation(animation);
            // Regeneration is skipped when the suggestion state is unknown (null) or 1, but the
            // spin animation and the tracking event still run.
            if (viewModel.suggestionStateLiveData.getValue() != null && ((Integer) viewModel.suggestionStateLiveData.getValue()) != 1) {
                viewModel.generateSuggestionQuestion(2, null, null, 3);
            }

            ArrayMap<String, String> event = new ArrayMap<>();
            event.put("type", "2");
            event.put("action", "2");
            event.put("ai_source", SearchConfig.getAiSearchChannel());
            AppUtils.trackEventWithParams("ai_input_suggestion", event);
        } else if (id == R.id.btn_error_retry) {
            // Retry regenerates unconditionally, with the same arguments as refresh.
            viewModel.generateSuggestionQuestion(2, null, null, 3);
        } else if (id == R.id.ai_answers_title_menu) {
            int state = (Integer) viewModel.stateLiveData.getValue();
            // History opens only from state 1, which moves the view model to state 4; clicks in
            // other states do nothing.
            if (state == 1) {
                viewModel.setState(4);
                AiSearchTracker.trackEvent("ai_answer_history_click", new java.util.HashMap<>());
            }
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        headContainer = findViewById(R.id.head_container);
        backButton = findViewById(R.id.ai_answers_back);
        backButton.setOnClickListener(this);

        // In RTL layouts the back arrow is turned 180 degrees so it points toward the start edge.
        if (AppUtils.isRtlLayout()) {
            backButton.setRotation(180);
        }

        titleMenuButton = findViewById(R.id.ai_answers_title_menu);
        titleMenuButton.setOnClickListener(this);
        // An already set home view is kept, and only otherwise is the stub inflated, which
        // replaces it in the hierarchy.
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

        // Loading animation file depends on theme and layout direction
        StringBuilder fileNameBuilder = new StringBuilder("ai_search_answers_interested_loading");
        if (com.mi.globalminusscreen.utiltools.util.AppUtils.isDarkMode()) {
            fileNameBuilder.append("_dark");
        }
        if (AppUtils.isRtlLayout()) {
            fileNameBuilder.append("_rtl");
        }
        // Dark mode is appended before RTL, so a dark RTL screen loads
        // "ai_search_answers_interested_loading_dark_rtl.json".
        fileNameBuilder.append(".json");
        loadingView.setAnimation(fileNameBuilder.toString());

        // Orientation 1 is vertical, and false keeps the list in normal order.
        interestedRecycler.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        interestedRecycler.addItemDecoration(new SpaceItemDecoration(questionItemSpace, 1));
    }
}

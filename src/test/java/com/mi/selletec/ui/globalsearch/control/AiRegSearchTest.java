package com.mi.selletec.ui.globalsearch.control;

import static com.mi.selletec.ui.globalsearch.SearchActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.search10.BranchSearchTask;
import app.search10.GlobalSearchAlgorithm;
import com.mi.globalminusscreen.AppTestRunner;
import com.mi.selletec.ui.R;
import com.mi.selletec.ui.globalsearch.SearchActivity;
import com.mi.selletec.ui.globalsearch.SearchActivityTest;
import com.mi.selletec.ui.globalsearch.airag.bean.AiRagResult;
import com.mi.selletec.ui.globalsearch.airag.bean.Status;
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.AiRagViewholder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The AI summary card of a query whose local hits SearchTask hands on: its placeholder, then the summary's request,
 * which offline ends in the card's error with Retry.
 */
@RunWith(AppTestRunner.class)
public class AiRegSearchTest {

    @Before
    public void startSearchSdk() throws Exception {
        new SearchActivityTest().startSearchSdkOnThisApplication();
    }

    @Test
    public void theSummaryCardShowsItsPlaceholderThenTheOfflineRequestsErrorWithRetry() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the search's privacy dialog, for a new user
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        ((TextView) activity.findViewById(R.id.search_bar_input)).setText("budget");
        until(() -> activity.findViewById(R.id.branch_search_result_page).isShown());
        RecyclerView results = activity.findViewById(R.id.branch_search_result_page_rv);
        GlobalSearchAlgorithm search = activity.controller.searchContainer.getSearchBarController().getSuggestionLoader();
        until(() -> search.getCallbacks() != null && !search.getCallbacks().deferred);

        // SearchTask's local RAG step, once the device search has handed it hits whose file names are these
        // (a_2.M0 makes no hits on this branch): the Start status, then AiRegSearch on the session's AI handler.
        BranchSearchTask session = new BranchSearchTask(search, "budget", new androidx.work.impl.model.i("budget"),
                search.getSearchHandler(), search.getAiHandler(), -1, false);
        search.getCallbacks().setAiRageResult(new AiRagResult(Status.Start, "", new ArrayList<>(), null));
        until(() -> results.findViewHolderForAdapterPosition(0) instanceof AiRagViewholder);
        AiRagViewholder card = (AiRagViewholder) results.findViewHolderForAdapterPosition(0);
        assertNotNull("the placeholder animation parses", card.getIconLottie().getComposition());
        assertTrue(card.getIconLottie().isShown());

        search.getAiHandler().postDelayed(new AiRegSearch(session, new ArrayList<>(Arrays.asList("Budget 2024"))), 500);
        String failed = activity.getString(R.string.ai_local_rag_fail);
        until(() -> failed.equals(card.getTitleText().getText().toString()));
        assertEquals(failed, card.getTitleText().getText().toString());
        assertTrue("Retry shows", card.getStopIcon().isShown());
        assertEquals("the failed request is kept for Retry", "budget", card.getResult().getFailCallBak().context);

        // Retry sends the same request again, and its failure comes back to the card.
        card.getTitleText().setText("");
        card.getStopIcon().performClick();
        until(() -> failed.equals(card.getTitleText().getText().toString()));
        assertEquals(failed, card.getTitleText().getText().toString());
    }
}

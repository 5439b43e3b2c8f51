/*
 * Receives the result of the game list request through two callbacks: w on failure and x on
 * success. A failure logs the throwable and stores "empty" as the cached game data. A success with
 * at least one doc replaces the shared game list in RecommendUtils, refills the recommendation ad
 * list and asks the registered recommend callback to refresh. It then queues an exp-id tracking
 * task over the list and sets loadState to 0.
 */
package app.games;

import android.content.Context;

import app.pelredex.PelreDexUtil;
import app.widget.RecorderUtils;

import com.mi.globalminusscreen.service.pelredex.data.PelreDexInfo;
import com.mi.globalminusscreen.service.track.ExpIdTrackRunnable;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.ref.Reference;
import java.util.ArrayList;

import app.util4.Logger2;
import app.util4.TaskExecutor;
import app.recommend2.AppRecommendManager;
import recommendation.AppRecommendCallback;
import app.recommendutils.RecommendUtils;

public final class PelreDexCallback extends com.bumptech.glide.BaseRequestCallback {
    public final PelreDexRepository host;

    public PelreDexCallback(PelreDexRepository repository) {
        this.host = repository;
    }

    @Override
    public final void w(Throwable th) {
        PelreDexUtil.log(RecorderUtils.newRecordedBuilder(12538, "onFailure info :").append(th.toString()).toString());
        PelreDexUtil.storePelreDexData("empty");
        MethodRecorder.o(12538);
    }

    @Override
    public final void x(Object obj) {
        // The object is cast before any check, so a non-DataBean argument throws
        // ClassCastException here.
        PelreDexInfo.DataBean dataBean = (PelreDexInfo.DataBean) obj;
        MethodRecorder.i(12537);
        PelreDexUtil.log("fromMint = false");
        RecommendUtils reporter = RecommendUtils.getInstance(this.host.app);
        reporter.getClass();
        MethodRecorder.i(14857);

        // A null bean, null docs or an empty docs list returns early, leaving the previous game
        // list, loadState and callback untouched.
        if (dataBean == null || dataBean.getDocs() == null || dataBean.getDocs().isEmpty()) {
            MethodRecorder.o(14857);
            MethodRecorder.o(12537);
            return;
        }

        ArrayList<PelreDexInfo.DataBean.DocsBean> arrayList = reporter.gameList;
        // Clearing and refilling in place keeps the same list object, so anything already holding
        // reporter.gameList sees the new docs.
        arrayList.clear();
        arrayList.addAll(dataBean.getDocs());
        Context context = reporter.context;
        AppRecommendManager.getInstance(context).fillAdList();
        Reference callback = AppRecommendManager.getInstance(context).callback;
        // The reference's target may have been cleared, so both the reference and its target are
        // checked before refreshData is called.
        if (callback != null && callback.get() != null) {
            ((AppRecommendCallback) callback.get()).refreshData();
        }

        MethodRecorder.i(14858);
        TaskExecutor.execute(new ExpIdTrackRunnable(arrayList, 3));
        MethodRecorder.o(14858);
        reporter.loadState = 0;

        if (Logger2.isDebugEnabled()) {
            for (PelreDexInfo.DataBean.DocsBean docsBean2 : dataBean.getDocs()) {
                Logger2.debug("RecommendUtils", "Game: " + docsBean2.getTitle() + ", Icon: " + docsBean2.getIcon() + ", Url: " + docsBean2.getUrl());
            }
        }

        MethodRecorder.o(14857);
        MethodRecorder.o(12537);
    }
}

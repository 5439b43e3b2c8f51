package androidx.camera.camera2.internal;

import app.search.request.FinderSearchRequest;
import app.util4.Logger2;

import com.mi.selletec.common.bean.FinderContainer;

import java.util.List;

import selletec.core.LoaderTask;
import selletec.core.TypedWrapper;

/**
 * The app's own local-search collector under a numbered camera name (not a camera class): each
 * source's result (1/5 found, 2/6 failed, 20/21 empty, as ViewAnimator.postResults tags it) reaches
 * the request's listener at once; its containers are stored (putContainer's mode 1), and for the app
 * and shortcut containers the ads are loaded next, to be merged into them.
 */
public final class LocalSearchCallback {
    public final FinderSearchRequest request;
    public final long startTime;

    public LocalSearchCallback(FinderSearchRequest request, long startTime) {
        this.request = request;
        this.startTime = startTime;
    }

    public final void onResult(TypedWrapper result) {
        FinderSearchRequest request = this.request;
        Logger2.d("FinderSearchRequest", "FinderSearchRequest run() local search result: code: " + result.number
                + " cost time: " + (System.currentTimeMillis() - this.startTime) + "ms");
        if (LoaderTask.isCancelled()) {
            return;
        }
        List containers = (List) result.payload;
        boolean mergeable = false;
        if (containers != null) {
            for (Object item : containers) {
                FinderContainer container = (FinderContainer) item;
                request.containerMerger.putContainer(container.mContainerType, container, 1, null);
                mergeable |= request.containerMerger.merger.isValid(container.mContainerType);
            }
        }
        request.dispatchResult(result);
        // The ads are loaded once, for the app and shortcut results that they merge into.
        if (mergeable) {
            request.loadAds(containers);
        }
    }
}

/*
 * Forwards search results and queries to a SearchContainerView, or holds them back while the proxy
 * is deferred. Each call takes the shared lock. If deferred is set, the call is wrapped in a
 * Runnable and appended to pendingTasks; otherwise it goes straight to the container. notifyData
 * replays the queue in arrival order, empties it and clears deferred, so later calls pass straight
 * through. When the isCancelled flag is set, notifyData does nothing and native results and
 * suggestions are dropped. The other setters still queue or forward as usual.
 */
package app.search2;

import app.util4.Logger2;
import androidx.camera.camera2.internal.MultiRunnable;

import com.mi.selletec.ui.globalsearch.SearchContainerView;
import com.mi.selletec.ui.globalsearch.airag.bean.AiRagResult;

import app.search.callback.SearchResultCallback;
import globalsearch.bestmatch.BestMatchResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SearchBarCallbackProxy implements SearchResultCallback {
    /**
     * Queue of held-back calls, read and written only under lock; the list's insertion order is
     * the replay order.
     */
    public final ArrayList pendingTasks = new ArrayList();
    /**
     * Only notifyData, setNativeSearchResult and setSuggestions read this flag; the other setters
     * queue or forward regardless of it.
     */
    public boolean isCancelled = false;
    public final Object lock = new Object();
    public final SearchContainerView searchContainer;
    /**
     * Set from the constructor; true means calls queue until notifyData runs. This class never
     * sets it back to true.
     */
    public boolean deferred;

    public SearchBarCallbackProxy(SearchContainerView container, boolean shouldDefer) {
        this.searchContainer = container;
        this.deferred = shouldDefer;
    }

    public final void dispatchQuery(String query) {
        Runnable task;
        synchronized (this.lock) {
            if (this.deferred) {
                // The query is wrapped with tag 0; dispatchHint uses the same updater class with
                // tag 1.
                task = new QueryUpdater(this, query, 0);
                this.pendingTasks.add(task);
            } else {
                this.searchContainer.requestSuggestions(query);
            }
        }
    }

    public final void notifyData() {
        Logger2.d("SearchBarCallbackProxy",
                "SearchBarCallbackProxy notifyData isCancel:" + this.isCancelled);
        // A cancelled proxy returns before the lock, so its queue is kept and deferred stays true.
        if (this.isCancelled) {
            return;
        }
        synchronized (this.lock) {
            Iterator task = this.pendingTasks.iterator();

            // Tasks run while the lock is held, so no other thread can queue a call between the
            // replay and the clear below.
            while (task.hasNext()) {
                Runnable t = (Runnable) task.next();
                t.run();
            }

            this.pendingTasks.clear();
            // From here on, every setter forwards straight to the container.
            this.deferred = false;
        }

    }

    public final void dispatchHint(String hint) {
        Runnable task;
        synchronized (this.lock) {
            if (this.deferred) {
                task = new QueryUpdater(this, hint, 1);
                this.pendingTasks.add(task);
            } else {
                this.searchContainer.requestSearch(hint);
            }
        }
    }

    @Override
    public final void setAiRageResult(AiRagResult result) {
        Runnable task;
        synchronized (this.lock) {
            if (this.deferred) {
                task = new com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.ui.TaggedRunnable(9, this, result);
                this.pendingTasks.add(task);
            } else {
                this.searchContainer.setAiRageResult(result);
            }
        }
    }

    @Override
    public final void setAiSearchResult(List items) {
        Runnable task;
        synchronized (this.lock) {
            if (this.deferred) {
                task = new SuggestionUpdater(this, items, 1);
                this.pendingTasks.add(task);
            } else {
                this.searchContainer.setAiSearchResult(items);
            }
        }
    }

    @Override
    public final void setBastMatchResult(BestMatchResult result) {
        Runnable task;
        synchronized (this.lock) {
            if (this.deferred) {
                task = new com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.ui.TaggedRunnable(8, this, result);
                this.pendingTasks.add(task);
            } else {
                this.searchContainer.setBastMatchResult(result);
            }
        }
    }

    @Override
    public final void setBrowser() {
        Runnable task;
        synchronized (this.lock) {
            if (this.deferred) {
                task = new DeferredBrowserTask(this, 0);
                this.pendingTasks.add(task);
            } else {
                this.searchContainer.setBrowser();
            }
        }
    }

    @Override
    public final void setLocalFiles(List items) {
        Runnable task;
        synchronized (this.lock) {
            if (this.deferred) {
                task = new LocalResultUpdater(this, (ArrayList) items, 0);
                this.pendingTasks.add(task);
            } else {
                this.searchContainer.setLocalFiles(items);
            }
        }
    }

    @Override
    public final void setNativeSearchResult(boolean hasMore, List items) {
        Runnable task;
        // Unlike setSuggestions, this cancel check is made before taking the lock.
        if (this.isCancelled) {
            return;
        }
        synchronized (this.lock) {
            if (this.deferred) {
                task = new MultiRunnable(this, hasMore, (ArrayList) items, 6);
                this.pendingTasks.add(task);
            } else {
                this.searchContainer.setNativeSearchResult(hasMore, items);
            }
        }
    }

    @Override
    public final void setSearchInAppResult(List items) {
        Runnable task;
        synchronized (this.lock) {
            if (this.deferred) {
                task = new LocalResultUpdater(this, (ArrayList) items, 1);
                this.pendingTasks.add(task);
            } else {
                this.searchContainer.setSearchInAppResult(items);
            }
        }
    }

    @Override
    public final void setSuggestions(List items) {
        Runnable task;
        synchronized (this.lock) {
            // The cancel check sits inside the lock here, so it is consistent with notifyData's
            // clearing of the queue.
            if (this.isCancelled) {
                return;
            }
            if (this.deferred) {
                task = new SuggestionUpdater(this, items, 0);
                this.pendingTasks.add(task);
            } else {
                this.searchContainer.setSuggestions(items);
            }
        }
    }
}

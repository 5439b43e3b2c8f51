package app.finder.core;

import android.content.Context;

import app.callbacks.DelegatingCallback;

import com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener;
import com.mi.selletec.common.bean.AdRequestBean;
import com.mi.selletec.common.bean.Auth;

/**
 * Ad source that is also a TaskDao. The three callback hooks at the end default to no-ops, so an
 * implementation overrides only the ones it needs.
 */
public interface AdProvider extends TaskDao {

    /**
     * Init Ad provider
     */
    void initialize(Context context, Auth auth, boolean searchInTab, ExecutorProvider executorProvider);

    /**
     * Get Tag
     */
    String getTag();

    /**
     * start
     */
    void start();

    /**
     * Activate Ad Provider
     */
    void activate();

    /**
     * Is ready
     */
    boolean isReady();

    /**
     * Bind listener
     */
    void bindResult(String entrance, SearchResultListener receiver);

    /**
     * Request ad (zero state); results reach the listener as loadAd's do
     */
    void requestAd(AdRequestBean adRequestBean, int networkLinkType, AdLoadListener executors);

    /**
     * Loading Ad
     */
    void loadAd(String entrance, AdRequestBean model, AdLoadListener listener);

    /**
     * Unbind listener
     */
    void unbindResult(String entrance, SearchResultListener receiver);

    /**
     * Send message to ad provider
     */
    default void onAdMessage(String message) {
    }

    /**
     * Call back when ad prepared
     */
    default void onAdPrepared(AdRequestBean adRequestBean, int requestId) {
    }

    /**
     * Call back when ad is displayed
     */
    default void onAdDisplayed(AdRequestBean adRequestBean, DelegatingCallback callback) {
    }
}

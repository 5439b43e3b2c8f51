package recommendation;

/**
 * What an app-recommend card hears about its data: a refresh, the native ad data being ready to
 * bind on attach, and the last page of items having been loaded.
 */
public interface AppRecommendCallback {

    void refreshData();

    void onAttachEvent();

    void markAllDataLoaded();
}

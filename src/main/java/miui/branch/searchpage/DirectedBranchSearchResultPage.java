/*
 * A result page for a single directed search source. A pull-to-refresh layout wraps a recycler
 * view whose adapter gets one group item for the gallery or the file manager, or a single
 * empty-result item when the source cannot be used. Inflation must finish before addSearchSource
 * or showEmptyResult is called, since both use the adapter created then. Pulling down does not
 * reload anything; it ends the refresh and asks the search bar controller to show the keyboard.
 * The page also registers for reset notices and can clear the shared search caches, scheduling a
 * follow-up task two seconds later.
 */
package miui.branch.searchpage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

import miui.branch.searchpage.bean.FinderExtendsGroupBean;
import miui.branch.searchpage.view.SearchResultRecyclerView;
import miui.browser.branch.R;
import com.mi.selletec.ui.globalsearch.widget.EasyRefreshLayout;
import miui.utils.ResetListener;
import miui.utils.ResetNotifier;
import miui.utils.SearchCache;

import callback.ItemCallback;

import controller.SearchBarController;

import result.PageRunnable;
import result.ResultItemFactory;
import result.SearchResultAdapter;

import engine.JsEngineImpl;

import provider.AppSearchable;

import searchable.Searchable;

import source.SourceEntry;

public class DirectedBranchSearchResultPage extends RelativeLayout implements EasyRefreshLayout.OnRefreshListener, ResetListener {

    public final Context context;
    public String jumpToBrowserText;
    /**
     * One instance per page lets repeated scheduling cancel the pending run by identity.
     */
    public final PageRunnable clearCacheTask;

    public EasyRefreshLayout refreshLayout;
    public String searchKeyword;
    public SearchBarController searchBarController;
    public final ConcurrentHashMap resultCache;
    public RecyclerView recyclerView;
    public int viewType;
    public SearchResultAdapter adapter;
    public TopLayoutManager layoutManager;

    public DirectedBranchSearchResultPage(Context context) {
        this(context, null);
    }

    public DirectedBranchSearchResultPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DirectedBranchSearchResultPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.jumpToBrowserText = "";
        this.searchKeyword = "";
        this.resultCache = new ConcurrentHashMap<>();
        this.viewType = -1;
        this.clearCacheTask = new PageRunnable(this, 2);
        this.context = context;
        // Registered through a SoftReference, so the notifier's list alone does not keep the page
        // alive.
        ResetNotifier.getInstance().listeners.add(new SoftReference<>(this));
    }


    @Override
    public final void onRefresh() {
        // Ending the refresh at once puts the header back. The pull's only effect is showing the
        // keyboard through the controller, which must be set beforehand.
        refreshLayout.refreshComplete();
        searchBarController.showKeyboard();
    }

    /**
     * Only the file-manager and gallery packages are handled; any other source returns without
     * touching the list. The item type is 5 for the gallery, 9 for the file manager on first
     * entry, and 7 for the file manager afterwards.
     */
    public final void addSearchSource(Searchable searchSource, int position, boolean firstEnter) {
        AppSearchable searchResult = (AppSearchable) searchSource;
        String pkgName = searchResult.component.getPackageName();
        int typeInt;
        SearchableSource type;
        String searchName;

        boolean isLocalFile = "com.mi.android.globalFileexplorer".equals(pkgName);
        if (!isLocalFile) {
            if (!"com.miui.gallery".equals(pkgName)) {
                return;
            }

            boolean isGalleryExist = true;
            // Availability is checked only on first entry; later calls assume the app is present.
            // From API 33 all three media checks must return 0; below it, the storage read check must.
            if (firstEnter) {
                isGalleryExist = JsEngineImpl.isActivityAvailable("com.miui.gallery/.search.SearchActivity")
                        && (Build.VERSION.SDK_INT < 33
                        ? ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == 0
                        : ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") == 0
                        && ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_VIDEO") == 0
                        && ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_AUDIO") == 0);
            }

            if (isGalleryExist) {
                type = SearchableSource.GALLERY;
                searchName = context.getResources().getString(R.string.search_card_title_photo);
                typeInt = 5;
            } else {
                showEmptyResult();
                return;
            }
        } else {
            boolean isFileManagerExist = true;
            // On first entry the file manager must have its tab activity and this app must hold
            // all-files access. If either is missing, the page switches to the empty result. Later
            // calls skip the check.
            if (firstEnter) {
                isFileManagerExist = JsEngineImpl.isActivityAvailable("com.mi.android.globalFileexplorer/com.android.fileexplorer.FileExplorerTabActivity");
                if (isFileManagerExist && Environment.isExternalStorageManager()) {
                    isFileManagerExist = true;
                } else {
                    isFileManagerExist=false;
                }
            }
            if (isFileManagerExist) {
                type = SearchableSource.FILE;
                searchName = context.getResources().getString(R.string.local_file);
                typeInt = firstEnter ? 9 : 7;
            } else {
                showEmptyResult();
                return;
            }
        }
        // A missing title string is treated the same as an unavailable source.
        if (TextUtils.isEmpty(searchName)) {
            showEmptyResult();
            return;
        }

        SearchResultAdapter adapter = this.adapter;
        SourceEntry sourceEntry = new SourceEntry(position, searchResult);

        FinderExtendsGroupBean<SourceEntry> finderExtendsGroupBean = new FinderExtendsGroupBean<>(searchName, type, sourceEntry);

        // The group is appended to the existing items rather than replacing them. Its tag is the
        // enum constant name, for example GALLERY.
        adapter.items.add(ResultItemFactory.create(typeInt, finderExtendsGroupBean, type.name()));
        adapter.refreshItems();
    }

    @Override
    public final void onLoadMore() {
    }

    @Override
    public final void onReset() {
    }

    public final void clearCachesAndRefresh() {
        // Both shared caches are emptied immediately. Removing before posting keeps only one
        // pending cleanup: three calls within two seconds run the task once, 2000 ms after the
        // last call.
        SearchCache.queryCache.clear();
        SearchCache.resultCache.clear();

        Handler handler = getHandler();
        handler.removeCallbacks(clearCacheTask);
        getHandler().postDelayed(clearCacheTask, 2000L);
    }

    public final void resetItems() {
        // Removes only the type-26 empty-result items and leaves result groups in place.
        adapter.removeItemsOfType(26);
    }

    public final void showEmptyResult() {
        // Replaces every item with a single type-26 placeholder and redraws the whole list.
        adapter.items.clear();
        adapter.items.add(ResultItemFactory.create(26, null, ""));
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        recyclerView = findViewById(R.id.branch_directed_search_result_page_rv);
        // The layout runs vertically and is not reversed.
        layoutManager = new TopLayoutManager(LinearLayoutManager.VERTICAL, false);
        adapter = new SearchResultAdapter(context, true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnTouchListener(new com.mi.globalminusscreen.picker.business.detail.widget.TouchHandler(this, 7));

        adapter.itemClickCallback = new ItemCallback(18);
        adapter.itemLongClickCallback = new ItemCallback(19);
        ((SearchResultRecyclerView) recyclerView).setOnDispatchTouchListener(new com.mi.globalminusscreen.maml.DispatchTouchHandler(this, 11));
        // Below API 31 the list shows no overscroll effect. From 31 on, the platform default is
        // kept.
        if (Build.VERSION.SDK_INT < 31) {
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        refreshLayout = findViewById(R.id.directed_search_easy_layout);
        // The header is inflated without a parent and handed to the refresh layout, which hosts
        // it.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.selletec_ui_branch_pull_to_keyboard_header, null);
        refreshLayout.setRefreshHeadView(headerView);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnablePullToRefresh(true);
        refreshLayout.setFastScrollMode(true);
    }

    public void setJumpToBrowserText(String searchEngineName) {
        this.jumpToBrowserText = searchEngineName;
    }

    public void setSearchBarController(SearchBarController controller) {
        searchBarController = controller;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}

/*
 * Builds the list of searchable sources. Entries from a preset list or from SearchManager become
 * SearchSuggestions, and five fixed external sources are built from the application. refresh fills
 * a new list and then swaps the volatile reference. A source is added only when MergedHandlers.p
 * returns true for its package; it is then passed with that package to MergedHandlers.s.
 */
package app.search9;

import app.util4.Logger2;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;

import io.sentry.hints.MergedHandlers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.delegate.FinderAppDelegate;
import app.finder.core.ShortcutItem;
import app.search.source.AuxiliarySearchSource;
import app.search.source.PrimarySearchSource;
import app.search.source.SecondarySearchSource;
import app.search.source.SwitchableSearchSource;
import app.kotlin.collections.SearchHelpers;

public final class SearchableSources {
  public volatile CopyOnWriteArrayList sources = new CopyOnWriteArrayList();
  public final MergedHandlers hub;
  public final Context context;

  public SearchableSources(Context context, MergedHandlers corpora) {
    this.context = context;
    this.hub = corpora;
  }

  public void addExternalSources(CopyOnWriteArrayList previousList) {
    // Without a hub nothing is added, so refresh would publish a list without these sources.
    if (hub == null) {
      return;
    }
    Logger2.d("SearchableSourceConfig", "createExternalSources");
    // Construct the sources to add to the configuration.
    List allExternalSources = new ArrayList();
    // A null application adds no external source, and the method returns early.
    PAApplication packageNameExtractor = FinderAppDelegate.application;
    if (packageNameExtractor != null) {
      allExternalSources.add(new PrimarySearchSource(packageNameExtractor));
      allExternalSources.add(new SwitchableSearchSource(packageNameExtractor, 0));
      allExternalSources.add(new SecondarySearchSource(packageNameExtractor));
      allExternalSources.add(new AuxiliarySearchSource(packageNameExtractor));
      allExternalSources.add(new SwitchableSearchSource(packageNameExtractor, 1));
    }
    if (allExternalSources.isEmpty()) {
      return;
    }
    for (int i = 0; i < allExternalSources.size(); i++) {
      ShortcutItem source = (ShortcutItem) allExternalSources.get(i);
      String packageName = source.getComponent().getPackageName();
      // External sources call p with false, while searchables below use true.
      if (MergedHandlers.p(packageName, false)) {
        previousList.add(source);
        MergedHandlers.s(packageName, source);
      }
    }
  }

  public void addSearchableSources(CopyOnWriteArrayList sources) {
    if (hub == null) {
      return;
    }
    List searchableInfos;
    boolean needsFiltering = false;
    // A preset list from SearchHelpers.globalSearchables is used as is. Only the SearchManager list goes through SearchHelpers.isKeptSearchable.
    if (SearchHelpers.globalSearchables != null) {
      searchableInfos = SearchHelpers.globalSearchables;
    } else {
      SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
      searchableInfos = searchManager.getSearchablesInGlobalSearch();
      needsFiltering = true;
    }
    final int searchableCount = searchableInfos.size();
    for (int i = 0; i < searchableCount; i++) {
      SearchableInfo searchable = (SearchableInfo) searchableInfos.get(i);
      // Null entries and entries without a suggest package are skipped.
      if (searchable == null) continue;
      final String packageName = searchable.getSuggestPackage();
      if (TextUtils.isEmpty(packageName)) {
        continue;
      }
      if (MergedHandlers.p(packageName, true)) {
        if (!needsFiltering || SearchHelpers.isKeptSearchable(context, searchable)) {
          // The source key is the search activity's component in short package/class form.
          final String key = searchable.getSearchActivity().flattenToShortString();
          SearchSuggestions source = new SearchSuggestions();
          source.sourceKey = key;
          source.searchableInfo = searchable;
          sources.add(source);
          MergedHandlers.s(searchable.getSuggestPackage(), source);
        }
      }
    }
  }

  /**
   * synchronized so concurrent refreshes run one at a time. Searchables are added before external
   * sources, and sources is replaced only after the new list is complete, so search never sees a
   * half-built list.
   */
  public synchronized void refresh() {
    CopyOnWriteArrayList newSources = new CopyOnWriteArrayList();
    addSearchableSources(newSources);
    addExternalSources(newSources);
    sources = newSources;
  }

}

/*
 * Wraps an Android SearchableInfo as a ShortcutItem and queries the searchable app's suggestion
 * content provider. createIcon builds a content URI from the suggest authority and path, adds the
 * query text as a path segment or as a selection argument, and caps results with a limit
 * parameter. It turns each cursor row into a FinderEntity tagged with the suggesting package and
 * its app label. Equality, hashing and the string form depend on sourceKey alone, and the other
 * overrides read from searchableInfo.
 */
package app.search9;

import app.util4.Logger2;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.finder.bean.AppContainer;
import app.finder.core.ShortcutItem;
import app.util7.AppUtils;

import com.mi.selletec.common.bean.FinderEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class SearchSuggestions extends ShortcutItem {
    public SearchableInfo searchableInfo;
    public String sourceKey;

    @Override
    public final ComponentName getComponent() {
        // Throws NullPointerException if searchableInfo is null. Only createIcon checks for null,
        // and isPinned and getType2 behave the same way.
        return searchableInfo.getSearchActivity();
    }

    @Override
    public final String getLabel() {
        return sourceKey;
    }

    /**
     * Returns null when no URI can be built. Otherwise it returns a container even if the query
     * fails or finds no rows, and in that case the container's element list gets nothing added.
     */
    @Override
    public final AppContainer createIcon(Context context, int i2, String str) {
        Cursor cursor;
        Uri uri;
        SearchableInfo searchableInfo = this.searchableInfo;
        List<FinderEntity> list = null;
        if (searchableInfo == null) {
            uri = null;
        } else {
            // With authority A and suggest path P, the URI path becomes P/search_suggest_query
            // under A. With no suggest path, only search_suggest_query is appended.
            String suggestAuthority = searchableInfo.getSuggestAuthority();
            if (TextUtils.isEmpty(suggestAuthority)) {
                uri = null;
            } else {
                Uri.Builder builder2 = new Uri.Builder();
                builder2.scheme("content");
                builder2.authority(suggestAuthority);
                String suggestPath = searchableInfo.getSuggestPath();
                if (suggestPath != null) {
                    // appendEncodedPath keeps the declared path exactly as written, while
                    // appendPath encodes its segment.
                    builder2.appendEncodedPath(suggestPath);
                }
                builder2.appendPath("search_suggest_query");
                uri = builder2.build();
            }
        }
        if (uri == null) {
            return null;
        }
        Uri.Builder buildUpon = uri.buildUpon();
        String suggestSelection = searchableInfo.getSuggestSelection();
        String[] strArr = null;
        // Without a suggest selection, the query text becomes an extra path segment. With a
        // selection, it is passed as the only selection argument.
        if (suggestSelection == null) {
            buildUpon.appendPath(str);
        } else {
            strArr = new String[]{str};
        }
        // i2 is sent only as the limit query parameter, for example 10 gives limit=10. The cursor
        // is not trimmed here.
        buildUpon.appendQueryParameter("limit", String.valueOf(i2));
        Uri build = buildUpon.build();
        AppContainer appContainer = null;
        try {
            appContainer = new AppContainer();
            appContainer.componentName = searchableInfo.getSearchActivity();
            appContainer.label = searchableInfo.getSuggestIntentAction();
            appContainer.summary = searchableInfo.getSuggestIntentData();
            // No projection or sort order is given, so the provider's default columns reach
            // parseSearchResultEntity.
            cursor = context.getContentResolver().query(build, null, suggestSelection, strArr, null);
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    list = new ArrayList<>();
                    do {
                        FinderEntity readSuggestEntity = AppUtils.parseSearchResultEntity(cursor);
                        // Every row gets the same package, and its title is that package's app
                        // label, looked up again for each row.
                        readSuggestEntity.packageName = searchableInfo.getSuggestPackage();
                        String suggestPackage = searchableInfo.getSuggestPackage();
                        CharSequence sourceTitle = "";
                        try {
                            PackageManager packageManager = context.getPackageManager();
                            sourceTitle = packageManager.getApplicationLabel(
                                    packageManager.getApplicationInfo(suggestPackage, 0));
                        } catch (Exception e) {
                            // the title stays empty when the suggesting package cannot be resolved
                        }
                        readSuggestEntity.title = sourceTitle.toString();
                        list.add(readSuggestEntity);
                    } while (cursor.moveToNext());
                    if (list.size() > 0) {
                        // Rows are copied into the container only after the whole cursor is read,
                        // so a failure partway through adds none of them.
                        appContainer.mElements.addAll(list);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                // The cursor is closed here before rethrowing, so a parsing failure still releases
                // it. A rethrown Exception is then logged by the outer catch.
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        } catch (Exception e8) {
            Logger2.e("Source", "", e8);
        }
        return appContainer;
    }

    @Override
    public final boolean isPinned() {
        return searchableInfo.queryAfterZeroResults();
    }

    @Override
    public final int getType2() {
        // Returns the suggest threshold declared by the searchable, which is the minimum query
        // length before suggestions are requested.
        return searchableInfo.getSuggestThreshold();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SearchSuggestions.class != obj.getClass()) {
            return false;
        }
        // Two instances are equal when their sourceKey strings are equal, whatever their
        // searchableInfo. The compared object's sourceKey must be non-null.
        return ((SearchSuggestions) obj).sourceKey.equals(this.sourceKey);
    }

    @Override
    public final int hashCode() {
        // Hashing sourceKey alone keeps hashCode consistent with equals.
        return Objects.hash(this.sourceKey);
    }

    @Override
    public final String toString() {
        return this.sourceKey;
    }
}

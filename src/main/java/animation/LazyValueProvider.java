/*
 * Builds one value from the stored Context each time invoke runs, with nothing cached: the scaled
 * maximum or minimum fling velocity, a Markwon renderer, or by default the global-search
 * searchables list, filtered and stored in SearchHelpers.globalSearchables.
 */
package animation;

import android.app.SearchManager;
import android.content.Context;
import android.view.ViewConfiguration;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import io.noties.markwon.Markwon;
import io.noties.markwon.core.CorePlugin;
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin;
import io.noties.markwon.ext.tables.TablePlugin;
import io.noties.markwon.image.glide.GlideImagesPlugin;

import app.filefilter.CompositeMatchPredicate;

import java.util.List;

import app.kotlin.collections.SearchHelpers;

/**
 * Computes one value on demand, chosen by kind; any kind other than 0, 1 and 3 runs the default
 * branch.
 */
public final class LazyValueProvider implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Context context;

    public LazyValueProvider(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        Context ctx = this.context;

        switch (this.kind) {
            case 0: {
                // The int is autoboxed to Integer; ViewConfiguration scales it to the screen
                // density, in pixels per second.
                return ViewConfiguration.get(ctx).getScaledMaximumFlingVelocity();
            }
            case 1: {
                return ViewConfiguration.get(ctx).getScaledMinimumFlingVelocity();
            }
            case 3:
                // builderNoCore starts without the core plugin, so CorePlugin is added first, then
                // Glide-backed images, tables and strikethrough.
                Markwon.Builder builder = Markwon.builderNoCore(ctx);
                builder.usePlugin(CorePlugin.create());
                RequestManager glideRequestManager = Glide.with(ctx);
                builder.usePlugin(GlideImagesPlugin.create(glideRequestManager));
                builder.usePlugin(TablePlugin.create(ctx));
                builder.usePlugin(StrikethroughPlugin.create());
                return builder.build();

            default:
                long startTime = System.currentTimeMillis();
                // "search" is the value of Context.SEARCH_SERVICE.
                SearchManager searchManager = (SearchManager) ctx.getSystemService("search");
                List searchables = searchManager.getSearchablesInGlobalSearch();
                app.util4.Logger2.i("SearchableManager", "initSystemSearchable: " + searchables.size());
                CompositeMatchPredicate filter = new CompositeMatchPredicate(ctx, 9);
                // Removes in place each searchable the predicate accepts, so the stored list and
                // the second log show the filtered size, while the first log shows the unfiltered
                // count.
                searchables.removeIf(filter);
                SearchHelpers.globalSearchables = searchables;
                long duration = System.currentTimeMillis() - startTime;
                app.util4.Logger2.i("SearchableManager", "initSystemSearchable: " + searchables.size() + ", cost: " + duration + "ms");
                // The result is only a success marker; the list itself is delivered through the
                // static field.
                return Boolean.TRUE;
        }
    }
}

/*
 * Tracks the responsive state of one host. It holds a screen spec built from the configuration,
 * the last spec that was applied, and registries of views that react to screen changes. The
 * constructor installs a ResponsiveLayoutFactory on the host's LayoutInflater, and inflation then
 * fills viewSpecs, specsById, hiddenIds and responsiveViews. On each configuration change,
 * onConfigurationChanged rebuilds configSpec, compares it with currentSpec, and pushes the result
 * to the host, to every registered dispatcher and to every hidden-id view. currentSpec changes
 * only in updateCurrentSpec, so the "changed" flag measures the difference since the last call to
 * that method.
 */
package miuix.responsive.page.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.BaseRequestCallback;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Objects;

import miuix.appcompat.app.ResponsiveHost;
import miuix.core.util.AppDispatchers;
import miuix.core.util.BackPressedCallback;
import reflect.ReflectUtils;
import responsive.ResponsiveDispatcher;
import screenspec.ResponseInfo2;
import screenspec.ScreenSizeClass;
import screenspec.ScreenSpec;
import screenspec.ScreenSpecProvider;

public abstract class BaseResponseStateManager {
    /**
     * The spec last accepted through updateCurrentSpec. It is final and mutated in place, starting
     * as a fresh ScreenSpec.
     */
    public final ScreenSpec currentSpec = new ScreenSpec();
    /**
     * Rebuilt from the window info in the constructor and on every configuration change.
     */
    public ScreenSpec configSpec;
    public ResponsiveHost activity;
    public View rootView;

    /**
     * The argument must also be a ResponsiveHost, or the cast below throws ClassCastException.
     */
    public BaseResponseStateManager(ResponsiveDispatcher activity) {
        this.activity = (ResponsiveHost) activity;
        // The lifecycle observer is registered only when the responsive subject is a
        // LifecycleOwner; other subjects get no observer.
        if (activity.getResponsiveSubject() instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) ((ResponsiveDispatcher) this.activity).getResponsiveSubject()).getLifecycle();
            BaseResponseStateManager$ResponseLifecycleObserver observer = new BaseResponseStateManager$ResponseLifecycleObserver();
            observer.manager = this;
            lifecycle.a(observer);
        }
        // The maps are created before the factory is installed because the factory writes into
        // them while views inflate.
        this.responsiveViews = new ArrayMap();
        this.viewSpecs = new ArrayMap();
        this.specsById = new ArrayMap();
        this.hiddenIds = new ArrayMap();
        // getHostContext is abstract and is called from this constructor, so a subclass
        // implementation runs before the subclass's own fields are initialised.
        LayoutInflater from = LayoutInflater.from(this.getHostContext());
        ResponsiveLayoutFactory factory = new ResponsiveLayoutFactory(this);
        LayoutInflater.Factory2 factory2 = from.getFactory2();
        // There are three cases. With no factory set, ours is installed. If the existing factory
        // is already a ResponsiveLayoutFactory, ours becomes its delegate. Otherwise ours wraps
        // the existing one and replaces it by reflection, because setFactory2 throws once a
        // factory is set.
        if (factory2 == null && from.getFactory() == null) {
            from.setFactory2(factory);
        } else if (factory2 instanceof ResponsiveLayoutFactory) {
            ((ResponsiveLayoutFactory)from.getFactory2()).delegate = factory;
        } else {
            factory.delegate = factory2;

            try {
                // The field is looked up on the direct superclass of the concrete inflater class,
                // and any reflection failure is rethrown unchecked.
                ReflectUtils.setFieldValue(from.getClass().getSuperclass(), from, "mFactory2", factory);
            } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }

        Context context = this.getHostContext();
        BackPressedCallback windowInfo = AppDispatchers.getWindowInfo(this.getHostContext(), null);
        ScreenSpecProvider provider = ScreenSpecProvider.getInstance();
        float density = context.getResources().getDisplayMetrics().density;
        ScreenSizeClass sizeClass = BaseRequestCallback.I(windowInfo);
        // The initial configSpec is built in the same way as in onConfigurationChanged, so the
        // first comparison has a value to use.
        this.configSpec = provider.createSpec(context, sizeClass);
    }

    /**
     * Maps a parent view to the list of ViewSpec entries for its children that carry
     * hideInScreenMode.
     */
    public final ArrayMap viewSpecs;
    /**
     * Maps a view id to the ViewSpec that holds its orientation rule and, once bound, its View.
     */
    public final ArrayMap specsById;
    /**
     * Maps an id of a ResponsiveView to its View. The value stays null until it is resolved under
     * rootView.
     */
    public final ArrayMap hiddenIds;
    /**
     * Maps a view to the ResponsiveDispatcher notified for it on configuration changes.
     */
    public final ArrayMap responsiveViews;

    /**
     * Notifies in a fixed order: the host first, then the registered dispatchers, then the
     * hidden-id views.
     */
    public final void onConfigurationChanged(Configuration configuration) {
        Context context = this.getHostContext();
        BackPressedCallback windowInfo = AppDispatchers.getWindowInfo(this.getHostContext(), null);
        ScreenSpecProvider provider = ScreenSpecProvider.getInstance();
        int densityDpi = configuration.densityDpi;
        ScreenSizeClass sizeClass = BaseRequestCallback.I(windowInfo);
        this.configSpec = provider.createSpec(context, sizeClass);
        // Depends on ScreenSpec equality. The flag stays true on each call until updateCurrentSpec
        // copies configSpec over.
        boolean changed = !Objects.equals(this.configSpec, this.currentSpec);
        ScreenSpec spec = this.configSpec;
        ResponseInfo2 info = new ResponseInfo2();
        // If spec is null, info keeps its default sizeClass.
        if (spec != null) {
            info.sizeClass = spec.sizeClass;
        }

        ((ResponsiveDispatcher) this.activity).dispatchResponsiveLayout(configuration, info, changed);
        Iterator viewIterator = this.responsiveViews.keySet().iterator();

        while(viewIterator.hasNext()) {
            View view = (View)viewIterator.next();
            ResponsiveDispatcher dispatcher = (ResponsiveDispatcher)this.responsiveViews.get(view);
            if (dispatcher != null) {
                dispatcher.dispatchResponsiveLayout(configuration, info, changed);
            }
        }

        // Hidden ids are resolved lazily. rootView is set by the factory before any id is put
        // here, so it is non-null whenever this loop has entries.
        Iterator idIterator = this.hiddenIds.keySet().iterator();

        while(idIterator.hasNext()) {
            Integer id = (Integer)idIterator.next();
            Object hidden = this.hiddenIds.get(id);
            if (hidden == null) {
                hidden = this.rootView.findViewById(id);
                if (hidden != null) {
                    // This replaces the value of a key that already exists, so the key set being
                    // iterated keeps its size.
                    this.hiddenIds.put(id, hidden);
                }
            }
            // Views that are found but do not implement ResponsiveDispatcher are cached and
            // skipped.
            if (hidden instanceof ResponsiveDispatcher) {
                ((ResponsiveDispatcher) hidden).dispatchResponsiveLayout(configuration, info, changed);
            }
        }
    }

    /**
     * Copies six fields from configSpec into the retained currentSpec object. Nothing happens when
     * configSpec is null.
     */
    public final void updateCurrentSpec() {
        ScreenSpec current = this.currentSpec;
        ScreenSpec config = this.configSpec;
        if (config != null) {
            current.screenMode = config.screenMode;
            current.sizeClass = config.sizeClass;
            current.widthPx = config.widthPx;
            current.heightPx = config.heightPx;
            current.widthDp = config.widthDp;
            current.heightDp = config.heightDp;
        }
    }

    public abstract Context getHostContext();
}

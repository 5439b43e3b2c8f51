/*
 * A dispatcher registered for each parent. On every responsive layout pass it shows or hides that
 * parent's children listed in viewSpecs, using the parent's orientation rule and the current size
 * class.
 */
package miuix.responsive.page.manager;

import android.content.res.Configuration;
import android.view.View;

import java.util.List;

import responsive.ResponsiveDispatcher;
import screenspec.ResponseInfo2;
import screenspec.ViewSpec;

public final class HiddenViewResponsiveListener implements ResponsiveDispatcher {
    public final BaseResponseStateManager manager;
    public final View view;

    public HiddenViewResponsiveListener(BaseResponseStateManager baseResponseStateManager, View view2) {
        this.manager = baseResponseStateManager;
        this.view = view2;
    }

    @Override
    public final Object getResponsiveSubject() {
        // Returns no subject, so the manager-style lifecycle hookup does not apply to it.
        return null;
    }

    @Override
    public final void onResponsiveLayout(Configuration configuration, ResponseInfo2 responseInfo2, boolean z) {
        Configuration configuration2;
        BaseResponseStateManager baseResponseStateManager = this.manager;
        List list = (List) baseResponseStateManager.viewSpecs.get(this.view);
        Integer valueOf = Integer.valueOf(this.view.getId());
        // The orientation comes from the parent's spec. A value of 3 means any orientation, and
        // the factory assigns it to parents that have no own attribute.
        int i = ((ViewSpec) baseResponseStateManager.specsById.get(valueOf)).orientation;
        // A null configuration falls back to the host's current resources configuration.
        if (configuration == null) {
            configuration2 = baseResponseStateManager.getHostContext().getResources().getConfiguration();
        } else {
            configuration2 = configuration;
        }
        int i2 = configuration2.orientation;
        if (list != null && !list.isEmpty()) {
            // If the orientation matches, or the rule is "any", the size rule applies. Otherwise
            // every child is made visible again.
            if (i == 3 || i2 == i) {
                for (Object next : list) {
                    // Only the low three bits of sizeClass are used. A child stays visible only
                    // when its hideInScreenMode is strictly smaller. For example, a mode of 2
                    // gives VISIBLE when the bits are 3 and GONE when they are 2.
                    int i3 = responseInfo2.sizeClass & 7;
                    View view2 = ((ViewSpec) next).view;
                    // Specs whose view has not been bound yet are skipped.
                    if (view2 != null) {
                        view2.setVisibility(((ViewSpec) next).hideInScreenMode < i3 ? View.VISIBLE : View.GONE);
                    }
                }
                return;
            }
            // Outside the matching orientation, hidden children are restored to VISIBLE.
            for (Object next2 : list) {
                View view3 = ((ViewSpec) next2).view;
                if (view3 != null) {
                    view3.setVisibility(0);
                }
            }
        }
    }
}

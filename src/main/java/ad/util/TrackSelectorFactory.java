package ad.util;

import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import java.lang.ref.WeakReference;
import java.util.List;

import p.haeg.adapters.AdWebController;
import p.haeg.adapters.SafeCallable;

/**
 * Fields are untyped because the two constructors fill them with different types. The constructor
 * used decides which interface method may be called.
 */
public final class TrackSelectorFactory implements SafeCallable.Task2, DefaultTrackSelector.TrackInfo.Factory {
    // 2 marks the track-selector form; other values select the controller action.
    public final int kind;
    public final Object loader;
    public final Object owner;
    public final boolean flag;
    public final Object ref;

    /**
     * Pins kind to 2 and stores the selector, the parameters and the int array, so only create()
     * fits this form.
     */
    public TrackSelectorFactory(DefaultTrackSelector defaultTrackSelector, DefaultTrackSelector.Parameters parameters, boolean z, int[] iArr) {
        this.kind = 2;
        this.owner = defaultTrackSelector;
        this.ref = parameters;
        this.flag = z;
        this.loader = iArr;
    }

    @Override
    public List create(int i, TrackGroup trackGroup, int[] iArr) {
        // These casts assume the track-selector constructor. On a controller-built instance they
        // throw ClassCastException.
        return DefaultTrackSelector.c((DefaultTrackSelector) this.owner, (DefaultTrackSelector.Parameters) this.ref, this.flag, (int[]) this.loader, i, trackGroup, iArr);
    }

    @Override
    public void run() {
        // A track-selector instance has kind 2 and reaches the default branch, where the
        // AdWebController cast fails.
        switch (this.kind) {
            case 0:
                ((AdWebController) this.owner).stopIfNeeded(this.flag, (WeakReference) this.ref, (SafeCallable) this.loader);
                return;
            default:
                ((AdWebController) this.owner).stopIfRequested(this.flag, (WeakReference) this.ref, (SafeCallable) this.loader);
                return;
        }
    }

    public TrackSelectorFactory(AdWebController adWebController, boolean z, WeakReference weakReference, SafeCallable safeCallable, int i) {
        this.kind = i;
        this.owner = adWebController;
        this.flag = z;
        this.ref = weakReference;
        this.loader = safeCallable;
    }
}

/*
 * Filters a wrapped z0_2 delegate. e(n) passes only when the delegate's e(n) passes and no
 * applicable VideoQualityQuirk from the quirk list rejects the o_2 value that qualityMap gives for
 * n. l(n) runs the same check and returns the delegate's l(n) or null. The static map is filled
 * once at class load and shared by every instance.
 */
package app.finder2;

import androidx.camera.core.impl.a1_2;
import androidx.camera.core.impl.f0;
import androidx.camera.core.impl.z0_2;
import androidx.camera.core.internal.compat.quirk.SurfaceProcessingQuirk;
import androidx.camera.video.internal.compat.quirk.VideoQualityQuirk;
import androidx.camera.video.o_2;

import app.resource.EntryList;

import java.util.HashMap;

public final class QualityFilter implements z0_2 {
    /**
     * Only keys 0, 1, 4, 5, 6 and 8 have entries, so any other n skips the quirk loop and passes
     * whenever the delegate passes.
     */
    public static final HashMap qualityMap = new HashMap();
    public final z0_2 delegate;
    public final f0 videoProfile;
    public final EntryList quirks;

    public QualityFilter(EntryList quirks, f0 videoProfile, z0_2 delegate) {
        this.delegate = delegate;
        this.videoProfile = videoProfile;
        this.quirks = quirks;
    }

    // A quality is rejected when a quirk marks it problematic and surface processing cannot work around it.
    @Override
    public final boolean e(int n) {
        if (!this.delegate.e(n)) {
            return false;
        }
        o_2 videoQuality = (o_2) qualityMap.get(n);
        if (videoQuality != null) {
            for (VideoQualityQuirk videoQualityQuirk : this.quirks.findAllMatching(VideoQualityQuirk.class)) {
                // Skips null entries, quirks whose c(videoProfile, quality) is false, and a
                // SurfaceProcessingQuirk whose d() is true; the first quirk not skipped rejects n.
                if (videoQualityQuirk == null || !videoQualityQuirk.c(this.videoProfile, videoQuality) || videoQualityQuirk instanceof SurfaceProcessingQuirk && ((SurfaceProcessingQuirk) videoQualityQuirk).d()) continue;
                return false;
            }
        }
        return true;
    }

    static {
        qualityMap.put(1, o_2.f);
        qualityMap.put(8, o_2.d);
        qualityMap.put(6, o_2.c);
        qualityMap.put(5, o_2.b_4);
        qualityMap.put(4, o_2.a);
        qualityMap.put(0, o_2.e);
    }

    @Override
    public final a1_2 l(int n) {
        // Never calls the delegate's l for an n that e rejects.
        return this.e(n) ? this.delegate.l(n) : null;
    }
}

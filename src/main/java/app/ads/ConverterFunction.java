/*
 * One Guava Function class that stands for many converters, chosen by the integer given at
 * construction. apply casts its argument to the type the chosen case expects and forwards it to
 * one static or instance call, so an argument of the wrong type for that case fails with
 * ClassCastException. Most cases from 15 on, and the default, convert media3 objects to or from
 * Bundle form.
 */
package app.ads;

import dramerex.c21;
import dramerex.jf3;
import dramerex.kf3;
import dramerex.lf3;
import dramerex.ly2;
import dramerex.nf3;
import dramerex.pe2;
import dramerex.py2;
import dramerex.qe2;
import dramerex.sd2;
import dramerex.t23;

import android.os.Bundle;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableMultiset;
import com.google.common.net.MediaType;
import androidx.media3.common.Format;
import androidx.media3.common.Label;
import androidx.media3.common.MediaItem;
import androidx.media3.common.StreamKey;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;
import androidx.media3.common.text.Cue;

import java.util.Collection;
import java.util.List;

public final class ConverterFunction implements Function {
    /**
     * Selects the branch in apply and stays fixed for the object's lifetime.
     */
    public final int type;

    /**
     * Any int is accepted; a value outside 0 to 28 falls to the default Cue branch.
     */
    public ConverterFunction(int i) {
        this.type = i;
    }

    @Override
    public final Object apply(Object obj) {
        // Example: new ConverterFunction(14).apply(list) copies the list into an
        // ImmutableMultiset, while type 99 treats its argument as a Bundle and decodes a Cue from
        // it.
        switch (this.type) {
            case 0:
                return c21.a((List) obj);
            case 1:
                return ly2.a((Throwable) obj);
            case 2:
                return ly2.b((Boolean) obj);
            case 3:
                return nf3.a((Throwable) obj);
            case 4:
                return nf3.a((kf3) obj);
            case 5:
                return nf3.a((jf3) obj);
            case 6:
                return nf3.a((lf3) obj);
            case 7:
                // The argument is passed uncast, so the Object overload of nf3.a is the one
                // chosen.
                return nf3.a(obj);
            case 8:
                return py2.a((Throwable) obj);
            case 9:
                return qe2.a((pe2) obj);
            case 10:
                return sd2.a((Throwable) obj);
            case 11:
                return sd2.b((Throwable) obj);
            case 12:
                return t23.a((Throwable) obj);
            case 13:
                return MediaType.a((String) obj);
            case 14:
                return ImmutableMultiset.copyOf((Collection) obj);
            case 15:
                return Label.fromBundle((Bundle) obj);
            case 16:
                // Unlike its neighbours, this case builds a Format from a Label instead of reading
                // a Bundle.
                return Format.a((Label) obj);
            case 17:
                return ((Label) obj).toBundle();
            case 18:
                return StreamKey.fromBundle((Bundle) obj);
            case 19:
                return MediaItem.SubtitleConfiguration.fromBundle((Bundle) obj);
            case 20:
                return ((StreamKey) obj).toBundle();
            case 21:
                return ((MediaItem.SubtitleConfiguration) obj).toBundle();
            case 22:
                return Timeline.Window.fromBundle((Bundle) obj);
            case 23:
                return Timeline.Period.fromBundle((Bundle) obj);
            case 24:
                return Format.fromBundle((Bundle) obj);
            case 25:
                return ((TrackSelectionOverride) obj).toBundle();
            case 26:
                return TrackSelectionOverride.fromBundle((Bundle) obj);
            case 27:
                return Tracks.Group.fromBundle((Bundle) obj);
            case 28:
                return ((Tracks.Group) obj).toBundle();
            // Reached by 29 and by any other unmatched value, negatives included.
            default:
                return Cue.fromBundle((Bundle) obj);
        }
    }
}

/*
 * Implements lt_2's single-argument callback as a switch over a type code fixed at construction,
 * forwarding the held obj and the incoming value to one of seventeen calls. Each branch casts obj,
 * and most cast value, to what its target needs, so the object built in and the value passed in
 * must match the type. A mismatch shows up as ClassCastException only when a runs, not at
 * construction.
 */
package ad.util;

import android.view.TextureView;
import android.webkit.WebView;

import java.util.Set;

import p.haeg.adapters.ah_2;
import p.haeg.adapters.dd;
import p.haeg.adapters.e8_2;
import p.haeg.adapters.f1_2;
import p.haeg.adapters.gx;
import p.haeg.adapters.h6_2;
import p.haeg.adapters.hn;
import p.haeg.adapters.hp_2;
import p.haeg.adapters.l1_2;
import p.haeg.adapters.ld_2;
import p.haeg.adapters.lh_2;
import p.haeg.adapters.lt_2;
import p.haeg.adapters.od_2;
import p.haeg.w.qi$b;
import p.haeg.adapters.tt_2;
import p.haeg.adapters.yc;
import p.haeg.adapters.yo_2;

public final class ActionDispatcher implements lt_2 {
    public final int type;
    public final Object obj;

    public ActionDispatcher(Object obj, int type) {
        this.type = type;
        this.obj = obj;
    }

    @Override
    public final void a(Object value) {
        // Value casts by type: WebView for 0, 1, 3, 6, 7, 8, 10 and 15; SurfaceTextureListener for
        // 5 and 12; Set for 9, 13, 14 and default; no cast for 2, 4 and 11. Any type outside 0 to
        // 15, negatives included, takes the default branch.
        switch (type) {
            case 0:
                ((lh_2) obj).a((WebView) value);
                break;
            case 1:
                ((ah_2) obj).a((WebView) value);
                break;
            case 2:
                p.haeg.w.b1_2.l((p.haeg.w.b1_2) obj, value);
                break;
            case 3:
                dd.a((dd) obj, (WebView) value);
                break;
            case 4:
                e8_2.a((e8_2) obj, value);
                break;
            case 5:
                f1_2.g((f1_2) obj, (TextureView.SurfaceTextureListener) value);
                break;
            case 6:
                gx.a((gx) obj, (WebView) value);
                break;
            case 7:
                h6_2.a((h6_2) obj, (WebView) value);
                break;
            case 8:
                // Here obj is cast to eq.b_2 rather than to hn, though the call goes through hn's
                // static a.
                hn.a((eq.b_2) obj, (WebView) value);
                break;
            case 9:
                hp_2.a((hp_2) obj, (Set) value);
                break;
            case 10:
                l1_2.a((l1_2) obj, (WebView) value);
                break;
            case 11:
                ld_2.o((ld_2) obj, value);
                break;
            case 12:
                od_2.g((od_2) obj, (TextureView.SurfaceTextureListener) value);
                break;
            case 13:
                qi$b.a((qi$b) obj, (Set) value);
                break;
            case 14:
                tt_2.a((tt_2) obj, (Set) value);
                break;
            case 15:
                yc.g((yc) obj, (WebView) value);
                break;
            default:
                yo_2.a((yo_2) obj, (Set) value);
        }
    }
}

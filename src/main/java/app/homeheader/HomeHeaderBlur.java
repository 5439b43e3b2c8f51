/*
 * Static helpers for the header blur. clearBlur resets a view's background blend color, blur mode,
 * blur radius and pass-window blur. setScrollBlur decides whether scroll blur is on and stores the
 * result in a shared static flag. MethodRecorder i and o calls bracket each method and each nested
 * step in matching pairs, including the early paths.
 */
package app.homeheader;

import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.view.View;

import com.mi.globalminusscreen.PAApplication;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.personalassistant.device.BlurState;

import app.util4.Logger2;
import app.util4.ReflectUtil;
import app.util.AppUtils;

public abstract class HomeHeaderBlur {
    /**
     * Only setScrollBlur writes this flag, so readers see false until setScrollBlur has run.
     */
    public static boolean scrollBlurEnabled;

    static {
        BlurState state = BlurState.BLUR_VIEW;
    }

    public static void clearBlur(View view) {
        MethodRecorder.i(17434);
        MethodRecorder.i(15870);
        // The method is looked up by name through ReflectUtil rather than called directly on View.
        ReflectUtil.invokeObjectSafe(View.class, view, "clearMiBackgroundBlendColor", void.class, new Class[0], new Object[0]);
        MethodRecorder.o(15870);
        AppUtils.setMiBackgroundBlurMode(0, view);
        AppUtils.setMiBackgroundBlurRadius(0, view);
        AppUtils.setPassWindowBlurEnabled(view, false);
        MethodRecorder.o(17434);
    }

    // Blur is on when requested, otherwise only when the launcher declares supportPABlur in its meta-data.
    public static void setScrollBlur(boolean support) {
        MethodRecorder.i(17436);
        boolean enabled;
        if (!support) {
            MethodRecorder.i(17437);
            boolean supportPABlur = false;
            try {
                // Reads the launcher package's meta-data. A missing package raises
                // NameNotFoundException, which is logged and leaves supportPABlur false.
                BaseBundle bundle = PAApplication.getInstance().getPackageManager().getApplicationInfo("com.miui.home", PackageManager.GET_META_DATA).metaData;
                if (bundle != null) {
                    // A missing key reads as false, since getBoolean falls back to false.
                    supportPABlur = bundle.getBoolean("supportPABlur");
                    Logger2.info("HomeHeaderBlurUtil", "supportPABlur = " + supportPABlur);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger2.errorWithThrowable("HomeHeaderBlurUtil", "setScrollBlur", e);
            }
            MethodRecorder.o(17437);
            enabled = supportPABlur;
        } else {
            enabled = true;
        }
        scrollBlurEnabled = enabled;
        Logger2.info("HomeHeaderBlurUtil", "setScrollBlur = " + scrollBlurEnabled);
        MethodRecorder.o(17436);
    }
}

package com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.mi.globalminusscreen.AppTestRunner;
import com.zeus.gmc.sdk.mobileads.columbus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The Columbus SDK's interstitial dialog form, shown as the HTML interstitial shows it: the ad's fragment sits in
 * the dialog's container, and the dialog takes SIZE_RATIO of the real screen, centred.
 */
@RunWith(AppTestRunner.class)
public class AdDialogFactoryTest {

    @Test
    public void dialogHostsTheAdFragmentAtTheScreensRatio() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InterstitialFragment ad = new InterstitialFragment();
        AdDialogFactory dialog = AdDialogFactory.newInstance(ad);
        dialog.show(host.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.getDialog().isShowing());
        assertSame(ad, dialog.getChildFragmentManager().findFragmentById(R.id.fragment_container));
        Point screen = new Point();
        host.getWindowManager().getDefaultDisplay().getRealSize(screen);
        WindowManager.LayoutParams size = dialog.getDialog().getWindow().getAttributes();
        assertEquals((int) (screen.x * AdConstants.SIZE_RATIO), size.width);
        assertEquals((int) (screen.y * AdConstants.SIZE_RATIO), size.height);
    }
}

/*
 * Runnable whose variant picks one of three jobs on a GadgetClearView. Variant 0 measures memory
 * and posts variant 2 to the main thread, variant 1 calls loadStyledIcon, and any other value
 * applies the stored sizes to the progress bar. Variant 0 writes the shared maxSize and
 * cleanableSize fields before it posts the variant 2 task that reads them.
 */
package gadget.clear.task;

import com.mi.globalminusscreen.compat.HardwareInfoCompat;
import com.mi.globalminusscreen.ui.widget.GadgetClearView;

import app.util4.DeviceUtils2;
import app.util4.TaskExecutor;

public final class GadgetClearTask implements Runnable {
    public final GadgetClearView view;
    public final int variant;

    public GadgetClearTask(GadgetClearView gadgetClearView, int variant) {
        this.variant = variant;
        this.view = gadgetClearView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        GadgetClearView gadgetClearView = this.view;
        switch (this.variant) {
            case 0:
                int zeroValue = GadgetClearView.ZERO_VALUE;
                // Two totals are scaled, one by 1024*1024 and one by 1000*1000, and the larger
                // result is kept; if both return 8,589,934,592, the results are 8192 and 8589, so
                // 8589 is kept.
                gadgetClearView.maxSize = (int) Math.max(HardwareInfoCompat.getTotalPhysicalMemory() / 1024L / 1024L, DeviceUtils2.getTotalMemory() / 1000L / 1000L);
                int usedSize = (int) (HardwareInfoCompat.getFreeMemory() / 1024L / 1024L);
                // usedSize actually holds free memory scaled by 1024*1024, so cleanableSize is
                // maxSize minus free memory; for example, 8589 minus 3000 gives 5589.
                gadgetClearView.cleanableSize = gadgetClearView.maxSize - usedSize;
                // The progress bar is updated on the main thread by posting variant 2 of this
                // task.
                TaskExecutor.runOnMainThread(new GadgetClearTask(gadgetClearView, 2));
                return;
            case 1:
                int zero = GadgetClearView.ZERO_VALUE;
                gadgetClearView.loadStyledIcon();
                return;
            default:
                gadgetClearView.progressBar.setMax(gadgetClearView.maxSize);
                gadgetClearView.progressBar.setProgress(gadgetClearView.cleanableSize);
                return;
        }
    }
}

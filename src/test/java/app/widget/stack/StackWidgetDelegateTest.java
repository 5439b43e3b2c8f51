package app.widget.stack;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mi.globalminusscreen.AppTestRunner;

import app.util4.DeviceUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Which operation stacks the user changed, as the stored "STACK-5-12" list of the region says. */
@RunWith(AppTestRunner.class)
public class StackWidgetDelegateTest {

    @Test
    public void aStackIdCountsOnlyWhenItStandsWholeInTheList() {
        com.bumptech.glide.PrefHelpers.putString("operation_stack_view_changed_" + DeviceUtils2.getCachedRegion(), "STACK-15-12");
        assertTrue(StackWidgetDelegate.isOperationStackChanged(15));
        assertTrue(StackWidgetDelegate.isOperationStackChanged(12));
        assertFalse(StackWidgetDelegate.isOperationStackChanged(5));
        assertFalse(StackWidgetDelegate.isOperationStackChanged(1));
    }
}

/*
 * Makes accessibility services describe a doc item by its title instead of by its view's widget
 * class.
 */
package app.recommend;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.mi.globalminusscreen.service.pelredex.data.PelreDexInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class DocsAccessibilityDelegate extends View.AccessibilityDelegate {

    public final PelreDexInfo.DataBean.DocsBean bean;

    public DocsAccessibilityDelegate(PelreDexInfo.DataBean.DocsBean docsBean) {
        super();
        this.bean = docsBean;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
        MethodRecorder.i(15036);
        // The defaults are filled first so the two fields set below override them; class name
        // becomes null.
        super.onInitializeAccessibilityNodeInfo(view, info);
        info.setContentDescription(this.bean.getTitle());
        info.setClassName(null);
        MethodRecorder.o(15036);
    }
}

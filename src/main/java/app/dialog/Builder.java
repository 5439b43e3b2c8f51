package app.dialog;

import android.app.Activity;

import app.finder.ui.CommonDialog2;
import app.finder.ui.DialogParams2;

/**
 * Collects a finder dialog's settings in params, then builds the CommonDialog2 with its style, dim
 * amount and, when one is set, its layout.
 */
public final class Builder {
    public final DialogParams2 params = new DialogParams2();

    public Builder(Activity activity) {
        params.activity = activity;
    }

    public CommonDialog2 createDialog() {
        CommonDialog2 dialog = new CommonDialog2(params.activity, params.styleRes, params);
        dialog.getWindow().setDimAmount(params.dimAmount);
        if (params.layoutRes != 0) {
            dialog.setContentView(params.layoutRes);
        }
        return dialog;
    }
}

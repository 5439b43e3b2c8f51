/*
 * Handles a tap on a result's action icon by starting either a phone dialer or an SMS composer,
 * both addressed to the string returned by the bean's getIntent(). The constructor that is used
 * fixes the action for the listener's whole life: the (ImageView, ExtendsBean) form sets type 0
 * for dialing, and the (ExtendsBean, ImageView) form sets type 1 for messaging. The intent is
 * launched from the icon's own context through CommonUtils.startActivitySafely.
 */
package app.search2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import app.common3.CommonUtils;

import com.mi.selletec.ui.globalsearch.searchPage.bean.ExtendsBean;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * 0 selects the dial intent, and every other value falls to the default branch, which sends an
     * SMS.
     */
    public final int actionType;
    public final ExtendsBean bean;
    public final ImageView iconView;

    public ActionClickListener(ImageView imageView, ExtendsBean extendsBean) {
        this.actionType = 0;
        this.iconView = imageView;
        this.bean = extendsBean;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                Context context = this.iconView.getContext();
                // If the icon has no context attached, the tap is ignored and no activity is
                // started.
                if (context != null) {
                    CommonUtils.startActivitySafely(context, new Intent("android.intent.action.DIAL", Uri.parse("tel:" + this.bean.getIntent())));
                }
                break;
            default:
                Uri parse = Uri.parse("smsto:" + this.bean.getIntent());
                Intent intent = new Intent("android.intent.action.SENDTO", parse);
                Context context2 = this.iconView.getContext();
                if (context2 != null) {
                    CommonUtils.startActivitySafely(context2, intent);
                }
                break;
        }
    }

    public ActionClickListener(ExtendsBean extendsBean, ImageView imageView) {
        this.actionType = 1;
        this.bean = extendsBean;
        this.iconView = imageView;
    }
}

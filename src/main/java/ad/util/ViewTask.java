/*
 * Runnable that passes its qi owner, a WebView and an int to qi's static w when key is 0, or to
 * its static a for any other key.
 */
package ad.util;

import android.webkit.WebView;

import p.haeg.adapters.qi;

public final class ViewTask implements Runnable{
    public final int key;
    public final qi owner;
    public final WebView view;
    public final int value;

    public ViewTask(qi owner, WebView view, int value, int key){
        this.key = key;
        this.owner = owner;
        this.view = view;
        this.value = value;
    }
    @Override
    public final void run() {
        switch (key){
            case 0:
                qi.w(owner,view, value);
                break;
            default:
                qi.a(owner,view, value);
                break;
        }

    }
}

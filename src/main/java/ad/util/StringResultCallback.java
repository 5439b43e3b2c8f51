/*
 * WebView ValueCallback that casts each value to String and hands it on, through qi's static B for
 * type 0 or the owner's instance a otherwise.
 */
package ad.util;

import android.webkit.ValueCallback;

import p.haeg.adapters.qi;

public final class StringResultCallback implements ValueCallback {
    public final int type;
    public final qi owner;

    public StringResultCallback(qi owner, int type) {
        this.type = type;
        this.owner = owner;
    }


    @Override
    public final void onReceiveValue(Object value) {
        switch (type) {
            case 0:
                qi.B(owner, (String) value);
                break;
            default:
                owner.a((String) value);
                break;
        }
    }
}

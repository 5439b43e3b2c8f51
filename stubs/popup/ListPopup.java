// Stand-in for the maker's miuix list popup (popup.ListPopup as its callers name it): the header menu's drop-down list, here the platform's ListPopupWindow.
package popup;

import android.content.Context;

public class ListPopup extends android.widget.ListPopupWindow {
    public ListPopup(Context context) {
        super(context);
    }
}

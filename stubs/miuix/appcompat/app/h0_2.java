// Stand-in for the maker's miuix progress dialog (h0_2 as its callers name it): the m_2 dialog with a spinning progress bar and a message.
package miuix.appcompat.app;

import android.content.Context;
import android.widget.ProgressBar;

public class h0_2 extends m_2 {
    /** The progress bar, as callers read it. */
    public ProgressBar k;

    public h0_2(Context context) {
        super(context, 0);
        k = new ProgressBar(context);
        setView(k);
    }

    /** setMessage */
    public void v(CharSequence message) {
        setMessage(message);
    }

    /** setMessage */
    public void w(CharSequence message) {
        setMessage(message);
    }
}

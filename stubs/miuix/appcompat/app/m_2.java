// Stand-in for the maker's miuix alert dialog (m_2 as its callers name it), on the platform AlertDialog.
package miuix.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

public class m_2 extends android.app.AlertDialog {
    static boolean lifecycleCallbacks;

    CheckBox checkBox;

    /** The dialog's controller; callers set its immersive flag (O0) before show. The platform dialog has no
     *  immersive mode, so nothing reads it. */
    public final Controller g = new Controller();

    public static final class Controller {
        public boolean O0;
    }

    public m_2(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Whether the dialog lifecycle is handed on to task holders. */
    public static boolean l() {
        return lifecycleCallbacks;
    }

    /** Hook called once the content view is laid out. */
    public void e(View view) {
    }

    /** Dismisses the dialog (subclasses animate first). */
    public void g() {
        n();
    }

    /** The activity the dialog was built on, or null. */
    public Activity h() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public Button i(int whichButton) {
        return getButton(whichButton);
    }

    public TextView j() {
        return (TextView) findViewById(android.R.id.message);
    }

    /** Whether the dialog's check box is checked. */
    public boolean k() {
        return checkBox != null && checkBox.isChecked();
    }

    public boolean m(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /** Dismisses at once, without animation. */
    public void n() {
        super.dismiss();
    }
}

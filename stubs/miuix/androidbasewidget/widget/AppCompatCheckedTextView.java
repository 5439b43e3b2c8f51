// Stand-in for the maker's miuix checked text view: only the state flag that HoverStateListener's type 0 reads (and drops); its value is not known here.
package miuix.androidbasewidget.widget;

public class AppCompatCheckedTextView {
    public static int STATE_FLAG;
}

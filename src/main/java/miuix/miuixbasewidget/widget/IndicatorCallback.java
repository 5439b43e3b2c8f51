/*
 * Callback for an indicator that holds an integer state and is told when it is shown or hidden.
 */
package miuix.miuixbasewidget.widget;

public interface IndicatorCallback {
    int getState();

    void onHide();

    void onShow();

    void setState(int i);
}

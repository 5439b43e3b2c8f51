/*
 * Two-method callback; DialogClickListener picks which one to call from its button type.
 */
package app.picker4;

public interface DialogCallback {
    void onSure();
    void onCancel();
}

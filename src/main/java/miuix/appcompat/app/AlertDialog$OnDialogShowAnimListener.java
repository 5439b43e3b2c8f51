package miuix.appcompat.app;

/**
 * Notified when the dialog show animation starts and when it completes.
 */
public interface AlertDialog$OnDialogShowAnimListener {

    public abstract void onShowAnimStart();

    public abstract void onShowAnimComplete();
}

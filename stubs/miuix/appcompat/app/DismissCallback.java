// Stand-in for the maker's miuix dialog dismiss callback: the dialog that a dialog animator's exit animation belongs to (the animators keep it only by a weak reference).
package miuix.appcompat.app;

public interface DismissCallback {
}

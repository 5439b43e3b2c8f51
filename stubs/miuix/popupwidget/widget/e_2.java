// Stand-in for the maker's miuix popup step (e_2 as PickerTransitionListener kind 6 names it): what runs when the popup's animation completes.
package miuix.popupwidget.widget;

public interface e_2 extends Runnable {
}

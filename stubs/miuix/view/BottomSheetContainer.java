// Stand-in for the maker's miuix bottom sheet container type: marks a view that is a bottom sheet, so a popup opened inside it can show over it.
package miuix.view;

public interface BottomSheetContainer {
}

package app.picker.search2;

/**
 * Made by PickerSearchView while it is constructed and not kept: it holds the view only (nothing
 * shows a step of its own, and the view's fields are not assigned yet at that point).
 */
final class SearchViewDelegate {
    final PickerSearchView view;

    SearchViewDelegate(PickerSearchView view) {
        this.view = view;
    }
}

// Stand-in for the maker's miuix hyper menu check state that the popup menus' item click handlers set on a group's items.
package miuix.appcompat.view.menu;

public enum HyperMenuContract$CheckableType {
    CHECKED,
    NOT_CHECKED
}

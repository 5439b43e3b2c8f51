/*
 * Single-method callback that receives one int argument when a tab is selected.
 */
package miui.branch.zeroPage.news;

public interface OnTabSelectListener {
    void onTabSelected(int location);
}

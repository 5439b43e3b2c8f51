/*
 * Callback that receives an integer type id through onViewMore.
 */
package miui.branch.callBack;

public interface IViewMoreListener {
    void onViewMore(int typeId);
}

/*
 * Reports an integer item type through getItemType.
 */
package item;

public interface ItemTypeProvider {
    int getItemType();
}

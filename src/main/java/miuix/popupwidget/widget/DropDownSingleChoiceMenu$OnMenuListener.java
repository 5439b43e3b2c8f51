/*
 * Declares an empty listener interface that has no methods to implement.
 */
package miuix.popupwidget.widget;

public interface DropDownSingleChoiceMenu$OnMenuListener
{
}

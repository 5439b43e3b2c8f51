/*
 * Animatable float property whose kind selects the field it reads and writes: 0 is a
 * PhoneDialogAnim's animValue, 1 a PopupSizeState's width, and any other value its height.
 */
package miuix.appcompat.widget.dialoganim;

import miuix.animation.property.ValueProperty;
import miuix.popupwidget.widget.PopupSizeState;

public final class PopupValueProperty extends ValueProperty {
   public final int kind;

   /**
    * The one-argument form uses kind 1, the width.
    */
   public PopupValueProperty(String name) {
      super(name);
      this.kind = 1;
   }

   public PopupValueProperty(String name, int kind, float minVisibleChange) {
      super(name, minVisibleChange);
      this.kind = kind;
   }

   @Override
   public final float getValue(Object target) {
      // The target must be of the type that matches kind, or the cast throws ClassCastException.
      switch(this.kind) {
      case 0:
         return ((PhoneDialogAnim) target).animValue;
      case 1:
         return ((PopupSizeState) target).width;
      default:
         return ((PopupSizeState) target).height;
      }
   }

   @Override
   public final void setValue(Object target, float value) {
      switch(this.kind) {
      case 0:
         ((PhoneDialogAnim) target).animValue = value;
         break;
      case 1:
         ((PopupSizeState) target).width = value;
         break;
      default:
         ((PopupSizeState) target).height = value;
      }

   }
}

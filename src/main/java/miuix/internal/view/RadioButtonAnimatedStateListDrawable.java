/*
 * Radio-button form of the animated check drawable, shrinking its drawn area by one padding on all
 * four sides before the superclass handles bounds and padding.
 */
package miuix.internal.view;

import android.content.res.Resources;
import android.graphics.Rect;

import androidx.annotation.RequiresApi;

import miuix.appcompat.R;

import checkwidget.AboutAppVaultListener;
import checkwidget.AnimatedDelegateFactory;

@RequiresApi
public class RadioButtonAnimatedStateListDrawable extends CheckBoxAnimatedStateListDrawable {
   public int padding = 19;

   public RadioButtonAnimatedStateListDrawable() {
      super();
   }

   public RadioButtonAnimatedStateListDrawable(Resources res, Resources.Theme t, AnimatedDelegateFactory delegateFactory) {
      super(res, t, delegateFactory);
      if (res != null) {
         // Without resources, as with the no-arg constructor, padding stays at 19 pixels.
         this.padding = res.getDimensionPixelSize(R.dimen.miuix_appcompat_radio_button_drawable_padding);
      }

   }

   @Override
   public final int getStyleRes() {
      return R.style.CheckWidgetDrawable_RadioButton;
   }

   @Override
   public final AnimatedDelegateFactory createDelegate() {
      return new AboutAppVaultListener(1);
   }

   @Override
   public final void updateBounds(int left, int top, int right, int bottom) {
      // Example: bounds 0,0,100,100 with padding 19 reach the superclass as 19,19,81,81.
      super.updateBounds(left + this.padding, top + this.padding, right - this.padding, bottom - this.padding);
   }

   @Override
   public final void insetPadding(Rect padding) {
      // Inset first, so the superclass works on the already shrunken rect.
      padding.inset(this.padding, this.padding);
      super.insetPadding(padding);
   }
}

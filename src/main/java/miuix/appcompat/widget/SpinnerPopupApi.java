/*
 * Operations a spinner needs from its dropdown popup: hint text, showing with a given text
 * direction and alignment, dismissal, offsets, gravity, background, width and a showing check.
 */
package miuix.appcompat.widget;

import android.graphics.drawable.Drawable;

public interface SpinnerPopupApi {
   CharSequence getHintText();

   void setHintText(CharSequence title);

   void dismiss();

   void setHorizontalOffset(int offset);

   int getHorizontalOffset();

   int getDropDownWidth();

   Drawable getBackground();

   void setBackgroundDrawable(Drawable background);

   void setGravity(int gravity);

   void onDismiss();

   void setVerticalOffset(int offset);

   void showAligned(int textDirection, int textAlignment);

   void show(int textDirection, int textAlignment);

   boolean isShowing();
}

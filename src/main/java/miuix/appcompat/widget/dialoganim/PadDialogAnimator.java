/*
 * Dialog animations for large screens: a scale-and-fade on the content panel, with the dim view
 * fading alongside. show runs a 200 ms ObjectAnimator from full size and opacity down to a
 * smaller, transparent panel, and fades out the dim view. hide resets the scale, runs a Folme
 * state transition from that smaller transparent state up to full size, and fades the dim view in.
 */
package miuix.appcompat.widget.dialoganim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.lang.ref.WeakReference;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;
import miuix.animation.property.ViewProperty;
import miuix.animation.utils.EaseManager;
import miuix.appcompat.app.AlertDialog;
import miuix.appcompat.app.DismissCallback;
import miuix.core.util.IdGenerator;
import app.bridge.CommonUtils;

public final class PadDialogAnimator implements DialogAnimator {

   /**
    * The scale shrinks the larger side by about 60 px, with a floor of 0.8: a size of 600 gives
    * 0.9, and 200 gives 0.7, raised to 0.8. A size of 0 makes the float division infinite, which
    * also ends at 0.8.
    */
   public static float getScaleForSize(View contentPanel) {
      int size = Math.max(contentPanel.getWidth(), contentPanel.getHeight());
      return Math.max(0.8F, 1.0F - 60.0F / (float) size);
   }

   /**
    * hide=true gives the shrunk, transparent state, and hide=false gives full scale with alpha 1.
    */
   public static AnimState createScaleState(View contentPanel, boolean hide) {
      AnimState state = new AnimState();
      float scale = hide ? getScaleForSize(contentPanel) : 1.0F;
      int alpha = !hide ? 1 : 0;
      ViewProperty property = ViewProperty.SCALE_X;
      state.add(property, (double) scale);
      property = ViewProperty.SCALE_Y;
      state.add(property, (double) scale);
      property = ViewProperty.ALPHA;
      state.add(property, alpha);
      return state;
   }

   @Override
   public final void show(View contentPanel, View dimView, DismissCallback callback) {
      // A panel tagged "hide" gets no animation from this method.
      if ("hide".equals(contentPanel.getTag())) {
         return;
      }

      // The listener holds only weak references to the callback and panel, plus an id taken from
      // the shared counter.
      PadDialogAnim.WeakRefDismissListener listener = new PadDialogAnim.WeakRefDismissListener();
      listener.dialogRef = new WeakReference<>(callback);
      listener.viewRef = new WeakReference<>(contentPanel);
      listener.id = IdGenerator.counter.getAndIncrement();
      PropertyValuesHolder[] values = new PropertyValuesHolder[3];
      values[0] = PropertyValuesHolder.ofFloat(ViewProperty.ALPHA, 1.0F, 0.0F);
      float scale = getScaleForSize(contentPanel);
      values[1] = PropertyValuesHolder.ofFloat(ViewProperty.SCALE_X, 1.0F, scale);
      values[2] = PropertyValuesHolder.ofFloat(ViewProperty.SCALE_Y, 1.0F, scale);
      ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(contentPanel, values);
      anim.setInterpolator(new DecelerateInterpolator(1.5F));
      anim.addListener(listener);
      anim.setDuration(200L);
      anim.start();
      CommonUtils.fadeOut(dimView);
   }

   @Override
   public final void hide(View contentPanel, View dimView, boolean isReverse, AlertDialog.OnDialogShowAnimListener listener) {
      // A panel tagged "show" gets no animation from this method.
      if ("show".equals(contentPanel.getTag())) {
         return;
      }

      // Clears any scale left on the panel by an earlier shrink before the transition starts.
      if (contentPanel.getScaleX() != 1.0F) {
         contentPanel.setScaleX(1.0F);
         contentPanel.setScaleY(1.0F);
      }

      AnimConfig[] config = new AnimConfig[1];
      config[0] = new AnimConfig();
      AnimConfig animConfig = config[0];
      animConfig.setEase(EaseManager.getStyle(-2, new float[]{0.8F, 0.3F}));
      PadDialogAnim.WeakRefShowListener showListener = new PadDialogAnim.WeakRefShowListener();
      showListener.dialogRef = new WeakReference<>(listener);
      showListener.viewRef = new WeakReference<>(contentPanel);
      showListener.id = IdGenerator.counter.getAndIncrement();
      config[0].addListeners(showListener);
      // The transition starts from the shrunk, transparent state and ends at full size and
      // opacity; showListener is notified through the config.
      Folme.useAt(contentPanel).state().setFlags(1L).fromTo(createScaleState(contentPanel, true), createScaleState(contentPanel, false), config);
      CommonUtils.fadeIn(dimView);
   }

   @Override
   public final void cancelAnimation() {
   }
}

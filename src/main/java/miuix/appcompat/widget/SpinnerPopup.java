/*
 * Shows a spinner's choices as a dropdown list popup anchored to the spinner. On each show it
 * first looks for an overlay container if none is set: the action bar overlay layout in
 * floating-window mode, otherwise the nearest enclosing bottom sheet with a fixed transition mask.
 * It then attaches to the anchor and picks a gravity from where the anchor sits in the placement
 * held by the base class. Next it opens or updates the window at the computed position and size.
 * Finally it syncs the list's selection with the spinner's selected item. measureContent reports
 * the width and height of each adapter item.
 */
package miuix.appcompat.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.w_2;

import java.lang.reflect.Array;

import ui.popup.MenuItemClickListener;
import miuix.appcompat.R;
import miuix.appcompat.app.MapExpression;
import miuix.bottomsheet.BottomSheetView;
import miuix.popupwidget.widget.ListPopupBase;
import miuix.view.BottomSheetContainer;
import popup.PopupPlacement;

public final class SpinnerPopup extends ListPopupBase implements SpinnerPopupApi {
   /**
    * Holds the adapter last passed to setAdapter.
    */
   public Object adapter;
   public AdapterView.OnItemClickListener itemClickListener;
   public CharSequence hintText;
   /**
    * Spinner the popup is anchored to and whose selected position the list mirrors.
    */
   public final Spinner anchorSpinner;
   /**
    * Overlay container found on show; while it stays null, each show repeats the search.
    */
   public View overlayView;

   public SpinnerPopup(Spinner spinner, Context context) {
      super(context, null);
      this.anchorSpinner = spinner;
      new Rect();
      Resources resources = context.getResources();
      PopupPlacement placement = this.stopTime;
      // The single-item padding is doubled, then added to the item minimum height, and the sum is
      // doubled again: with a height of 48 and padding of 8, minHeight = (48 + 16) * 2 = 128.
      int padding = resources.getDimensionPixelSize(R.dimen.miuix_appcompat_drop_down_menu_padding_single_item) * 2;
      placement.minHeight = (resources.getDimensionPixelSize(R.dimen.miuix_appcompat_drop_down_item_min_height) + padding) * 2;
      super.setGravity(8388691);
      this.lastCategoryName = new MenuItemClickListener(this, 3);
      this.enableInnerRadius = true;
   }

   @Override
   public final CharSequence getHintText() {
      return this.hintText;
   }

   @Override
   public final void setHintText(CharSequence hintText) {
      this.hintText = hintText;
   }

   @Override
   public final void onDismiss() {
   }

   @Override
   public final void showAligned(int textDirection, int textAlignment) {
      this.show(textDirection, textAlignment);
   }

   @Override
   public final void show(int textDirection, int textAlignment) {
      boolean isShowing = this.isShowing();
      Spinner anchorSpinner = this.anchorSpinner;
      if (this.overlayView == null) {
         // The overlay layout is used only when the spinner's context is a MapExpression in
         // floating-window mode; any other context falls back to walking the parent chain.
         if (!(anchorSpinner.getContext() instanceof MapExpression) || !((MapExpression) anchorSpinner.getContext()).isInFloatingWindowMode()) {
            // Use the nearest enclosing bottom sheet as the overlay container
            for (ViewParent parent = anchorSpinner.getParent(); parent != null; parent = parent.getParent()) {
               // Only a parent that is a BottomSheetContainer with hasFixedTransitionMask set is
               // used, and the break keeps the first match, the one nearest the spinner.
               if (parent instanceof BottomSheetContainer && ((BottomSheetView) parent).hasFixedTransitionMask && parent instanceof View) {
                  this.overlayView = (View) parent;
                  setOverlayView(this.overlayView);
                  break;
               }
            }
         } else {
            // findViewById returns null when no view has that id, which leaves overlayView null so
            // the lookup runs again on the next show.
            this.overlayView = anchorSpinner.getRootView().findViewById(R.id.action_bar_overlay_layout);
            setOverlayView(this.overlayView);
         }
      }

      // Set before attaching; attachToAnchor sets it again when attaching succeeds.
      this.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
      // When attaching fails, nothing is shown, moved or re-selected, but the check of the earlier
      // showing state below still runs.
      if (this.attachToAnchor(anchorSpinner)) {
         PopupPlacement placement = this.stopTime;
         Log.d("Spinner", placement.toString());
         // The anchor is replaced only when it differs, so repeated shows keep the existing
         // anchor.
         if (this.getAnchorView() != anchorSpinner) {
            this.setAnchorView(anchorSpinner);
         }

         // Gravity.BOTTOM | Gravity.RIGHT when the anchor sits right of center, else BOTTOM | LEFT
         if (placement.anchorRect.centerX() > placement.containerRect.centerX()) {
            super.setGravity(85);
         } else {
            super.setGravity(83);
         }

         // The position comes from the placement computed for this anchor, so it must be read
         // after attachToAnchor and the gravity change above.
         int x = this.rootView.computeX(placement);
         int y = this.rootView.computeY(placement);
         this.setWidth(placement.width);
         this.setHeight(placement.height);
         // A window that is already showing is moved and resized with update rather than opened
         // again.
         if (!this.isShowing()) {
            this.showAtLocation(anchorSpinner, 0, x, y);
         } else {
            this.update(x, y, this.getWidth(), this.getHeight());
         }

         ListView listView = this.newsListView;
         listView.setChoiceMode(1);
         listView.setTextDirection(textDirection);
         listView.setTextAlignment(textAlignment);
         // The spinner's current position is both scrolled into view and marked as checked, so the
         // popup opens on the chosen item.
         int selectedPosition = anchorSpinner.getSelectedItemPosition();
         listView.setSelection(selectedPosition);
         listView.setItemChecked(selectedPosition, true);
      }

      // isShowing was read before any work above, so this assignment happens only when the popup
      // was closed at entry.
      if (!isShowing) {
         this.subChannelId = new w_2(this, 1);
      }

   }

   @Override
   public final int[][] measureContent(ListAdapter listAdapter, Context context) {
      PopupPlacement placement = this.stopTime;
      ListView listView = this.newsListView;
      int[][] sizes;
      if (listAdapter != null) {
         int count = listAdapter.getCount();
         sizes = (int[][]) Array.newInstance(int.class, new int[]{count, 2});

         for (int position = 0; position < count; ++position) {
            View itemView = listAdapter.getView(position, null, listView);
            itemView.measure(View.MeasureSpec.makeMeasureSpec(placement.maxWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            sizes[position][0] = itemView.getMeasuredWidth();
            sizes[position][1] = itemView.getMeasuredHeight();
         }

         return sizes;
      } else {
         this.firstResume.measure(View.MeasureSpec.makeMeasureSpec(placement.maxWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
         sizes = (int[][]) Array.newInstance(int.class, new int[]{1, 2});
         sizes[0][0] = this.firstResume.getMeasuredWidth();
         sizes[0][1] = this.firstResume.getMeasuredHeight();
         return sizes;
      }
   }

   @Override
   public final boolean attachToAnchor(View anchor) {
      // The input method mode is applied again only after the base attach succeeds; on failure the
      // result is passed on as false.
      if (super.attachToAnchor(anchor)) {
         this.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final void setAdapter(ListAdapter listAdapter) {
      // The base class gets the adapter first, and then this class keeps its own reference.
      super.setAdapter(listAdapter);
      this.adapter = listAdapter;
   }
}

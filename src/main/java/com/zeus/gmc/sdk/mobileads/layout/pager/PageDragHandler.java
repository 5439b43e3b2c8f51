/*
 * Touch handler that moves the page edge with the finger. A press picks the direction from where
 * it lands: within minPosition of the leading edge goes to the previous page, elsewhere to the
 * next. Moves track the clamped finger x once past the touch slop, and release settles through
 * animateTo from the last x. Only the press and last positions are kept here; page changes live in
 * PageController.
 */
package com.zeus.gmc.sdk.mobileads.layout.pager;

public final class PageDragHandler implements TouchHandler {
   public final PageController pager;
   public float startX = 0.0F;
   public float lastX = 0.0F;
   public boolean dragging = false;

   public PageDragHandler(PageController pager) {
      this.pager = pager;
   }

   @Override
   public final boolean onPress(float x, float y) {
      this.startX = x;
      this.lastX = x;
      float position = this.startX;
      // Example, pageWidth 1000: x -5 becomes 0 and x 1200 becomes 1000.
      if (position < 0.0F) {
         position = 0.0F;
      } else if (position > (float)this.pager.pageWidth) {
         position = (float)this.pager.pageWidth;
      }

      this.dragging = false;
      // A press that picks no direction leaves dragState 0, so moves and release do nothing.
      this.pager.dragState = 0;
      if (this.pager.reverse) {
         // Reversed, the edge zone sits on the right: pageWidth 1000 and minPosition 100 need a
         // press beyond 900.
         if (position > (float)(this.pager.pageWidth - this.pager.minPosition)) {
            if (PageController.moveToPrevious(this.pager)) {
               this.pager.dragState = 1;
               // updatePointer gets the unclamped press x; it clamps on its own.
               this.pager.updatePointer(this.startX, y);
               return true;
            }
         } else if (this.pager.hasNextPage()) {
            this.pager.dragState = 2;
            this.pager.updatePointer(this.startX, y);
            return true;
         }
      } else if (position < (float)this.pager.minPosition) {
         if (PageController.moveToPrevious(this.pager)) {
            this.pager.dragState = 1;
            this.pager.updatePointer(this.startX, y);
            return true;
         }
      } else if (this.pager.hasNextPage()) {
         this.pager.dragState = 2;
         this.pager.updatePointer(this.startX, y);
         return true;
      }

      // On the last page with no direction chosen, the detail-swipe start moves to the clamped
      // press x.
      if (this.pager.isLastPage()) {
         this.pager.swipeTracker.startX = position;
      }

      return true;
   }

   @Override
   public final boolean onMove(float x, float y) {
      // Moves inside the slop are ignored until dragging starts; once started, dragging stays on
      // for the whole gesture.
      if (!this.dragging && this.pager.touchSlop > 0 && Math.abs(x - this.startX) < (float)this.pager.touchSlop) {
         return true;
      } else {
         this.dragging = true;
         if (this.pager.dragState == 0) {
            return true;
         } else {
            if (x < 0.0F) {
               x = 0.0F;
            } else if (x > (float)this.pager.pageWidth) {
               x = (float)this.pager.pageWidth;
            }

            // A repeated x sends no pointer update.
            if (this.lastX == x) {
               return true;
            } else {
               this.lastX = x;
               this.pager.updatePointer(this.lastX, y);
               return true;
            }
         }
      }
   }

   @Override
   public final boolean onRelease(float y) {
      if (this.pager.dragState == 0) {
         return true;
      } else {
         PageController controller = this.pager;
         // The settle animation starts from the last clamped move position, or the press position if none.
         float position = this.lastX;
         controller.updatePointer(position, y);
         controller = this.pager;
         // The dragState chosen at press decides whether this settles toward the page edge or
         // finishes at once.
         PageController.animateTo(controller, position);
         return true;
      }
   }
}

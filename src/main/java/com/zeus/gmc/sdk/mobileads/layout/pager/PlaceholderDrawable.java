/*
 * Draws a bitmap into its bounds, clipped to a rounded rectangle when clipRounded is set, with an
 * optional caption bar along the bottom and an optional border. Without a usable bitmap it fills
 * the bounds and animates an arc spinner. The spinner animator feeds LoadingSpinner.progress and
 * asks the ImageLoadListener to redraw. setBitmapNow and setBitmapOnMainThread stop that animator
 * and report onImageLoaded. Paints, path and rect are created lazily on the first draw that needs
 * them, and setBounds recomputes the corner radius and clears the cached caption size.
 */
package com.zeus.gmc.sdk.mobileads.layout.pager;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AccelerateDecelerateInterpolator;

import animation.TypedUpdateListener;
import app.countlimit.MultiTaskRunnable;

public final class PlaceholderDrawable extends Drawable {
   public String caption;
   public final int captionColor = -1;
   public final int captionBackgroundColor = Color.parseColor("#33000000");
   public final int borderColor = Color.parseColor("#99EAEAEA");
   public float maxCaptionSize = 0.0F;
   public float minCaptionSize = 0.0F;
   /**
    * 0 means fit automatically between minCaptionSize and maxCaptionSize; a positive value is used
    * as is. setBounds resets it to 0.
    */
   public float captionSize = 0.0F;
   /**
    * Gap right of the caption text, and above and below it inside the bar.
    */
   public float captionPadding = 0.0F;
   public boolean clipRounded = false;
   public boolean bordered = false;
   public float cornerRadius = 0.0F;
   /**
    * When positive, this and borderRadiusFraction are used directly as the radius in pixels.
    */
   public float cornerRadiusFraction = 0.0F;
   public float borderRadiusFraction = 0.0F;
   public float borderWidth = 1.0F;
   public Bitmap bitmap;
   public final Paint bitmapPaint = new Paint();
   public Paint captionPaint = null;
   public Paint captionBackgroundPaint = null;
   public Rect captionRect = null;
   public Path clipPath = null;
   public Paint borderPaint = null;
   public LoadingSpinner placeholder;
   public Paint fallbackPaint;
   public ImageLoadListener listener;
   /**
    * Recomputed on every draw; spinner updates are ignored while it is true.
    */
   public boolean emptyBounds = true;
   /**
    * onAnimatorUpdate pushes progress only while this is true; setPaused(true) resumes the
    * animator and false pauses it.
    */
   public boolean paused = false;
   public ValueAnimator spinnerAnimator;

   public PlaceholderDrawable(Bitmap bitmap) {
      this.bitmap = bitmap;
      this.bitmapPaint.setAntiAlias(true);
   }

   public final void setPaused(boolean paused) {
      this.paused = paused;
      if (this.spinnerAnimator != null) {
         if (paused) {
            this.spinnerAnimator.resume();
         } else {
            this.spinnerAnimator.pause();
         }

      }
   }

   public final void setBitmapNow(Bitmap bitmap) {
      this.bitmap = bitmap;
      if (this.spinnerAnimator != null) {
         this.spinnerAnimator.cancel();
         this.spinnerAnimator = null;
      }

      if (this.listener != null) {
         this.listener.onImageLoaded(this);
      }

   }

   /**
    * Off the main thread, a MultiTaskRunnable carrying this drawable and the bitmap is posted to a
    * main-looper handler.
    */
   public final void setBitmapOnMainThread(final Bitmap bitmap) {
      if (Looper.getMainLooper() == Looper.myLooper()) {
         this.setBitmapNow(bitmap);
      } else {
         Handler handler = new Handler(Looper.getMainLooper());
         handler.post(new MultiTaskRunnable(19, this, bitmap));
      }

   }

   public final void onAnimatorUpdate(ValueAnimator animator) {
      if (!this.emptyBounds && this.paused) {
         // Progress runs from 0 to 100, taken from the int animator.
         this.placeholder.progress = (Integer)animator.getAnimatedValue();
         if (this.listener != null) {
            this.listener.requestInvalidate();
         }
      }

   }

   /**
    * Without an explicit fraction the radius scales with bounds height. Example, height 100: about
    * 2.18 when bordered and about 6.38 otherwise.
    */
   public final void updateCornerRadius() {
      Rect bounds = this.getBounds();
      float radius;
      if (this.bordered) {
         if (this.borderRadiusFraction > 0.0F) {
            radius = this.borderRadiusFraction;
         } else {
            radius = (float)bounds.height() * 0.021818181F;
         }
      } else if (this.cornerRadiusFraction > 0.0F) {
         radius = this.cornerRadiusFraction;
      } else {
         radius = (float)bounds.height() * 0.06382979F;
      }

      this.cornerRadius = radius;
      if (this.clipPath == null) {
         this.clipPath = new Path();
      }

      // The path is reset every time and stays empty unless clipRounded is set.
      this.clipPath.reset();
      if (this.clipRounded) {
         this.clipPath.addRoundRect((float)bounds.left, (float)bounds.top, (float)bounds.right, (float)bounds.bottom, this.cornerRadius, this.cornerRadius, Path.Direction.CW);
      }

   }

   public final void startSpinner() {
      // Calling it again is harmless; it needs a placeholder and repeats 0 to 100 every 1.5 s
      // until cancelled.
      if (this.placeholder != null && this.spinnerAnimator == null) {
         this.spinnerAnimator = ValueAnimator.ofInt(0, 100);
         this.spinnerAnimator.setDuration(1500L);
         this.spinnerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
         this.spinnerAnimator.setRepeatCount(-1);
         this.spinnerAnimator.addUpdateListener(new TypedUpdateListener(this, 8));
         this.spinnerAnimator.start();
      }

   }

   @Override
   public final void draw(Canvas canvas) {
      Rect bounds = this.getBounds();
      int iterations = 0;
      int width = bounds.width();
      int height = bounds.height();
      boolean empty;
      if (width != 0 && height != 0) {
         empty = false;
      } else {
         empty = true;
      }

      // Zero width or height draws nothing and makes spinner updates skip.
      this.emptyBounds = empty;
      if (!this.emptyBounds) {
         // Pairs with the final restore, so the clip does not leak into later drawing.
         canvas.save();
         this.updateCornerRadius();
         if (this.clipRounded) {
            canvas.clipPath(this.clipPath, Region.Op.INTERSECT);
         }

         // A recycled bitmap is treated as missing.
         if (this.bitmap != null && !this.bitmap.isRecycled()) {
            canvas.drawBitmap(this.bitmap, (Rect)null, bounds, this.bitmapPaint);
         } else {
            if (this.placeholder == null) {
               this.placeholder = new LoadingSpinner();
            }

            if (this.fallbackPaint == null) {
               this.fallbackPaint = new Paint();
               this.fallbackPaint.setColor(-16777216);
            }

            canvas.drawRect(bounds, this.fallbackPaint);
            LoadingSpinner spinner = this.placeholder;
            int spinnerWidth = bounds.width();
            int spinnerHeight = bounds.height();
            if (spinnerWidth > 0 && spinnerHeight > 0) {
               // Example, bounds 300 by 120: radius 20 and centre (150, 60), shifted by the bounds
               // origin.
               float radius = (float)Math.min(spinnerWidth, spinnerHeight) / 6.0F;
               float centerX = (float)spinnerWidth / 2.0F;
               float centerY = (float)spinnerHeight / 2.0F;
               spinner.arcBounds.set(centerX - radius + (float)bounds.left, centerY - radius + (float)bounds.top, centerX + radius + (float)bounds.left, centerY + radius + (float)bounds.top);
               canvas.save();
               // Mirrors the canvas horizontally about its own width, so x becomes width - x for
               // the arc.
               canvas.translate((float)canvas.getWidth(), 0.0F);
               canvas.scale(-1.0F, 1.0F);
               // Arc start and sweep for the current progress.
               float angle = (float)spinner.progress * 360.0F / 100.0F;
               // Example, progress 25 gives angle 90; below 45 the sweep grows from 0. Up to the
               // threshold a 45-degree arc trails the angle, then it shrinks by angle minus
               // threshold. The -90 starts angle 0 at the top.
               float sweep = 45.0F;
               float start;
               if (angle < 45.0F) {
                  sweep = angle;
                  start = 0.0F;
               } else {
                  if (!(angle >= 45.0F) || !(angle < spinner.threshold)) {
                     sweep = 45.0F - (angle - spinner.threshold);
                  }

                  start = angle - sweep;
               }

               canvas.drawArc(spinner.arcBounds, start - 90.0F, sweep, false, spinner.arcPaint);
               canvas.restore();
            }

            // The spinner starts on the first draw that shows the placeholder.
            this.startSpinner();
         }

         if (this.caption != null && !this.caption.isEmpty()) {
            // Available width is the bounds width minus one padding.
            float available = (float)(bounds.right - bounds.left) - this.captionPadding;
            if (!(available <= 0.0F)) {
               boolean fixedSize;
               if (this.captionSize > 0.0F) {
                  fixedSize = true;
               } else {
                  fixedSize = false;
               }

               if (!fixedSize) {
                  // Auto mode starts at maxCaptionSize; if that is 0 the caption is skipped.
                  this.captionSize = this.maxCaptionSize;
               }

               if (this.captionSize != 0.0F) {
                  if (this.captionPaint == null) {
                     this.captionPaint = new Paint();
                     this.captionPaint.setAntiAlias(true);
                     this.captionPaint.setColor(this.captionColor);
                  }

                  this.captionPaint.setTextSize(this.captionSize);

                  if (this.captionBackgroundPaint == null) {
                     this.captionBackgroundPaint = new Paint();
                     this.captionBackgroundPaint.setColor(this.captionBackgroundColor);
                     this.captionBackgroundPaint.setAntiAlias(true);
                  }

                  if (this.captionRect == null) {
                     this.captionRect = new Rect();
                  }

                  float textWidth = this.captionPaint.measureText(this.caption);
                  if (!fixedSize && textWidth > available) {
                     // Binary search for a text size that fits the available width.
                     float high = this.maxCaptionSize;
                     // Bisects between max and min, stopping within 2 px of the width, after 10
                     // steps, or when the bounds meet. The result stays in captionSize, so later
                     // draws treat it as fixed until setBounds resets it.
                     float low = this.minCaptionSize;

                     while(high > low) {
                        this.captionSize = (high + low) / 2.0F;
                        this.captionPaint.setTextSize(this.captionSize);
                        textWidth = this.captionPaint.measureText(this.caption);
                        if (Math.abs(available - textWidth) < 2.0F) {
                           break;
                        }

                        if (textWidth > available) {
                           high = this.captionSize;
                        } else {
                           low = this.captionSize;
                        }

                        ++iterations;
                        if (iterations >= 10) {
                           break;
                        }
                     }
                  }

                  // Example: padding 8 and text size 24 give a 40 px bar at the bottom.
                  int textSize = (int)this.captionPaint.getTextSize();
                  int barHeight = (int)this.captionPadding * 2 + textSize;
                  int bottom = bounds.bottom;
                  this.captionRect.set(bounds.left, bottom - barHeight, bounds.right, bottom);
                  canvas.drawRect(this.captionRect, this.captionBackgroundPaint);
                  // Example: bottom 500, bar 40 and size 24 put the baseline at 492.
                  float baseline = (float)bounds.bottom - ((float)barHeight - this.captionSize) / 2.0F;
                  // The text is right-aligned, one padding in from the right edge.
                  canvas.drawText(this.caption, (float)bounds.right - textWidth - this.captionPadding, baseline, this.captionPaint);
               }
            }
         }

         if (this.bordered) {
            if (this.borderPaint == null) {
               this.borderPaint = new Paint();
               this.borderPaint.setColor(this.borderColor);
               this.borderPaint.setAntiAlias(true);
               this.borderPaint.setStrokeWidth(this.borderWidth);
               this.borderPaint.setStrokeJoin(Paint.Join.ROUND);
               this.borderPaint.setStrokeCap(Paint.Cap.ROUND);
               this.borderPaint.setStyle(Paint.Style.STROKE);
            }

            // The border follows the rounded corners only when clipping is rounded.
            if (this.clipRounded) {
               canvas.drawRoundRect((float)bounds.left, (float)bounds.top, (float)bounds.right, (float)bounds.bottom, this.cornerRadius, this.cornerRadius, this.borderPaint);
            } else {
               canvas.drawRect((float)bounds.left, (float)bounds.top, (float)bounds.right, (float)bounds.bottom, this.borderPaint);
            }
         }

         canvas.restore();
      }
   }

   @Override
   public final void setAlpha(int alpha) {
      // Only the bitmap and caption paints take the alpha.
      this.bitmapPaint.setAlpha(alpha);
      if (this.captionPaint != null) {
         this.captionPaint.setAlpha(alpha);
      }

      if (this.captionBackgroundPaint != null) {
         this.captionBackgroundPaint.setAlpha(alpha);
      }

   }

   @Override
   public final int getOpacity() {
      return -3;
   }

   @Override
   public final void setColorFilter(ColorFilter filter) {
      this.bitmapPaint.setColorFilter(filter);
   }

   @Override
   public final int getIntrinsicWidth() {
      // Without a bitmap this falls back to the Drawable default.
      return this.bitmap != null ? this.bitmap.getWidth() : super.getIntrinsicWidth();
   }

   @Override
   public final int getIntrinsicHeight() {
      return this.bitmap != null ? this.bitmap.getHeight() : super.getIntrinsicHeight();
   }

   @Override
   public final void setBounds(int left, int top, int right, int bottom) {
      super.setBounds(left, top, right, bottom);
      // A new size recomputes the radius and makes the next draw fit the caption again.
      this.updateCornerRadius();
      this.captionSize = 0.0F;
   }
}

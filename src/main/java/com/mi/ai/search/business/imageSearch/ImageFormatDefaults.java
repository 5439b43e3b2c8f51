/*
 * Holds JPEG as the shared default Bitmap compression format, set once when the class loads.
 */
package com.mi.ai.search.business.imageSearch;

import android.graphics.Bitmap;

public abstract class ImageFormatDefaults {

   public static final Bitmap.CompressFormat format;

   static {
      Bitmap.CompressFormat jpeg = Bitmap.CompressFormat.JPEG;
      format = jpeg;
   }
}

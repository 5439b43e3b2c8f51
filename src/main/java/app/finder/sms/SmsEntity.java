/*
 * Finder entity for one text message, adding timestamp, address, body and display name fields to
 * what the superclass constructor takes.
 */
package app.finder.sms;

import android.content.ComponentName;

import com.mi.selletec.common.bean.FinderEntity;

public final class SmsEntity extends FinderEntity {
   public Long timestamp;
   public String address;
   public String body;
   public CharSequence displayName;

   public SmsEntity(int type, String titleText, CharSequence titleContentDescription, CharSequence subtitle, int drawableId, int launchExtraId, ComponentName componentName) {
      super(type, titleText, titleContentDescription, subtitle, drawableId, launchExtraId, componentName);
   }

   /**
    * Only address and body appear in the string; timestamp and displayName are left out.
    */
   public String toString() {
      return "[address:" + this.address + ", body:" + this.body + "]";
   }
}

/*
 * Captures ShortcutBean as a Gson TypeToken type so JSON can be parsed into that class.
 */
package com.mi.globalminusscreen.service.top.shortcuts.request;

import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutBean;

class ShortcutsCloudDataManager$1 extends TypeToken<ShortcutBean>
{
  public ShortcutsCloudDataManager$1 ()
  {
  }
}

/*
 * Consumer whose action depends on kind. Kind 0 preloads an image URL, using the target as the
 * application. Any other kind copies a CategoryItem's icon, title and tags into a new
 * CategoryTemplateInfo and appends it to the target list.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;

import app.util.ImageUtil;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class DispatchConsumer
    implements Consumer {

  public final int kind;
  public final Object target;

  public DispatchConsumer(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void accept(Object arg) {
    // Each branch casts target and arg without an instanceof test, so types that don't match kind
    // throw ClassCastException.
    switch (kind) {
      case 0: {
        ImageUtil.preloadImage(
            (PAApplication) target, (String) arg
        );
        break;
      }
      default: {
        ArrayList target = (ArrayList) this.target;
        PickerDataResponse.CategoryItem item = (PickerDataResponse.CategoryItem) arg;
        PickerStreamTemplate.CategoryTemplateInfo info = new PickerStreamTemplate.CategoryTemplateInfo();
        info.icon = item.icon;
        info.title = item.title;
        info.tags = item.tags;
        target.add(info);
        break;
      }
    }
  }
}

/*
 * Binds a SearchItemDao_Impl and one SearchItemBean so a per-item action can run later on an
 * SQLiteConnection. Kind 0 calls h, and any other kind calls i, each with the DAO, the item and
 * the connection in that order.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao;

import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.SearchItemBean;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;

public final class SearchItemBeanAction implements Function1 {
  public final int $id;

  public final SearchItemDao_Impl $tmp0;

  public final SearchItemBean $item;

  public SearchItemBeanAction(SearchItemDao_Impl tmp0_0, SearchItemBean item, int i) {
    this.$id = i;
    this.$tmp0 = tmp0_0;
    this.$item = item;
  }

  @Override
  public final Object invoke(Object o) {
    int id = this.$id;
    // The connection is cast before dispatch, so every kind requires an SQLiteConnection argument.
    SQLiteConnection m = (SQLiteConnection) o;
    switch (id) {
      case 0: {
        return SearchItemDao_Impl.h(this.$tmp0, this.$item, m);
      }
      default: {
        return SearchItemDao_Impl.i(this.$tmp0, this.$item, m);
      }
    }
  }
}

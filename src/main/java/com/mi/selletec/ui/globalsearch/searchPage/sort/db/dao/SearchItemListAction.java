/*
 * Holds a SearchItemDao_Impl and a list reference, and runs a list action on the connection given
 * to invoke. Kind 0 calls b, and any other value calls g, each receiving the DAO, the list and the
 * connection.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;

import java.util.List;

public final class SearchItemListAction implements Function1 {
  public final int $id;

  public final SearchItemDao_Impl $tmp0;

  public final List $items;

  public SearchItemListAction(SearchItemDao_Impl tmp0_0, List items, int i) {
    this.$id = i;
    this.$tmp0 = tmp0_0;
    this.$items = items;
  }

  @Override
  public final Object invoke(Object o) {
    int id = this.$id;
    SQLiteConnection p1 = (SQLiteConnection) o;
    switch (id) {
      case 0: {
        return SearchItemDao_Impl.b(this.$tmp0, this.$items, p1);
      }
      default: {
        return SearchItemDao_Impl.g(this.$tmp0, this.$items, p1);
      }
    }
  }
}

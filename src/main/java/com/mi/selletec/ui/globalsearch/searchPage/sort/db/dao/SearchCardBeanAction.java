/*
 * Binds a SearchCardDao_Impl and one SearchCardBean so that a single-card write can run later
 * against an SQLiteConnection. Kind 0 calls insertOrUpdateSingleTask, and any other kind calls
 * updateSingleTask, each with the DAO, the card and the connection.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao;

import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.SearchCardBean;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;

public final class SearchCardBeanAction implements Function1 {
  public final int $id;

  public final SearchCardDao_Impl $tmp0;

  public final SearchCardBean $card;

  public SearchCardBeanAction(SearchCardDao_Impl tmp0_0, SearchCardBean card, int i) {
    this.$id = i;
    this.$tmp0 = tmp0_0;
    this.$card = card;
  }

  @Override
  public final Object invoke(Object o) {
    int id = this.$id;
    // The cast comes before the switch, so an argument that is not a connection throws for every
    // kind.
    SQLiteConnection m = (SQLiteConnection) o;
    switch (id) {
      case 0: {
        return SearchCardDao_Impl.insertOrUpdateSingleTask(this.$tmp0, this.$card, m);
      }
      default: {
        return SearchCardDao_Impl.updateSingleTask(this.$tmp0, this.$card, m);
      }
    }
  }
}

/*
 * Holds a SearchCardDao_Impl and the list reference it was given, then runs a batch card operation
 * on the connection passed to invoke. Kind 0 calls deleteSearchCardsTask, kind 1 calls
 * insertOrUpdateBatchTask, and any other value calls updateBatchTask.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;

import java.util.List;

public final class SearchCardListAction implements Function1 {
  public final int $id;

  public final SearchCardDao_Impl $tmp0;

  public final List $cards;

  public SearchCardListAction(SearchCardDao_Impl tmp0_0, List cards, int i) {
    this.$id = i;
    this.$tmp0 = tmp0_0;
    this.$cards = cards;
  }

  @Override
  public final Object invoke(Object o) {
    int id = this.$id;
    // The cast runs before the switch, so a wrong argument type fails for every kind.
    SQLiteConnection p1 = (SQLiteConnection) o;
    switch (id) {
      case 0: {
        return SearchCardDao_Impl.deleteSearchCardsTask(this.$tmp0, this.$cards, p1);
      }
      case 1: {
        return SearchCardDao_Impl.insertOrUpdateBatchTask(this.$tmp0, this.$cards, p1);
      }
      default: {
        return SearchCardDao_Impl.updateBatchTask(this.$tmp0, this.$cards, p1);
      }
    }
  }
}

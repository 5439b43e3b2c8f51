/*
 * Builds a fixed lookup from integer status codes to readable messages for four search kinds: zero
 * search, word search, app store search and auto suggest.
 */
package search.status;

import android.util.ArrayMap;

public abstract class SearchStatusMessages {
  /**
   * Filled once in the static block. Keys are boxed Integers, so a get with an int value autoboxes
   * to match.
   */
  public static final ArrayMap messages;
  
  static {
    // Codes 1 to 18 run in groups of success, error, null result and cancel for each kind. App
    // store and auto suggest each also get a not-supported code. The empty-result codes 20 to 23
    // sit outside that run, one per kind in the same order.
    messages = new ArrayMap();
    messages.put(Integer.valueOf(1), "zero search is success");
    messages.put(Integer.valueOf(2), "zero search is error");
    messages.put(Integer.valueOf(3), "zero search result is null");
    messages.put(Integer.valueOf(4), "zero search is cancel");
    messages.put(Integer.valueOf(20), "zero search is empty");
    messages.put(Integer.valueOf(5), "word search is success");
    messages.put(Integer.valueOf(6), "word search is error");
    messages.put(Integer.valueOf(7), "word search result is null");
    messages.put(Integer.valueOf(8), "word search is cancel");
    messages.put(Integer.valueOf(21), "word search is empty");
    messages.put(Integer.valueOf(9), "app store search is success");
    messages.put(Integer.valueOf(10), "app store search is error");
    messages.put(Integer.valueOf(11), "app store search result is null");
    messages.put(Integer.valueOf(12), "app store search is cancel");
    messages.put(Integer.valueOf(22), "app store search is empty");
    messages.put(Integer.valueOf(13), "app store is not support");
    messages.put(Integer.valueOf(14), "auto suggest search is success");
    messages.put(Integer.valueOf(15), "auto suggest search is error");
    messages.put(Integer.valueOf(16), "auto suggest search result is null");
    messages.put(Integer.valueOf(17), "auto suggest search is cancel");
    messages.put(Integer.valueOf(23), "auto suggest search is empty");
    messages.put(Integer.valueOf(18), "auto suggest is not support");
  }
}

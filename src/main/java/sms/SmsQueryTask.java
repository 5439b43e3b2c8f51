/*
 * Queries the SMS content provider for messages whose body contains a keyword and passes them to a
 * callback. run builds a LIKE pattern and reads address, body and date from each returned row into
 * an SmsEntity. It then wraps the collected list in one FinderContainer and posts it to the
 * callback. Exceptions raised while querying or reading rows are caught and logged before the post
 * step.
 */
package sms;

import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.search.ViewAnimator;
import app.dispatch6.NamedRunnable;
import app.finder.sms.SmsEntity;

import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.common.bean.FinderEntity;

import java.util.ArrayList;

public final class SmsQueryTask implements NamedRunnable {
  public final ViewAnimator callback;
  
  public final String keyword;
  
  public final SmsSearchProvider owner;
  
  public final int limit;

  public SmsQueryTask(SmsSearchProvider owner, String keyword, int limit, ViewAnimator callback) {
      this.owner = owner;
      this.keyword = keyword;
      this.callback = callback;
      this.limit = limit;
  }
  
  @Override
  public final String getName() {
      return "SmsQueryTask";
  }
  
  @Override
  public final void run() {
      int i = limit;
      ArrayList<FinderEntity> arrayList = new ArrayList<>();
      // Wrapping the keyword in % signs matches it anywhere in the body. The keyword is passed as
      // a selection argument, but any % or _ inside it still acts as a wildcard.
      String str = "%" + keyword + "%";
      try {
          Uri.Builder builder = SmsSearchProvider.SMS_URI.buildUpon();
          String[] selectionArgs = { str };
          String[] projection = new String[] { "_id", "address", "person", "body", "date", "type" };
          // The limit is sent both as a query parameter and appended to the sort order. For
          // example, a limit of 20 gives "date desc limit 20", which puts the newest messages
          // first and asks for at most 20 rows.
          builder.appendQueryParameter("limit", String.valueOf(i));
          str = "date desc limit " + i;
          Cursor cursor = owner.context.getContentResolver().query(builder.build(), projection, "body LIKE ?", selectionArgs, str);
          if (cursor.moveToFirst()) {
              // Column indexes are looked up once before the loop. An index of -1 means the
              // provider lacks that column.
              i = cursor.getColumnIndex("_id");
              int addressIndex = cursor.getColumnIndex("address");
              int personIndex = cursor.getColumnIndex("person");
              int bodyIndex = cursor.getColumnIndex("body");
              int dateIndex = cursor.getColumnIndex("date");
              int typeIndex = cursor.getColumnIndex("type");
              do {
                  long l;
                  SmsEntity smsEntity = new SmsEntity(-1, "", "", "", 42, 0, null);
                  if (i >= 0)
                      cursor.getString(i);
                  // A missing address or body column gives an empty string, and a missing date
                  // column gives 0.
                  if (addressIndex >= 0) {
                      str = cursor.getString(addressIndex);
                  } else {
                      str = "";
                  }
                  smsEntity.address = str;
                  if (personIndex >= 0)
                      cursor.getInt(personIndex);
                  if (bodyIndex >= 0) {
                      str = cursor.getString(bodyIndex);
                  } else {
                      str = "";
                  }
                  smsEntity.body = str;
                  if (dateIndex >= 0) {
                      l = cursor.getLong(dateIndex);
                  } else {
                      l = 0L;
                  }
                  smsEntity.timestamp = l;
                  if (typeIndex >= 0)
                      cursor.getInt(typeIndex);
                  arrayList.add(smsEntity);
              } while (cursor.moveToNext());
          } 
          if (!cursor.isClosed())
              cursor.close();
      } catch (Exception exception) {
          Log.d("SmsProvider", exception.getMessage());
      }
      ArrayList list = new ArrayList();
      // All rows go into a single container with an empty label and code 29. When no rows come
      // back, its list is empty.
      list.add(new FinderContainer("", 29, arrayList));
      ViewAnimator viewAnimator = callback;
      if (viewAnimator != null)
          viewAnimator.postResults(list);
  }


}

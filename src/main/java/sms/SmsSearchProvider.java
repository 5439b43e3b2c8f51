/*
 * Starts SMS searches by handing an SmsQueryTask to the dispatcher, so the provider query runs
 * wherever the dispatcher executes it.
 */
package sms;

import android.content.Context;
import android.net.Uri;

import java.util.List;

import app.dispatch6.TaskDispatcher;
import app.search.ResultListener;
import app.search.ViewAnimator;

public final class SmsSearchProvider implements ResultListener {
  public static final Uri SMS_URI = Uri.parse("content://sms/");
  
  public final Context context;
  
  public final TaskDispatcher executor;

  public SmsSearchProvider(Context context, TaskDispatcher executor) {
      this.context = context;
      this.executor = executor;
  }
  
  @Override
  public final void notifyResults(int status, List results, int count, ViewAnimator viewAnimator)  {
      // Ignores its other arguments and posts null to the animator when one is given.
      if (viewAnimator != null)
          viewAnimator.postResults(null);
  }
  
  @Override
  public final void search(Context context, String query, int count, ViewAnimator viewAnimator) {
      // The count becomes the task's row limit. The task reads the context stored in this
      // provider, not the one passed to this method.
      executor.execute(new SmsQueryTask(this, query, count, viewAnimator));
  }
}

/*
 * Task that holds its parent weakly so a running task does not keep it alive. The reference is
 * cleared once the task finishes or is cancelled, after which parentRef.get() returns null.
 */
package com.cyvitia.core.adapter;

import java.lang.ref.WeakReference;

public abstract class ParentAwareTask<Parent, Params, Progress, Result> extends LoggingAsyncTask<Params, Progress, Result> {

  public final WeakReference<Parent> parentRef;

  public ParentAwareTask(Parent parent) {
    parentRef = new WeakReference<Parent>(parent);
  }

  @Override
  protected final void onPostExecute(Result result) {
    // onResult runs before the reference is cleared, so it can still reach the parent.
    super.onPostExecute(result);

    parentRef.clear();
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();

    parentRef.clear();
  }
}

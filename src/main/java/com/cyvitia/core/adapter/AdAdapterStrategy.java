/*
 * Base for strategies that wrap a list adapter with ads. The shared adapter field holds the
 * unwrapped source adapter, and subclasses extend reset to release their own ad objects.
 */
package com.cyvitia.core.adapter;

import android.support.v4.app.ListFragment;
import android.widget.ListAdapter;

public abstract class AdAdapterStrategy {

  public ListAdapter adapter;

  AdAdapterStrategy() {
  }

  public abstract ListAdapter wrapAdapter(ListFragment fragment, ListAdapter sourceAdapter);

  public abstract void resumeAds(String adUnit);

  public void reset() {
    this.adapter = null;
  }

  public abstract void setSelectedPosition(int selectedPosition);
}

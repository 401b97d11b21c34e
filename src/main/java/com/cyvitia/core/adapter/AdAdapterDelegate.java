/*
 * Lazily creates a MoPub-backed ad strategy on the first wrapAdapter call and forwards resume,
 * selection and teardown calls to it. destroy resets the strategy and drops it, so the next
 * wrapAdapter call builds a fresh one.
 */
package com.cyvitia.core.adapter;

import android.support.v4.app.ListFragment;
import android.widget.ListAdapter;

public final class AdAdapterDelegate {

  public AdAdapterStrategy strategy = null;

  public final ListAdapter wrapAdapter(ListFragment fragment, ListAdapter sourceAdapter) {

    if (strategy == null) {
      // Created only when no strategy is set, so a strategy assigned from outside is kept.
      strategy = new MoPubAdapterStrategy();
    }

    return strategy.wrapAdapter(fragment, sourceAdapter);
  }

  public final void resumeAds(String adUnit) {
    strategy.resumeAds(adUnit);
  }

  public final void destroy() {
    if (strategy != null) {
      strategy.reset();
      strategy = null;
    }
  }

  public final void setSelectedPosition(int selectedPosition) {
    if (strategy != null) {
      strategy.setSelectedPosition(selectedPosition);
    }
  }

}

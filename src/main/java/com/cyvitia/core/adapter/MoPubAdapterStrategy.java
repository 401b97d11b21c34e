/*
 * Ad strategy that wraps a list fragment's adapter in a MoPub native-ad adapter, using server-side
 * positioning and a fixed view-binder layout. wrapAdapter destroys any earlier ad adapter,
 * forwards item clicks on the list view back to the fragment, and keeps only a weak reference to
 * that list view for selection calls. resumeAds requests ads for an ad unit id on the current ad
 * adapter. reset destroys the ad adapter before clearing the shared adapter field.
 */
package com.cyvitia.core.adapter;

import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mopub.nativeads.MoPubAdAdapter;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.util.CrashReporter;

import java.lang.ref.WeakReference;

final class MoPubAdapterStrategy extends AdAdapterStrategy {

  WeakReference<ListView> listViewRef = null;
  MoPubAdAdapter adAdapter;

  @Override
  public final ListAdapter wrapAdapter(final ListFragment fragment, ListAdapter sourceAdapter) {

    // Example: wrapAdapter(f, a) returns ad adapter X; passing X back in returns null, and nothing
    // is rebuilt.
    if (adAdapter != sourceAdapter) {

      // Destroy previous ad adapter
      if (adAdapter != null) {
        // The old ad adapter is destroyed before it is replaced, so its ad resources are released.
        adAdapter.destroy();
        adAdapter = null;
      }

      final MoPubNativeAdPositioning.MoPubServerPositioning adPositioning =
              MoPubNativeAdPositioning.serverPositioning();

      adAdapter = new PositionTaggingAdAdapter(fragment.getActivity(),
              sourceAdapter, adPositioning);
      // The shared field keeps the unwrapped source adapter, not the ad adapter.
      this.adapter = sourceAdapter;

      final ListView listView = fragment.getListView();
      if (listView != null) {

        // Hook up MoPub ad adapter with the list view
        adAdapter.setOnClickListener(listView, new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks reach the fragment's own handler with the position the ad adapter's listener
            // supplies.
            fragment.onListItemClick((ListView) parent, view, position, id);
          }
        });

        // A weak reference, so this strategy does not keep the list view alive.
        listViewRef = new WeakReference<ListView>(listView);
      }

      // Create the MoPub ad renderer.
      ViewBinder viewBinder = new ViewBinder.Builder(LayoutResources.cell_modpub_advert)
              .titleId(ViewIds.textViewTitle)
              .textId(ViewIds.textViewDescription)
              .mainImageId(ViewIds.imageViewMain)
              .callToActionId(ViewIds.buttonCTA)
              .iconImageId(ViewIds.imageViewAdvertiserLogo)
              .build();
      MoPubNativeAdRenderer taggingAdRenderer = new MoPubNativeAdRenderer(viewBinder);

      // Register the ad renderers with the ad adapter.
      adAdapter.registerAdRenderer(taggingAdRenderer);
      return adAdapter;
    } else {
      return null;
    }
  }

  @Override
  public final void resumeAds(String adUnit) {
    // Calls with an empty or null unit id, or made before wrapAdapter, do nothing.
    if (!TextUtils.isEmpty(adUnit) && adAdapter != null) {
      RequestParameters requestParameters = new RequestParameters.Builder()
              .build();
      try {
        adAdapter.loadAds(adUnit, requestParameters);
      } catch (Exception e) {
        // Load failures are logged and swallowed, so resumeAds does not throw.
        CrashReporter.logError(this.getClass().getName(), "Failed to resume ads loading.", e);
      }
    }
  }

  @Override
  public final void reset() {
    if (adAdapter != null) {
      adAdapter.destroy();
      adAdapter = null;
    }

    // The base reset clears the stored source adapter.
    super.reset();
  }

  @Override
  public final void setSelectedPosition(int selectedPosition) {
    // Does nothing when no list view was attached or it has been garbage-collected.
    if (listViewRef != null && listViewRef.get() != null) {
      adAdapter.setSelection(listViewRef.get(), selectedPosition);
    }
  }
}

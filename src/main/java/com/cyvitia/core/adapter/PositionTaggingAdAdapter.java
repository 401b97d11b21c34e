package com.cyvitia.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.mopub.nativeads.MoPubAdAdapter;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.cyvitia.core.ViewIds;

/**
 * Stores the adapter position in every returned row under tag_id_position, for both ads and
 * content rows.
 */
final class PositionTaggingAdAdapter extends MoPubAdAdapter {

  public PositionTaggingAdAdapter(Context context, Adapter innerAdapter,
                                  MoPubNativeAdPositioning.MoPubServerPositioning adPositioning) {
    super(context, innerAdapter, adPositioning);
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {

    if (convertView != null) {
      // Reset the position tag for recycled views.
      convertView.setTag(ViewIds.tag_id_position, position);
    }

    // Get the ad or recycled ad View from MPAdAdapter.
    final View adView = super.getView(position, convertView, parent);

    // Tag the view with its adapter position.
    if (adView != null) {
      // Set again on the result, since super may return a different view than convertView.
      adView.setTag(ViewIds.tag_id_position, position);
    }
    return adView;
  }


}

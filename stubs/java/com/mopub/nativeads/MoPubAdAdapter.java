// Stand-in for the MoPub ads SDK's MoPubAdAdapter: no ads are loaded or placed, so the adapter
// passes the app's own rows through unchanged, position for position.
package com.mopub.nativeads;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class MoPubAdAdapter extends BaseAdapter {
	private final Adapter original;

	public MoPubAdAdapter(Context context, Adapter original, MoPubNativeAdPositioning.MoPubServerPositioning positioning) {
		this.original = original;
	}

	public void registerAdRenderer(MoPubNativeAdRenderer renderer) {
	}

	public void loadAds(String adUnitId, RequestParameters parameters) {
		Log.d("MoPub", "No ads loaded for ad unit " + adUnitId);
	}

	/** Positions are the original adapter's, so the listener is set on the list as it is. */
	public void setOnClickListener(ListView listView, AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void setSelection(ListView listView, int originalPosition) {
		listView.setSelection(originalPosition);
	}

	public void destroy() {
	}

	@Override
	public int getCount() {
		// Counts and positions equal the original adapter's here, unlike MoPub, whose adapter
		// inserts ad rows and shifts the positions after them.
		return original.getCount();
	}

	@Override
	public Object getItem(int position) {
		return original.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return original.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return original.getView(position, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return original.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return original.getItemViewType(position);
	}

	@Override
	public boolean hasStableIds() {
		return original.hasStableIds();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return !(original instanceof ListAdapter) || ((ListAdapter) original).areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return !(original instanceof ListAdapter) || ((ListAdapter) original).isEnabled(position);
	}

	/** Observers go to the original adapter, so its data changes reach the list directly. */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		original.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		original.unregisterDataSetObserver(observer);
	}
}

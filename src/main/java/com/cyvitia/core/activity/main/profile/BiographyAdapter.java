/*
 * Renders a profile biography list with two kinds of cell, an empty-list placeholder and the
 * featured biography. The kind is picked by using each cell's viewType as an index into
 * FragmentBiography.DATA_TYPE. initView sizes the placeholder and sets the biography heading,
 * while bindView fills in the per-item text. The user's markdown biography is converted with one
 * Bypass instance created per adapter.
 */
package com.cyvitia.core.activity.main.profile;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvitia.core.activity.main.profile.FragmentBiography.DATA_TYPE;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.SortedCellAdapter;
import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.cell.EmptyListHolder;
import com.cyvitia.core.cell.FeaturedBiographyRenderer;
import com.cyvitia.core.cell.ViewHolderFactory;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.datatype.dbmodel.DBUser;

import in.uncod.android.bypass.Bypass;

import java.util.SortedMap;

final class BiographyAdapter extends SortedCellAdapter {

	final FragmentBiography biography;
	private final Bypass bypass;
	public BiographyAdapter(FragmentBiography fragment, Context context,
			SortedMap<Integer, ViewHolderFactory> factories) {
		super(context, factories);
		this.biography = fragment;
		bypass = new Bypass(context);
	}

	@Override
	protected final void initView(BaseHolder convertView, CellItem cellItem,
			int position, ViewGroup parent) {
		// viewType must be a valid DATA_TYPE ordinal; any other value throws
		// ArrayIndexOutOfBoundsException.
		switch(DATA_TYPE.values()[cellItem.viewType]) {
		case EmptyList:
			EmptyListHolder empty = (EmptyListHolder) convertView;
			// The placeholder takes the parent's measured size so the empty message fills the
			// visible list. For a ListView the top list padding is subtracted, e.g. an 800px-high
			// list with 40px top padding gives a minimum height of 760.
			int width = parent.getMeasuredWidth();
			int height = parent.getMeasuredHeight();
			
			if(parent instanceof ListView) {
				ListView parentListView = (ListView) parent;
				height -= parentListView.getListPaddingTop();
			}
			empty.itemView.setMinimumHeight(height);
			empty.itemView.setMinimumWidth(width);
			break;
		case FeaturedBiography:
			((FeaturedBiographyRenderer) convertView).titleView.
					setText(StringResources.about);
			break;
		}
	}

	@Override
	protected final void bindView(BaseHolder convertView, CellItem cellItem, 
			int position, ViewGroup parent) {
		switch(DATA_TYPE.values()[cellItem.viewType]) {
		case EmptyList:
			// show the empty message if we have one
			if(cellItem.data != null) {
				EmptyListHolder empty = (EmptyListHolder) convertView;
				// For the empty cell, data is a string resource id, so it is unboxed to int for
				// setText.
				empty.emptyView.setText((int) cellItem.data);
			}
			break;
		case FeaturedBiography:
			// show the featured biography
			FeaturedBiographyRenderer render = 
					(FeaturedBiographyRenderer) convertView;
			DBUser user = (DBUser) cellItem.data;
			CharSequence markdown = bypass.markdownToSpannable(
					user.featuredBiog);
			render.bioView.setText(markdown);
			break;
		}		
	}
}

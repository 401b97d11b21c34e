/*
 * Binds the cells of a featured-profiles list: empty-message cells, featured user rows with a
 * photo and a two-part styled label, and progress cells. Each cell's viewType is used as an index
 * into FragmentFeaturedProfiles.DATA_TYPE to pick the case. initView sets a cell's layout once,
 * and bindView fills in data on each bind. A progress cell with null data asks the owning fragment
 * to refresh.
 */
package com.cyvitia.core.activity.main.profile;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvitia.core.DrawableIds;
import com.cyvitia.core.StyleIds;
import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.SortedCellAdapter;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.ImageLoader;
import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.cell.EmptyListHolder;
import com.cyvitia.core.cell.FeaturedUserHolder;
import com.cyvitia.core.cell.ViewHolderFactory;
import com.cyvitia.core.datatype.dbmodel.DBFeaturedProfileStream;

import java.util.SortedMap;

public final class FeaturedProfilesAdapter extends SortedCellAdapter {
	/**
	 * Owning fragment, kept so that progress cells can trigger its refresh.
	 */
	final FragmentFeaturedProfiles fragment;
	
	public FeaturedProfilesAdapter(FragmentFeaturedProfiles fragment, Context context, SortedMap<Integer, ViewHolderFactory> map) {
		super(context, map);
		this.fragment = fragment;
	}

	private final ImageLoader imageLoader = Application.getSession();
	
	@Override
	protected final void bindView(BaseHolder holder, CellItem item, int position, ViewGroup parent) {
		// viewType must be a valid ordinal of DATA_TYPE, or the array lookup throws.
		switch (FragmentFeaturedProfiles.DATA_TYPE.values()[item.viewType]) {
			case EmptyList:
				// With null data, the message view keeps whatever text it already had.
				if (item.data != null) {
					EmptyListHolder emptyHolder = (EmptyListHolder)holder;
					int stringResId = (Integer)item.data;
					emptyHolder.emptyView.setText(stringResId);
				}
				break;

			case FeaturedUser: {
				FeaturedUserHolder userHolder = (FeaturedUserHolder)holder;
				DBFeaturedProfileStream stream = (DBFeaturedProfileStream)item.data;
				ViewGroup.LayoutParams pictureParams = userHolder.picture.getLayoutParams();
				// The photo is requested at the size in the picture's layout params, with a
				// placeholder drawable until it loads.
				ImageLoader.loadSized(userHolder.picture, stream.user.userPhoto, DrawableIds.user_profile_holder, pictureParams.width, pictureParams.height);
				String text = stream.user.userName + "\n" + stream.position;
				SpannableStringBuilder ssb = new SpannableStringBuilder(text);
				final int nameLength = stream.user.userName.length(); 
				// The name part, from index 0 to the name's length, gets the medium text
				// appearance.
				TextAppearanceSpan range = new TextAppearanceSpan(getContext(), StyleIds.AppTextAppearance_Medium);
				ssb.setSpan(range, 0, nameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				TextAppearanceSpan range2 = new TextAppearanceSpan(getContext(), StyleIds.AppTextAppearance_Small);
				ssb.setSpan(range2, nameLength + 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				userHolder.name.setText(ssb);
			}
			break;
				
			case Progress:
				// item.data carries the fade flag to fadeIn.
				MainFeedAdapter.fadeIn(this, holder, item, (Boolean)item.data);
				// Null data marks a progress cell that should start a load, so the fragment is
				// asked to refresh.
				if (item.data == null)
					fragment.refresh();
				break;

			default:
				break;
		}
	}

	@Override
	protected final void initView(BaseHolder holder, CellItem item, int position, ViewGroup parent) {
		switch (FragmentFeaturedProfiles.DATA_TYPE.values()[item.viewType]) {
			case EmptyList: {
				EmptyListHolder emptyHolder = (EmptyListHolder)holder;
				// The empty cell is stretched to the parent's measured size so that the message
				// fills the visible list; for example, a ListView 800 tall with 24 top list
				// padding gives a minimum height of 776.
				final int width = parent.getMeasuredWidth();
				int height = parent.getMeasuredHeight();
				if (parent instanceof ListView) {
					height -= ((ListView)parent).getListPaddingTop();
				}
				emptyHolder.itemView.setMinimumHeight(height);
				emptyHolder.itemView.setMinimumWidth(width);
			}
			break;

			default:
				break;
		}
	}
}

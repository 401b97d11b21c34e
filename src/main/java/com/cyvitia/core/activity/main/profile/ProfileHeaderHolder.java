/*
 * Holds the views of a user profile screen: a header with picture, name and two action buttons, a
 * row of three counters, and a ViewPager with a sliding tab strip. The constructor looks up every
 * view once, sets fixed labels, and connects the pager to the given adapter and tab layout.
 */
package com.cyvitia.core.activity.main.profile;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvitia.core.DrawableIds;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.cell.ActionButtonHolder;
import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.cell.CountersHolder;
import com.cyvitia.core.view.CustomTextView;
import com.cyvitia.core.view.SlidingTabLayout;

final class ProfileHeaderHolder extends BaseHolder {
	final ViewGroup header;
	final ImageView profilePicture;
	final CustomTextView name;
	final ActionButtonHolder button1;
	final ActionButtonHolder button2;
	final CountersHolder counters;
	final ViewPager viewPager;
	final SlidingTabLayout tabLayout;
	
	ProfileHeaderHolder(ViewGroup view, PagerAdapter adapter) {
		super(view);
		
		// The picture, name and buttons are looked up inside the header container rather than in
		// the whole view.
		ViewGroup header = (ViewGroup)view.findViewById(ViewIds.container_profile_header);
		profilePicture = (ImageView)header.findViewById(ViewIds.imageViewProfilePicture);
		name = (CustomTextView)header.findViewById(ViewIds.textViewName);
		button1 = new ActionButtonHolder(header.findViewById(ViewIds.container_button1));
		button2 = new ActionButtonHolder(header.findViewById(ViewIds.container_button2));
		this.header = header;
		
		// The second action button always reads "message"; the first keeps whatever label its
		// layout has.
		button2.button.setText(StringResources.message);
		
		counters = new CountersHolder(view.findViewById(ViewIds.container_profile_counters));
		// Each counter starts at zero with a borderless button background, so it looks tappable
		// before any data is bound.
		counters.counter1.counter.setText(StringResources.zero);
		counters.counter1.description.setText(StringResources.followers);
		counters.counter1.itemView.setBackgroundResource(DrawableIds.default_borderless_button_bg_selector);
		
		counters.counter2.description.setText(StringResources.following);
		counters.counter2.counter.setText(StringResources.zero);
		counters.counter2.itemView.setBackgroundResource(DrawableIds.default_borderless_button_bg_selector);
		
		counters.counter3.description.setText(StringResources.attended);
		counters.counter3.counter.setText(StringResources.zero);
		counters.counter3.itemView.setBackgroundResource(DrawableIds.default_borderless_button_bg_selector);
		
		viewPager = (ViewPager)view.findViewById(ViewIds.container_viewpager);
		// The pager gets its adapter before the tab layout is bound, because setViewPager builds
		// its tabs from the pager's adapter.
		viewPager.setAdapter(adapter);
		
		tabLayout = (SlidingTabLayout)view.findViewById(ViewIds.sliding_tabs);
		tabLayout.setId(ViewIds.user_profile_tab_layout);
		tabLayout.setViewPager(viewPager);
	}
}

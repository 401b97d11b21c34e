/*
 * Finishes the button fade started in FragmentUserProfile.showUser. At the end it clears button
 * 1's animation tag, which showUser checks before starting another fade. It then applies the
 * deferred button 2 visibility, so a fade-out completes before the view becomes GONE.
 */
package com.cyvitia.core.activity.main.profile;

import com.cyvitia.core.ViewIds;

final class ProfileAnimationListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
	final FragmentUserProfile profile;
	final ProfileHeaderHolder views;
	final int visibility;
	ProfileAnimationListener(FragmentUserProfile fragment, ProfileHeaderHolder views, 
			int button2Visibility) {
		this.profile = fragment;
		this.views = views;
		this.visibility = button2Visibility;
	}
	@Override
	public final void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		views.button1.itemView
				.setTag(ViewIds.tag_id_view_animation, 
						null);
		// set the button 2 visibility
		if(visibility != views.button2.itemView.getVisibility()) {
			views.button2.itemView.setVisibility(visibility);
		}
	}
}

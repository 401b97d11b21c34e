/*
 * Shows a user's profile header (photo, name, three counters and two action buttons) above a pager
 * of a bookmarks tab and an optional biography tab. User data arrives in two stages through the
 * loader manager. A database loader shows any stored DBUser, then, when the network is up and the
 * user's id is not yet in the cache bundle, a remote loader fetches the user and replaces it.
 * showUser is the one place that writes user data into the views, fading the buttons in or out by
 * follow state. Follow results received on the event bus between onStart and onStop restart the
 * database loader.
 */
package com.cyvitia.core.activity.main.profile;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.nineoldandroids.view.ViewHelper;
import com.cyvitia.core.DimenResIds;
import com.cyvitia.core.DrawableIds;
import com.cyvitia.core.IdResources;
import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.main.profile.FragmentProfileUtils.ProfileGestureDetector;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.adapter.ModelLoader;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.FollowManager;
import com.cyvitia.core.application.FollowResultEvent;
import com.cyvitia.core.application.ImageLoader;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.cell.CountersHolder;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.fragment.BaseFragment2;
import com.cyvitia.core.fragment.ScrollTouchHost;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;
import com.cyvitia.core.util.ViewAnimUtils;

import org.springframework.http.HttpStatus;

import java.util.LinkedList;

public class FragmentUserProfile extends BaseFragment2 implements
        LoaderCallbacks<Object> {
	
	/**
	 * Created in onCreateView and set to null in onDestroyView, so code touching it must run while
	 * the view exists.
	 */
	ProfileHeaderHolder profileViews;
	ProfileGestureDetector gestureDetector;
	
	/**
	 * Loader ids are compile-time constants so they can serve as case labels in onCreateLoader and
	 * onLoadFinished.
	 */
	private final int userLoaderId = 1;
	private final int localLoaderId = 2;
	
	/**
	 * Last user shown by showUser; UserProfileClickListener reads it, and it stays null until the
	 * first successful load.
	 */
	DBUser user = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The edit menu is only offered when the arguments set support_edit to true.
		if(getArguments()!= null 
		&& getArguments().getBoolean("support_edit", false))
			setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(IdResources.edit_profile, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		// The edit action passes this profile's user id to onMessageClicked of a
		// ProfileActionListener looked up from the parent fragment or activity. The item counts as
		// handled even if no listener is found.
		if(item.getItemId() == ViewIds.action_edit_profile) {
			ProfileActionListener listener = AppHelper.findInstanceOf(
					ProfileActionListener.class, getParentFragment(), 
					getActivity());
			if(listener != null) {
				listener.onMessageClicked(
						getArguments().getString("arg_user_id"));
			}
			handled = true;
		}
		
		if(!handled)
			handled = super.onOptionsItemSelected(item);
		
		return handled;
	}

	/**
	 * Creates the arguments bundle for this fragment
	 */
	public static Bundle newInstance(String uid, boolean showBiog, 
			boolean supportEdit) {
		// Returns only the arguments, not a fragment; the keys match those read in onCreate,
		// onCreateView, onCreateLoader and the click listeners.
		Bundle args = new Bundle();
		args.putString("arg_user_id", uid);
		args.putBoolean("show_biog", showBiog);
		args.putBoolean("support_edit", supportEdit);
		return args;
	}
	
	@Override
	protected final String getCacheKeySuffix() {
		// Scopes cached state to the viewed user; null when the fragment has no arguments.
		return getArguments() != null ? getArguments().getString(
				"arg_user_id") : null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle state) {
		final FragmentManager fragManager = getChildFragmentManager();
		final String userId = getArguments().getString("arg_user_id");
		final boolean showBiog = 
				getArguments().getBoolean("show_biog", 
						false);
		
		final Resources res = inflater.getContext().getResources();
		// Pages are added in order, so bookmarks is always the first tab and the biography, when
		// show_biog is true, the second.
		UserProfilePagerAdapter adapter = new UserProfilePagerAdapter(this, 
				fragManager);
		
		// Bookmark tab
		adapter.addPage(FragmentUserBookmarks.class, 
				FragmentUserBookmarks.newInstance(userId), 
				res.getString(StringResources.tab_profile_bookmarked));
		
		// add biography if we have one
		if(showBiog) {
			adapter.addPage(FragmentBiography.class, 
					FragmentBiography.newArguments(userId), 
					res.getString(StringResources.tab_profile_biography));
		}
		
		// load the views
		profileViews = new ProfileHeaderHolder((ViewGroup)inflater.inflate(
				LayoutResources.fragment_profile, group, false), adapter);
		
		// hide the action buttons
		profileViews.button1.itemView.setVisibility(View.GONE);
		// Both buttons start hidden; showUser fades them in once it knows whether this is another
		// user's profile and the follow state.
		profileViews.button2.itemView.setVisibility(View.GONE);
		
		// add listeners
		View.OnClickListener clickListener = new UserProfileClickListener(this);
		profileViews.button1.setClickListener(clickListener);
		profileViews.button2.setClickListener(clickListener);
		profileViews.tabLayout.setVisibility(View.VISIBLE);
		// Receives stateBundle, the same bundle onDestroyView writes the detector's top padding
		// and UI state into.
		gestureDetector = new ProfileGestureDetector(inflater.getContext(), 
				stateBundle, profileViews.header, profileViews.tabLayout, 
				profileViews.viewPager);
		
		// action clicker for the container
		ProfileActionClickListener containerClicker = 
				new ProfileActionClickListener(this);
		// All three counters share one listener that dispatches on the clicked container's id.
		profileViews.counters.counter1.itemView.setOnClickListener(
				containerClicker);
		profileViews.counters.counter2.itemView.setOnClickListener(
				containerClicker);
		profileViews.counters.counter3.itemView.setOnClickListener(
				containerClicker);
		
		return profileViews.itemView;
	}
	
	@Override
	public void onDestroyView() {
		// save the scroll position
		stateBundle.putInt(ProfileGestureDetector.TOP_PADDING_KEY, 
				gestureDetector.topPadding);
		stateBundle.putSerializable(ProfileGestureDetector.UI_STATE_KEY, 
				gestureDetector.uiState);
		// The adapter must be read before profileViews is cleared. Each cached page that is a
		// ScrollTouchHost has this fragment's gesture detector removed as a touch listener.
		UserProfilePagerAdapter adapter = 
				(UserProfilePagerAdapter) profileViews.viewPager.getAdapter();
		
		// clear all fragments
		for(int i = 0; i<adapter.getCount(); ++i) {
			Fragment frag = adapter.getCachedFragment(i);
			if(ScrollTouchHost.class.isInstance(frag)) {
				((ScrollTouchHost)frag).removeTouchListener(
						adapter.profile.gestureDetector);
			}
		}
		profileViews = null;
		gestureDetector = null;
		super.onDestroyView();
	}
	
	@Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so follow results are only delivered while
        // the fragment is started.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onStop();
    }
    
    public void onEventMainThread(FollowResultEvent event) {
    	// A toast appears only when the fragment is visible, is the user-visible page, and the
    	// event carries an error. Either way the database loader is restarted so counters and
    	// follow state are reread.
    	if(isVisible()) {
    		if(getUserVisibleHint() && event.error != null)
            	Toast.makeText(getActivity(), StringResources.please_connect, 
            			Toast.LENGTH_SHORT).show();
            
    		// reload the user
    		getLoaderManager().restartLoader(userLoaderId, getArguments(), this);
    	} else if(getActivity()!=null) {
    		// When not visible, the database loader is destroyed instead, and only while the
    		// fragment still has an activity.
    		getLoaderManager().destroyLoader(userLoaderId);
    	}
    }
	
	@Override
	public void onActivityCreated(Bundle state) {
		// Only the database loader starts here; onLoadFinished decides whether the remote loader
		// follows.
		super.onActivityCreated(state);
		// kick off our local loader
		// populate the user details
		getLoaderManager().initLoader(userLoaderId, getArguments(), this);
	}
	
	private void showUser(DBUser user, Exception e) {
		// When the loader reported an exception nothing changes, leaving the previous user and
		// views in place.
		if(e == null) {
			this.user = user;
			// Set details
		    CountersHolder counters = profileViews.counters;
		    counters.counter1.counter.setText(String.valueOf(user.numFollowers));
		    counters.counter2.counter.setText(String.valueOf(user.numFollowees));
		    counters.counter3.counter.setText(String.valueOf(user.numAttended));
		    
		    final ProfileHeaderHolder views = profileViews;
		    
		    // The picture is requested as a square of the profile_picture_size dimension, with
		    // user_profile_holder as placeholder.
		    int side = (int) getResources().getDimension(
		    		DimenResIds.profile_picture_size);
		    
		    // load the profiles pic
		    ImageLoader.loadSized(views.profilePicture, user.userPhoto, 
		    		DrawableIds.user_profile_holder, side, side);
		    views.name.setText(user.userName);
		    // if this is our profile then we don't show the buttons
		    final String myUserId = PrefsStore
		    		.getString(PrefKeys.CYVITIA_USER_ID);
		    // Buttons are only managed for other users; on the viewer's own profile they stay
		    // hidden and the options menu is rebuilt.
		    if(!user.cyvitiaUserId.equals(myUserId)) {
		    	// show and hide buttons as they should be
		    	final Resources res = getResources();
		    	// A previous fade stored in the tag is ended first, which runs its end listener
		    	// and applies its button 2 visibility before the new state is worked out.
		    	com.nineoldandroids.animation.Animator animation = (com.nineoldandroids.animation.Animator) views.button1.itemView
		    			.getTag(ViewIds.tag_id_view_animation);
		    	
		    	// cancel any currently running animation
		    	if(animation != null) {
		    		animation.end();
		    	}
		    	
		    	// Set when button 1 was GONE, so it fades in from alpha 0. On a first load of
		    	// another user both buttons start GONE.
		    	boolean shouldAnimate = false;
		    	// show the visibility of button 1
		    	if(views.button1.itemView.getVisibility() == View.GONE) {
		    		// start button1 fully transparent
		    		ViewHelper.setAlpha(
		    				views.button1.itemView, 0);
		    		
		    		// make visible and animate it in
		    		views.button1.itemView.setVisibility(View.VISIBLE);
		    		shouldAnimate = true;
		    	}
		    	final LinkedList<com.nineoldandroids.animation.Animator> animations = new LinkedList<>();
		    	// show visibility for button
		    	final int button2visibility;
		    	// If following, button 1 reads unfollow and button 2 must end up visible, fading
		    	// in only if it was GONE. Otherwise button 1 reads follow and a visible button 2
		    	// fades out, with GONE applied only after the fade ends.
		    	if(user.amIFollowing()) {
		    		// set unfollow
		    		views.button1.button.setText(StringResources.unfollow);
		    		boolean hide = 
		    				views.button2.itemView.getVisibility() 
		    				== View.GONE;
		    		
		    		// setup our button and show it
		    		if(hide) {
		    			// show the button
		    			ViewHelper.setAlpha(
		    					views.button2.itemView, 0);
		    			views.button2.itemView.setVisibility(View.VISIBLE);
		    			
		    			// only animate if the visibility changes
		    			animations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(
		    					views.button2.itemView, "alpha", 
		    					new float[]{0, 1}
		    					));
		    		}
		    		button2visibility = View.VISIBLE;
		    	} else {
		    		// set follow
		    		views.button1.button.setText(StringResources.follow);
		    		boolean hide = 
		    				views.button2.itemView.getVisibility() 
		    				== View.VISIBLE;
		    		
		    		if(hide) {
		    			// only animate if the visibility Changes
		    			animations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(
		    					views.button2.itemView, "alpha", 
		    					new float[]{1, 0}
		    					));
		    		}
		    		// hide the button
		    		button2visibility = View.GONE;
		    	}
		    	// animate button1 if we need to
		    	if(shouldAnimate) {
		    		animations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(
		    				views.button1.itemView, "alpha", 
		    				new float[]{0, 1}));
		    	}
		    	
		    	
		    	// update following state if needed
		    	if(FollowManager.isPending(user.cyvitiaUserId)) {
		    		// The spinner follows FollowManager's pending state, so a reload during a
		    		// follow request keeps it shown and a later one hides it.
		    		ViewAnimUtils.showSpinnerOver(views.button1.button, 
		    				views.button1.imageView);
		    	} else {
		    		ViewAnimUtils.hideSpinnerOver(views.button1.button, 
		    				views.button1.imageView);
		    	}
		    	
		    	// Example: a first load of a followed user builds two fade-ins, button 2 and
		    	// button 1, played together for config_mediumAnimTime. If no visibility changes,
		    	// no animator is built and nothing is tagged.
		    	if(animations.size() > 0) {
		    		com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
		    		set.playTogether(animations);
		    		set.setDuration(res.getInteger(
		    				android.R.integer.config_mediumAnimTime));
		    		set.addListener(new ProfileAnimationListener(this, views, 
		    				button2visibility));
		    		
		    		// register the animation and start it
		    		views.button1.itemView.setTag(
		    				ViewIds.tag_id_view_animation, set);
		    		// The set is stored in button 1's tag before it starts so a later showUser can
		    		// end it; ProfileAnimationListener clears the tag when it finishes.
		    		set.start();
		    	}
		    } else {
		    	// our own profile, refresh the options menu
		    	getActivity().supportInvalidateOptionsMenu();
		    }
		}
	}
	
	@Override
	public Loader<Object> onCreateLoader(int id, Bundle bundle) {
		LoggingLoader loginLoader = null;
		switch(id) {
		// Matches cyvitiaUserId against the user id in the loader arguments; ids other than the
		// two loaders return null.
		case userLoaderId:
			// show from database
			From from = new Select().from(DBUser.class)
					.where("cyvitiaUserId =?", bundle.getString("arg_user_id"));
			loginLoader = new ModelLoader<>(getActivity(), from);
			break;
		case localLoaderId:
			// show from remote
			loginLoader = new LocalRemoteUserLoader(getActivity(), bundle);
			break;
		}
		
		return loginLoader;
	}
	
	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {
		// Both loaders are LoggingLoader subclasses; the exception they carry drives showUser and
		// the error branch below.
		final Exception e = ((LoggingLoader)loader).exception;
		switch(loader.getId()) {
		// A missing row skips showUser but still allows the remote fetch. A row whose id is
		// already in the cache bundle is shown from the database only, with no fetch.
		case userLoaderId:
			// data may be null if the user isn't in the database yet. The remote fetch then
			// supplies the user.
			DBUser dbUser = (DBUser) data;
			// show the user from local data
			if(dbUser != null)
				showUser(dbUser, e);
			// load from remote if this user hasn't been loaded already
			if(NetUtils.isNetworkAvailable(getActivity()) 
					&& (dbUser == null
					|| !getCacheBundle().containsKey(dbUser.cyvitiaUserId))) {
				// now get a remote sync, we will keep both running by default
				getLoaderManager().initLoader(localLoaderId, getArguments(), 
						this);
			}
			
			break;
		// On error only AppHelper's error handling runs. On success the id is recorded in the
		// cache bundle so later database loads skip the fetch, then the user is shown and the
		// database loader destroyed.
		case localLoaderId:
			// this loader is always destroyed once it finishes
			if(e != null) {
				// show the error if needed
				AppHelper.shouldContinueAfterError(e, getActivity());
			} else {
				// replace the user if we have one
				dbUser = (DBUser) data;
				final Bundle loadingMap = getCacheBundle();
				if(dbUser != null) {
					loadingMap.putString(dbUser.cyvitiaUserId, 
							dbUser.cyvitiaUserId);
				}
				
				// show the user from remote data
				showUser(dbUser, e);
				
				getLoaderManager().destroyLoader(userLoaderId);
			}
			// Destroyed whatever the outcome, so a later initLoader call for this id creates a
			// fresh remote load instead of reusing this one.
			getLoaderManager().destroyLoader(localLoaderId);
			
			break;
		}
	}
	
	@Override
	public void onLoaderReset(Loader<Object> loader) { }

	/**
	 * Background loader that fetches the user from the server, choosing the endpoint by whether
	 * the requested id is the viewer's own.
	 */
	public static class LocalRemoteUserLoader extends LoggingLoader {

		public LocalRemoteUserLoader(Context context, Bundle bundle) {
			super(context, bundle);
		}

		@Override
		protected final Object loadData() {
			final String userId = args.getString("arg_user_id");
			// sync the data from our server
			final Environment env = Application.getEnvironment();
			String accessToken = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
			String myUserId = PrefsStore.getString(PrefKeys.CYVITIA_USER_ID);
			// Without a stored access token and user id it throws an UNAUTHORIZED HTTP exception
			// instead of making any request.
			if(TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(myUserId))
				throw NetUtils.createHttpException(
						HttpStatus.UNAUTHORIZED, 
						NetUtils.SERVER_ERROR
						.INVALID_ACCESS_TOKEN);
			DBUser user;
			// if we are requesting users profile use the user end point
			if(myUserId.equals(userId)) {
				user = ProfileSync.fetchCurrentUser(env, 
						accessToken, myUserId);
			} else {
				// we are viewing another user, use different end point
				user = ProfileSync.fetchUser(env, 
						accessToken, userId);
			}
			return user;
		}

	}
}

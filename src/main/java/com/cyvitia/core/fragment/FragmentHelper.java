package com.cyvitia.core.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.PopupMenu.OnMenuItemClickListener;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.cyvitia.core.IdResources;
import com.cyvitia.core.StyleIds;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.main.EventCommandListener;
import com.cyvitia.core.activity.main.PostListener;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBForumPost;
import com.cyvitia.core.datatype.dbmodel.DBForumTopic;
import com.cyvitia.core.datatype.dbmodel.DBPost;
import com.cyvitia.core.util.AppHelper;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public final class FragmentHelper
{
	/**
	 * Returns true only when the home-as-up flag actually had to change; an action bar that
	 * already matches the request is left untouched.
	 */
	public static boolean setHomeUpEnabled(final android.support.v7.app.AppCompatActivity activity, final boolean enableHomeButton)
	{
		boolean result = false;
		final ActionBar actionBar = activity.getSupportActionBar();
		// Masks out every display option except home-as-up, so the result is either 0 or exactly
		// DISPLAY_HOME_AS_UP.
		final int currentDisplayOptions = actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP;
		boolean isChanged = (enableHomeButton && (currentDisplayOptions == 0)) || ((!enableHomeButton) && (currentDisplayOptions == ActionBar.DISPLAY_HOME_AS_UP));

		if (isChanged)
		{
			actionBar.setDisplayHomeAsUpEnabled(enableHomeButton);
			result = true;
		}

		return result;
	}
	
	/**
	 * Shows or dismisses a dialog.
	 * 
	 * @param fragmentManager
	 *            The fragment manager.
	 * @param dialogTag
	 *            The tag associated with the dialog.
	 * @param show
	 *            Whether to show the dialog.
	 * @param message
	 *            Text to use for the dialog message.
	 */
	public static void showOrDismissDialog(final FragmentManager fragmentManager, final String dialogTag, final boolean show, final String message)
	{
		if (show)
		{
			// A destroyed manager cannot take transactions, so a show request is silently dropped
			// after teardown.
			if (!fragmentManager.isDestroyed())
			{
				try
				{
					final MessageDialogFragment dialogFragment = new MessageDialogFragment();
					dialogFragment.setArguments(MessageDialogFragment.newInstance(message, true));
					dialogFragment.setStyle(DialogFragment.STYLE_NO_FRAME, StyleIds.Theme_CoreApplication_Dialog_Fullframe);
					// Not cancelable, so the dialog stays until a later call with show false
					// removes it by the same tag.
					dialogFragment.setCancelable(false);
					// Committing after state has been saved throws IllegalStateException; that
					// case is swallowed and no dialog appears.
					fragmentManager.beginTransaction().add(dialogFragment, dialogTag).commit();
				}
				catch (IllegalStateException ex)
				{
				}
			}
		}
		else
		{
			// Dismissal goes through the tag, so it only works if the same tag was used when
			// showing.
			dismissFragment(fragmentManager, dialogTag);
		}
	}

	/**
	 * Builds a share popup anchored on the button; nothing happens when the fragment is detached
	 * or the button is null.
	 */
	public static void showEventShareMenu(final Fragment parentFragment, final View shareButton, final DBEvent dbEvent)
	{
		if ((parentFragment.getActivity() != null) && (shareButton != null))
		{
			PopupMenu popupMenu = new PopupMenu(parentFragment.getActivity(), shareButton);
			popupMenu.getMenuInflater().inflate(IdResources.social_share, popupMenu.getMenu());
			popupMenu.setOnMenuItemClickListener(new OnMenuItemClickListener()
			{
				@Override
				public boolean onMenuItemClick(MenuItem item)
				{
					// The listener is looked up at click time, not when the menu is built, so it
					// follows the activity the fragment is attached to then.
					final EventCommandListener listener = AppHelper.findInstanceOf(EventCommandListener.class, parentFragment.getActivity());
					
					if (item.getItemId() == ViewIds.share_facebook)
					{
						if (listener != null)
						{
							listener.onCommentEventRequested(dbEvent);
						}
						
						// The item counts as handled even when no listener is found, so the click
						// is consumed either way.
						return true;
					}
					else if (item.getItemId() == ViewIds.share_twitter)
					{
						if (listener != null)
						{
							listener.onShareEventRequested(dbEvent);
						}
						
						return true;
					}
					// Any other item is left unhandled.
					return false;
				}
			});
			popupMenu.show();
		}
	}

	/**
     * Opens a dialog as a child of a parent fragment.
	 * 
     * @param fragment    The parent fragment.
     * @param tag         The tag to be used in the fragment manager.
     * @param requestCode The request id associated with the dialog.
     * @param message     The text of the dialog.
     * @param data        Data passed to the dialog.
     */
    public static void showChildDialog(final Fragment fragment, final String tag, final int requestCode, final String message,
                                       final Serializable data)
    {
		final FragmentManager childFragmentManager = fragment.getChildFragmentManager();

		if (!childFragmentManager.isDestroyed())
		{
	        DialogFragment df = (DialogFragment) childFragmentManager.findFragmentByTag(tag);
	        // An existing dialog under the same tag is removed first, so repeated calls never
	        // stack two dialogs with one tag.
	        if (df != null)
	        {
				childFragmentManager.beginTransaction().remove(df).commit();
	        }
	        
			final AppDialogFragment dialog = AppDialogFragment.newTextDialog(fragment.getResources(), data, requestCode, message);
			
			// Unlike the other show methods, this one does not catch IllegalStateException, so
			// calling it after state has been saved throws.
			dialog.show(childFragmentManager, tag);
		}
    }

	/**
	 * Same as showChildDialog, but the manager and resources are passed in, so it also works
	 * outside a fragment.
	 */
	public static void showDialog(final FragmentManager childFragmentManager, final Resources resources, final String tag, final int requestCode, final String message, final Serializable data)
	{
		if (!childFragmentManager.isDestroyed())
		{
			DialogFragment df = (DialogFragment) childFragmentManager.findFragmentByTag(tag);
			if (df != null)
			{
				childFragmentManager.beginTransaction().remove(df).commit();
			}

			final AppDialogFragment dialog = AppDialogFragment.newTextDialog(resources, data, requestCode, message);

			dialog.show(childFragmentManager, tag);
		}
	}

    /**
	 * Opens a dialog as a child of a parent fragment.
	 * 
	 * @param fragment
	 *            The parent fragment.
	 * @param tag
	 *            The tag to be used in the fragment manager.
	 * @param requestCode
	 *            The request id associated with the dialog.
	 * @param messageId
	 *            The resource id of the dialog text.
	 * @param data
	 *            Data passed to the dialog.
	 */
    public static void showChildDialogIds(final Fragment fragment, final String tag, final int requestCode,
                                       final int messageId, final Serializable data)
    {
		final FragmentManager childFragmentManager = fragment.getChildFragmentManager();

		if (!childFragmentManager.isDestroyed())
		{
	        // An IllegalStateException from the remove or show step, such as after state has been
	        // saved, is swallowed, and no dialog is shown.
	        try
	        {
	            DialogFragment df = (DialogFragment) childFragmentManager.findFragmentByTag(tag);
	            if (df != null)
	            {
					childFragmentManager.beginTransaction().remove(df).commit();
	            }
	            
				final AppDialogFragment dialog = AppDialogFragment.newMessageDialog(fragment.getResources(), data, requestCode, messageId);
				
				dialog.show(childFragmentManager, tag);
	        }
	        catch (IllegalStateException ex)
	        {
	            
	        }
		}
    }
    
    /**
	 * Opens a dialog in the given activity.
	 * 
	 * @param parentFragmentActivity
	 *            The activity.
	 * @param dialogTag
	 *            The tag to be used in the fragment manager.
	 * @param requestCode
	 *            The request id associated with the dialog.
	 * @param message
	 *            The text of the dialog.
	 * @param data
	 *            Data passed to the dialog.
	 */
    public static void showActivityDialog(final FragmentActivity parentFragmentActivity, final String dialogTag, final int requestCode,
                                          final String message, final Serializable data)
    {
		final FragmentManager fragmentManager = parentFragmentActivity.getSupportFragmentManager();

		if (!fragmentManager.isDestroyed())
		{
	        try
	        {
	            final DialogFragment df = (DialogFragment) fragmentManager.findFragmentByTag(dialogTag);
	            if (df != null)
	            {
					fragmentManager.beginTransaction().remove(df).commit();
	            }
	            
				final AppDialogFragment dialog = AppDialogFragment.newTextDialog(parentFragmentActivity.getResources(), data, requestCode, message);
				
				dialog.show(fragmentManager, dialogTag);
	        }
	        catch (IllegalStateException ex)
	        {
	            
	        }
		}
    }
    
    public static void showPostShareMenu(final Fragment parentFragment, final View shareButton, final DBPost post)
	{
		// Unlike showEventShareMenu, this one also skips a null post.
		if ((parentFragment.getActivity() != null) && (shareButton != null) && (post != null))
		{
			PopupMenu popupMenu = new PopupMenu(parentFragment.getActivity(), shareButton);
			popupMenu.getMenuInflater().inflate(IdResources.social_share, popupMenu.getMenu());
			popupMenu.setOnMenuItemClickListener(new OnMenuItemClickListener()
			{
				@Override
				public boolean onMenuItemClick(MenuItem item)
				{
					final PostListener listener = AppHelper.findInstanceOf(PostListener.class, parentFragment.getActivity());
					
					if (item.getItemId() == ViewIds.share_facebook)
					{
						if (listener != null)
						{
							listener.onPostSelected(post);
						}
						
						return true;
					}
					else if (item.getItemId() == ViewIds.share_twitter)
					{
						if (listener != null)
						{
							listener.onPostAction(post);
						}
						
						return true;
					}
					return false;
				}
			});
			popupMenu.show();
		}
	}
    
	/**
	 * Share popup for a forum topic, anchored on the button; nothing happens when the fragment is
	 * detached or the button is null.
	 */
	public static void showSocialShareMenu(final Fragment parentFragment, final DBForumTopic topic, final DBForumPost post, final View shareButton)
	{
		if ((parentFragment.getActivity() != null) && (shareButton != null))
		{
			PopupMenu popupMenu = new PopupMenu(parentFragment.getActivity(), shareButton);
			popupMenu.getMenuInflater().inflate(IdResources.social_share, popupMenu.getMenu());
			popupMenu.setOnMenuItemClickListener(new ForumTopicShareListener(parentFragment, topic, post));
			popupMenu.show();
		}
	}

	/**
	 * Returns true only when a fragment with the tag existed and its removal was committed without
	 * an IllegalStateException.
	 */
	public static boolean dismissFragment(final FragmentManager fragmentManager, final String tag)
	{
		boolean result = false;
		final Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (!fragmentManager.isDestroyed() && (fragment != null))
		{
			try
			{

				fragmentManager.beginTransaction().remove(fragment).commit();
				result = true;
			}
			catch (IllegalStateException ex)
			{

			}
		}
		return result;
	}

    /**
     * Sets click listeners for given ids
     * 
     * @param parentView
     *            The view that holds ids to be set.
     * @param ids
     *            The list of ids.
     * @param clickListener
     *            The listener to be passed to views.
     */
    public static void setClickListeners(final View parentView, final int[] ids, final View.OnClickListener clickListener)
    {
    	// Ids with no matching view are skipped. A null ids array throws.
    	for (final int id : ids)
    	{
    		final View view = parentView.findViewById(id);
    		// Missing views are ignored, so a layout can carry just some of the ids.
    		if (view != null)
    		{
    			view.setOnClickListener(clickListener);
    		}
    	}
    }
    
	/**
	 * Returns the temporary bundle stored under the key. An expired bundle is
	 * replaced by a new one that expires after the given number of seconds.
	 */
	public static Bundle getTempBundle(final String key, final int durationThresholdInSeconds)
	{
		Bundle result = null;
		// A null or empty key returns null and stores nothing.
		if (!TextUtils.isEmpty(key))
		{
			// The shared store is created lazily; TempBundleStore.reset() clears it, and it is
			// rebuilt on the next call.
			if (TempBundleStore.instance == null)
			{
				TempBundleStore.instance = new TempBundleStore();
			}
			final TempBundleStore store = TempBundleStore.instance;
			result = store.bundles.get(key);
			final Calendar now = GregorianCalendar.getInstance();
			// Expiry is stored in the bundle itself as epoch milliseconds; a bundle without that
			// entry never expires.
			if ((result != null) && result.containsKey(":key_temp_storage_expiry"))
			{
				final Date expiry = new Date(result.getLong(":key_temp_storage_expiry"));
				if (now.getTime().after(expiry))
				{
					store.bundles.remove(key);
					result = null;
				}
			}
			if (result == null)
			{
				result = new Bundle();
				// For example, a duration of 180 makes the new bundle expire 180 seconds from now.
				// A stored bundle's expiry is not extended when it is read.
				now.add(Calendar.SECOND, durationThresholdInSeconds);
				result.putLong(":key_temp_storage_expiry", now.getTime().getTime());
				store.bundles.put(key, result);
			}
		}
		return result;
	}
    
    /**
     * A null list gives null, not an empty array. A null element throws when it is unboxed.
     */
    public static int[] toIntArray(final List<Integer> list)
    {
	    int[] result  = null;
	    if (list != null)
	    {
	    	result = new int[list.size()];
	    	int i = 0;
	    	for (Integer value : list)
	    	{
	    		result[i++] = value;
	    	}
	    }
	    return result;
    }

}

/*
 * Hosts the inbox screen inside a child fragment container. On first creation it adds the tabs
 * page under the tag ":fragment_inbox_tabs" as back stack entry "Home". A chat selection or a
 * sticky ShowMessages event swaps in a message stream for a chat, and onRefresh swaps in the
 * recipients list, both through replaceChildFragment. The action bar's up arrow follows the child
 * back stack depth, and the fragment listens on the event bus only between onStart and onStop.
 */
package com.cyvitia.core.activity.main.inbox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cyvitia.core.activity.base.ProfileHostFragment;
import com.cyvitia.core.activity.main.messages.ChatSelectionListener;
import com.cyvitia.core.activity.main.messages.FragmentMessagesRecipients;
import com.cyvitia.core.activity.main.messages.FragmentMessagesStream;
import com.cyvitia.core.datatype.EventBusNotifications;
import com.cyvitia.core.datatype.dbmodel.DBChat;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.fragment.FragmentTabs;
import com.cyvitia.core.PluralResources;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;

public class FragmentInbox extends ProfileHostFragment implements ChatSelectionListener {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Only on a fresh creation, since after a restore the child fragment manager brings back
		// its own fragments; the tag lookup also stops a second tabs page being added.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getChildFragmentManager();
			Fragment parent = fragmentManager
					.findFragmentByTag(":fragment_inbox_tabs");

			if (parent == null) {
				parent = new FragmentInboxTabs();
				// Adding to the back stack makes the tabs page entry one, so a count of 1 means
				// only the tabs are showing.
				fragmentManager.beginTransaction()
						.add(ViewIds.container_fragments, parent,
								":fragment_inbox_tabs")
						.addToBackStack("Home").commit();
			}
		}
	}

	@Override
	public final boolean canDismiss() {
		FragmentManager fragmentManager = getChildFragmentManager();

		// Two entries means one page sits above the tabs, so the next step back leaves the tabs
		// alone and the up arrow is switched off before the base class decides.
		if (fragmentManager.getBackStackEntryCount() == 2) {
			FragmentHelper.setHomeUpEnabled((AppCompatActivity) getActivity(),
					false);
		}

		return super.canDismiss();
	}

	@Override
	public void onStart() {
		super.onStart();

		FragmentManager fragmentManager = getChildFragmentManager();

		AppCompatActivity activity = (AppCompatActivity) getActivity();
		// The up arrow shows only when something is stacked above the tabs: a count of 2 gives
		// true and a count of 1 gives false.
		FragmentHelper.setHomeUpEnabled(activity,
				fragmentManager.getBackStackEntryCount() > 1);

		activity.getSupportActionBar()
				.setTitle(StringResources.title_inbox);

		// Sticky registration delivers the last posted sticky event at once, so a ShowMessages
		// request made while the inbox was stopped is still handled here.
		de.greenrobot.event.EventBus.getDefault().registerSticky(this);
	}

	@Override
	public void onStop() {
		// Unregisters before the base stop, mirroring the registration in onStart.
		de.greenrobot.event.EventBus.getDefault().unregister(this);

		super.onStop();
	}

	// EVENT BUS METHODS

	@SuppressWarnings("unused")
	public void onEventMainThread(EventBusNotifications.ShowMessages event) {
		// Switch to the messages tab (index 2)
		Fragment parent = getChildFragmentManager().findFragmentByTag(
				":fragment_inbox_tabs");
		// If the tabs page is missing or is another type, nothing opens, but the event is still
		// removed below.
		if (parent instanceof FragmentTabs) {
			FragmentTabs parent2 = (FragmentTabs) parent;
			// The page count guard ensures index 2 exists; FragmentInboxTabs adds the messages
			// list as its third page.
			if (parent2.viewPager.getAdapter().getCount() > 2) {
				parent2.viewPager.setCurrentItem(2);
			}

			// Opens the chat stream whether or not the tab was switched.
			openMessagesStream(event.chatId);
		}

		// Consume the event so it is handled only once
		de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
	}

	// RECIPIENTS METHODS

	@Override
	public final void onChatChanged(DBChat chat) {
		// Uses the chat's cyvitiaChatId as the key for the stream.
		openMessagesStream(chat.cyvitiaChatId);
	}

	/**
	 * Turns on the up arrow because the stream is stacked above the tabs, then builds the stream
	 * with the chat id and a null second argument and puts it in the shared container.
	 */
	private void openMessagesStream(String cyvitiaChatId) {
		FragmentHelper.setHomeUpEnabled((AppCompatActivity) getActivity(), true);

		Fragment fragment = new FragmentMessagesStream();
		fragment.setArguments(FragmentMessagesStream.createArguments(cyvitiaChatId, null));

		replaceChildFragment(fragment, ViewIds.container_fragments, "fragment_messages_stream", null);
	}

	/**
	 * Opens the recipients list the same way as a stream, with the up arrow enabled so the user
	 * can go back to the tabs.
	 */
	@Override
	public final void onRefresh() {
		FragmentHelper.setHomeUpEnabled((AppCompatActivity) getActivity(), true);

		Fragment fragment = new FragmentMessagesRecipients();
		fragment.setArguments(FragmentMessagesRecipients.createArgs());

		replaceChildFragment(fragment, ViewIds.container_fragments, "fragment_message_recipients", null);
	}
}

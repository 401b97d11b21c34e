/*
 * Fills the inbox pager with three pages in a fixed order: notifications, outbox, then the chats
 * list. FragmentInbox depends on that order when it jumps to index 2 for messages.
 */
package com.cyvitia.core.activity.main.inbox;

import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.PluralResources;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.activity.main.messages.FragmentMessagesChatsList;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.fragment.FragmentTabs;
import com.cyvitia.core.fragment.TabPagerAdapter;

public final class FragmentInboxTabs extends FragmentTabs {

	@Override
	protected final void setPagerAdapter(TabPagerAdapter adapter) {
		// Read once and passed to both the notifications page and the outbox page.
		String currentUserId = PrefsStore.getString(PrefKeys.CYVITIA_USER_ID);

		adapter.addPage(FragmentNotifications.class, FragmentNotifications.newInstance(currentUserId),
				getString(StringResources.title_inbox_notifications));

		adapter.addPage(FragmentOutbox.class, FragmentOutbox.newInstance(currentUserId),
				getString(StringResources.title_inbox_outbox));

		adapter.addPage(FragmentMessagesChatsList.class, FragmentMessagesChatsList.createLoaderArgs(),
				getString(StringResources.title_inbox_messages));
	}
}

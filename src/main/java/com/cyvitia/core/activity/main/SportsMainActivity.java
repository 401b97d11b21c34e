/*
 * Main tabbed screen: it builds five action bar tabs, each switching its own fragment, and routes
 * push payloads and selections to the matching tab. Tabs are added in the declaration order of
 * TAB_IDS, and findTabIndex, onSelectEvent and onValuesChanged use enum ordinals directly as tab
 * positions. The enum order and the order in setupTabs must therefore stay in step. The selection
 * handlers switch to the Fixtures tab first and then pass the data on through sticky EventBus
 * events.
 */
package com.cyvitia.core.activity.main;

import com.cyvitia.core.datatype.jsonmodel.PushData$Base;
import com.cyvitia.core.datatype.jsonmodel.PushData$Message;
import com.cyvitia.core.datatype.jsonmodel.PushData$News;
import com.cyvitia.core.datatype.jsonmodel.PushData$Post;
import com.cyvitia.core.datatype.jsonmodel.PushData$Topic;
import com.cyvitia.core.datatype.jsonmodel.PushData$User;
import android.support.v7.app.ActionBar;

import com.cyvitia.core.DrawableIds;
import com.cyvitia.core.activity.main.forum.ForumHostFragment;
import com.cyvitia.core.activity.main.fixtures.FragmentSportsFixturesContainer;
import com.cyvitia.core.activity.main.inbox.FragmentInbox;
import com.cyvitia.core.activity.main.more.FragmentMoreContainer;
import com.cyvitia.core.activity.main.news.NewsHostFragment;
import com.cyvitia.core.datatype.EventBusNotifications;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.jsonmodel.PushData;

public class SportsMainActivity extends FloatingButtonActivity {

	/**
	 * Declaration order is the tab order: ordinal() serves as the tab index, and name() is passed
	 * to each FragmentTabListener.
	 */
	enum TAB_IDS {
		Fixtures,
		News,
		Forums,
		Inbox,
		More;
	}

	@Override
	protected final void setupTabs(ActionBar ab, ActionBar.TabListener listener) {
		// Each tab forwards its events both to its fragment switcher and to the shared listener.
		ListenerDispatcher tabListener;

		tabListener = new ListenerDispatcher();
		// A fresh dispatcher for each tab keeps every fragment listener separate, while the
		// caller's listener is shared by all five tabs.
		tabListener.addListener(new FragmentTabListener<>(this, FragmentSportsFixturesContainer.class, TAB_IDS.Fixtures.name()));
		tabListener.addListener(listener);
		// The enum constant is stored as the tag. isFloatingButtonVisible casts it back, so any
		// other tab added to this bar needs a TAB_IDS tag as well.
		ab.addTab(ab.newTab().setIcon(DrawableIds.abc_tab_fixtures_selector).setTabListener(tabListener).setTag(TAB_IDS.Fixtures));

		tabListener = new ListenerDispatcher();
		tabListener.addListener(new FragmentTabListener<>(this, NewsHostFragment.class, TAB_IDS.News.name()));
		tabListener.addListener(listener);
		ab.addTab(ab.newTab().setIcon(DrawableIds.abc_tab_news_selector).setTabListener(tabListener).setTag(TAB_IDS.News));

		tabListener = new ListenerDispatcher();
		tabListener.addListener(new FragmentTabListener<>(this, ForumHostFragment.class, TAB_IDS.Forums.name()));
		tabListener.addListener(listener);
		ab.addTab(ab.newTab().setIcon(DrawableIds.abc_tab_forums_selector).setTabListener(tabListener).setTag(TAB_IDS.Forums));

		tabListener = new ListenerDispatcher();
		tabListener.addListener(new FragmentTabListener<>(this, FragmentInbox.class, TAB_IDS.Inbox.name()));
		tabListener.addListener(listener);
		ab.addTab(ab.newTab().setIcon(DrawableIds.abc_tab_inbox_selector).setTabListener(tabListener).setTag(TAB_IDS.Inbox));

		tabListener = new ListenerDispatcher();
		tabListener.addListener(new FragmentTabListener<>(this, FragmentMoreContainer.class, TAB_IDS.More.name()));
		tabListener.addListener(listener);
		ab.addTab(ab.newTab().setIcon(DrawableIds.abc_tab_more_selector).setTabListener(tabListener).setTag(TAB_IDS.More));
	}

	@Override
	protected final boolean isFloatingButtonVisible(ActionBar.Tab tab) {
		final TAB_IDS who = (TAB_IDS)tab.getTag();
		// The button is hidden only on Forums and Inbox; a tab with a null tag gives who == null
		// and so shows the button.
		return who != TAB_IDS.Forums && who != TAB_IDS.Inbox;
	}

	// Maps a push payload type to the index of the tab that shows it, or -1 if none does.
	@Override
	protected final int findTabIndex(PushData$Base data) {
		// This compares exact classes, not instanceof, so a subclass of any of these payload types
		// falls through to -1. User and News both map to More.
		if (data.getClass() == PushData$User.class
				|| data.getClass() == PushData$News.class) {
			return TAB_IDS.More.ordinal();
		}
		if (data.getClass() == PushData$Topic.class) {
			return TAB_IDS.Forums.ordinal();
		}
		if (data.getClass() == PushData$Post.class) {
			return TAB_IDS.Fixtures.ordinal();
		}
		if (data.getClass() == PushData$Message.class) {
			return TAB_IDS.Inbox.ordinal();
		}
		return -1;
	}

	@Override
	public final void onSelectEvent(final DBEvent event) {
		final ActionBar.Tab tab1 =
				getSupportActionBar().getTabAt(TAB_IDS.Fixtures.ordinal());
		// The tab is selected before posting. Because the event is sticky, EventBus keeps the
		// latest ShowEvent, so a subscriber that registers after the tab switch can still receive
		// it.
		getSupportActionBar().selectTab(tab1);
		de.greenrobot.event.EventBus.getDefault().postSticky(new EventBusNotifications.ShowEvent(event));
	}

	@Override
	public final void onValuesChanged(String sportName, String tournamentName) {
		final ActionBar.Tab tab1 =
				getSupportActionBar().getTabAt(TAB_IDS.Fixtures.ordinal());
		// Follows the same pattern as onSelectEvent, but carries the sport and tournament names in
		// a sticky ShowPost event.
		getSupportActionBar().selectTab(tab1);
		de.greenrobot.event.EventBus.getDefault().postSticky(new EventBusNotifications.ShowPost(sportName, tournamentName));
	}
}

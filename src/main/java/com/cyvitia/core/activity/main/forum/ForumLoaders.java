/*
 * Builds the cell lists that show forum topics, either from the local database or after fetching a
 * page of topics from the server. loadTopics reads topics joined to one of two stream tables: the
 * recent (standard) stream, or the searched stream filtered by the clause from buildSearchWhere.
 * The remote loader fetches a page through ForumApi and stores new topics and their stream rows in
 * one transaction. A refresh replaces the stream and a page-on call adds to it. A third loader
 * syncs forum categories and records a preference flag when any exist.
 */
package com.cyvitia.core.activity.main.forum;

import android.content.Context;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.api.ForumApi;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.DataTypeUtils;
import com.cyvitia.core.datatype.dbmodel.DBForumCategory;
import com.cyvitia.core.datatype.dbmodel.DBForumTopic;
import com.cyvitia.core.datatype.dbmodel.DBForumTopicSearchedStream;
import com.cyvitia.core.datatype.dbmodel.DBForumTopicStream;
import com.cyvitia.core.datatype.jsonmodel.ForumTopic;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;
import com.cyvitia.core.util.NetUtils.SERVER_ERROR;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.http.HttpStatus;

/**
 * Holds only static helpers, nested loaders and the shared comparator; no instance state.
 */
public final class ForumLoaders {
	/**
	 * With no category and no query this reads the recent stream; otherwise it reads the searched
	 * stream filtered by buildSearchWhere. Both are ordered newest lastPosted first. A non-empty
	 * result gets an optional note cell (kind 22, left out when hideNote is set) and a header cell
	 * (kind 18), then one kind-23 cell per topic; for example, 3 topics with hideNote false give 5
	 * cells.
	 */
	static Collection<CellItem> loadTopics(final String categoryId, final String query, final boolean hideNote) {
		List<DBForumTopic> results;
		// Show recent standard topics.
		if (TextUtils.isEmpty(categoryId) && TextUtils.isEmpty(query)) {
			results = new Select().from(DBForumTopic.class).innerJoin(DBForumTopicStream.class)
			.on("ForumTopicStream.forumTopic=ForumTopic._id").orderBy("lastPosted desc").execute();
		} else {
			final String whereClause = ForumLoaders.buildSearchWhere(query, categoryId);

			results = new Select().from(DBForumTopic.class).innerJoin(DBForumTopicSearchedStream.class)
			.on("ForumTopicSearchedStream.forumTopic=ForumTopic._id").where(whereClause).orderBy("lastPosted desc")
			.execute();
		}

		Collection<CellItem> resultItems;
		if (results.size() > 0) {
			resultItems = new ArrayList<CellItem>(results.size());
			if (!hideNote) {
				resultItems.add(new CellItem(22, StringResources.forums_get_involved));
			}
			resultItems.add(new CellItem(18, StringResources.latest_topics));

			for (final DBForumTopic dbForumTopic : results) {
				resultItems.add(new CellItem(23, dbForumTopic));
			}
		} else {
			// An empty result gets no header cells, and the immutable empty list cannot be added
			// to by callers.
			resultItems = Collections.emptyList();
		}

		return resultItems;
	}

	/**
	 * Build the sql where clause based on the search criteria.
	 * 
	 * @param query
	 *            optional full-text search.
	 * @param categoryId
	 *            optional specific forum category.
	 * @return a valid sql where clause
	 */
	static String buildSearchWhere(final String query, final String categoryId) {
		final StringBuilder whereBuilder = new StringBuilder(256);
		if (!TextUtils.isEmpty(categoryId)) {
			// The category id is a server id, mapped here to the local row id that
			// ForumTopic.category holds.
			final DBForumCategory category = DBForumCategory.loadByCyvitiaId(categoryId);
			// An unknown category writes the literal 0, a false condition, so the clause matches
			// no rows instead of dropping the category filter.
			whereBuilder.append((category == null) ? "0" : "ForumTopic.category=" + category.getId());
			// The searchTerm test below always follows, so the trailing " and " is always
			// completed.
			whereBuilder.append(" and ");
		}

		if (!TextUtils.isEmpty(query)) {
			// sqlEscapeString quotes the query and escapes its quotes, so the text cannot end the
			// literal early.
			whereBuilder.append("searchTerm=" + DatabaseUtils.sqlEscapeString(query));
		} else {
			// Without a query, only stream rows saved with a null searchTerm match; e.g. a
			// category that maps to row 7 gives "ForumTopic.category=7 and searchTerm IS NULL".
			whereBuilder.append("searchTerm IS NULL");
		}

		return whereBuilder.toString();
	}

	/**
	 * Compares o2 to o1, so the newest lastPosted sorts first.
	 */
	static Comparator<ForumTopic> lastPostedComparator = new Comparator<ForumTopic>() {
		@Override
		public int compare(final ForumTopic o1, final ForumTopic o2) {
			return o2.lastPosted.compareTo(o1.lastPosted);
		}
	};

	/**
	 * Forum loader that retrieves forum topics that match the given search
	 * parameters.
	 * 
	 * @see LoggingLoader
	 */
	public static class DBLoaderSearchableForumTopics extends LoggingLoader {
		/**
		 * Writes into the given bundle, or a new one when null, and returns that same bundle; the
		 * keys must match those read in loadData.
		 */
		static Bundle buildArguments(final Bundle args, final String query, final String categoryId,
		final boolean hideNote) {
			final Bundle arguments = (args == null) ? new Bundle() : args;

			arguments.putString("term", query);
			arguments.putString("category_id", categoryId);
			arguments.putBoolean("hide_note", hideNote);

			return arguments;
		}

		public DBLoaderSearchableForumTopics(final Context context, final Bundle args) {
			super(context, args);
		}

		@Override
		protected final Object loadData() {
			// Missing keys give null, which loadTopics treats as empty, so the recent stream is
			// shown.
			final String term = this.args.getString("term");
			final String categoryId = this.args.getString("category_id");
			final boolean hideNote = this.args.getBoolean("hide_note", false);

			return ForumLoaders.loadTopics(categoryId, term, hideNote);
		}
	}

	/**
	 * Forum loader that retrieves forum topics that match the given search
	 * parameters. In addition, this subclass is able to fetch more forum
	 * topics from the cyvitia server. Limit page to 25 items.
	 * 
	 * @see LoggingLoader
	 */
	public static class RemoteLoaderSearchableForumTopics extends LoggingLoader {
		/**
		 * Uses the same keys as the local loader, so one bundle suits either loader.
		 */
		static Bundle buildArguments(final Bundle args, final String query, final String categoryId,
		final boolean hideNote) {
			final Bundle arguments = (args == null) ? new Bundle() : args;

			arguments.putString("term", query);
			arguments.putString("category_id", categoryId);
			arguments.putBoolean("hide_note", hideNote);

			return arguments;
		}

		public RemoteLoaderSearchableForumTopics(final Context context, final Bundle args) {
			super(context, args);
			// Overwrites any caller value; loadData divides stored row counts by this size, so it
			// must stay non-zero.
			this.args.putInt("arg_request_page_size", 25);
		}

		@Override
		protected final Object loadData() {
			// A missing direction reads as 0, which takes the page-on branch.
			final int direction = this.args.getInt("arg_request_direction");
			final String query = this.args.getString("term");
			final String categoryId = this.args.getString("category_id");
			final boolean hideNote = this.args.getBoolean("hide_note", false);
			final int pageSize = this.args.getInt("arg_request_page_size");
			Collection<CellItem> resultItems;
			// No query and no category means the recent stream; anything else goes to the searched
			// stream.
			if (TextUtils.isEmpty(query) && TextUtils.isEmpty(categoryId)) {
				resultItems = ForumLoaders.RemoteLoaderSearchableForumTopics.loadRecentTopics(direction, pageSize);
				// A refresh returns null; the stored topics are then loaded
				// locally.
				if (resultItems == null) {
					resultItems = ForumLoaders.loadTopics(categoryId, query, hideNote);
				}
			} else {
				// The search path never returns null, so no local fallback is needed here.
				resultItems = ForumLoaders.RemoteLoaderSearchableForumTopics.loadSearchedTopics(direction, hideNote,
				pageSize, query, categoryId);
			}

			return resultItems;
		}

		/**
		 * Retrieve and store recent forum topics.
		 * 
		 * @param direction
		 *            the action being done
		 * @param pageSize
		 *            number of elements to retrieve per call
		 * @return cells for a forum search adapter
		 */
		private static Collection<CellItem> loadRecentTopics(final int direction, final int pageSize) {
			// Defaults used on a refresh or when nothing is stored: page 0 of topics created
			// before now.
			int maxPage = 0;
			Date createdBefore = new Date();
			boolean isRefresh;
			// Directions 1 and 2 refresh; every other value pages on from the stored stream.
			switch (direction) {
				case 1:
				case 2:
					isRefresh = true;
					break;

				default:
					// Page on from the stored stream, if any.
					final Long latestDate = AppHelper.executeLongQuery(new Select("max(created)")
					.from(DBForumTopic.class).innerJoin(DBForumTopicStream.class)
					.on("ForumTopicStream.forumTopic=ForumTopic._id")
					.where("ForumTopicStream.topicType=?", DBForumTopicStream.TYPE.standard.name()));

					if (latestDate != null) {
						// Pages on from the newest created time among the stored standard-stream
						// topics.
						createdBefore = new Date(latestDate.longValue());
						final int rowCount = new Select().from(DBForumTopicStream.class)
						.where("ForumTopicStream.topicType=?", DBForumTopicStream.TYPE.standard.name()).count();

						// Integer division picks the page index: 60 stored rows with a page size
						// of 25 give page 2, and 24 rows give page 0.
						maxPage = rowCount / pageSize;
					}
					isRefresh = false;
					break;
			}

			final Environment environment = Application.getEnvironment();
			final String deviceToken = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
			// Null query and category request topics without a search filter.
			final List<ForumTopic> results = ForumApi.getForumTopics(environment, deviceToken, createdBefore, maxPage,
			null, null);

			Collection<CellItem> resultItems;
			if (results.size() > 0) {
				Collections.sort(results, lastPostedComparator);

				// A refresh returns null so that loadData rereads the whole stream with headers,
				// while paging returns only the new cells. An empty fetch returns an empty list in
				// both cases, but a refresh still clears the stream below.
				resultItems = (isRefresh) ? null : new LinkedList<CellItem>();
			} else {
				resultItems = Collections.emptyList();
			}

			// All writes share one transaction, and endTransaction in the finally block rolls them
			// back unless setTransactionSuccessful was reached.
			try {
				ActiveAndroid.beginTransaction();

				if (isRefresh) {
					// Only the standard stream rows are removed; the topic rows themselves stay
					// and are matched again below.
					new Delete().from(DBForumTopicStream.class)
					.where("ForumTopicStream.topicType=?", DBForumTopicStream.TYPE.standard.name()).execute();
				}

				int noOfOperations = 0;
				final Uri mediaUri = environment.serverSettings.getUrls().getMedia();
				for (final ForumTopic jsonForumTopic : results) {
					DBForumTopicStream topicStream = null;

					// Topics are matched by server id, so a known topic updates its existing row
					// instead of adding a duplicate.
					DBForumTopic forumTopic = DBForumTopic.loadByCyvitiaId(jsonForumTopic.topicId);
					if (forumTopic == null) {
						forumTopic = new DBForumTopic();
						forumTopic.cyvitiaTopicId = jsonForumTopic.topicId;
						DataTypeUtils.populateFromJsonForumTopic(forumTopic, jsonForumTopic, mediaUri);
						forumTopic.Save();
					} else {
						ForumUtils.updateTopicStats(forumTopic, jsonForumTopic);
						// When paging, any existing stream row for the topic is looked up so that
						// a topic already listed is neither stored again nor returned as a new
						// cell; after a refresh the stream is empty, so the lookup is skipped.
						if (!isRefresh) {
							topicStream = new Select().from(DBForumTopicStream.class).where("forumTopic=?", forumTopic.getId())
							.executeSingle();
						}
					}

					// Only topics without a stream row get one, and only they become kind-23
					// cells.
					if (topicStream == null) {
						topicStream = new DBForumTopicStream();
						topicStream.forumTopic = forumTopic;
						topicStream.topicType = DBForumTopicStream.TYPE.standard;
						topicStream.Save();

						if (resultItems != null) {
							resultItems.add(new CellItem(23, forumTopic));
						}
					}

					// The returned count is carried into the next iteration.
					noOfOperations = AppHelper.commitBatchIfFull(noOfOperations);
				}

				ActiveAndroid.setTransactionSuccessful();
			} finally {
				// The fetched list is emptied even when storing fails.
				results.clear();
				ActiveAndroid.endTransaction();
			}

			return resultItems;
		}

		/**
		 * Retrieve and store searched forum topics (with optional filter of
		 * forum category and search term).
		 * 
		 * @param direction
		 *            the action being done
		 * @param hideNote
		 *            hide top cell note
		 * @param pageSize
		 *            number of elements to retrieve per call
		 * @param query
		 *            optional full-text search.
		 * @param categoryId
		 *            optional specific forum category.
		 * @return cells for a forum search adapter
		 */
		private static Collection<CellItem> loadSearchedTopics(final int direction, final boolean hideNote,
		final int pageSize, final String query, final String categoryId) {
			Date createdBefore = new Date();
			boolean deleteStream;
			boolean addHeader;
			int maxPage = 0;
			// A refresh clears the search stream and adds header cells; paging reuses the stored
			// search's where clause to find the page.
			switch (direction) {
				case 1:
				case 2:
					deleteStream = true;
					addHeader = true;
					break;

				default:
					final String whereClause = ForumLoaders.buildSearchWhere(query, categoryId);

					// Page on from the stored search stream, if any.
					final Long latestDate = AppHelper.executeLongQuery(new Select("max(created)").from(DBForumTopic.class)
					.innerJoin(DBForumTopicSearchedStream.class).on("ForumTopicSearchedStream.forumTopic=ForumTopic._id")
					.where(whereClause));

					if (latestDate != null) {
						createdBefore = new Date(latestDate.longValue());
						// The join to ForumTopic is needed because the clause may test
						// ForumTopic.category.
						final int rowCount = new Select().from(DBForumTopicSearchedStream.class).innerJoin(DBForumTopic.class)
						.on("ForumTopicSearchedStream.forumTopic=ForumTopic._id").where(whereClause).count();

						maxPage = rowCount / pageSize;
					}
					deleteStream = addHeader = false;
					break;
			}

			final Environment environment = Application.getEnvironment();
			final String deviceToken = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
			final List<ForumTopic> results = ForumApi.getForumTopics(environment, deviceToken, createdBefore, maxPage,
			query, categoryId);

			Collection<CellItem> resultItems;
			if (results.size() > 0) {
				Collections.sort(results, lastPostedComparator);

				// Headers are added only on refresh, since a page-on call appends to cells already
				// shown.
				resultItems = new LinkedList<CellItem>();

				if (addHeader) {
					if (!hideNote) {
						resultItems.add(new CellItem(22, StringResources.forums_get_involved));
					}
					resultItems.add(new CellItem(18, StringResources.latest_topics));
				}
			} else {
				resultItems = Collections.emptyList();
			}

			try {
				ActiveAndroid.beginTransaction();

				if (deleteStream) {
					// Clears the whole searched stream, not just the current search, so only the
					// latest search stays stored.
					new Delete().from(DBForumTopicSearchedStream.class).execute();
				}

				int noOfOperations = 0;
				final Uri mediaUri = environment.serverSettings.getUrls().getMedia();
				for (final ForumTopic jsonForumTopic : results) {
					DBForumTopicSearchedStream topicStream = null;

					DBForumTopic forumTopic = DBForumTopic.loadByCyvitiaId(jsonForumTopic.topicId);
					if (forumTopic == null) {
						forumTopic = new DBForumTopic();
						forumTopic.cyvitiaTopicId = jsonForumTopic.topicId;
						DataTypeUtils.populateFromJsonForumTopic(forumTopic, jsonForumTopic, mediaUri);
						forumTopic.Save();
					} else {
						// Known topics get their stats refreshed; when paging, their stream row is
						// looked up below.
						ForumUtils.updateTopicStats(forumTopic, jsonForumTopic);

						if (!deleteStream) {
							topicStream = new Select().from(DBForumTopicSearchedStream.class)
							.where("forumTopic=?", forumTopic.getId()).executeSingle();
						}
					}

					if (topicStream == null) {
						topicStream = new DBForumTopicSearchedStream();
						topicStream.forumTopic = forumTopic;
						// Stores the raw query, null for a category-only search, which is what the
						// "searchTerm IS NULL" test in buildSearchWhere matches; the category is
						// not stored here but comes from the topic's own category.
						topicStream.searchTerm = query;
						topicStream.Save();

						// resultItems is a mutable list here, because the loop runs only when
						// results is non-empty.
						resultItems.add(new CellItem(23, forumTopic));
					}

					noOfOperations = AppHelper.commitBatchIfFull(noOfOperations);
				}

				ActiveAndroid.setTransactionSuccessful();
			} finally {
				results.clear();
				ActiveAndroid.endTransaction();
			}

			return resultItems;
		}
	}

	/**
	 * Forum loader that retrieves the forum categories of the cyvitia forum
	 * module from the cyvitia server.
	 * 
	 * @see LoggingLoader
	 */
	public static class RemoteForumCategoriesLoader extends LoggingLoader {
		public RemoteForumCategoriesLoader(final Context context, final Bundle args) {
			super(context, args);
		}

		@Override
		protected final Object loadData() {
			final Environment environment = Application.getEnvironment();
			final PrefsStore preferences = Application.getPreferences();
			final String deviceToken = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
			// A missing token fails as unauthorized before any request is made.
			if (TextUtils.isEmpty(deviceToken)) {
				throw NetUtils.createHttpException(HttpStatus.UNAUTHORIZED, SERVER_ERROR.INVALID_ACCESS_TOKEN);
			}

			final List<DBForumCategory> categories = ForumUtils.syncCategories(environment, deviceToken);

			// The flag is set only when at least one category comes back; an empty list leaves any
			// earlier flag unchanged.
			if (categories.size() > 0) {
				preferences.putTrueFlag("support_forum_categories");
				preferences.commit();
			}

			return categories;
		}
	}

}

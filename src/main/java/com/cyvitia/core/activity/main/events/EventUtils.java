/*
 * Maps JSON event models onto ActiveAndroid rows and builds feed CellItems from them. Most
 * converters find a row by its server id or create one, fill it from JSON, then Save. The batch
 * methods run their loop in one transaction that is rolled back on any exception, and thread a
 * counter through AppHelper.commitBatchIfFull. Cells are produced mainly for links or stream
 * entries that did not exist before. The class also holds time predicates over an event's
 * opens/starts/ends dates, an hourly refresh of event categories, and shared comparators.
 */
package com.cyvitia.core.activity.main.events;

import android.net.Uri;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.cyvitia.core.activity.main.profile.ProfileSync;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.api.EventApi;
import com.cyvitia.core.api.PostService;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.DataTypeUtils;
import com.cyvitia.core.datatype.dbmodel.DBBookmarkedEvent;
import com.cyvitia.core.datatype.dbmodel.DBCheckedInEvent;
import com.cyvitia.core.datatype.dbmodel.DBCommentaryPost;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBEventCategory;
import com.cyvitia.core.datatype.dbmodel.DBEventStreamBase;
import com.cyvitia.core.datatype.dbmodel.DBLeague;
import com.cyvitia.core.datatype.dbmodel.DBNews;
import com.cyvitia.core.datatype.dbmodel.DBPost;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.dbmodel.DBVenue;
import com.cyvitia.core.datatype.dbmodel.DB_STREAM_ENTRY_TYPE;
import com.cyvitia.core.datatype.jsonmodel.Commentary;
import com.cyvitia.core.datatype.jsonmodel.Event;
import com.cyvitia.core.datatype.jsonmodel.EventCategory;
import com.cyvitia.core.datatype.jsonmodel.EventStreamEntry;
import com.cyvitia.core.datatype.jsonmodel.EventUser;
import com.cyvitia.core.datatype.jsonmodel.News;
import com.cyvitia.core.datatype.jsonmodel.Post;
import com.cyvitia.core.datatype.jsonmodel.TimedCommentary;
import com.cyvitia.core.datatype.jsonmodel.Venue;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.CrashReporter;
import com.cyvitia.core.util.NetUtils;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpServerErrorException;

public class EventUtils {
	private static final String TAG = EventUtils.class.getName();

	/**
	 * For each JSON user, inserts or updates the DBUser and makes sure a DBCheckedInEvent link to
	 * this event exists. A cell is added when the link is new, or for every user when
	 * includeOldItems is set. The event must already be saved because its id is used in the query.
	 */
	public static void checkInUsers(final DBEvent event, final Uri mediaUri, final List<EventUser> jsonUsers,
									final List<CellItem> items, final int eventIdViewType, final boolean includeOldItems) {
		try {
			ActiveAndroid.beginTransaction();
			int counter = 0;
			for (EventUser item : jsonUsers) {
				DBUser dbUser = DBUser.loadByCyvitiaId(item.userId);
				if (dbUser == null) {
					dbUser = new DBUser();
					dbUser.cyvitiaUserId = item.userId;
				}

				DataTypeUtils.populateFromJsonEventUser(mediaUri, dbUser, item);
				// The user is saved before the link query, because a new DBUser has no id until
				// then.
				dbUser.Save();

				// get DBCheckedInEvent
				DBCheckedInEvent checkedInMark = new Select()
						.from(DBCheckedInEvent.class)
						.where("event = ?", event.getId())
						.and("user = ?", dbUser.getId())
						.executeSingle();

				boolean add = includeOldItems;
				if (checkedInMark == null) {
					// add to db
					checkedInMark = new DBCheckedInEvent();
					checkedInMark.user = dbUser;
					checkedInMark.event = event;
					checkedInMark.Save();
					add = true;
				}

				if (add)
					items.add(new CellItem(eventIdViewType, dbUser));

				counter = AppHelper.commitBatchIfFull(counter);
			}
			// Reached only if the loop finishes; otherwise endTransaction in the finally block
			// discards the batch.
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

	/**
	 * Works like checkInUsers for DBBookmarkedEvent links. It skips the link lookup for users not
	 * yet stored, since such a user cannot have a bookmark row.
	 */
	public static void bookmarkUsers(final DBEvent event, final Uri mediaUri, final List<EventUser> jsonUsers,
									final List<CellItem> items, final int eventIdViewType, final boolean includeOldItems) {
		try {
			ActiveAndroid.beginTransaction();
			int counter = 0;
			for (EventUser item : jsonUsers) {
				DBUser dbUser = DBUser.loadByCyvitiaId(item.userId);
				DBBookmarkedEvent bookmarkMark = null;
				if (dbUser == null) {
					dbUser = new DBUser();
					dbUser.cyvitiaUserId = item.userId;
				} else {
					bookmarkMark = new Select()
							.from(DBBookmarkedEvent.class)
							.where("event = ?", event.getId())
							.and("user = ?", dbUser.getId())
							.executeSingle();
				}

				DataTypeUtils.populateFromJsonEventUser(mediaUri, dbUser, item);
				dbUser.Save();

				boolean add = includeOldItems;
				if (null == bookmarkMark) {
					// add to db
					bookmarkMark = new DBBookmarkedEvent();
					bookmarkMark.user = dbUser;
					bookmarkMark.event = event;
					bookmarkMark.Save();
					add = true;
				}

				if (add)
					items.add(new CellItem(eventIdViewType, dbUser));

				counter = AppHelper.commitBatchIfFull(counter);
			}

			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

	/**
	 * Returns the stored DBEvent with this eventId, or a new unsaved one, updated from the JSON;
	 * it does not save the event. League is set only when the event is first created. The venue is
	 * matched by id, else venueId, else by its full address. Home and away results are updated
	 * only for team-on-team events.
	 */
	public static DBEvent convertEvent(final Event e, final Uri mediaUri) {
		DBEvent event = DBEvent.loadByCyvitiaId(e.eventId);
		if (event == null) {
			event = new DBEvent();
			event.cyvitiaEventId = e.eventId;
			if (e.league != null) {
				DBLeague league = DBLeague.loadByLeagueId(e.league.id);
				if (league == null) {
					league = new DBLeague();
					league.leagueId = e.league.id;
					league.name = e.league.name;
				}
				event.league = league;
			}
		}

		final Venue jsonVenue = e.venue;
		if (jsonVenue != null) {
			final float[] location = e.loc;

			DataTypeUtils.trimJsonVenueFields(jsonVenue);

			// The "id" field wins; "venueId" is used only when "id" is empty.
			String cyvitiaVenueId = (TextUtils.isEmpty( jsonVenue.id ) ? jsonVenue.venueId : jsonVenue.id);
			DBVenue dbVenue;
			// With no server id, an existing venue must match all six fields (addr1, addr2, city,
			// country, name and postcode) after trimming.
			if (TextUtils.isEmpty(cyvitiaVenueId)) {
				dbVenue = new Select().from(DBVenue.class)
						.where("addr1=?", jsonVenue.addr1)
						.and("addr2=?", jsonVenue.addr2)
						.and("city=?", jsonVenue.city)
						.and("country=?", jsonVenue.country)
						.and("name=?", jsonVenue.name)
						.and("postcode=?", jsonVenue.postcode)
						.executeSingle();
				if (null == dbVenue) {
					// A new keyless venue gets a random placeholder id, so every DBVenue row has a
					// non-empty cyvitiaVenueId.
					cyvitiaVenueId = AppHelper.appendRandomHex("fake_venue_id");
				} else {
					// A matched row that still lacks an id also receives a placeholder, keeping
					// the non-empty-id rule for older rows.
					if (TextUtils.isEmpty(dbVenue.cyvitiaVenueId)) {
						dbVenue.cyvitiaVenueId = AppHelper.appendRandomHex("fake_venue_id");
					}
				}
			} else {
				dbVenue = DBVenue.loadByCyvitiaId(cyvitiaVenueId);
			}

			// Covers both a keyless venue with no match and a server id not yet stored; both get a
			// new row carrying the chosen id.
			if (dbVenue == null) {
				dbVenue = new DBVenue();
				dbVenue.cyvitiaVenueId = cyvitiaVenueId;
			}

			DataTypeUtils.updateFromJsonVenue(dbVenue, jsonVenue, location);
			event.venue = dbVenue;
		}

		if (Event.TYPE.team_on_team.equals(e.eventType)) {
			// A missing or non-numeric extId parses to -1. For example "abc" gives -1, so the
			// event is only logged and its home and away results are left unchanged.
			long extId = AppHelper.parseLongOrDefault(e.extId, -1);
			if (extId >= 0) {
				if (e.home != null)
					event.home = MatchResultConverter.toDbMatchResult(extId, e.home, event.home, mediaUri);
				if (e.away != null)
					event.away = MatchResultConverter.toDbMatchResult(extId, e.away, event.away, mediaUri);
			} else {
				Crashlytics.log(6, TAG, "Failed to parse extId " + e.extId + " for event " + e.eventId);
			}
		}
		// General event fields are copied last, after league, venue and results.
		DataTypeUtils.populateFromJsonEvent(mediaUri, event, e);
		return event;
	}
	
	/**
	 * True only when now is strictly between opens and ends; a null event or either date missing
	 * gives false.
	 */
	public static boolean isOpen(DBEvent e) {
		boolean open = false;
		if (e != null && e.opens != null && e.ends != null) {
			Date now = Calendar.getInstance().getTime();
			open = now.after(e.opens) && now.before(e.ends);
		}
		return open;
	}
	
	/**
	 * True when ends is strictly before now; with no end date an event never counts as ended.
	 */
	public static boolean hasEnded(DBEvent e) {
		boolean ended = false;
		if (e != null && e.ends != null) {
			Date now = new Date();
			ended = e.ends.before(now);
		}
		return ended;
	}
	
	/**
	 * True when opens is strictly after now; a missing opens date gives false.
	 */
	public static boolean isUpcoming(DBEvent e) {
		boolean upcoming = false;
		if (e != null && e.opens != null) {
			upcoming = e.opens.after(new Date());
		}
		return upcoming;
	}
	
	/**
	 * Uses starts rather than opens: true only when starts < now < ends.
	 */
	public static boolean isInProgress(DBEvent e) {
		boolean inProgress = false;
		if (e != null && e.starts != null && e.ends != null) {
			Date now = new Date();
			inProgress = e.ends.after(now) && e.starts.before(now);
		}
		return inProgress;
	}

	/**
	 * Joins the non-empty values with ", ", skipping null and empty strings. For example ("Hall",
	 * "", null, "Leeds") gives "Hall, Leeds", and no arguments give "".
	 */
	public static String joinNonEmpty(String ... elements) {
		StringBuilder sb = new StringBuilder(64);
		final String delimiter = ", ";
		for (String ele : elements) {
			if (!TextUtils.isEmpty(ele)) {
				if (sb.length() > 0)
					sb.append(delimiter);
				sb.append(ele);
			}
		}
		return sb.toString();
	}

	/**
	 * Looks up a stream entry by content row id, event and entry type. Otherwise it creates an
	 * unsaved instance of clazz, whose null getId() tells callers the entry is new.
	 */
	private static DBEventStreamBase findOrCreateStreamEntry(Class<? extends DBEventStreamBase> clazz, DBEvent event,
			Long relationId, DB_STREAM_ENTRY_TYPE entryType, Date entryDate) throws IllegalAccessException, InstantiationException {

		DBEventStreamBase entry = new Select().from(clazz)
				.where("tableId = ?", relationId)
				.and("event = ?", event.getId())
				.and("entryType = ?", entryType)
				.executeSingle();
		if (entry == null) {
			entry = clazz.newInstance();
			entry.created = entryDate;
			entry.entryType = entryType;
			entry.tableId = relationId;
			entry.event = event;
		}
		return entry;
	}

	/**
	 * For each stream entry, inserts the content row by its server id if missing, then finds or
	 * creates the event's stream entry pointing at it. A cell is added to feedItems (when given)
	 * only for a stream entry that is new, and that entry is then saved. Cell view types are 10
	 * news, 15 commentary, 16 timed commentary, 11 text and 12 photo.
	 */
	public static void saveStreamEntries(final Environment environment,
										final DBEvent event,
										final List<EventStreamEntry> posts,
										final Class<? extends DBEventStreamBase> clazz,
										final List<CellItem> feedItems
										) throws IllegalAccessException, InstantiationException {
		try {
			int counter = 0;
			// The media Uri is read before the transaction opens.
			final Uri mediaUri = environment.serverSettings.getUrls().getMedia();
			ActiveAndroid.beginTransaction();
			for (EventStreamEntry item : posts) {
				if (item == null)
					continue;
				Object contentEntry;
				DBEventStreamBase streamEntry = null;
				boolean needCommit = false;
				// stream_type decides which JSON class contentEntry is cast to; a type with no
				// case leaves streamEntry null, so nothing is saved for it.
				switch (item.stream_type) {
					case news: {
						contentEntry = item.contentEntry;
						News js = (News) contentEntry;

						DBNews content = DBNews.loadByCyvitiaId(js.newsId);
						if (content == null) {
							content = new DBNews();
							content.cyvitiaNewsId = js.newsId;
							DataTypeUtils.populateFromJsonNews(mediaUri, content, js);
							content.Save();
							needCommit = true;
						}
						streamEntry = findOrCreateStreamEntry(clazz, event, content.getId(), DB_STREAM_ENTRY_TYPE.News, content.pubDate);
						// A null id means the stream entry is not stored yet, so each entry yields
						// a cell only the first time it is seen.
						if (feedItems != null && streamEntry.getId() == null) {
							feedItems.add(new CellItem(10, content, null));
						}
					}
					break;

					case commentary: {
						contentEntry = item.contentEntry;
						Commentary js = (Commentary) contentEntry;
						DBCommentaryPost content = DBCommentaryPost.loadByCyvitiaId(
								js.postId
								);
						if (content == null) {
							content = new DBCommentaryPost();
							content.cyvitiaPostId = js.postId;
							content.event = event;
							DataTypeUtils.populateFromJsonCommentary(content, js);
							content.Save();
							needCommit = true;
						}
						streamEntry = findOrCreateStreamEntry(clazz, event, content.getId(), DB_STREAM_ENTRY_TYPE.Commentary, content.created);
						if (feedItems != null && streamEntry.getId() == null)
							feedItems.add(new CellItem(15, content, null));
					}
					break;

					case timed: {
						contentEntry = item.contentEntry;
						TimedCommentary js = (TimedCommentary) contentEntry;
						DBCommentaryPost content = DBCommentaryPost.loadByCyvitiaId(
								js.postId
						);
						if (content == null) {
							content = new DBCommentaryPost();
							content.cyvitiaPostId = js.postId;
							content.event = event;
							DataTypeUtils.populateFromJsonToTimedCommentary(content, js);
							content.Save();
							needCommit = true;
						}
						streamEntry = findOrCreateStreamEntry(clazz, event, content.getId(), DB_STREAM_ENTRY_TYPE.Timed_Commentary, content.created);
						if (feedItems != null && streamEntry.getId() == null)
							feedItems.add(new CellItem(16, content, null));
					}
					break;

					case photo:
					case text: {
						contentEntry = item.contentEntry;
						Post js = (Post) contentEntry;
						DBPost content = DBPost.loadByCyvitiaId(js.postId);
						if (content == null) {
							content = new DBPost();
							content.cyvitiaPostId = js.postId;
							content.event = event;

							// The author is inserted or updated and saved before the post, so the
							// post links to a user with an id; a post without userId has no user.
							if (!TextUtils.isEmpty(js.userId)) {
								DBUser user = DBUser.loadByCyvitiaId(js.userId);
								if (user == null) {
									user = new DBUser();
									user.cyvitiaUserId = js.userId;
								}

								DataTypeUtils.updateUserFromJsonPost(mediaUri, user, js);
								user.Save();
								content.user = user;
							}

							DataTypeUtils.updateFromJsonPost(mediaUri, content, js);
							content.Save();
						}
						streamEntry = findOrCreateStreamEntry(clazz, event, content.getId(), DB_STREAM_ENTRY_TYPE.Post, content.created);
						if (feedItems != null && streamEntry.getId() == null) {
							int viewType = ((content.type == DBPost.TYPE.photo) ? 12 : 11);
							feedItems.add(new CellItem(viewType, content, null));
						}
					}
					break;
				}

				// Saving happens after the case branches so they could first test getId() == null
				// to decide on cells.
				if (streamEntry != null && streamEntry.getId() == null) {
					streamEntry.Save();
					needCommit = true;
				}

				// In the post branch needCommit becomes true only through a new stream entry,
				// because saving new post content does not set it.
				if (needCommit)
					counter = AppHelper.commitBatchIfFull(counter);
			}

			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}

	}

	/**
	 * Picks a view type from end state and event type. For example, an ended team-on-team event
	 * gives 2, while a default event that has not ended gives 26. Types 37 and 36 are for
	 * default_no_check_in.
	 */
	public static CellItem createEventItem(final DBEvent event) {
		int viewType = 0;
		if (hasEnded(event)) {
			if (event.eventType == Event.TYPE.team_on_team)
				viewType = 2;
			else if (event.eventType == Event.TYPE.default_no_check_in)
				viewType = 37;
			else
				viewType = 27;
		} else {
			if (event.eventType == Event.TYPE.team_on_team)
				viewType = 1;
			else if (event.eventType == Event.TYPE.default_no_check_in)
				viewType = 36;
			else
				viewType = 26;
		}
		return new CellItem(viewType, event);
	}

	/**
	 * Inserts or updates every category by its server id inside one transaction, rolled back if
	 * any save throws.
	 */
	private static void saveCategories(final Environment env, final EventCategory[] jsonCategories) {
		Uri mediaUri = env.serverSettings.getUrls().getMedia();

			try {
				ActiveAndroid.beginTransaction();
				for (EventCategory jcat : jsonCategories) {
					DBEventCategory cat = DBEventCategory.loadByCyvitiaId(jcat.catId);
					if (cat == null) {
						cat = new DBEventCategory();
						cat.cyvitiaCategoryId = jcat.catId;
					}
					DataTypeUtils.populateFromJsonEventCategory(mediaUri, jcat, cat);
					cat.Save();
				}
				ActiveAndroid.setTransactionSuccessful();
			} finally {
				ActiveAndroid.endTransaction();
			}
	}

	/**
	 * Refreshes the event categories from the server at most once per hour. For example, after a
	 * check at time T, calls before T + 3,600,000 ms return at once. The timestamp is stored only
	 * after a reply containing "cats", so a failed request is retried on the next call. Every
	 * exception, including the IllegalArgumentException below, is caught and logged here, except
	 * server errors with status 502, which are not logged.
	 */
	public static void updateCategories(final Environment env, final String token) {
		try {
			PrefsStore prefs = Application.getPreferences();
			// check for categories at most once per hour
			long lastCheck = PrefsStore.getLong("event_categories_check_date", -1);
			boolean needCheck = (lastCheck == -1) || (new Date()).getTime() > lastCheck + (60 * 60 * 1000);
			if ( ! needCheck )
				return;

			if ((null == env) || TextUtils.isEmpty(token))
				throw new IllegalArgumentException("Environment or token values are invalid");

			final Uri endpointUri = env.getApiUri("categories?token={TOKEN}");
			JsonObject json = env.restTemplate.getForObject(endpointUri.toString(), JsonObject.class, token);
			if (json.has("cats")) {
				EventCategory[] jsonCategories = env.gson.fromJson(json.getAsJsonArray("cats"), EventCategory[].class);
				// A null or empty category array clears the support flag instead of setting it.
				if (jsonCategories != null && jsonCategories.length > 0) {
					saveCategories(env, jsonCategories);
					prefs.putTrueFlag("support_events_categories");
				} else {
					// events are not supported
					prefs.remove2("support_events_categories");
				}
				prefs.putLong2("event_categories_check_date", new Date().getTime());
				prefs.commit();
			} else {
				// A reply without "cats" is turned into a server-error exception, which the catch
				// blocks below handle.
				throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR, NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
			}
		} catch (HttpServerErrorException hsex) {
			if ( ! HttpStatus.BAD_GATEWAY.equals(hsex.getStatusCode()) ) {
				CrashReporter.logError(TAG, "Failed to update the list of events categories: " + hsex.getResponseBodyAsString(), hsex);
			}
		} catch (Exception ex) {
			CrashReporter.logError(TAG, "Failed to update the list of events categories", ex);
		}

	}


	/**
	 * Fetches a post from the server and builds a new, unsaved DBPost for it, even if a row with
	 * that post id already exists. If the post's event is not stored, it is fetched and converted,
	 * but not saved here. The author is loaded from the database or otherwise fetched through
	 * ProfileSync.
	 */
	public static DBPost fetchPost(final Environment env, final String token, final String eventId, final String postId) {
		Post jso = PostService.fetchPost(env, token, eventId, postId);
		DBEvent event = DBEvent.loadByCyvitiaId(jso.eventId);
		Uri mediaUri = env.serverSettings.getUrls().getMedia();
		if (event == null) {
			Event jsoEvent = EventApi.getEvent(env, token, jso.eventId);
			event = convertEvent(jsoEvent, mediaUri);
		}

		DBUser author = null;
		if ( ! TextUtils.isEmpty(jso.userId) ) {
			author = DBUser.loadByCyvitiaId( jso.userId );
			if (author == null) {
				author = ProfileSync.fetchUser( env, token, jso.userId );
			}
		}

		DBPost post = new DBPost();
		post.cyvitiaPostId = jso.postId;
		post.event = event;
		post.user = author;

		DataTypeUtils.updateFromJsonPost( mediaUri, post, jso );
		return post;
	}

	/**
	 * Shared comparator instances; the raw comparators cast their arguments when compare is
	 * called.
	 */
	public static Comparator<DBVenue> VENUE_NAME_ORDER = new VenueNameComparator();
	public static Comparator<DBEventCategory> CATEGORY_WEIGHT_ORDER = new CategoryWeightComparator();
}

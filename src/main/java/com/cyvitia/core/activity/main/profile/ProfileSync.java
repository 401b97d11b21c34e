/*
 * Keeps profile data in the local ActiveAndroid database in step with the server. The fetch
 * methods call the REST API through the Environment's RestTemplate with the access token. A reply
 * that lacks the expected key is rejected as an invalid server reply, and the JSON is mapped with
 * Gson. The user fetches then upsert rows matched by server id, while fetchFeaturedProfiles only
 * returns what it parsed. The save methods take lists already fetched and write them between
 * beginTransaction and endTransaction. fetchUser and fetchCurrentUser share loadEvent, which reads
 * the stored event first and calls the server only when it must.
 */
package com.cyvitia.core.activity.main.profile;

import android.net.Uri;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.JsonObject;
import com.cyvitia.core.activity.main.events.EventUtils;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.api.EventApi;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.datatype.DataTypeUtils;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBFollower;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.dbmodel.DBUserGroup;
import com.cyvitia.core.datatype.dbmodel.DBUserGroupMembers;
import com.cyvitia.core.datatype.jsonmodel.Event;
import com.cyvitia.core.datatype.jsonmodel.FeaturedProfile;
import com.cyvitia.core.datatype.jsonmodel.ShortUser;
import com.cyvitia.core.datatype.jsonmodel.User;
import com.cyvitia.core.datatype.jsonmodel.UserGroup;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.CrashReporter;
import com.cyvitia.core.util.NetUtils;
import com.cyvitia.core.util.NetUtils.SERVER_ERROR;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class ProfileSync {

	private static final String TAG = ProfileSync.class.getName();

	/**
	 * Upserts each follower of currentUser and links them with a DBFollower row whose follower is
	 * that user and whose followee is currentUser. items gets a CellItem only for links created in
	 * this call, so re-syncing an unchanged list adds nothing to it.
	 */
	public static void saveFollowers(DBUser currentUser, Uri mediaUri,
			List<ShortUser> followerUsers, List<CellItem> items) {
		try {
			ActiveAndroid.beginTransaction();
			int pendingOps = 0;
			for (ShortUser follower : followerUsers) {
				boolean associationCreated = false;
				// Users are matched by cyvitiaUserId, so a follower seen twice in the list updates
				// one row instead of duplicating it.
				DBUser followerDB = DBUser.loadByCyvitiaId(follower.userId);

				DBFollower followerAssociation = null;

				// A user new to the database cannot have a link yet, so the lookup is skipped and
				// followerAssociation stays null.
				if (followerDB == null) {
					// create new object
					followerDB = new DBUser();
					followerDB.cyvitiaUserId = follower.userId;
					DataTypeUtils.populateFromJsonShortUser(followerDB, follower,
							mediaUri);
					followerDB.Save();
				} else {
					// update data
					DataTypeUtils.populateFromJsonShortUser(followerDB, follower,
							mediaUri);
					// The follow flag is written only when the server's value differs from the
					// stored one.
					boolean following = followerDB.amIFollowing();
					if (follower.following != following)
						followerDB.setIamFollowing(follower.following);
					followerDB.Save();

					followerAssociation = new Select()
							.from(DBFollower.class)
							.where("followee = ?", currentUser.getId())
							.and("follower = ?", followerDB.getId())
							.executeSingle();
				}

				if (followerAssociation == null) {
					// there isn't an association yet
					followerAssociation = new DBFollower();
					followerAssociation.followee = currentUser;
					followerAssociation.follower = followerDB;
					followerAssociation.Save();
					associationCreated = true;
				}

				if (associationCreated)
					items.add(new CellItem(1, followerDB));
				// The running count is passed to AppHelper.commitBatchIfFull and replaced by what
				// it returns, while the transaction is still open.
				pendingOps = AppHelper.commitBatchIfFull(pendingOps);
			}
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

	/**
	 * Mirror of saveFollowers for accounts that currentUser follows. The link has currentUser as
	 * follower and the listed user as followee, and the lookup below swaps the two columns to
	 * match.
	 */
	public static void saveFollowing(DBUser currentUser, Uri mediaUri,
			List<ShortUser> followeeUsers, List<CellItem> items) {
		try {
			ActiveAndroid.beginTransaction();
			int pendingOps = 0;
			for (ShortUser followee : followeeUsers) {
				boolean associationCreated = false;
				DBUser followeeDB = DBUser.loadByCyvitiaId(followee.userId);

				DBFollower fwgAssociation = null;

				if (followeeDB == null) {
					// create new object
					followeeDB = new DBUser();
					followeeDB.cyvitiaUserId = followee.userId;
					DataTypeUtils.populateFromJsonShortUser(followeeDB, followee,
							mediaUri);
					followeeDB.Save();
				} else {
					// update data
					DataTypeUtils.populateFromJsonShortUser(followeeDB, followee,
							mediaUri);
					boolean following = followeeDB.amIFollowing();
					if (followee.following != following)
						followeeDB.setIamFollowing(followee.following);
					followeeDB.Save();

					fwgAssociation = new Select()
							.from(DBFollower.class)
							.where("follower=?", currentUser.getId())
							.and("followee=?", followeeDB.getId())
							.executeSingle();
				}

				if (fwgAssociation == null) {
					// there isn't an association yet
					fwgAssociation = new DBFollower();
					fwgAssociation.followee = followeeDB;
					fwgAssociation.follower = currentUser;
					fwgAssociation.Save();
					associationCreated = true;
				}

				if (associationCreated)
					items.add(new CellItem(1, followeeDB));
				pendingOps = AppHelper.commitBatchIfFull(pendingOps);
			}
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

	/**
	 * Fetches the signed-in user from the me endpoint and stores it, moving the checked-in mark
	 * from the previously stored current event to the new one. A null environment or an empty
	 * token throws IllegalArgumentException before any request.
	 */
	public static DBUser fetchCurrentUser(Environment env,
			final String accessToken, String currentUserId) {
		if (env == null || TextUtils.isEmpty(accessToken))
			throw new IllegalArgumentException(
					"Environment or token are not valid");

		Uri apiUri = env.getApiUri("me?token={token}");

		// http request
		JsonObject result = env.restTemplate.getForObject(apiUri.toString(),
				JsonObject.class, accessToken);
		if (!result.has("user"))
			throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR,
					SERVER_ERROR.INVALID_SERVER_REPLY);

		User userB = env.gson.fromJson(result.getAsJsonObject("user"),
				User.class);

		// The local row is looked up by currentUserId, but a newly created row takes its id from
		// the server reply.
		DBUser user = DBUser.loadByCyvitiaId(currentUserId);
		if (user == null) {
			user = new DBUser();
			user.cyvitiaUserId = userB.userId;
		}

		// Captured before the server data is applied, so the previous event can still be unmarked
		// below.
		DBEvent oldEvent = user.currentEvent;

		Uri mediaUri = env.serverSettings.getUrls().getMedia();
		DataTypeUtils.populateFromJsonUser(mediaUri, user, userB);

		// When the reply has no current event, user.currentEvent is left as populateFromJsonUser
		// set it.
		if (userB.currentEvent != null) {
			user.currentEvent = loadEvent(env, accessToken,
					userB.currentEvent.eventId, mediaUri);
		}

		try {
			ActiveAndroid.beginTransaction();
			// Unmarking first and marking second matters when old and new are the same stored
			// event: it ends checked in, whereas the reverse order would leave it unchecked.
			if (oldEvent != null) {
				oldEvent.setCheckedIn(false);
				oldEvent.Save();
			}

			if (user.currentEvent != null) {
				user.currentEvent.setCheckedIn(true);
				user.currentEvent.Save();
			}

			// The user is saved in the same transaction as both event flags, so all three writes
			// are kept or dropped together.
			user.Save();

			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
		return user;
	}

	/**
	 * Returns the stored event, fetching it from the server when it is missing
	 * or still empty. Returns null when the id or media uri is missing or the
	 * server does not find the event.
	 */
	private static DBEvent loadEvent(Environment env, String accessToken,
			String eventId, Uri mediaUri) {
		if (TextUtils.isEmpty(eventId) || mediaUri == null)
			return null;
		DBEvent currentEvent = DBEvent.loadByCyvitiaId(eventId);

		if (currentEvent == null || currentEvent.eventType == Event.TYPE.empty) {
			try {
				Event eventDto = EventApi.getEvent(env, accessToken, eventId);
				currentEvent = EventUtils.convertEvent(eventDto, mediaUri);
			} catch (HttpClientErrorException e) {
				// Only a 404 becomes null. Other client errors propagate, so fetchUser and
				// fetchCurrentUser fail before they save anything.
				if (!HttpStatus.NOT_FOUND.equals(e.getStatusCode())) {
					throw e;
				}
				currentEvent = null;
			}
		}
		return currentEvent;
	}

	/**
	 * Fetches any user's profile by id and upserts it, resolving its current event through
	 * loadEvent. Unlike fetchCurrentUser, it changes no checked-in flags. An empty id, an empty
	 * token or a null environment throws IllegalArgumentException.
	 */
	public static DBUser fetchUser(Environment env, final String accessToken,
			String cyvitiaUserId) {
		if (env == null || TextUtils.isEmpty(accessToken)
				|| TextUtils.isEmpty(cyvitiaUserId))
			throw new IllegalArgumentException(
					"Environment user id or token are not valid");

		Uri apiUri = env.getApiUri("users/{userid}?token={TOKEN}");

		// http request
		JsonObject result = env.restTemplate.getForObject(apiUri.toString(),
				JsonObject.class, cyvitiaUserId, accessToken);
		// A reply without a user object is turned into an internal-server-error exception marked
		// as an invalid server reply, so callers treat it like any failed request.
		if (!result.has("user"))
			throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR,
					SERVER_ERROR.INVALID_SERVER_REPLY);

		User userB = env.gson.fromJson(result.getAsJsonObject("user"),
				User.class);

		DBUser user = DBUser.loadByCyvitiaId(cyvitiaUserId);
		if (user == null) {
			user = new DBUser();
			// New rows use the requested id, so later lookups by that same id find this row.
			user.cyvitiaUserId = cyvitiaUserId;
		}

		Uri mediaUri = env.serverSettings.getUrls().getMedia();
		DataTypeUtils.populateFromJsonUser(mediaUri, user, userB);

		if (userB.currentEvent != null) {
			user.currentEvent = loadEvent(env, accessToken,
					userB.currentEvent.eventId, mediaUri);
		}

		try {
			ActiveAndroid.beginTransaction();
			user.Save();
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
		return user;
	}

	/**
	 * Upserts each group by groupId and refreshes its fields from the JSON. A null array throws at
	 * the loop, and the transaction then ends without being marked successful.
	 */
	public static void saveUserGroups(Uri mediaUri, UserGroup[] ugroups) {
		try {
			ActiveAndroid.beginTransaction();
			for (UserGroup userGroup : ugroups) {
				DBUserGroup dbug = DBUserGroup.loadByCyvitiaId(userGroup.groupId);
				if (dbug == null) {
					dbug = new DBUserGroup();
					dbug.cyvitiaGroupId = userGroup.groupId;
				}
				DataTypeUtils.populateFromJsonUserGroup(userGroup, dbug,
						mediaUri);
				dbug.Save();
			}
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

	/**
	 * Returns one page of featured profiles without storing them. A negative page omits the page
	 * parameter, so -1 sends only the token while 0 sends page=0.
	 */
	public static FeaturedProfile[] fetchFeaturedProfiles(Environment env,
			String accessToken, int page) {

		if (env == null || TextUtils.isEmpty(accessToken))
			throw new IllegalArgumentException(
					"Environment or token are not valid");

		JsonObject jobj;
		RestTemplate restTemplate = env.restTemplate;

		if (page < 0) {
			Uri uri = env.getApiUri("featured-profiles?token={TOKEN}");
			jobj = restTemplate.getForObject(uri.toString(), JsonObject.class,
					accessToken);
		} else {
			Uri uri = env
					.getApiUri("featured-profiles?token={TOKEN}&page={PAGE}");
			jobj = restTemplate.getForObject(uri.toString(), JsonObject.class,
					accessToken, page);
		}
		if (!jobj.has("profiles"))
			throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR,
					SERVER_ERROR.INVALID_SERVER_REPLY);
		return env.gson.fromJson(jobj.getAsJsonArray("profiles"),
				FeaturedProfile[].class);
	}

	/**
	 * True when either the first or the last name is null or empty, so a user with only a first
	 * name counts as incomplete.
	 */
	public static boolean isNameIncomplete(DBUser user) {
		return TextUtils.isEmpty(user.firstName)
				|| TextUtils.isEmpty(user.lastName);
	}

	/**
	 * Replaces the user's group memberships: every existing row is deleted, then one row is added
	 * for each id that matches a stored group, and unknown ids are skipped. A null array leaves
	 * the user in no groups.
	 */
	public static void saveGroupMemberships(DBUser user, String[] groups) {

		try {
			ActiveAndroid.beginTransaction();

			// erase
			new Delete().from(DBUserGroupMembers.class)
					.where("user=?", user.getId()).execute();

			if (groups != null) {
				for (String g : groups) {
					DBUserGroup group = DBUserGroup.loadByCyvitiaId(g);
					if (group == null)
						continue;
					DBUserGroupMembers ugm = new DBUserGroupMembers();
					ugm.user = user;
					ugm.userGroup = group;
					ugm.Save();
				}
			}
			ActiveAndroid.setTransactionSuccessful();
		} catch (Exception ex) {
			CrashReporter.logError(TAG,
					"Failed to save groups membership information.", ex);
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

}

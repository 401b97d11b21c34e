/*
 * Holds the server settings and the shared JSON and HTTP tools, and drives the settings lifecycle.
 * fetchSettings loads any cached settings and starts a ServerSettingsTask. onSettingsLoaded and
 * onSettingsFailed take the outcome, and a successful load starts a TokenCheckTask. The
 * settingsTask field acts as the in-flight guard. Each published state goes both to Observable
 * observers and to the EventBus. clearCachedData wipes preferences and database tables but keeps
 * the settings and the main league id.
 */
package com.cyvitia.core.application;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.R;
import com.cyvitia.core.datatype.dbmodel.DBCard;
import com.cyvitia.core.datatype.dbmodel.DBCategory;
import com.cyvitia.core.datatype.dbmodel.DBContent;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBEventCategory;
import com.cyvitia.core.datatype.dbmodel.DBEventCategoryStream;
import com.cyvitia.core.datatype.dbmodel.DBEventStream;
import com.cyvitia.core.datatype.dbmodel.DBEventStreamCommentary;
import com.cyvitia.core.datatype.dbmodel.DBEventStreamFollowees;
import com.cyvitia.core.datatype.dbmodel.DBForumCategory;
import com.cyvitia.core.datatype.dbmodel.DBInfoPage;
import com.cyvitia.core.datatype.dbmodel.DBLatestStream;
import com.cyvitia.core.datatype.dbmodel.DBLeague;
import com.cyvitia.core.datatype.dbmodel.DBMatchResult;
import com.cyvitia.core.datatype.dbmodel.DBNews;
import com.cyvitia.core.datatype.dbmodel.DBNotification;
import com.cyvitia.core.datatype.dbmodel.DBOfficialEventStream;
import com.cyvitia.core.datatype.dbmodel.DBOutboxComment;
import com.cyvitia.core.datatype.dbmodel.DBOutboxForum;
import com.cyvitia.core.datatype.dbmodel.DBOutboxPost;
import com.cyvitia.core.datatype.dbmodel.DBResults;
import com.cyvitia.core.datatype.dbmodel.DBScorer;
import com.cyvitia.core.datatype.dbmodel.DBTeamPlayer;
import com.cyvitia.core.datatype.dbmodel.DBTeamProfile;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.dbmodel.DBVenue;
import com.cyvitia.core.datatype.jsonmodel.EventStreamEntry;
import com.cyvitia.core.datatype.jsonmodel.EventStreamEntry;
import com.cyvitia.core.datatype.jsonmodel.LatestStreamContentEntry;
import com.cyvitia.core.datatype.jsonmodel.LatestStreamContentEntry;
import com.cyvitia.core.datatype.jsonmodel.Notification;
import com.cyvitia.core.datatype.jsonmodel.Notification$JsonMapper;
import com.cyvitia.core.datatype.jsonmodel.ServerSideSettingsReply;
import com.cyvitia.core.datatype.jsonmodel.mapper.GmtDateTypeAdapter;
import com.cyvitia.core.datatype.jsonmodel.mapper.UriMapper$UriDeserializer;
import com.cyvitia.core.datatype.jsonmodel.mapper.UriMapper$UriSerializer;
import com.cyvitia.core.fragment.TempBundleStore;
import com.cyvitia.core.push.PushHandler;
import com.cyvitia.core.util.NetUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.TimeZone;

import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class Environment extends Observable {

	static final String TAG = Environment.class.getName();

	/**
	 * Cyvitia application server settings. Can be cached
	 */
	public ServerSideSettingsReply serverSettings = null;

	/**
	 * Flag which describes whether the initialisation was done or not
	 */
	public Environment$INITIALISATION_STATE initialisationState = Environment$INITIALISATION_STATE.NOT_INITIALISED;

	public final Gson gson = new GsonBuilder()
		.excludeFieldsWithoutExposeAnnotation()
		.registerTypeAdapter(LatestStreamContentEntry.class, new LatestStreamContentEntry.JsonMapper())
		.registerTypeAdapter(EventStreamEntry.class, new EventStreamEntry.JsonMapper())
		.registerTypeAdapter(Notification.class, new Notification$JsonMapper())
		.registerTypeAdapter(Uri.class, new UriMapper$UriDeserializer())
		.registerTypeAdapter(Uri.class, new UriMapper$UriSerializer())
		.registerTypeAdapter(Date.class, new GmtDateTypeAdapter())
		.create();
	public final RestTemplate restTemplate;

	private final SimpleDateFormat dateFormat;
	/**
	 * Non-null while a settings, token-check or state-change task is pending; fetchSettings starts
	 * nothing while it is set.
	 */
	private AsyncTask<?, ?, ?> settingsTask;

	private Environment() {
		restTemplate = NetUtils.createRestTemplate();
		// gson is built by its field initializer before this body runs, so the converter gets a
		// ready instance and RestTemplate bodies use the same mappings.
		restTemplate.getMessageConverters().add(new GsonHttpMessageConverter(gson));
		dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		// The pattern is read in UTC; for example, new Date(0) formats as
		// 1970-01-01T00:00:00.000Z.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	static Environment create(Context context) {
		Environment env = new Environment();
		// Because fetching starts at creation, the settings request begins as soon as
		// Application.onCreate builds the environment.
		env.fetchSettings(context);
		return env;
	}

	/**
	 * @param date date to be formatted
	 * @return ISO timestamp in GMT/UTC timezone in format yyyy-MM-dd'T'HH:mm:ss.SSS'Z' or ""
	 */
	public final String formatDate(Date date) {
		return date != null ? dateFormat.format(date) : "";
	}

	public final Uri getAuthUri(String path) {
		if (serverSettings == null) {
			throw new IllegalStateException("Server settings haven't been initialised. Current state: " + initialisationState);
		}
		// Appends path to the auth base from the settings; for example, path login on a base
		// ending in /auth gives a URI ending in /auth/login.
		return Uri.withAppendedPath(serverSettings.getUrls().getAuth(), path);
	}

	public final Uri getApiUri(String path) {
		if (serverSettings == null) {
			throw new IllegalStateException("Server settings haven't been initialised. Current state: " + initialisationState);
		}
		return Uri.withAppendedPath(serverSettings.getUrls().getApi(), path);
	}

	/**
	 * Attempts to fetch customer settings once.
	 * @param context needed to initialize network
	 * @return true if request for server side settings will be send
	 */
	public final boolean fetchSettings(Context context) {
		// The field is read into a local, so the guard and the later assignment use one value.
		AsyncTask<?, ?, ?> settingsTask = this.settingsTask;
		boolean didStartTask = false;
		// Returns false without acting when settings are already INITIALISED or a task is pending.
		if (!Environment$INITIALISATION_STATE.INITIALISED.equals(this.initialisationState) && settingsTask == null) {
			Resources res = context.getResources();
			// The URL is the settings endpoint string from resources, a slash, then the customer
			// id.
			String settingsUrl = new StringBuilder(res.getString(R.string.application_settings_get_url))
				.append("/")
				.append(res.getString(R.string.customer_id))
				.toString();
			// Cached settings are installed before the request, so getApiUri and getAuthUri work
			// while it runs or if it fails.
			serverSettings = loadCachedSettings(Application.getPreferences(), gson);
			settingsTask = new ServerSettingsTask(this, context).execute(settingsUrl);
			this.settingsTask = settingsTask;
			didStartTask = true;
		}
		return didStartTask;
	}

	final void onSettingsLoaded(Context context, Environment$INITIALISATION_STATE state, ServerSideSettingsReply ssSettings) {
		// Clears the guard, then replaces settings and state and resets TempBundleStore.
		settingsTask = null;
		serverSettings = ssSettings;
		initialisationState = state;
		TempBundleStore.reset();
		if (state == Environment$INITIALISATION_STATE.INITIALISED) {
			// On success nothing is published here. A TokenCheckTask starts and takes the guard
			// slot, so fetchSettings stays idle meanwhile.
			settingsTask = new TokenCheckTask(this, context).execute();
		} else {
			// Any other state is published at once, and the service flushes whatever can be sent.
			notifyState(context, state);
			startCyvitiaService(context);
		}
	}

	void notifyState(Context context, Environment$INITIALISATION_STATE state) {
		// Observable calls observers only after setChanged, so without it they would not be told.
		// The state then goes to the default EventBus together with the given context.
		setChanged();
		notifyObservers();
		de.greenrobot.event.EventBus.getDefault().post(new InitialisationResult(state, context));
	}

	final void onSettingsFailed(Context context) {
		settingsTask = null;
		// The state stays as it was, for example NOT_INITIALISED, so a later network change can
		// retry.
		notifyState(context, initialisationState);
		startCyvitiaService(context);
	}

	final void setState(Environment$INITIALISATION_STATE state) {
		initialisationState = state;
		TempBundleStore.reset();
		// Publishes with a null context, so EventBus subscribers get no Context from this path.
		notifyState(null, state);
	}

	/**
	 * Triggers the service to send any queued messages not yet sent. Does nothing when the
	 * network is unavailable.
	 *
	 * @param context Context used to start the service.
	 */
	static void startCyvitiaService(Context context) {
		if (NetUtils.isNetworkAvailable(context)) {
			Intent serviceInt = new Intent(context, CyvitiaService.class);
			serviceInt.setAction(CyvitiaService.ACTION_SEND_PENDING_QUEUE);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for the service; a
			// cancelled intent is silently skipped.
			PendingIntent pendingIntent = PendingIntent.getService(context, 0, serviceInt,
				PendingIntent.FLAG_UPDATE_CURRENT);
			try {
				pendingIntent.send();
			} catch (PendingIntent.CanceledException exception) {
			}
		}
	}

	public final void refreshSettings() {
		// The previous state is handed to StateChangeTask. Storing the task as settingsTask blocks
		// fetchSettings until it is replaced.
		final Environment$INITIALISATION_STATE prevState = initialisationState;
		initialisationState = Environment$INITIALISATION_STATE.NOT_INITIALISED;
		StateChangeTask task = new StateChangeTask(this, prevState);
		settingsTask = task;
		task.execute();
	}

	static void clearCachedData() {
		PrefsStore prefs = Application.getPreferences();
		// Values that must survive the wipe are read before clearing: the settings JSON and
		// main_league_id.
		String serverSettings = PrefsStore.getString(PrefKeys.SERVER_SIDE_SETTINGS);
		long mainLeagueId = PrefsStore.getLong("main_league_id", 0);
		prefs.getEditor().clear();
		prefs.putString2(PrefKeys.SERVER_SIDE_SETTINGS, serverSettings);
		// 0 is the default for a missing id, so only a positive id is written back.
		if (mainLeagueId > 0) {
			prefs.putLong2("main_league_id", mainLeagueId);
		}
		prefs.commit();
		PushHandler.unsubscribeAllChannels();
		try {
			// All deletes share one transaction. endTransaction in the finally block rolls them
			// back if any delete throws before setTransactionSuccessful.
			ActiveAndroid.beginTransaction();
			new Delete().from(DBForumCategory.class).execute();

			new Delete().from(DBNotification.class).execute();
			new Delete().from(DBEventStream.class).execute();
			new Delete().from(DBOfficialEventStream.class).execute();
			new Delete().from(DBEventStreamFollowees.class).execute();
			new Delete().from(DBEventStreamCommentary.class).execute();
			new Delete().from(DBLatestStream.class).execute();

			new Delete().from(DBOutboxComment.class).execute();
			new Delete().from(DBOutboxPost.class).execute();
			new Delete().from(DBOutboxForum.class).execute();

			new Delete().from(DBUser.class).execute();
			new Delete().from(DBEvent.class).execute();
			new Delete().from(DBNews.class).execute();
			new Delete().from(DBContent.class).execute();
			new Delete().from(DBCategory.class).execute();
			new Delete().from(DBVenue.class).execute();
			new Delete().from(DBInfoPage.class).execute();
			new Delete().from(DBEventCategory.class).execute();
			new Delete().from(DBTeamProfile.class).execute();
			new Delete().from(DBTeamPlayer.class).execute();
			new Delete().from(DBLeague.class).execute();
			new Delete().from(DBMatchResult.class).execute();
			new Delete().from(DBResults.class).execute();
			new Delete().from(DBScorer.class).execute();
			new Delete().from(DBCard.class).execute();
			new Delete().from(DBEventCategoryStream.class).execute();

			ActiveAndroid.setTransactionSuccessful();
		} finally {

			ActiveAndroid.endTransaction();

		}
	}

	static ServerSideSettingsReply loadCachedSettings(PrefsStore prefs, Gson gson) {
		ServerSideSettingsReply serverSettings = null;
		if (PrefsStore.contains(PrefKeys.SERVER_SIDE_SETTINGS)) {
			try {
				// A parse failure is logged and the cached entry is removed, so the next start
				// does not retry the same bad JSON. The method then returns null, as it does when
				// the key is absent.
				serverSettings = gson.fromJson(PrefsStore.getString(PrefKeys.SERVER_SIDE_SETTINGS), ServerSideSettingsReply.class);
			} catch (Exception e) {
				Crashlytics.log(Log.ERROR, TAG,
					"Failed to parse json server settings: " + e.getMessage());
				prefs.remove2(PrefKeys.SERVER_SIDE_SETTINGS);
				prefs.commit();
			}
		}
		return serverSettings;
	}
}

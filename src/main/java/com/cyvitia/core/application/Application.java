/*
 * Sets up process-wide services when the app starts and exposes them through static getters.
 * onCreate installs LeakCanary, builds and registers the Fabric kits, starts ActiveAndroid and
 * Parse, then creates the preferences store, the Environment and the ImageLoader, and finally
 * starts Analytics. These static fields are shared by the whole app. They stay null until onCreate
 * has run and are set back to null in onTerminate, which is why callers such as CyvitiaService
 * check for null.
 */
package com.cyvitia.core.application;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;

import com.activeandroid.ActiveAndroid;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.mopub.common.MoPub;
import com.parse.Parse;
import com.cyvitia.core.R;
import com.cyvitia.core.activity.ActivityFactory;
import com.cyvitia.core.analytics.Analytics;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.services.common.IdManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Application extends MultiDexApplication {
	private static String PREFERENCES_NAME = "com.cyvitia.preferences";
	private static ApplicationPreferences appPreferences = null;
	private static Environment environment = null;
	private static ImageLoader userSession = null;

	/**
	 * Holds the RefWatcher returned by LeakCanary.install; getBus reaches it through the
	 * application context, so any Context of this app can be passed.
	 */
	private com.squareup.leakcanary.RefWatcher bus;

	public static PrefsStore getPreferences() {
		return appPreferences;
	}

	public static Environment getEnvironment() {
		return environment;
	}

	public static ImageLoader getSession() {
		return userSession;
	}

	public static com.squareup.leakcanary.RefWatcher getBus(Context p_Context) {
		return ((Application)p_Context.getApplicationContext()).bus;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		bus = com.squareup.leakcanary.LeakCanary.install(this);

		// builds and registers the Fabric kits unless Fabric is already initialised
		if (!io.fabric.sdk.android.e.d()){
			final TwitterAuthConfig authConfig = new TwitterAuthConfig(getString(R.string.twitter_token), getString(R.string.twitter_token_secrete));
			io.fabric.sdk.android.f builder = new io.fabric.sdk.android.f(this);
			// f is set to false here, so the check on builder.e further down always takes the
			// branch that builds d with the byte argument.
			builder.f = false;
			final Crashlytics crashlytics = new Crashlytics.Builder()
				.core(new CrashlyticsCore.Builder().disabled(false).build()).build();
			io.fabric.sdk.android.l[] kits = {new Twitter(authConfig), new com.twitter.sdk.android.a.a(), new MoPub(),
				crashlytics};
			// The builder is new, so b is still null at this point; the check stops the kits from
			// being set a second time.
			if (builder.b != null) {
				throw new IllegalStateException("Kits already set.");
			}
			builder.b = kits;
			// Each builder slot that is still null gets its default before the instance is built:
			// c from m.a(), a main-thread Handler for d, the package name for h and i.d for i.
			if (builder.c == null) {
				builder.c = io.fabric.sdk.android.services.concurrency.m.a();
			}
			if (builder.d == null) {
				builder.d = new Handler(Looper.getMainLooper());
			}
			if (builder.e == null) {
				if (builder.f) {
					builder.e = new io.fabric.sdk.android.d();
				} else {
					builder.e = new io.fabric.sdk.android.d((byte) 0);
				}
			}
			if (builder.h == null) {
				builder.h = builder.a.getPackageName();
			}
			if (builder.i == null) {
				builder.i = io.fabric.sdk.android.i.d;
			}
			Map map;
			// With kits set, map comes from e.a over them; its values go to IdManager and the
			// whole map goes to the e constructor. Without kits it stays an empty HashMap.
			if (builder.b == null) {
				map = new HashMap<>();
			} else {
				map = io.fabric.sdk.android.e.a(Arrays.asList(builder.b));
			}
			IdManager idManager = new IdManager(builder.a, builder.h, builder.g, map.values());
			io.fabric.sdk.android.e.a(new io.fabric.sdk.android.e(builder.a, map, builder.c, builder.d, builder.e,
				builder.f, builder.i, idManager));
		}
		ActiveAndroid.initialize(this);

		Parse.initialize(this, getString(R.string.parse_app_id), getString(R.string.parse_client_key));
		com.parse.ParseInstallation installation = com.parse.ParseInstallation.getCurrentInstallation();
		// Registers this device installation with Parse without blocking onCreate.
		installation.saveInBackground();

		// Preferences must exist before Environment.create, because that call runs fetchSettings,
		// which loads the cached server settings and removes them from this store if they fail to
		// parse.
		appPreferences = new ApplicationPreferences(this, getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE));
		environment = Environment.create(this);
		userSession = ImageLoader.newInstance();

		Analytics.init(this);
	}


	@Override
	public void onTerminate() {
		// The termination event is logged while Analytics is still running, before shutdown.
		Analytics.logAppTerminated();
		Analytics.shutdown();
		try {
			ActiveAndroid.dispose();
		} catch (NullPointerException npe) {
		}
		if (environment != null) {
			environment = null;
		}
		// After this, getPreferences and getSession return null, as getEnvironment does once the
		// field above is cleared.
		appPreferences = null;
		userSession = null;
		ActivityFactory.clearCache();
		super.onTerminate();
	}
}

/*
 * Binds PrefsStore to the app's private SharedPreferences file and keeps the Application that
 * created it.
 */
package com.cyvitia.core.application;

import android.content.SharedPreferences;

final class ApplicationPreferences extends PrefsStore {
	final Application application;

	protected ApplicationPreferences(Application application, SharedPreferences privatePreferences) {
		super(privatePreferences);
		this.application = application;
	}
}

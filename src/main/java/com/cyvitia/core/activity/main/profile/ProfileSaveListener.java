package com.cyvitia.core.activity.main.profile;

/**
 * Found on the parent fragment or activity by SaveProfileTask.
 */
public interface ProfileSaveListener {
	/**
	 * Called whenever the profile has been saved successfully
	 */
	void onProfileSaved();
}

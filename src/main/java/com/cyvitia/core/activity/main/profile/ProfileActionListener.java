/*
 * Callbacks for a profile's followers, following, attended and message actions, each given a user
 * id.
 */
package com.cyvitia.core.activity.main.profile;

public interface ProfileActionListener {
	public void onFollowersClicked(String userId);
	public void onFollowingClicked(String userId);
	public void onAttendedClicked(String userId);
	public void onMessageClicked(String userId);
}

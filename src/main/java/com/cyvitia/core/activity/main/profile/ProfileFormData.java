/*
 * Plain holder for the values of the profile edit form, including the chosen photo uri.
 */
package com.cyvitia.core.activity.main.profile;

import android.net.Uri;

import com.cyvitia.core.datatype.dbmodel.DBUser.GENDER;

public final class ProfileFormData {
	public String firstName;
	public String lastName;
	public String email;
	public String bio;
	public String ageGroup;
	public GENDER gender;
	public String involvement;
	public Uri photoUri;
}

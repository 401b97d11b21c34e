/*
 * Looks up the edit profile form's views from a root view once and keeps them. FragmentEditProfile
 * and its tasks, such as ImageProcessTask setting photoView, can then reach the widgets directly.
 */
package com.cyvitia.core.activity.main.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;

/**
 * Holds the views for editing a profile
 */
final class ProfileFormViews {
	
	// the enclosing fragment
	final FragmentEditProfile owner;
	
	// user details
	final EditText nameField;
	final EditText surnameField;
	final CustomTextView emailField;
	
	// age group
	final RadioGroup ageRadioGroup;
	
	// biography
	final EditText bioField;
	
	// sex
	final CustomTextView genderField;
	//photo details
	final ImageView photoView;
	
	// how involved
	final View divider;
	final CustomTextView involvedTitle;
	final CustomTextView involvedView;
	
	/**
	 * Each lookup casts to a fixed widget type, so the layout must use these ids with matching
	 * classes or construction throws ClassCastException. A missing id leaves the field null.
	 */
	ProfileFormViews(FragmentEditProfile profile, View root) {
		owner = profile;
		nameField = (EditText) root.findViewById(
				ViewIds.editTextName);
		surnameField = (EditText) root.findViewById(
				ViewIds.editTextSurname);
		ageRadioGroup = (RadioGroup) root
				.findViewById(ViewIds.radioGroupAgeConfirmation);
		
		emailField = (CustomTextView) root.findViewById(
				ViewIds.editTextEmail);
		// The biography field uses the framework id android.R.id.text1 rather than an app id.
		bioField = (EditText) root.findViewById(
				android.R.id.text1);
		
		genderField = (CustomTextView) root.findViewById(
				ViewIds.textViewSex);
		
		photoView = (ImageView) root.findViewById(
				ViewIds.imageViewProfilePicture);
		
		// how involved views
		divider = root.findViewById(
				ViewIds.dividerHowInvolved);
		involvedTitle = (CustomTextView) root
				.findViewById(ViewIds.textViewTitleHowInvolved);
		involvedView = (CustomTextView) root
				.findViewById(ViewIds.textViewHowInvolved);
	}
}

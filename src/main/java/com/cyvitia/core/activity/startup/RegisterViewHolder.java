/*
 * Looks up the registration form's views once from the inflated root and keeps them in final
 * fields. FragmentRegister and ProcessImageTask can then reach them without repeated findViewById
 * calls. ProcessImageTask, for example, sets profilePictureView. Each lookup is cast to the widget
 * type the form expects. If the layout lacks an id, that field stays null. If it holds a different
 * widget type at an id, construction throws ClassCastException.
 */
package com.cyvitia.core.activity.startup;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;

final class RegisterViewHolder
{
    /**
     * Must be built after the root view is inflated, because every field is resolved here and
     * never reassigned.
     */
    RegisterViewHolder(FragmentRegister owner, View rootView)
    {
        this.owner = owner;
        nameField = (EditText)rootView.findViewById(ViewIds.editTextName);
        surnameField = (EditText)rootView.findViewById(ViewIds.editTextSurname);
        ageConfirmationGroup = (RadioGroup)rootView.findViewById(ViewIds.radioGroupAgeConfirmation);
        emailField = (EditText)rootView.findViewById(ViewIds.editTextEmail);
        passwordField = (EditText)rootView.findViewById(ViewIds.editTextPassword);
        confirmPasswordField = (EditText)rootView.findViewById(ViewIds.editTextConfirmPassword);
        sexView = (CustomTextView)rootView.findViewById(ViewIds.textViewSex);
        acceptTermsCheckBox = (CheckBox)rootView.findViewById(ViewIds.checkBoxAcceptTC);
        profilePictureView = (ImageView)rootView.findViewById(ViewIds.imageViewProfilePicture);
        // Kept as a plain View, so only View methods such as visibility changes are available on
        // the divider.
        dividerView = rootView.findViewById(ViewIds.dividerHowInvolved);
        howInvolvedTitleView = (CustomTextView)rootView.findViewById(ViewIds.textViewTitleHowInvolved);
        howInvolvedView = (CustomTextView)rootView.findViewById(ViewIds.textViewHowInvolved);
    }
    final FragmentRegister
        owner;
    final RadioGroup
        ageConfirmationGroup; 
    final CheckBox
        acceptTermsCheckBox;
    final EditText 
        nameField; 
    final EditText 
        surnameField; 
    final EditText 
        emailField; 
    final EditText
        passwordField; 
    final EditText
        confirmPasswordField; 
    final ImageView
        profilePictureView;
    final CustomTextView
        sexView;
    final CustomTextView
        howInvolvedTitleView;
    final CustomTextView
        howInvolvedView;
    final View
        dividerView;
}

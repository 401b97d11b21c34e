/*
 * Collects the fields for a new account, checks them all in one pass and hands a RegistrationData
 * to a RegistrationListener found on the parent fragment or the activity. Arguments built by
 * createArguments pre-fill the form, and the presence of the social id key hides the password
 * fields and copies the three social values into the data in place of a password. The profile
 * picture comes from the camera or the gallery: the ImageSource dialog or openImagePicker starts
 * an activity, and onActivityResult passes the returned URI to a ProcessImageTask. The imageUri
 * field is shared by the dialog callback, the result handler and the register check, and is kept
 * in stateBundle across recreation. The gender, image source and group dialogs report back through
 * onSingleChoice and onMultiChoice, keyed by DIALOGUE_TAG, and these set the gender and
 * selectedGroups that the register click later reads.
 */
package com.cyvitia.core.activity.startup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.cyvitia.core.AnimRes;
import com.cyvitia.core.ArrayRes;
import com.cyvitia.core.DimenResIds;
import com.cyvitia.core.DrawableIds;
import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.adapter.ImageCropTask;
import com.cyvitia.core.adapter.LoggingAsyncTask;
import com.cyvitia.core.application.ImageLoader;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.jsonmodel.UserGroup;
import com.cyvitia.core.fragment.AppDialogFragment;
import com.cyvitia.core.fragment.BaseFragment2;
import com.cyvitia.core.fragment.Checkable;
import com.cyvitia.core.fragment.DialogCallback;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.fragment.FragmentWebView;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Registration form for a new user.<br>
 * It can be pre-filled from the fragment arguments, e.g. after a social login.<br>
 */
public class FragmentRegister extends BaseFragment2 implements DialogCallback, Checkable {

    /**
     * Log tag: the fully qualified class name, used by Log.wtf and the Crashlytics log below.
     */
    final static String TAG = FragmentRegister.class.getName();

    // Tags for dialogues
    enum DIALOGUE_TAG {
        /**
         * Each constant is passed to AppDialogFragment as the dialog's tag and comes back in
         * onSingleChoice or onMultiChoice, which switch on it to tell the three dialogs apart.
         */
        Gender,
        ImageSource,
        Groups,
    }

    /**
     * Every view listed here gets the same listener in onCreateView, and that listener branches on
     * the clicked view's id.
     */
    private final static int[] clickableIds = {
            ViewIds.imageViewAddProfilePicture,
            ViewIds.imageViewProfilePicture,
            ViewIds.textViewTermsAndConditions,
            ViewIds.buttonRegister,
            ViewIds.textViewSex,
            ViewIds.textViewHowInvolved,
    };

    /**
     * Initial arguments
     */
    private final static String
            arg_name = "arg_name",
            arg_surname = "arg_surname",
            arg_photo = "arg_photo",
            arg_gender = "arg_gender",
            arg_email = "arg_email",
            arg_social_id = "arg_social_id",
            arg_social_src = "arg_social_src",
            arg_social_token = "arg_social_token",
            arg_tac_uri = "arg_tac_uri",
            /**
             * This exists only if a non-empty list of user groups was given
             */
            arg_user_groups = "arg_user_groups";

    // Views
    RegisterViewHolder views;

    // Selected profile image
    Uri imageUri = null;
    /**
     * Kept so onDestroy can cancel a crop task that is still running when the fragment goes away.
     */
    LoggingAsyncTask<?, ?, ?> imageTask = null;
    // Selected gender
    DBUser.GENDER gender = DBUser.GENDER.unspecified;

    /**
     * Indices into the arg_user_groups array, as returned by the multi-choice dialog. It is null
     * until the user picks groups.
     */
    int[] selectedGroups;

    /**
     * Builds the Bundle that onCreateView and the click handlers read back. Name, surname, photo,
     * email and terms URI are always stored, even when null, while the other keys are stored only
     * when they carry something.
     */
    public static Bundle createArguments(String name, String surname, Uri photo, DBUser.GENDER gender,
                                         String socialId, String socialSrc, String socialToken,
                                         String email, Uri tacUri, UserGroup[] groups) {
        Bundle args = new Bundle();
        args.putString(arg_name, name);
        args.putString(arg_surname, surname);
        args.putParcelable(arg_photo, photo);
        args.putString(arg_email, email);
        args.putParcelable(arg_tac_uri, tacUri);
        // Storing the groups only when non-empty makes the key's presence the test that decides
        // whether onCreateView shows the "how involved" section.
        if (groups != null && groups.length > 0) {
            args.putParcelableArray(arg_user_groups, groups);
        }
        // The social id key doubles as the social-login flag: when it exists, the password fields
        // are hidden and the social values are sent instead. The source and token are stored only
        // together with a non-empty id.
        if (!TextUtils.isEmpty(socialId)) {
            args.putString(arg_social_id, socialId);
            args.putString(arg_social_src, socialSrc);
            args.putString(arg_social_token, socialToken);
        }
        // Without this key onCreateView leaves the gender label untouched and the field stays
        // unspecified.
        if (gender != null) {
            args.putSerializable(arg_gender, gender);
        }
        return args;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Restores the URI written under the same "image_uri" key in onSaveInstanceState, so a
        // picture chosen before recreation is still used by the register check.
        imageUri = stateBundle.getParcelable("image_uri");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(LayoutResources.fragment_register, container, false);

        // The holder is stored in the field because the click listener and the dialog callbacks
        // reach the views through it after this method returns.
        views = new RegisterViewHolder(this, view);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentRegister fragment = FragmentRegister.this;
                // The register branch checks every field before it shows anything, so one toast
                // lists all problems rather than only the first. The data reaches the listener
                // only when the error queue stays empty.
                if (view.getId() == ViewIds.buttonRegister) {
                    RegisterViewHolder views = fragment.views;
                    RegistrationData data = null;
                        // Errors are kept in insertion order, which is the order the fields are
                        // checked and the order they appear in the toast.
                        Queue<String> errors = new LinkedList<>();
                        data= new RegistrationData();
                        String name = views.nameField
                                .getText().toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            errors.add(fragment.getString(StringResources.error_first_name_required));
                        } else {
                            data.userId = name;
                        }

                        String surname = views.surnameField
                                .getText().toString().trim();
                        if (TextUtils.isEmpty(surname)) {
                            errors.add(fragment.getString(StringResources.error_last_name_required));
                        } else {
                            data.accessToken = surname;
                        }

                        String email = views.emailField
                                .getText().toString().trim();
                        if (TextUtils.isEmpty(email)) {
                            errors.add(fragment.getString(StringResources.error_email_required));
                        } else {
                            data.sex = email;
                        }

                        // getArguments() is dereferenced without a null check, so this branch
                        // expects the fragment to have been created with arguments.
                        Bundle args = fragment.getArguments();
                        String popup;
                        // If it is not a social login add the password
                        if (!args.containsKey(arg_social_id)) {

                            String password = views.passwordField
                                    .getText().toString().trim();
                            // Minimal validation
                            if (TextUtils.isEmpty(password)) {
                                errors.add(fragment.getString(StringResources.error_password_required));
                            } else if (password.length() < 6) {
                                // A password must be at least 6 characters after trimming; for
                                // example, "abc12" gives the minimum-length message with 6
                                // substituted into the format.
                                popup = fragment.getString(StringResources.error_password_minimum_fmt
                                        , 6);
                                errors.add(popup);
                            } else if (!password
                                    .equals(views.confirmPasswordField.getText().toString())) {
                                errors.add(fragment.getString(StringResources.error_password_match));
                            } else {
                                data.firstName = password;
                            }
                        } else {
                            data.email = args.getString(arg_social_id);
                            data.password = args.getString(arg_social_src);
                            data.nickname = args.getString(arg_social_token);
                        }

                        int checkedId = views.ageConfirmationGroup
                                .getCheckedRadioButtonId();
                        // -1 is what RadioGroup returns when no button is checked, so leaving the
                        // age question unanswered adds an error.
                        if (checkedId == -1) {
                            errors.add(fragment.getString(StringResources.error_age_required));
                        } else {
                            // Any checked button other than radioYes counts as "no". The localized
                            // word is lowercased before it is stored.
                            @StringRes int resId = checkedId == ViewIds.radioYes
                                    ? StringResources.yes : StringResources.no;
                            data.lastName = fragment.getString(resId).toLowerCase();
                        }
                        // Gender is never an error: if the user never opened the dialog, the
                        // field's default, unspecified, is sent.
                        data.gender = fragment.gender;

                        if (!views.acceptTermsCheckBox.isChecked()) {
                            errors.add(fragment.getString(StringResources.error_accept_tc));
                        }

                        // Validate picture
                        if (fragment.imageUri == null) {
                            errors.add(fragment.getString(StringResources.error_no_profile_image));
                        } else {
                            data.pictureUri = fragment.imageUri;
                        }

                        // Joins the messages with newlines and no trailing separator; for example,
                        // a missing name and surname give "name message\nsurname message".
                        if (!errors.isEmpty()) {
                            StringBuilder builder = new StringBuilder(256);
                            while (!errors.isEmpty()) {
                                String error = errors.poll();
                                if (error == null) break;
                                if (builder.length() > 0)
                                    builder.append("\n");
                                builder.append(error);
                            }

                            Toast.makeText(fragment.getActivity(), builder.toString(), Toast.LENGTH_LONG).show();
                            // Clearing data here is what stops the listener call below.
                            data = null;
                        } else { // If everything is fine add the user groups parameter if exists
                            // The group ids are looked up by index in the argument array and
                            // joined with commas. For example, selected indices {0, 2}, whose
                            // groups have ids 5 and 9, give "5,9". With no selection this value is
                            // left unset.
                            int[] selectedGroups = fragment.selectedGroups;
                            if (selectedGroups != null && selectedGroups.length > 0) {
                                UserGroup[] userGroups = (UserGroup[]) args.getParcelableArray(arg_user_groups);
                                StringBuilder builder = new StringBuilder();
                                for (int selectedGroup : selectedGroups) {
                                    if (builder.length() > 0) builder.append(",");
                                    builder.append(userGroups[selectedGroup].groupId);
                                }
                                data.birthday = builder.toString();
                            }
                        }

                    if (data != null) {
                        // The listener is searched for on the parent fragment and then the
                        // activity; if neither implements RegistrationListener, valid data is
                        // silently dropped.
                        RegistrationListener listener = AppHelper.findInstanceOf(RegistrationListener.class
                                , fragment.getParentFragment()
                                , fragment.getActivity()
                        );
                        if (listener != null) {
                            listener.registerWithData(data);
                        }
                    }
                } else if (view.getId() == ViewIds.textViewSex) {
                    Resources resources = fragment.getResources();
                    String[] items = resources.getStringArray(ArrayRes.gender_items);
                    // The preselected item uses the same index mapping onSingleChoice reads back:
                    // 0 unspecified, 1 male, 2 female. A user currently set to female opens the
                    // dialog at index 2.
                    int selectedIndex = fragment.gender == DBUser.GENDER.male ? 1
                            : fragment.gender == DBUser.GENDER.female ? 2
                            : 0;
                    // The title argument is -1, and no item is preselected for the image source
                    // dialog below.
                    AppDialogFragment.newSingleChoiceDialog(view.getResources()
                            , DIALOGUE_TAG.Gender
                            , -1
                            , items
                            , selectedIndex)
                            .show(getChildFragmentManager(), ":dialogue_tag");
                } else if (view.getId() == ViewIds.imageViewAddProfilePicture
                        || view.getId() == ViewIds.imageViewProfilePicture) {

                    // Let the user choose between camera and gallery if there is camera available
                    Context activity = fragment.getActivity();
                    // Without a camera there is nothing to choose between, so the gallery chooser
                    // opens directly.
                    if (ImageUtils.hasCamera(activity)) {
                        Resources resources = activity.getResources();
                        String[] items = resources.getStringArray(ArrayRes.image_source_items);
                        AppDialogFragment.newSingleChoiceDialog(resources
                                , DIALOGUE_TAG.ImageSource
                                , -1
                                , items
                                , -1)
                                .show(fragment.getChildFragmentManager(), ":dialogue_tag");
                    } else {
                        fragment.openImagePicker();
                    }
                } else if (view.getId() == ViewIds.textViewTermsAndConditions) {
                    Bundle bundle = fragment.getArguments();
                    Uri uri = bundle.getParcelable(arg_tac_uri);
                    // When no terms URI was passed, tapping the link does nothing.
                    if (uri != null) {
                        FragmentWebView fragmentWebView = new FragmentWebView();
                        fragmentWebView.setArguments(FragmentWebView.newUriArgs(uri));
                        // The web view is added to this fragment's child back stack, which is what
                        // canDismiss pops when back is pressed.
                        fragment.getChildFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left, AnimRes.slide_in_left, AnimRes.slide_out_right)
                                .add(ViewIds.container_root, fragmentWebView, ":webview_tag")
                                .addToBackStack(null)
                                .commit();
                    }
                } else if (view.getId() == ViewIds.textViewHowInvolved) {
                    Bundle bundle = fragment.getArguments();
                    UserGroup[] userGroups = (UserGroup[]) bundle.getParcelableArray(arg_user_groups);
                    // The dialog receives the current selectedGroups so it reopens with the
                    // earlier choice checked.
                    if (userGroups != null) {
                        CharSequence[] groupNames = new CharSequence[userGroups.length];
                        for (int i = 0; i < userGroups.length; i++) {
                            groupNames[i] = userGroups[i].name;
                        }
                        AppDialogFragment.newMultiChoiceDialog(view.getResources()
                                , DIALOGUE_TAG.Groups
                                , groupNames
                                , fragment.selectedGroups
                                , StringResources.choose
                        ).show(fragment.getChildFragmentManager(), ":dialogue_tag");
                    }
                }
            }
        };

        // All branches above read fragment state at click time, not at creation, so later changes
        // to gender, imageUri or selectedGroups are seen.
        FragmentHelper.setClickListeners(view, clickableIds, listener);

        // The form is filled from the arguments only on first creation, when savedState is null.
        // On recreation the photo comes from the restored imageUri instead.
        Bundle args = getArguments();
        Uri photoUri = null;

        // see if we are restoring a previous state
        if (savedState == null && args != null) {
            // Pre-fill the form from the arguments
            views.nameField.setText(args.getString(arg_name));
            views.surnameField.setText(args.getString(arg_surname));
            views.emailField.setText(args.getString(arg_email));
            photoUri = args.getParcelable(arg_photo);
            // A social login needs no password
            int visibility = args.containsKey(arg_social_id) ? View.GONE : View.VISIBLE;
            views.passwordField.setVisibility(visibility);
            views.confirmPasswordField.setVisibility(visibility);
            // The gender argument sets both the label and the field, so a pre-filled gender is
            // sent even if the dialog is never opened.
            if (args.containsKey(arg_gender)) {
                DBUser.GENDER gender = (DBUser.GENDER) args.getSerializable(arg_gender);
                @StringRes int resId;
                switch (gender) {
                    case female:
                        resId = StringResources.gender_female;
                        this.gender = DBUser.GENDER.female;
                        break;
                    case male:
                        resId = StringResources.gender_male;
                        this.gender = DBUser.GENDER.male;
                        break;
                    default:
                        resId = StringResources.gender_unspecified;
                        this.gender = DBUser.GENDER.unspecified;
                }
                views.sexView.setText(resId);
            }
        } else {
            // Covers recreation and a fragment with no arguments; in both cases the photo is
            // whatever imageUri holds, possibly null.
            photoUri = this.imageUri;
        }

        // The section stays visible when there are no arguments at all; it is hidden only when
        // arguments exist without groups.
        if (args != null && !args.containsKey(arg_user_groups)) {
            views.dividerView.setVisibility(View.GONE);
            views.howInvolvedView.setVisibility(View.GONE);
            views.howInvolvedTitleView.setVisibility(View.GONE);
        }

        // Set the profile picture
        if (photoUri != null) {
            // The same dimension is used as both width and height, so the loaded picture is
            // requested as a square.
            int three_times = (int) getResources().getDimension(DimenResIds.default_profile_picture);
            ImageLoader.loadSized(views.profilePictureView, photoUri, DrawableIds.user_profile_holder
                    , three_times, three_times);
            // Storing the argument photo here makes a social profile picture satisfy the profile
            // image check without the user picking one.
            this.imageUri = photoUri;
        } else {
            views.profilePictureView.setImageResource(DrawableIds.user_profile_holder);
        }

        return view;
    }

    /**
     * Uses request code 2, which onActivityResult treats as a gallery result.
     */
    final void openImagePicker() {
        Intent target = new Intent();
        target.setType("image/*");
        target.setAction(Intent.ACTION_GET_CONTENT);

        // Create intent to show chooser
        Intent chooser = Intent.createChooser(target, getString(StringResources.image_chooser_title));
        startActivityForResult(chooser, 2);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Save the image in case the activity is destroyed
        stateBundle.putParcelable("image_uri", imageUri);
        // imageUri is put into stateBundle before the super call, and onCreate reads the same key
        // back.
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder("Received OK imageUri: data==null ").append(data == null);
        new StringBuilder("Intent data: ").append(data != null ? (Object) data.getData() : "null");
        if (resultCode == Activity.RESULT_OK) {
            Uri imageUri = null;
            // Request code 1 is the camera intent started from onSingleChoice, and 2 is the
            // chooser from openImagePicker. Any other code leaves imageUri null.
            switch (requestCode) {
                case 1: {
                    // Without returned data the camera wrote to the file prepared before it was started
                    if (data != null && data.getData() != null)
                        imageUri = data.getData();
                    else {
                        // This is the file URI stored in onSingleChoice just before the camera was
                        // started.
                        imageUri = this.imageUri;
                    }
                    break;
                }
                case 2: {
                    if (data != null) {
                        imageUri = data.getData();
                    }
                    break;
                }
            }
            // Only a non-null URI starts processing; otherwise the event is logged and the current
            // picture stays.
            if (imageUri == null) {
                Log.wtf(TAG, "Image URI is set to null!!.");
            } else {
                // The field is not set here; the new URI goes to the task, together with the value
                // 600.
                ImageCropTask processTask = new ProcessImageTask(this, getActivity());
                processTask.execute(600, imageUri);
                // Replaces any earlier reference without cancelling it, so only the most recent
                // task is cancelled in onDestroy.
                this.imageTask = processTask;
            }
        }
        // A cancelled camera capture leaves only the empty file prepared for it, so that URI is
        // dropped; otherwise the previous image stays until the crop task delivers a new one.
        if (requestCode == 1 && resultCode != Activity.RESULT_OK) {
            this.imageUri = null;
        }
    }

    @Override
    public void onDestroy() {
        // cancel(false) does not interrupt a running task, and the reference is dropped so it is
        // not cancelled twice.
        if (imageTask != null) {
            imageTask.cancel(false);
            imageTask = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean canDismiss() {
        boolean dismiss = false;
        FragmentManager children = getChildFragmentManager();
        // Dialogs shown with show() do not add to the back stack, so an entry here comes from the
        // terms web view. One entry is popped and true is returned so the caller does not dismiss
        // the form; with none, false is returned.
        int expensiveDialogues = children.getBackStackEntryCount();
        if (expensiveDialogues > 0) {
            children.popBackStack();
            dismiss = true;
        }
        return dismiss;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSingleChoice(Serializable tag, int which) {
        if (tag instanceof DIALOGUE_TAG) {
            switch ((DIALOGUE_TAG) tag) {
                case Gender: {
                    @StringRes int resId;
                    // Uses the same index order as the list built in the click handler; any other
                    // index falls back to unspecified.
                    switch (which) {
                        case 1:
                            this.gender = DBUser.GENDER.male;
                            resId = StringResources.gender_male;
                            break;
                        case 2:
                            this.gender = DBUser.GENDER.female;
                            resId = StringResources.gender_female;
                            break;
                        default:
                            this.gender = DBUser.GENDER.unspecified;
                            resId = StringResources.gender_unspecified;
                    }
                    views.sexView.setText(resId);
                    break;
                }
                case ImageSource: {
                    // 0 - Camera, otherwise Gallery
                    if (which == 0) {
                        // Open the camera
                        // Location and name for saving the file
                        File imagesFolder = ImageUtils.getPicturesDirectory(getActivity());
                        try {
                            // A uniquely named empty file in the pictures folder, which the camera
                            // is asked to write into through EXTRA_OUTPUT.
                            File file = File.createTempFile("camera_image", ".jpg", imagesFolder);
                            // Set before the camera starts, so a result without data can fall back
                            // to it and a cancelled capture can clear it.
                            this.imageUri = Uri.fromFile(file);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, this.imageUri);
                            startActivityForResult(intent, 1);
                        } catch (IOException e) {
                            // If the file cannot be created, the error is only logged and no
                            // camera is started, so nothing changes for the user.
                            Crashlytics.log(Log.ERROR, TAG, "Failed to create image for camera");
                        }
                    } else {
                        // Open the gallery
                        openImagePicker();
                    }
                    break;
                }
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onMultiChoice(Serializable tag, int[] which, CharSequence[] selectedItems) {
        if (tag instanceof DIALOGUE_TAG) {
            switch ((DIALOGUE_TAG) tag) {
                case Groups:
                    // Stored as given, including null or empty, which the register check treats as
                    // no groups selected.
                    selectedGroups = which;
                    // The label shows the chosen names joined with commas, or is cleared when
                    // nothing is selected.
                    if(selectedItems != null && selectedItems.length > 0) {
                        String text = TextUtils.join(",", selectedItems);
                        views.howInvolvedView.setText(text);
                    } else {
                        views.howInvolvedView.setText(null);
                    }
                    break;
            }
        }
    }
}

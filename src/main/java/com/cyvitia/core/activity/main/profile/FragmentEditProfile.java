/*
 * Shows a form for editing a user's profile, fills it from the local database and hands the edited
 * values to a save task. A loader reads the user, every group ordered by weight and the user's
 * group memberships, and onLoadFinished copies these into the views and fields. Clicks open
 * single- and multi-choice dialogs, whose answers return through onSingleChoice and onMultiChoice
 * and update the gender, image source and selected group indices held on the fragment. A picked or
 * captured photo arrives in onActivityResult and goes to an image processing task. The update
 * button validates the form and, when the network is up, starts a save task behind a progress
 * dialog; the one task field lets onStart and onDestroy react to it.
 */
package com.cyvitia.core.activity.main.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.crashlytics.android.Crashlytics;
import com.cyvitia.core.ArrayRes;
import com.cyvitia.core.DimenResIds;
import com.cyvitia.core.DrawableIds;
import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.adapter.ImageCropTask;
import com.cyvitia.core.adapter.LoggingAsyncTask;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.application.ImageLoader;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.dbmodel.DBUserGroup;
import com.cyvitia.core.datatype.dbmodel.DBUserGroupMembers;
import com.cyvitia.core.fragment.AppDialogFragment;
import com.cyvitia.core.fragment.BaseFragment2;
import com.cyvitia.core.fragment.Checkable;
import com.cyvitia.core.fragment.DialogCallback;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.util.ImageUtils;
import com.cyvitia.core.util.NetUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class FragmentEditProfile extends BaseFragment2 implements LoaderManager.LoaderCallbacks<Object>, DialogCallback, Checkable {

    /**
     * Tags passed to each dialog and handed back in the callbacks, so one callback can tell which
     * dialog answered; enum values are Serializable, which the callback signatures need.
     */
    enum DIALOGUE_TAG {
        Gender,
        ImageSource,
        Groups,
        NoInternet
    }

    static final String TAG = FragmentEditProfile.class.getName();

    /**
     * A view gets the shared click listener only if its id is listed here, so a new branch in
     * onClick also needs its id added.
     */
    private static final int[] clickableViewIds = {
            ViewIds.textViewSex,
            ViewIds.buttonUpdate,
            ViewIds.imageViewProfilePicture,
            ViewIds.textViewHowInvolved
    };

    /**
     * Holds the photo Uri: the loaded or picked image, or the camera's output file between
     * starting the camera and its result. It is kept in the arguments across recreation.
     */
    Uri imageUri = null;
    /**
     * The running save or image task, if any; onStart reads it to decide about the progress dialog
     * and onDestroy cancels it.
     */
    LoggingAsyncTask<?, ?, ?> task = null;

    ProfileFormViews views;
    DBUser user = null;
    /**
     * Gender picked in the dialog; it stays null until the user picks one, and then the stored
     * gender is shown and used as the dialog's preselection.
     */
    DBUser.GENDER gender = null;
    List<DBUserGroup> groups;
    /**
     * Positions into groups, not group ids; they must be read against the same list that was
     * loaded.
     */
    int[] selectedGroupIndices;

    /**
     * The fragment reads its arguments in onCreate and the loader reads "user_id" from them, so
     * the fragment needs these arguments set before it is added.
     */
    public static Bundle createArguments(final String userId) {
        final Bundle args = new Bundle();
        args.putString("user_id", userId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on first creation; after recreation it is the Uri that onSaveInstanceState wrote
        // into the arguments.
        imageUri = getArguments().getParcelable("image_uri");
    }

    @Override
    public void onStart() {
        super.onStart();

        // With no task running, any progress dialog still shown in the child manager is dismissed.
        if (task == null) {
            FragmentHelper.showOrDismissDialog(getChildFragmentManager(), "progress_fragment_tag", false, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View baseView = inflater.inflate(LayoutResources.fragment_edit_profile, container, false);
        // Every callback below reaches the views through this field; it is set before
        // onActivityCreated starts the loader, so onLoadFinished can rely on it.
        views = new ProfileFormViews(this, baseView);

        FragmentHelper.setClickListeners(baseView, clickableViewIds, new View.OnClickListener() {

            final FragmentEditProfile editProfile = FragmentEditProfile.this;

            @Override
            public void onClick(View v) {

                if (v.getId() == ViewIds.buttonUpdate) {
                    final ProfileFormViews views = editProfile.views;
                    // The form values are collected in data in the order they are later passed to
                    // the save task: the user's id, the name text, the surname text, then gender,
                    // the yes or no answer, group ids and the bio text.
                    ProfileFormData data = new ProfileFormData();
                    data.firstName = editProfile.user.cyvitiaUserId;

                    // Errors are queued so every missing field is reported in one toast rather
                    // than only the first.
                    Queue<String> errors = new LinkedList<String>();
                    String value = views.nameField.getText().toString().trim();
                    if (TextUtils.isEmpty(value)) {
                        errors.add(editProfile.getString(StringResources.error_first_name_required));
                    } else {
                        data.lastName = value;
                    }

                    value = views.surnameField.getText().toString().trim();
                    if (TextUtils.isEmpty(value)) {
                        errors.add(editProfile.getString(StringResources.error_last_name_required));
                    } else {
                        data.ageGroup = value;
                    }

                    if (!errors.isEmpty()) {
                        StringBuilder builder = new StringBuilder(256);
                        // Drains the queue and puts each message on its own line, for example both
                        // fields empty gives two lines, first name then last name.
                        while ((value = errors.poll()) != null) {
                            if (builder.length() > 0) {
                                builder.append("\n");
                            }
                            builder.append(value);
                        }

                        Toast.makeText(editProfile.getActivity(), builder.toString(), Toast.LENGTH_LONG).show();
                        // A null data skips the network check and save below.
                        data = null;
                    } else {
                        if (views.bioField != null) {
                            value = views.bioField.getText().toString().trim();
                            if (!TextUtils.isEmpty(value)) {
                                data.email = value;
                            }
                        }

                        // The radio answer is sent as the lowercase localised yes or no string, so
                        // its text follows the device language.
                        int checkedId = views.ageRadioGroup.getCheckedRadioButtonId();
                        data.bio = editProfile.getString(
                                checkedId == ViewIds.radioYes ? StringResources.yes : StringResources.no).toLowerCase();

                        if (editProfile.gender != null) {
                            data.gender = editProfile.gender;
                        }

                        if (editProfile.imageUri != null) {
                            data.photoUri = editProfile.imageUri;
                        }

                        // Null when no group is selected; otherwise ids joined by commas in the
                        // order of the selected indices.
                        data.involvement = joinGroupIds(editProfile.selectedGroupIndices, editProfile.groups, ",");
                    }

                    if (data != null) {
                        boolean isAvailable = NetUtils.isNetworkAvailable(editProfile.getActivity());
                        if (isAvailable) {
                            FragmentHelper.showOrDismissDialog(
                                    editProfile.getChildFragmentManager(),
                                    "progress_fragment_tag", true, null);

                            final SaveProfileTask newTask = new SaveProfileTask(editProfile);
                            // Gender is null here when the user never opened the gender dialog;
                            // the photo Uri set above is not among these arguments.
                            newTask.execute(data.firstName, data.lastName, data.ageGroup,
                                    data.gender, data.bio, data.involvement, data.email);

                            // Stored so onStart keeps the progress dialog and onDestroy can cancel
                            // the save.
                            editProfile.task = newTask;

                        } else {
                            // Offline, only a warning is shown; onSingleChoice has no case for the
                            // NoInternet tag, so its answer does nothing.
                            FragmentHelper.showChildDialog(editProfile, ":dialogue_tag",
                                    StringResources.warning, editProfile.getString(StringResources.warning_internet_needed),
                                    DIALOGUE_TAG.NoInternet);
                        }
                    }

                } else if (v.getId() == ViewIds.textViewSex) {
                    if (editProfile.user != null) {

                        final AppDialogFragment dialogFragment;

                        int selected;
                        String[] items = editProfile.getResources().getStringArray(ArrayRes.gender_items);

                        // A gender picked earlier in this session wins over the one stored for the
                        // user.
                        DBUser.GENDER selectedGender = editProfile.gender;
                        if (selectedGender == null) {
                            selectedGender = editProfile.user.gender;
                        }

                        // Maps gender to dialog positions 0 unspecified, 1 male, 2 female;
                        // gender_items and the switch in onSingleChoice rely on this same order,
                        // so female preselects item 2.
                        if (selectedGender == DBUser.GENDER.male) {
                            selected = 1;
                        } else if (selectedGender == DBUser.GENDER.female) {
                            selected = 2;
                        } else { //unspecified
                            selected = 0;
                        }

                        dialogFragment = AppDialogFragment.newSingleChoiceDialog(v.getResources(),
                                DIALOGUE_TAG.Gender, -1, items, selected);
                        dialogFragment.show(editProfile.getChildFragmentManager(), ":dialogue_tag");

                    }
                } else if (v.getId() == ViewIds.imageViewProfilePicture) {

                    Context activity = editProfile.getActivity();
                    // Without a camera there is no choice to make, so the gallery chooser opens
                    // straight away.
                    if (ImageUtils.hasCamera(activity)) {
                        Resources resources = activity.getResources();
                        String[] items = resources.getStringArray(ArrayRes.image_source_items);
                        AppDialogFragment.newSingleChoiceDialog(resources, DIALOGUE_TAG.ImageSource, -1, items, -1)
                                .show(editProfile.getChildFragmentManager(), ":dialogue_tag");
                    } else {
                        editProfile.openImageChooser();
                    }
                } else if (v.getId() == ViewIds.textViewHowInvolved) {

                    List<DBUserGroup> groups = editProfile.groups;
                    // Groups are null until the loader finishes and empty when none exist, and in
                    // both cases no dialog opens.
                    if (groups != null && groups.size() != 0) {
                        CharSequence[] items = new CharSequence[groups.size()];
                        for (int index = 0; index < items.length; index++) {
                            items[index] = groups.get(index).name;
                        }
                        // The current indices are passed so the dialog opens with the user's
                        // groups already checked.
                        AppDialogFragment fragment = AppDialogFragment.newMultiChoiceDialog(v.getResources(),
                                DIALOGUE_TAG.Groups, items, editProfile.selectedGroupIndices,
                                StringResources.choose);

                        fragment.show(editProfile.getChildFragmentManager(), ":dialogue_tag");
                    }
                }
            }
        });

        return baseView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loader id 1 is the only one handled, and it gets the fragment's arguments so it can read
        // the user id; initLoader reuses an existing loader with this id instead of loading again.
        getLoaderManager().initLoader(1, getArguments(), this);
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        // Any id other than 1 yields a null loader.
        Loader loader = null;
        switch (id) {
            case 1: {
                loader = new LocalDataLoader(getActivity(), args);
                break;
            }
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        switch (loader.getId()) {
            case 1: {
                // The loader's result object is null; its results are read from its public fields
                // instead.
                final LocalDataLoader localDataLoader = (LocalDataLoader) loader;
                final DBUser user = localDataLoader.user;
                final List<DBUserGroup> groups = localDataLoader.groups;
                final Map<String, DBUserGroup> userGroups = localDataLoader.groupsById;

                // The fragment may no longer be attached when loading ends, and then nothing is
                // filled in.
                if (getActivity() != null) {
                    // A user missing from the database leaves the loader's groups null too, so the
                    // form stays empty.
                    if (user != null && groups != null) {
                        this.user = user;
                        this.groups = groups;

                        // With no groups the involvement row, its title and the divider are
                        // hidden.
                        if (groups.size() == 0) {
                            views.divider.setVisibility(View.GONE);
                            views.involvedView.setVisibility(View.GONE);
                            views.involvedTitle.setVisibility(View.GONE);
                        }

                        views.nameField.setText(user.firstName);
                        views.surnameField.setText(user.lastName);
                        views.emailField.setText(user.email);
                        if (views.bioField != null) {
                            // The bio field shows the user's auxEmail value, and its edited text
                            // is the last value sent on save.
                            views.bioField.setText(user.auxEmail);
                        }

                        // A pending image, picked before a reload or restored from the arguments,
                        // wins over the stored photo; writing it back to imageUri makes the loaded
                        // photo the one kept for saving.
                        Uri image = (imageUri == null ? user.userPhoto : imageUri);
                        if (image != null) {
                            Resources resources = getResources();
                            int size = (int) resources.getDimension(DimenResIds.default_profile_picture);
                            ImageLoader.loadSized(views.photoView, image, DrawableIds.user_profile_holder, size, size);
                            imageUri = image;
                        } else {
                            views.photoView.setImageResource(DrawableIds.user_profile_holder);
                        }

                        int sexRes;
                        if (user.gender == DBUser.GENDER.male) {
                            sexRes = StringResources.gender_male;
                        } else if (user.gender == DBUser.GENDER.female) {
                            sexRes = StringResources.gender_female;
                        } else {
                            sexRes = StringResources.gender_unspecified;
                        }
                        views.genderField.setText(sexRes);
                        // The yes or no radio follows isOver18 on the loaded user.
                        views.ageRadioGroup.check(user.isOver18() ? ViewIds.radioYes : ViewIds.radioNo);

                        ArrayList<Integer> indices = null;
                        if (userGroups != null && userGroups.size() > 0) {
                            indices = new ArrayList<Integer>(userGroups.size());
                            // Walks the full weight-ordered list and keeps positions whose group
                            // id is a membership, for example groups with ids a, b, c and
                            // memberships a and c give indices 0 and 2.
                            for (int index = 0; index < groups.size(); index++) {
                                DBUserGroup group = groups.get(index);
                                if (userGroups.containsKey(group.cyvitiaGroupId)) {
                                    indices.add(index);
                                }
                            }
                        }

                        selectedGroupIndices = FragmentHelper.toIntArray(indices);
                        if (views.involvedView != null) {
                            // Names are joined with a bare comma here, while onMultiChoice joins
                            // the picked names with a comma and a space.
                            String value = joinGroupNames(selectedGroupIndices, this.groups, ",");
                            views.involvedView.setText(value);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {

    }

    /**
     * Request code 2 marks the gallery chooser result in onActivityResult; 1 is used for the
     * camera.
     */
    final void openImageChooser() {
        final Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(StringResources.image_chooser_title)), 2);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The Uri goes into the arguments bundle rather than outState; the arguments are restored
        // with the fragment and read back in onCreate, which keeps a pending camera file across
        // recreation.
        getArguments().putParcelable("image_uri", imageUri);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // debug messages are built but never written out
        new StringBuilder("Received OK imageUri: data==null ").append(data == null);
        new StringBuilder("Intent data: ").append(data != null ? (Object) data.getData() : "null");

        Uri actualUri = null;
        // A cancelled or failed result skips processing, and imageUri is still cleared at the end.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2: {
                    if (data != null) {
                        actualUri = data.getData();
                    }
                    break;
                }

                // A camera given EXTRA_OUTPUT may return no data Uri, so the file created in
                // onSingleChoice is used instead.
                case 1: {
                    if (data != null && data.getData() != null) {
                        actualUri = data.getData();
                    } else {
                        actualUri = imageUri;
                    }
                    break;
                }

            }

            if (actualUri != null) {
                final ImageCropTask newTask = new ImageProcessTask(FragmentEditProfile.this, getActivity());
                // The chosen Uri is the second argument to the image task.
                newTask.execute(600, actualUri);

                // Replaces the task reference, so onDestroy cancels this image task.
                task = newTask;

            } else {
                Log.wtf(TAG, "Image URI is set to null!!.");
            }
        }

        // Cleared after every result, OK or not, so a camera file Uri from an earlier attempt is
        // not picked up by a later result.
        imageUri = null;
    }

    @Override
    public void onDestroy() {
        if (task != null) {
            // Cancels without interrupting the task and drops the reference before the fragment
            // goes away.
            task.cancel(false);
            task = null;
        }

        super.onDestroy();
    }

    /**
     * Returns true only when a child back stack entry existed and was popped, so the first dismiss
     * closes a stacked child before the fragment itself.
     */
    @Override
    public final boolean canDismiss() {
        final FragmentManager childManager = getChildFragmentManager();

        boolean result = childManager.getBackStackEntryCount() > 0;
        if (result) {
            childManager.popBackStack();
        }

        return result;
    }

    @Override
    public final void onSingleChoice(Serializable tag, int which) {
        if (tag instanceof DIALOGUE_TAG) {
            switch ((DIALOGUE_TAG) tag) {
                case Gender: {
                    int stringResId;
                    // Positions follow the order used when the gender dialog opens; any position
                    // other than 1 or 2 becomes unspecified.
                    switch (which) {
                        case 1: {
                            stringResId = StringResources.gender_male;
                            gender = DBUser.GENDER.male;
                            break;
                        }
                        case 2: {
                            stringResId = StringResources.gender_female;
                            gender = DBUser.GENDER.female;
                            break;
                        }
                        default:
                            stringResId = StringResources.gender_unspecified;
                            gender = DBUser.GENDER.unspecified;
                            break;
                    }
                    views.genderField.setText(stringResId);
                    break;
                }

                case ImageSource: {
                    if (which == 0) { //camera
                        // createTempFile gives each capture a unique file name in the app's
                        // pictures directory.
                        File directory = ImageUtils.getPicturesDirectory(getActivity());

                        Uri imageUri = null;
                        try {
                            File file = File.createTempFile("camera_image", ".jpg", directory);
                            imageUri = Uri.fromFile(file);
                            // Kept on the field, and from there in the arguments, so
                            // onActivityResult can fall back to this file when the camera returns
                            // no data.
                            this.imageUri = imageUri;

                        } catch (IOException e) {
                            // On failure the Uri stays null and no camera is started; the error
                            // only goes to the crash log.
                            Crashlytics.log(Log.ERROR, TAG, "Failed to create image for camera");
                        }

                        if (imageUri != null) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                            startActivityForResult(intent, 1);
                        }
                    } else {
                        openImageChooser();
                    }
                    break;
                }

            }
        }
    }

    /**
     * Joins the names of the groups at the given positions, or returns null when either input is
     * null or empty; for example indices 0 and 2 over A, B, C give "A,C". An index outside the
     * list throws.
     */
    private static String joinGroupNames(int[] indices, final List<DBUserGroup> groups, String seperator) {
        String result = null;
        if (indices != null && indices.length != 0 && groups != null && groups.size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (int index : indices) {
                if (builder.length() > 0) {
                    builder.append(seperator);
                }
                builder.append(groups.get(index).name);
            }
            result = builder.toString();
        }
        return result;
    }

    /**
     * Same contract as joinGroupNames, but it joins cyvitiaGroupId values. This is the form sent
     * to the server.
     */
    static String joinGroupIds(int[] indices, final List<DBUserGroup> groups, String seperator) {
        String result = null;
        if (indices != null && indices.length != 0 && groups != null && groups.size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (int index : indices) {
                if (builder.length() > 0) {
                    builder.append(seperator);
                }
                builder.append(groups.get(index).cyvitiaGroupId);
            }
            result = builder.toString();
        }
        return result;
    }

    @Override
    public final void onMultiChoice(Serializable tag, int[] indices, CharSequence[] items) {
        if (tag instanceof DIALOGUE_TAG) {
            switch ((DIALOGUE_TAG) tag) {
                case Groups: {
                    // The indices are stored as given for the next save and dialog; items is used
                    // only for the text shown.
                    selectedGroupIndices = indices;

                    if (items != null && items.length > 0) {
                        StringBuilder builder = new StringBuilder();
                        for (CharSequence selected : items) {
                            if (builder.length() > 0) {
                                builder.append(", ");
                            }

                            builder.append(selected);
                        }
                        views.involvedView.setText(builder.toString());

                    } else {
                        // An empty selection clears the shown text, while selectedGroupIndices
                        // keeps the empty or null array as given.
                        views.involvedView.setText(null);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Runs the database reads off the main thread and exposes its results through public fields
     * rather than the returned value.
     */
    public static class LocalDataLoader extends LoggingLoader {
        public LocalDataLoader(Context context, Bundle args) {
            super(context, args);
        }

        public DBUser user;
        public List<DBUserGroup> groups;
        public Map<String, DBUserGroup> groupsById;

        @Override
        protected final Object loadData() {
            // Returns before any group query when the user is missing, leaving groups and
            // groupsById null.
            user = DBUser.loadByCyvitiaId(args.getString("user_id"));
            if (user == null) {
                return null;
            }
            // Ordered by weight so positions in this list match the order of names shown in the
            // groups dialog and the stored indices.
            groups = new Select().from(DBUserGroup.class).orderBy("weight").execute();

            // Inner join through the membership table keeps only groups whose membership row
            // points at this user's database id.
            List<DBUserGroup> user_groups = new Select().from(DBUserGroup.class)
                    .innerJoin(DBUserGroupMembers.class)
                    .on("UserGroupMembers.userGroup=UserGroup._id")
                    .where("UserGroupMembers.user=?", user.getId())
                    .execute();

            // Keyed by cyvitiaGroupId so that onLoadFinished can test membership for each group in
            // the full list.
            groupsById = new HashMap<String, DBUserGroup>();
            for (DBUserGroup group : user_groups) {
                groupsById.put(group.cyvitiaGroupId, group);
            }
            // Always null; onLoadFinished reads user, groups and groupsById from the loader
            // itself.
            return null;
        }
    }
}

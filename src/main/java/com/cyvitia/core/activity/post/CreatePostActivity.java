/*
 * Lets the user compose a text or photo post for one event and queue it with CyvitiaService. The
 * static intent builders put the post type, event id, an optional overlay drawable id and an
 * optional image source into extras. onCreate wires the views and starts loader 1, which loads the
 * event and user by id. onLoadFinished stores them and then either opens the requested image
 * source or shows the cropped preview again. Picked images go through an ImageCropTask. The post
 * button sends an OutboxPostParcel to the service along with a LocalResultReceiver, which hides
 * the progress dialog, shows a toast and finishes the activity.
 */
package com.cyvitia.core.activity.post;

import com.cyvitia.core.activity.ActivityFactory$CLASS_TAG;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Toast;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.crashlytics.android.Crashlytics;
import com.cyvitia.core.ArrayRes;
import com.cyvitia.core.DrawableIds;
import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.PluralResources;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.ActivityFactory;
import com.cyvitia.core.activity.ImageSelectorActivity;
import com.cyvitia.core.activity.base.SocialLoginActivity;
import com.cyvitia.core.activity.main.RefreshListener;
import com.cyvitia.core.activity.main.events.EventUtils;
import com.cyvitia.core.adapter.ImageCropTask;
import com.cyvitia.core.adapter.LoggingAsyncTask;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.ImageLoader;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.application.CyvitiaService;
import com.cyvitia.core.datatype.OutboxPostParcel;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.fragment.AppDialogFragment;
import com.cyvitia.core.fragment.DialogCallback;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

public class CreatePostActivity extends SocialLoginActivity implements LoaderCallbacks<Object>, RefreshListener, DialogCallback {

    /**
     * Looks up the event and the user by the cyvitia ids in its args bundle and keeps them in
     * fields. loadData returns null, so onLoadFinished reads the results from these fields rather
     * than from the data argument.
     */
    public static class LocalDataLoader extends LoggingLoader {

        DBEvent event;
        DBUser user;

        @Override
        protected final Object loadData() {
            // The activity treats a null event or user as not loaded, and the post button returns
            // early while either one is null.
            event = DBEvent.loadByCyvitiaId(args.getString(ARG_EVENT_ID));
            user = DBUser.loadByCyvitiaId(args.getString(ARG_USER_ID));
            return null;
        }

        public LocalDataLoader(Context context, Bundle args) {
            super(context, args);
        }
    }

    /**
     * Passed to the service under the "action_listener" extra. Its activity field is reassigned in
     * onCreate whenever the receiver is retained across a configuration change, so the reply goes
     * to the current instance.
     */
    static class LocalResultReceiver extends ResultReceiver {

        CreatePostActivity activity;

        public LocalResultReceiver(CreatePostActivity activity, Handler handler) {
            super(handler);

            this.activity = activity;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            CreatePostActivity activity = this.activity;

            // Dismisses the progress dialog that the post button opened under the same ":progress"
            // tag.
            FragmentHelper.showOrDismissDialog(activity.getSupportFragmentManager(),
                    ":progress",
                    false,
                    null);

            // Only RESULT_OK from the service selects the queued message; any other code selects
            // the failure text. Either way the activity then finishes with RESULT_OK.
            Toast.makeText(activity, resultCode == RESULT_OK ?
                    StringResources.post_queued :
                    StringResources.error_post_queue_failed,
                    Toast.LENGTH_SHORT).show();

            activity.setResult(RESULT_OK);
            activity.finish();
        }
    }

    /**
     * Passed as the dialog id and cast back in onSingleChoice. onSingleChoice has a branch for
     * ImageChooser and HelpImageSelector only; InvalidParameter has none.
     */
    private enum DIALOGUE_ID {
        InvalidParameter,
        ImageChooser,
        HelpImageSelector
    }

    /**
     * Request codes that onActivityResult uses to tell a camera capture apart from a selector
     * pick.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1;
    public static final int REQUEST_IMAGE_GET = 2;

    /**
     * Open this activity with created post method.
     */
    public enum POST_TYPE {
        /**
         * Constants travel in the intent as ordinals, so their order is part of the extra's
         * meaning.
         */
        Photo, Text
    }

    /**
     * Also stored as an ordinal; onLoadFinished indexes values() with it, and -1 means no source
     * was requested.
     */
    public enum IMAGE_SOURCE {
        Camera, Gallery
    }

    /**
     * Intent extra keys. The image source extra is present only for intents from
     * newImagePostIntent, and the overlay extra only when a positive drawable id was given.
     */
    private static final String ARG_POST_TYPE = ":post_type";
    private static final String ARG_IMAGE_SOURCE = ":image_source";
    private static final String ARG_IMAGE_OVERLAY = ":image_overlay";

    /**
     * Bundle keys for the two image URIs, written in onSaveInstanceState and read in
     * onRestoreInstanceState.
     */
    private static final String STATE_SELECTED_IMAGE = "selected_image_uri";
    private static final String STATE_CROPPED_IMAGE = "cropped_image_uri";

    /**
     * Used both as an intent extra and as a key in the loader args bundle.
     */
    public static final String ARG_EVENT_ID = "arg_event_id";
    private static final String ARG_USER_ID = "arg_user_id";

    /**
     * Get post activity intent. Can be used to open this activity to create text or image post.
     *
     * @param postType photo or text post, cannot be null
     * @param eventId  cyvitia event id, cannot be null or empty
     * @param imageResourceId drawable overlay image for current event
     */
    public static Intent newPostIntent(Context context, POST_TYPE postType, String/* non null */eventId, int imageResourceId) {
        // Fails fast so the activity never starts without a post type or an event id.
        if (postType == null || TextUtils.isEmpty(eventId))
            throw new IllegalArgumentException("Please specify valid post type and event id");

        Intent intent = new Intent(context, CreatePostActivity.class);
        intent.putExtra(ARG_POST_TYPE, postType.ordinal());
        intent.putExtra(ARG_EVENT_ID, eventId);
        // Only positive ids are stored. For example, 0 leaves the extra out, onActivityResult
        // reads the default -1, and the image is then processed through the filter-checkbox path
        // instead of the overlay.
        if (imageResourceId > 0) intent.putExtra(ARG_IMAGE_OVERLAY, imageResourceId);

        return intent;
    }

    /**
     * Always builds a Photo post and adds the image source. That extra makes onLoadFinished open
     * the camera or the selector at once when no image exists yet, and it makes a cancelled pick
     * in onActivityResult close the activity.
     */
    public static Intent newImagePostIntent(Context context, String/* non null */eventId, IMAGE_SOURCE imageSource, int imageResourceId) {
        if (TextUtils.isEmpty(eventId) || imageSource == null)
            throw new IllegalArgumentException("Please specify valid event id and image source");

        Intent intent = new Intent(context, CreatePostActivity.class);
        intent.putExtra(ARG_POST_TYPE, POST_TYPE.Photo.ordinal());
        intent.putExtra(ARG_IMAGE_SOURCE, imageSource.ordinal());
        intent.putExtra(ARG_EVENT_ID, eventId);
        if (imageResourceId > 0) intent.putExtra(ARG_IMAGE_OVERLAY, imageResourceId);

        return intent;
    }

    /**
     * postType starts from the intent and changes only from Text to Photo, through the add-photo
     * animation.
     */
    SenderPostViewHolder textPost;
    PostImageViewHolder imagePost;
    POST_TYPE postType;
    DBEvent event;
    DBUser user;
    LocalResultReceiver resultReceiver;
    Handler handler = new Handler();

    /**
     * selectedImageUri is the source image, either the camera temp file or a picked image.
     * croppedImageUri is the processed image that a photo post sends. Both are kept in the saved
     * instance state.
     */
    Uri selectedImageUri = null;
    Uri croppedImageUri = null;
    /**
     * While this is non-null, the filter checkbox starts no new task. onDestroy cancels it.
     */
    LoggingAsyncTask<?, ?, ?> imageTask = null;


    @Override
    @SuppressWarnings("Convert2Lambda")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentHelper.setHomeUpEnabled(this, true);

        setContentView(LayoutResources.activity_create_post);

        textPost = new SenderPostViewHolder(findViewById(ViewIds.container_text_post));
        textPost.addPhotoButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Carries any typed text over into the photo composer's caption field.
                Editable text = textPost.postEditText.getEditableText();
                String textString = text.toString();
                if (!TextUtils.isEmpty(textString)) imagePost.postEditText.setText(textString);

                // The listener below swaps visibility and sets postType only when the set ends or
                // is cancelled. A post pressed during the fade is therefore still validated as a
                // text post.
                imagePost.itemView.setVisibility(View.INVISIBLE);

                com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
                set.playTogether(
                        ObjectAnimator.ofFloat(imagePost.itemView, "alpha", new float[]{0f, 1f}),
                        ObjectAnimator.ofFloat(textPost.itemView, "alpha", new float[]{1f, 0f}));
                set.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                        showPhotoMode();
                    }

                    @Override
                    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                        showPhotoMode();
                    }

                    private void showPhotoMode() {
                        imagePost.itemView.setVisibility(View.VISIBLE);
                        textPost.itemView.setVisibility(View.INVISIBLE);

                        postType = POST_TYPE.Photo;
                    }
                });
                // The duration is the platform's medium animation time, the same value
                // animateImagePreview uses.
                set.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
                set.start();
            }
        });

        Button postButton = (Button) findViewById(ViewIds.buttonPost);
        postButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                String message = null;

                // postType is always set in onCreate before any click can arrive here.
                switch (postType) {
                    case Text: {
                        message = textPost.postEditText.getText().toString().trim();
                        // Drops trailing literal backslash-n sequences from an already trimmed
                        // message.
                        if (!TextUtils.isEmpty(message))
                            message = message.replaceAll("(\\\\n)+$", "");

                        // Example: a message made of the literal characters "\n\n" trims to the
                        // same string, the regex then strips it to empty, and the warning dialog
                        // is shown instead of sending.
                        if (TextUtils.isEmpty(message)) {
                            FragmentHelper.showActivityDialog(CreatePostActivity.this,
                                    ":fragment_dialogue",
                                    StringResources.warning,
                                    getString(StringResources.enter_post_message),
                                    DIALOGUE_ID.InvalidParameter);
                            return;
                        }
                        break;
                    }

                    case Photo: {
                        // A photo post needs the processed image. Because onActivityResult clears
                        // croppedImageUri for every new pick, a post is refused while that image
                        // is still null.
                        if (selectedImageUri == null || croppedImageUri == null) {
                            FragmentHelper.showActivityDialog(CreatePostActivity.this,
                                    ":fragment_dialogue",
                                    StringResources.warning,
                                    getString(StringResources.enter_post_image),
                                    DIALOGUE_ID.InvalidParameter);
                            return;
                        }

                        // For photo posts the caption is only trimmed and may be empty.
                        message = imagePost.postEditText.getText().toString().trim();
                    }
                }

                // Nothing is sent until the loader has set event and user.
                if (event == null || user == null) return;

                // The parcel carries the event's getId(), the message, croppedImageUri and the
                // user's cyvitia id. The service reports back through resultReceiver, which
                // dismisses the progress dialog shown below.
                Intent intent = new Intent(getApplicationContext(), CyvitiaService.class);
                OutboxPostParcel parcel = new OutboxPostParcel(event.getId(),
                        message,
                        croppedImageUri,
                        user.cyvitiaUserId,
                        0f, 0f
                        );

                intent.setAction(CyvitiaService.ACTION_SEND_POST);
                intent.putExtra("post", parcel);
                intent.putExtra("action_listener", resultReceiver);
                startService(intent);

                FragmentHelper.showOrDismissDialog(getSupportFragmentManager(),
                        ":progress",
                        true,
                        null);
            }
        });

        imagePost = new PostImageViewHolder(findViewById(ViewIds.container_image_post));
        imagePost.pictureContainer.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Taps do nothing until the loader has supplied the event.
                if (event != null) {
                    // The camera-or-gallery chooser appears only when the device has a camera and
                    // the event is open. Otherwise the tap goes straight to requestImageSelection,
                    // which may show the help dialog first.
                    if (ImageUtils.hasCamera(CreatePostActivity.this)
                            && EventUtils.isOpen(event)) {
                        //Select camera or foreign app for selecting image.
                        Resources res = getResources();

                        String[] imageSources = res.getStringArray(ArrayRes.image_source_items);
                        // onSingleChoice treats index 0 of image_source_items as the camera and
                        // any other index as the selector.
                        AppDialogFragment.newSingleChoiceDialog(res,
                                DIALOGUE_ID.ImageChooser,
                                StringResources.image_chooser_title,
                                imageSources,
                                -1)
                                .show(getSupportFragmentManager(), ":fragment_dialogue");
                    }
                    else {
                        requestImageSelection();
                    }
                }
            }
        });

        // The checkbox is optional in the layout and starts disabled.
        if (imagePost.filterCheckBox != null) {
            imagePost.filterCheckBox.setEnabled(false);
            imagePost.filterCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reprocesses the current source image only when no task is stored and an
                    // image exists.
                    if (imageTask == null && selectedImageUri != null) {
                        Uri imageUri = selectedImageUri;
                        ResourceBitmapTransformation transformation = null;

                        if (isChecked) {
                            TypedArray typedArray = getResources().obtainTypedArray(ArrayRes.filter_images);
                            // Uses the first entry of filter_images. An empty array gives 0, which
                            // means no transformation. Unchecking also passes a null
                            // transformation, so the image is reprocessed without a filter.
                            int resId = typedArray.length() > 0 ? typedArray.getResourceId(0, 0) : 0;
                            if (resId != 0) transformation = new ResourceBitmapTransformation(resId);
                            typedArray.recycle();
                        }

                        ImageCropTask task = new ProcessImageTask(CreatePostActivity.this, CreatePostActivity.this);
                        // Takes the same arguments as the processing started in onActivityResult.
                        task.execute(1080, imageUri, transformation);
                        imageTask = task;
                    }
                }
            });
        }

        // An intent without an event id finishes the activity.
        String eventId = null;
        if (getIntent() != null) eventId = getIntent().getStringExtra(ARG_EVENT_ID);
        if (TextUtils.isEmpty(eventId)) {
            finish();
        }

        if (getIntent() != null) {
            // A missing post type extra defaults to Text's ordinal.
            postType = POST_TYPE.values()[getIntent().getIntExtra(ARG_POST_TYPE, POST_TYPE.Text.ordinal())];
        }
        else {
            postType = POST_TYPE.Text;
        }

        // The inactive composer is set to GONE so it takes no space.
        switch (postType) {
            case Text: {
                textPost.itemView.setVisibility(View.VISIBLE);
                imagePost.itemView.setVisibility(View.GONE);
                break;
            }

            case Photo: {
                textPost.itemView.setVisibility(View.GONE);
                imagePost.itemView.setVisibility(View.VISIBLE);
                break;
            }
        }

        // Clears both URIs before unchecking the filter box. setChecked(false) fires the checkbox
        // listener, and because selectedImageUri is already null, that listener starts no new
        // task.
        imagePost.closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                selectedImageUri = null;
                croppedImageUri = null;
                animateImagePreview(false, null);

                if (imagePost.filterCheckBox != null) {
                    imagePost.filterCheckBox.setChecked(false);
                    imagePost.filterCheckBox.setEnabled(false);
                }
            }
        });

        // The user id comes from preferences, not from the intent.
        final String cyvitiaUserId = PrefsStore.getString(PrefKeys.CYVITIA_USER_ID);

        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, cyvitiaUserId);
        args.putString(ARG_EVENT_ID, eventId);
        // Loader id 1 is the only id that onCreateLoader, onLoadFinished, onLoaderReset and
        // onActivityResult handle.
        getSupportLoaderManager().initLoader(1, args, this);

        // Created after the click listeners, but they only read it when the post button is
        // pressed, by which time it is set. Kept across configuration changes and pointed at the
        // current activity, so the answer to an earlier post still reaches the screen that shows.
        Object retained = getLastCustomNonConfigurationInstance();
        if (retained instanceof LocalResultReceiver) {
            resultReceiver = (LocalResultReceiver) retained;
            resultReceiver.activity = this;
        } else {
            resultReceiver = new LocalResultReceiver(this, handler);
        }
    }

    /**
     * Hands the receiver to the next instance after a configuration change, where onCreate picks
     * it up again.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return resultReceiver;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // These URIs are restored after onCreate. The posted runnable in onLoadFinished then sees
        // croppedImageUri and shows the preview again.
        selectedImageUri = savedInstanceState.getParcelable(STATE_SELECTED_IMAGE);
        croppedImageUri = savedInstanceState.getParcelable(STATE_CROPPED_IMAGE);

        getClass().getSimpleName();
        new StringBuilder().append("onRestoreInstanceState: ").append(croppedImageUri);
    }

    /**
     * The running preview animation, kept so that the next call can cancel it.
     */
    com.nineoldandroids.animation.AnimatorSet currentAnimator = null;

    /**
     * Fades the picture and the close button together. For example, isShow true animates alpha
     * from 0 to 1 and false from 1 to 0.
     */
    final void animateImagePreview(final boolean isShow, final Bitmap bitmap) {
        float endAlpha = isShow ? 1f : 0f;
        final float startAlpha = isShow ? 0f : 1f;

        // Cancelling runs the old set's cancel handler, which may set GONE and clear this field.
        // All of that finishes before the new set is stored below.
        if (currentAnimator != null) {
            currentAnimator.cancel();
            currentAnimator = null;
        }

        com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(imagePost.pictureView, "alpha", new float[]{startAlpha, endAlpha}),
                ObjectAnimator.ofFloat(imagePost.closeButton, "alpha", new float[]{startAlpha, endAlpha}));
        set.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                // Alpha is set to the start value before the views become visible, so they don't
                // appear at full opacity first.
                if (isShow) {
                    //Show image post views.
                    ViewHelper.setAlpha(imagePost.pictureView, startAlpha);
                    ViewHelper.setAlpha(imagePost.closeButton, startAlpha);
                    imagePost.pictureView.setVisibility(View.VISIBLE);
                    imagePost.closeButton.setVisibility(View.VISIBLE);

                    imagePost.pictureView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                updateImageVisibility();
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                updateImageVisibility();
            }

            // May run from both the cancel and the end callback. It only sets GONE and clears
            // currentAnimator, so running it twice changes nothing.
            private void updateImageVisibility() {
                if (!isShow) {
                    //Hide image post views.
                    imagePost.pictureView.setImageBitmap(bitmap);
                    imagePost.pictureView.setVisibility(View.GONE);
                    imagePost.closeButton.setVisibility(View.GONE);
                }

                currentAnimator = null;
            }
        });
        set.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));

        // Stored so that a later call, or this set's own callbacks, can see and replace it.
        currentAnimator = set;
        set.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;

        // Up navigation cancels the compose flow with RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            FragmentHelper.setHomeUpEnabled(this, false);
            setResult(RESULT_CANCELED);
            finish();
            consumed = true;
        }
        else consumed = super.onOptionsItemSelected(item);

        return consumed;
    }

    /**
     * Replaces this screen with the activity registered under ActivityStart.
     */
    @Override
    public final void onRefresh() {
        startActivity(new Intent(this, ActivityFactory.getActivityClass(ActivityFactory$CLASS_TAG.ActivityStart)));
        finish();
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        LoggingLoader loader = null;

        // Only id 1 yields a loader; any other id returns null.
        switch (id) {
            case 1: {
                loader = new LocalDataLoader(this, args);
                break;
            }
        }

        return (Loader<Object>) (Loader) loader;
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        switch (loader.getId()) {
            case 1: {
                // Copies the loaded event and user into the activity. A null in either keeps the
                // post button inert.
                LocalDataLoader localDataLoader = (LocalDataLoader) (Loader) loader;
                user = localDataLoader.user;
                event = localDataLoader.event;

                // Defers the view work to the main handler so that it runs after this callback
                // returns.
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        //This setting image should be done after data has been loaded
                        CreatePostActivity.this.getClass().getSimpleName();

                        // The sender picture is loaded at the view's current width and height, and
                        // only for text posts.
                        if (user != null && postType == POST_TYPE.Text) {
                            //Load the sender picture at the view's current size.
                            ImageLoader.loadSized(textPost.senderPictureView,
                                    user.userPhoto,
                                    DrawableIds.user_profile_holder,
                                    textPost.senderPictureView.getWidth(),
                                    textPost.senderPictureView.getHeight());
                        }

                        if (selectedImageUri == null) {
                            //Open the requested image source if there is no image yet.
                            int source = getIntent().getIntExtra(ARG_IMAGE_SOURCE, -1);
                            if (source != -1)
                                switch (IMAGE_SOURCE.values()[source]) {
                                    case Camera: {
                                        launchCamera();
                                        break;
                                    }
                                    case Gallery: {
                                        requestImageSelection();
                                        break;
                                    }
                                }
                        }
                        else if (croppedImageUri != null) {
                            //Show image preview
                            ImageLoader.loadSized(imagePost.pictureView, croppedImageUri, -1, -1, -1);
                            // Fades the preview back in for an image restored from saved state.
                            animateImagePreview(true, null);
                        }
                    }
                });

                break;
            }
        }
    }

    /**
     * Clears event and user so that nothing can be posted or selected through a stale loader.
     */
    @Override
    public void onLoaderReset(Loader<Object> loader) {
        getClass().getName();
        new StringBuilder().append("Resetting loader with id ").append(loader.getId());
        switch (loader.getId()) {
            case 1: {
                user = null;
                event = null;
                break;
            }
        }
    }

    @Override
    public final void onSingleChoice(Serializable dialogueId, int which) {
        // The dialog is dismissed before acting on the choice, whichever choice it was.
        FragmentHelper.dismissFragment(getSupportFragmentManager(), ":fragment_dialogue");
        DIALOGUE_ID id = (DIALOGUE_ID) dialogueId;
        switch (id) {
            case ImageChooser: {
                //First item is the camera.
                if (which == 0) {
                    launchCamera();
                    break;
                }
                requestImageSelection();
                break;
            }
            // The HelpImageSelector case opens the selector for the help dialog, using the event
            // loaded so far.
            case HelpImageSelector: {
                startImageSelector(event);
                break;
            }
        }
    }

    @Override
    public final void onMultiChoice(Serializable dialogueId, int[] selectedIds, CharSequence[] selectedValues) {
        //Not used
    }

    /**
     * The first call shows a one-time help dialog and sets the flag. Later calls open the selector
     * directly.
     */
    final void requestImageSelection() {
        PrefsStore prefsStore = Application.getPreferences();
        // The flag is read statically but written through the instance and committed at once.
        if (!PrefsStore.getBoolean("help_event_image_selector")) {
            AppDialogFragment.newDialog(DIALOGUE_ID.HelpImageSelector,
                    -1,
                    null,
                    getString(StringResources.help_only_event_images_selectable),
                    getString(StringResources.ok_gotit),
                    null,
                    null)
                    .show(getSupportFragmentManager(), ":fragment_dialogue");

            prefsStore.putTrueFlag("help_event_image_selector");
            prefsStore.commit();
        }
        else {
            startImageSelector(event);
        }
    }

    /**
     * Limits the selectable images to those with DATE_TAKEN strictly between the event's opens and
     * ends times in milliseconds, sorted ascending. For example, with opens at 1000 and ends at
     * 5000, an image taken at 1000 is excluded. A null event does nothing.
     */
    private void startImageSelector(DBEvent event) {
        if (event != null) {
            Intent intent = ImageSelectorActivity.createIntent(this,
                    MediaStore.Images.ImageColumns.DATE_TAKEN + ">? and " + MediaStore.Images.ImageColumns.DATE_TAKEN + "<?",
                    new String[]{
                            String.valueOf(event.opens.getTime()),
                            String.valueOf(event.ends.getTime())
                    }, MediaStore.Images.ImageColumns.DATE_TAKEN + " asc");
            startActivityForResult(intent, REQUEST_IMAGE_GET);
        }
    }

    /**
     * Creates a temp JPEG in the pictures directory and stores its URI before launching the
     * camera, so that onActivityResult can fall back to it. If the file can't be created, the
     * failure is logged and no camera is launched.
     */
    final void launchCamera() {
        File root = ImageUtils.getPicturesDirectory(this);

        try {
            File imageFile = File.createTempFile("camera_image", ".jpg", root);
            selectedImageUri = Uri.fromFile(imageFile);

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImageUri);
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
        catch (IOException iox) {
            Crashlytics.log(Log.ERROR, getClass().getName(), "Failed to create image for camera");
        }
    }

    /**
     * Saves both URIs so that a recreated activity can restore the selection and the preview.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(STATE_SELECTED_IMAGE, selectedImageUri);
        outState.putParcelable(STATE_CROPPED_IMAGE, croppedImageUri);
    }

    @Override
    public void onDestroy() {
        // Cancels image processing that is still running so it doesn't continue after the activity
        // is destroyed.
        if (imageTask != null) {
            imageTask.cancel(true);
            imageTask = null;
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        getClass().getName();
        new StringBuilder().append("Received OK imageUri: ").append(data != null ? data.getData() : "null");

        if (resultCode == RESULT_OK) {
            Uri selectedImage = null;
            switch (requestCode) {
                case REQUEST_IMAGE_CAPTURE: {
                    //Use camera image
                    selectedImage = (data == null || data.getData() == null) ? selectedImageUri : data.getData();
                    break;
                }
                case REQUEST_IMAGE_GET: {
                    selectedImage = data != null ? data.getData() : null;
                    break;
                }
            }

            if (selectedImage != null) {
                // With an overlay extra, the image goes through ProcessImageTask with that
                // overlay. Without one, it goes through ProcessImageFallbackTask with the first
                // filter image, but only if the filter box is checked.
                int imageResourceId = getIntent().getIntExtra(ARG_IMAGE_OVERLAY, -1);
                ImageCropTask task = null;

                if (imageResourceId != -1) {
                    //Apply overlay.
                    ResourceBitmapTransformation overlay = new ResourceBitmapTransformation(imageResourceId);

                    task = new ProcessImageTask(this, this);
                    task.execute(1080, selectedImage, overlay);
                }
                else {
                    //Apply user selected filters (if any).
                    ResourceBitmapTransformation transformation = null;
                    if (imagePost.filterCheckBox != null && imagePost.filterCheckBox.isChecked()) {
                        TypedArray typedArray = getResources().obtainTypedArray(ArrayRes.filter_images);
                        int resId = typedArray.length() > 0 ? typedArray.getResourceId(0, 0) : 0;
                        if (resId > 0) transformation = new ResourceBitmapTransformation(resId);
                        typedArray.recycle();
                    }

                    task = new ProcessImageFallbackTask(this, this);
                    task.execute(1080, selectedImage, transformation);
                }

                // The new source replaces the old one, and croppedImageUri is reset so that a
                // photo post waits for this image.
                selectedImageUri = selectedImage;
                croppedImageUri = null;

                // Storing the task makes the filter checkbox ignore toggles while it is set.
                imageTask = task;
            }
            else {
                getClass().getName();
            }
        } else {
            // Only activities opened for a specific image source close on a cancelled pick. Loader
            // 1 is destroyed before finishing. Otherwise the user simply stays in the composer.
            if (getIntent().hasExtra(ARG_IMAGE_SOURCE)) {
                //Opened directly for an image source and nothing was picked.
                getSupportLoaderManager().destroyLoader(1);
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }
}

/*
 * Wires the topic form to CyvitiaService through a single LocalResultReceiver that the service
 * answers on. submitTopic packs the fields into an OutboxForumParcel, starts the service with the
 * receiver attached and shows a progress dialog. The receiver later dismisses that dialog, shows a
 * toast and finishes the activity. The receiver is handed across configuration changes as the
 * non-configuration instance and re-pointed at the new activity in onCreate, so a reply can arrive
 * after a rotation. onRefresh takes a different exit: it opens the start activity and finishes
 * with a cancelled result.
 */
package com.cyvitia.core.activity.forum;

import com.cyvitia.core.activity.ActivityFactory$CLASS_TAG;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.widget.Toast;

import com.cyvitia.core.StringResources;
import com.cyvitia.core.activity.ActivityFactory;
import com.cyvitia.core.activity.base.SocialLoginActivity;
import com.cyvitia.core.activity.main.RefreshListener;
import com.cyvitia.core.application.CyvitiaService;
import com.cyvitia.core.datatype.OutboxForumParcel;
import com.cyvitia.core.fragment.FragmentHelper;

/**
 * Hosts the topic form fragment and hands a submitted topic to CyvitiaService, then closes once
 * the service reports back.
 */
public class CreateForumTopicActivity extends SocialLoginActivity implements
        ForumTopicSubmitter, RefreshListener {

    /**
     * Created with the activity, so it is bound to the main looper; the receiver delivers
     * onReceiveResult through it, which lets that method touch fragments and views.
     */
    Handler handler = new Handler();
    private LocalResultReceiver resultReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentHelper.setHomeUpEnabled(this, true);
        getSupportActionBar().setTitle(StringResources.new_topic);
        // Only on first creation: after a recreation the fragment manager restores the form
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new FragmentCreateForumTopic();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "create_topic_fragment").commit();
        }

        // Kept across configuration changes and pointed at the current activity, so replies to an
        // earlier submit still reach the screen that is showing.
        Object retained = getLastCustomNonConfigurationInstance();
        if (retained instanceof LocalResultReceiver) {
            resultReceiver = (LocalResultReceiver) retained;
            resultReceiver.activity = this;
        } else {
            resultReceiver = new LocalResultReceiver(this, handler);
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // The next instance reads this back through getLastCustomNonConfigurationInstance in
        // onCreate.
        return resultReceiver;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            // Up closes without calling setResult, so the caller gets the default cancelled
            // result.
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public final void onRefresh() {
        // Go back to the start activity and close this one
        startActivity(new Intent(this, ActivityFactory.getActivityClass(ActivityFactory$CLASS_TAG.ActivityStart)));
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public final void submitTopic(String topicTitle, String message, String topicCategoryId) {
        Intent intent = new Intent(getApplicationContext(), CyvitiaService.class);
        OutboxForumParcel forumParcel = new OutboxForumParcel(null, topicTitle, message, topicCategoryId);
        intent.setAction(CyvitiaService.ACTION_SEND_FORUM_TOPIC);
        intent.putExtra("forum_parameter", forumParcel);
        // The service answers on this receiver, which is where the progress dialog below gets
        // dismissed.
        intent.putExtra("action_listener", resultReceiver);
        startService(intent);
        // Stays up until onReceiveResult removes it by the same tag.
        FragmentHelper.showOrDismissDialog(getSupportFragmentManager(),
                "progress_fragment", true, null);
    }

    // Receives the queueing result from the service
    private static class LocalResultReceiver extends ResultReceiver {
        /**
         * Not final because onCreate reassigns it to the recreated activity.
         */
        CreateForumTopicActivity activity;

        public LocalResultReceiver(CreateForumTopicActivity activity, Handler handler) {
            super(handler);
            this.activity = activity;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            FragmentHelper.showOrDismissDialog(activity.getSupportFragmentManager(),
                    "progress_fragment", false, null);
            // RESULT_OK picks post_queued; every other code picks the failure message.
            int msg = resultCode == Activity.RESULT_OK ? StringResources.post_queued :
                    StringResources.error_post_queue_failed;
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            // Sets RESULT_OK whether or not queueing succeeded, so the toast is the only place a
            // failure shows.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}

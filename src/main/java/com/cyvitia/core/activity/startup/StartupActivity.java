/*
 * Entry activity that waits for the application environment to initialise. It then opens the main
 * activity when an access token is stored, or else shows the login pager. Credential, Facebook and
 * Google+ login, registration and password reset each start one task held in pendingTask, and
 * every such request is dropped while pendingTask is set. currentState records which flow started
 * and survives recreation through savedState. Environment progress arrives through update between
 * onStart and onStop. Error dialogs share one tag and carry a StartupActivity$DIALOG_IDS value
 * that onSingleChoice routes on.
 */
package com.cyvitia.core.activity.startup;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.facebook.FacebookOperationCanceledException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.cyvitia.core.BoolIds;
import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.ActivityFactory;
import com.cyvitia.core.activity.ActivityFactory$CLASS_TAG;
import com.cyvitia.core.activity.base.SocialLoginActivity;
import com.cyvitia.core.activity.main.profile.ProfileSync;
import com.cyvitia.core.analytics.Analytics;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.Environment$INITIALISATION_STATE;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.jsonmodel.AuthReplyBase;
import com.cyvitia.core.datatype.jsonmodel.ServerSideSettingsReply;
import com.cyvitia.core.datatype.jsonmodel.UserGroup;
import com.cyvitia.core.fragment.DialogCallback;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.social.FacebookSession;
import com.cyvitia.core.social.GooglePlusManager;
import com.cyvitia.core.social.GooglePlusProfile;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

public class StartupActivity extends SocialLoginActivity implements 
    LoginListener, 
    RegistrationListener, 
    PasswordResetListener, 
    DialogCallback,
    Observer
{
    private static final String TAG = StartupActivity.class.getName();
        
    /**
     * While this is anything but Undefined, onConnectionChecked adds no login pager.
     */
    StartupActivity$CURRENT_STATE 
        currentState;
    
    /**
     * The single running login, registration or reset task. While it is non-null, new requests are
     * ignored, and onDestroy cancels it.
     */
    AsyncTask<?, ?, ?>
        pendingTask = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(LayoutResources.activity_startup);

        // The state comes from savedState, not savedInstanceState. A missing key gives -1 and
        // leaves Undefined. For example, a stored 2 maps to values()[2], which is LogWithFacebook.
        int stateIndex;
        StartupActivity$CURRENT_STATE state = StartupActivity$CURRENT_STATE.Undefined;
        if ((stateIndex = savedState.getInt("startup_current_state", -1)) >= 0)
            state = StartupActivity$CURRENT_STATE.values()[stateIndex];
        // The key is removed once read, so a stale value is not restored again by a later
        // recreation.
        if (state != null)
            savedState.remove("startup_current_state");
        currentState = state;
        
        // Runs only on a fresh start. On recreation the fragment manager restores existing
        // fragments itself, and the launch event is not logged again.
        if (savedInstanceState == null)
        {
            Environment environment = Application.getEnvironment();
            // The splash is added only while the environment is not INITIALISED and no fragment
            // with the splash tag exists yet.
            if (!Environment$INITIALISATION_STATE.INITIALISED.equals(environment.initialisationState) &&
                getSupportFragmentManager().findFragmentByTag("splash_fragment") == null)
            {
                getSupportFragmentManager().beginTransaction().add(ViewIds.container, SplashFragment.newInstance(), "splash_fragment").commit();
            }

            Analytics.logLaunchedApp();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        
        // When not initialised, the activity shows the progress dialog and observes the
        // environment until update reports. INITIALISATION_FAILED additionally restarts
        // fetchSettings; other states just wait.
        Environment environment = Application.getEnvironment();
        if (!Environment$INITIALISATION_STATE.INITIALISED.equals(environment.initialisationState))
        {
            FragmentHelper.showOrDismissDialog(getSupportFragmentManager(), "progress_dialogue", true, null);
            environment.addObserver(this);
            if (Environment$INITIALISATION_STATE.INITIALISATION_FAILED.equals(environment.initialisationState))
                environment.fetchSettings(this);
        }
        else
            onConnectionChecked(true);
    }

    @Override
    public void onStop()
    {
        // Mirrors addObserver in onStart, so update is not delivered while the activity is
        // stopped.
        Application.getEnvironment().deleteObserver(this);

        super.onStop();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Written to savedState by ordinal. onCreate reverses it with values()[index], so
        // reordering the enum changes what is restored.
        savedState.putInt("startup_current_state", currentState.ordinal());

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy()
    {
        // cancel(true) may interrupt the worker thread, and a cancelled AsyncTask reports to
        // onCancelled instead of onPostExecute.
        if (pendingTask != null)
        {
            pendingTask.cancel(true);
            pendingTask = null;
        }

        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data)
    {
        // The notification data is ignored. Any state other than INITIALISED, including failure,
        // counts as no connection.
        onConnectionChecked(Environment$INITIALISATION_STATE.INITIALISED.equals(Application.getEnvironment().initialisationState));
    }
    
    private void onConnectionChecked(boolean result)
    {
        // The progress dialog from onStart is dismissed in every case before deciding.
        FragmentHelper.showOrDismissDialog(getSupportFragmentManager(), "progress_dialogue", false, null);
        // true opens the main activity when an ACCESS_TOKEN is stored, and otherwise opens the
        // login pager only while no flow is in progress. false shows NO_NETWORK, whose answer
        // finishes the activity.
        if (result)
        {
            if (PrefsStore.contains(PrefKeys.ACCESS_TOKEN))
            {
                startMainActivity();
            }
            else if (currentState == StartupActivity$CURRENT_STATE.Undefined)
            {
                showLoginFragment();
            }
        }
        else
            showErrorDialog(getString(StringResources.please_connect), StartupActivity$DIALOG_IDS.NO_NETWORK);
    }

    @Override
    public final void onSingleChoice(Serializable originator, int which)
    {
        // Only dialogs whose originator is a StartupActivity$DIALOG_IDS are handled, and the
        // shared dialog tag is dismissed before acting on the answer.
        if (originator instanceof StartupActivity$DIALOG_IDS)
        {
            StartupActivity$DIALOG_IDS id = (StartupActivity$DIALOG_IDS)originator;
            FragmentHelper.dismissFragment(getSupportFragmentManager(), "fragment_dialogue");
            
            switch(id)
            {
            // Positive continues to the login pager and negative opens location settings. Other
            // buttons only close the dialog.
            case ENABLE_GPS:
                switch(which)
                {
                case DialogInterface.BUTTON_POSITIVE:
                    showLoginFragment();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    break;
                default:
                    break;
                }
                break;
            // A failed photo upload still continues to the main activity. NO_NETWORK finishes this
            // activity, and every other id just closes its dialog.
            case ERROR_PHOTO_UPLOAD:
                startMainActivity();
                break;
            case NO_NETWORK:
                finish();
                break;
            default:
                break;
            }
        }
    }
    
    /**
     * Multi-choice answers are ignored.
     */
    @Override
    public final void onMultiChoice(Serializable originator, int[] which, CharSequence[] values)
    {
    }

    void startMainActivity()
    {        
        // For the NOTIFICATION_OPENED action, the incoming intent is copied with its action and
        // extras and only retargeted to the main activity, so that activity receives the
        // notification data. Otherwise a plain intent is built.
        Intent intent = getIntent();
        Intent activityIntent = null;
        if (intent != null && "com.cyvitia.intent.NOTIFICATION_OPENED".equals(intent.getAction()))
        {
            activityIntent = new Intent(intent);
            activityIntent.setClass(this, ActivityFactory.getActivityClass(ActivityFactory$CLASS_TAG.ActivityMain));
        }
        else
        {
            activityIntent = new Intent(this, ActivityFactory.getActivityClass(ActivityFactory$CLASS_TAG.ActivityMain));
        }
        
        startActivity(activityIntent);
        // Finishing removes the startup screen, so back from the main activity does not return
        // here.
        finish();
    }


    private void showLoginFragment()
    {
        // The tag check stops a second pager being added when this is reached again, for example
        // from both onConnectionChecked and the ENABLE_GPS dialog.
        if (getSupportFragmentManager().findFragmentByTag("login_fragment") == null)
        {
            try
            {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Fade animations are used only when the hardware_accelerated boolean resource is
                // true.
                if (getResources().getBoolean(BoolIds.hardware_accelerated))
                    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // Unlike registration and reset, the pager is not put on the back stack, so back
                // does not remove it. commit throws IllegalStateException after the state is
                // saved, and the catch absorbs it.
                transaction.add(ViewIds.container, new LoginContainerFragment(), "login_fragment").commit();
            }
            catch (IllegalStateException e)
            {
                // ignored: the fragment is not shown when the transaction cannot be committed
            }
        }
    }
    
    @Override
    public final void onFacebookLoginRequested()
    {
        // A cached session user logs in at once. Otherwise loginIfNoUser starts sign-in: true
        // shows the progress dialog, which onFacebookResult dismisses on failure, and false shows
        // ERROR_FB_CANNOT_CONNECT.
        Analytics.logFacebookLoginPressed();
        
        FacebookSession.FacebookUser 
            user = facebookSession.user;
        if (user == null)
        {
            if (loginIfNoUser())
            {
                FragmentHelper.showOrDismissDialog(getSupportFragmentManager(), "progress_dialogue", true, null);
            }
            else
            {
                showErrorDialog(getString(StringResources.error_fb_user_cannot_load_fmt, getString(StringResources.app_name)), StartupActivity$DIALOG_IDS.ERROR_FB_CANNOT_CONNECT);
            }
        }
        else
            loginWithFacebook(user);
    }
    
    @Override
    public final void onGooglePlusLoginRequested()
    {
        // 0: profile loaded, -1: waiting for the client, -2: Google Play services unavailable
        int loadingResult = -2;
        // A missing client or unavailable Google Play services keeps -2 and leads to the
        // no-Google-Play error. isGooglePlayServicesAvailable returns 0 for success.
        if (this.googleClient != null)
        {
            GooglePlusManager
                client = this.googleClient;
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == 0)
            {
                // Connected: the profile is loaded once and cached on the client. If it still
                // cannot load, the client reconnects and the result is awaited (-1).
                if (client.googleApiClient.isConnected())
                {
                    if (client.profile == null)
                        client.profile = GooglePlusProfile.load(client.googleApiClient);
                    if (client.profile != null)
                        loadingResult = 0;
                    else
                    {
                        client.googleApiClient.reconnect();
                        loadingResult = -1;
                    }
                }
                else
                {
                    // Not connected: a connection already in progress goes to
                    // resolveConnectionFailure, otherwise a fresh connect starts. Either way the
                    // result is awaited (-1) with the progress dialog shown.
                    if (client.googleApiClient.isConnecting())
                        client.resolveConnectionFailure();
                    else
                        client.googleApiClient.connect();
                    loadingResult = -1;
                }
            }
        }
        switch (loadingResult)
        {
        case -1:
            Analytics.logGoogleLoginPressed();
            FragmentHelper.showOrDismissDialog(getSupportFragmentManager(), "progress_dialogue", true, null);
            break;
        case 0:
            Analytics.logGoogleLoginPressed();
            // getGoogleAccount comes from the base class; loginWithGooglePlus does nothing with a
            // null profile.
            loginWithGooglePlus(getGoogleAccount());
            break;
        default:
            showErrorDialog(getString(StringResources.error_no_google_play), StartupActivity$DIALOG_IDS.ERROR_NO_GOOGLE_PLAY);
            break;
        }
    }
    
    private void showRegisterFragment(String firstName, String lastName, Uri profilePicture, DBUser.GENDER gender, String username, String authProvider, String token, String email)
    {      
        // Needs serverSettings to be loaded. The terms link and user groups are read from it and
        // packed into the form's arguments with the prefill values.
        ServerSideSettingsReply serverSettings = Application.getEnvironment().serverSettings;
        Uri tac_link = serverSettings.getUrls().getTac();
        UserGroup[] userGroups = serverSettings.getUserGroups();
        
        FragmentRegister newFragment = new FragmentRegister();
        newFragment.setArguments(FragmentRegister.createArguments(firstName, lastName, profilePicture, gender, username, authProvider, token, email, tac_link, userGroups));
        
        try
        {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (getResources().getBoolean(BoolIds.hardware_accelerated))
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            // Registration goes on the back stack, so back returns to the login pager.
            transaction.add(ViewIds.container, newFragment, "register_fragment").addToBackStack(null).commit();
        }
        catch (IllegalStateException e)
        {
            // ignored: the fragment is not shown when the transaction cannot be committed
        }
    }
    
    @Override
    protected final void onFacebookResult(FacebookSession.FacebookUser me, Exception exception)
    {
        // Success needs both no exception and a user. A null user with no exception counts as
        // failure and shows the error, while a cancelled operation only dismisses the progress
        // dialog.
        if (exception == null && me != null)
            loginWithFacebook(me);
        else
        {
            FragmentHelper.showOrDismissDialog(getSupportFragmentManager(), "progress_dialogue", false, null);
            
            // ignore cancelled operation
            if (!(exception instanceof FacebookOperationCanceledException))
                showErrorDialog(getString(StringResources.error_fb_user_cannot_load_fmt, getString(StringResources.app_name)), StartupActivity$DIALOG_IDS.ERROR_FB_CANNOT_CONNECT);
        }
    }
    
    @Override
    public final void onResolveError(GooglePlusManager googleClient, int loadingResult)
    {
        // The waiting dialog is always dismissed. Login continues only for result 0 with a client,
        // and it uses the profile cached on that client.
        FragmentHelper.showOrDismissDialog(getSupportFragmentManager(), "progress_dialogue", false, null);
        
        if (loadingResult == 0 && googleClient != null)
            loginWithGooglePlus(googleClient.profile);
    }
    
    private void loginWithGooglePlus(GooglePlusProfile user)
    {
        // A profile with an id logs in through LoginTask with provider "google" and no token. A
        // profile without an id goes straight to a registration form prefilled from it.
        if (user != null)
        {
            if (!TextUtils.isEmpty(user.id))
            {
                if (pendingTask == null)
                {
                    LoginTask task = new LoginTask(this);
                    // Same five-argument order as loginWithCredentials: login, password, name,
                    // provider, token. Social logins pass no password.
                    task.execute(user.id, null, user.displayName, "google", null);
                    pendingTask = task;
                    // The state is set only when a task actually starts, so a blocked repeat
                    // request leaves the running flow's state in place.
                    currentState = StartupActivity$CURRENT_STATE.LogWithGooglePlus;
                }
            }
            else
            {
                FragmentHelper.showOrDismissDialog(getSupportFragmentManager(), "progress_dialogue", false, null);
                registerGooglePlusUser(user);
            }
        }
    }

    private void loginWithFacebook(FacebookSession.FacebookUser user)
    {
        // user is not null-checked here, and both callers pass a non-null user. Without an id, the
        // progress dialog is dismissed and registration opens instead.
        if (!TextUtils.isEmpty(user.id))
        {
            if (pendingTask == null)
            {
                LoginTask task = new LoginTask(this);
                // Facebook passes its session token as the fifth argument, whereas the Google path
                // passes none.
                task.execute(user.id, null, user.username, "facebook", user.token);
                pendingTask = task;
                currentState = StartupActivity$CURRENT_STATE.LogWithFacebook;
            }
        }
        else
        {
            FragmentHelper.showOrDismissDialog(getSupportFragmentManager(), "progress_dialogue", false, null);
            registerFacebookUser(user);
        }
    }

    void registerFacebookUser(FacebookSession.FacebookUser user)
    {
        // The gender text is matched case-insensitively, so "Male" gives male and "FEMALE" gives
        // female. Empty or any other text stays unspecified.
        DBUser.GENDER gender = DBUser.GENDER.unspecified;
        if (!TextUtils.isEmpty(user.gender))
        {
            if ("male".equalsIgnoreCase(user.gender))
                gender = DBUser.GENDER.male;
            else if ("female".equalsIgnoreCase(user.gender))
                gender = DBUser.GENDER.female;
        }
        // Prefills the form with the Facebook names, picture and username, provider "facebook" and
        // the session token.
        showRegisterFragment(user.firstName, user.lastName, user.profilePictureUri, gender, 
                user.username, "facebook", user.token, user.id);
    }
    
    void registerGooglePlusUser(GooglePlusProfile user)
    {
        DBUser.GENDER gender;
        // Code 0 maps to male and 1 to female; 2 and any other value fall through to unspecified.
        switch(user.gender)
        {
            case 0: gender = DBUser.GENDER.male; break;
            case 1: gender = DBUser.GENDER.female; break;
            case 2:
            default:
                gender = DBUser.GENDER.unspecified;
        }
        // displayName fills both the first name and the username, and last name and token stay
        // null.
        showRegisterFragment(user.displayName, null, user.imageUri, gender, 
                user.displayName, "google", null, user.id);
    }
    
    @Override
    public final void openRegistration()
    {
        Analytics.logRegistrationPressed();
        
        // An empty form: every prefill value and the provider are null, and gender is unspecified.
        showRegisterFragment(null, null, null, DBUser.GENDER.unspecified, null, null, null, null);
    }
    
    @Override
    public final void openResetPassword()
    {
        Analytics.logResetPasswordPressed();
        
        // The tag check prevents a second reset form being added, and the back stack entry lets
        // back return to the login pager.
        if (getSupportFragmentManager().findFragmentByTag("remind_fragment") == null)
        {
            FragmentResetPassword fragment = new FragmentResetPassword();
            try
            {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (getResources().getBoolean(BoolIds.hardware_accelerated))
                    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                transaction.add(ViewIds.container, fragment, "remind_fragment").addToBackStack(null).commit();
            }
            catch (IllegalStateException e)
            {
                // ignored: the fragment is not shown when the transaction cannot be committed
            }
        }
    }
    
    @Override
    public final void resetPassword(String email)
    {
        // A reset requested while another task is pending is dropped without any dialog or
        // feedback.
        if (pendingTask == null)
        {
            PasswordResetTask task = new PasswordResetTask(this);
            task.execute(email);
            pendingTask = task;
            
            FragmentHelper.showOrDismissDialog(getSupportFragmentManager(), "progress_dialogue", true, null);
            
            currentState = StartupActivity$CURRENT_STATE.ResetPassword;
        }
    }
    
    @Override
    public final void loginWithCredentials(CharSequence login, CharSequence password)
    {
        // The analytics event is logged only when a login actually starts, not for requests
        // blocked by a pending task. A null login or password would throw on toString.
        if (pendingTask == null)
        {     
            Analytics.logStandardLoginPressed();
            
            LoginTask task = new LoginTask(this);
            task.execute(login.toString(), password.toString(), null, null, null);
            pendingTask = task;
            
            FragmentHelper.showOrDismissDialog(getSupportFragmentManager(), "progress_dialogue", true, null);
            
            currentState = StartupActivity$CURRENT_STATE.LogWithCyvitia;
        }
    }
    
    @Override
    public final void registerWithData(RegistrationData data)
    {
        // Unlike the login flows, currentState is left unchanged, so it keeps the flow that led to
        // registration.
        if (pendingTask == null)
        {
            RegisterTask task = new RegisterTask(this);
            task.execute(data);
            pendingTask = task;
            
            FragmentHelper.showOrDismissDialog(getSupportFragmentManager(), "progress_dialogue", true, null);
        }
    }
    
    final void showErrorDialog(String message, StartupActivity$DIALOG_IDS id)
    {
        // Every error dialog uses the fragment_dialogue tag that onSingleChoice dismisses. id is
        // passed along as the dialog's identifier, and onSingleChoice routes on it as the
        // originator.
        FragmentHelper.showActivityDialog(this, "fragment_dialogue", StringResources.warning, message, id);
    }
    
    static DBUser storeLogin(Environment environment, AuthReplyBase result, String login)
    {               
        // Stores the given login as ACCESS_TOKEN together with the reply's user id, commits, then
        // fetches the current user. The stored ACCESS_TOKEN is what onConnectionChecked tests on
        // later starts to go straight to the main activity.
        PrefsStore prefs = Application.getPreferences();
        prefs.putString2(PrefKeys.ACCESS_TOKEN, login);
        prefs.putString2(PrefKeys.CYVITIA_USER_ID, result.userId);
        prefs.commit();
        return ProfileSync.fetchCurrentUser(environment, login, result.userId);
    }
}

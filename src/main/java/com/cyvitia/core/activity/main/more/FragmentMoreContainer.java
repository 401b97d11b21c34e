package com.cyvitia.core.activity.main.more;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.activeandroid.Model;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.base.ProfileHostFragment;
import com.cyvitia.core.activity.main.EventDetailListener;
import com.cyvitia.core.activity.main.EventShareListener;
import com.cyvitia.core.activity.main.comment.FragmentCommentsStream;
import com.cyvitia.core.activity.main.fixtures.FragmentEventCheckedIn;
import com.cyvitia.core.activity.main.fixtures.FragmentEventsBookmarked;
import com.cyvitia.core.activity.main.fixtures.ModelRegistry;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.EventBusNotifications.ShowNews;
import com.cyvitia.core.datatype.EventBusNotifications.ShowReferFriend;
import com.cyvitia.core.datatype.EventBusNotifications.ShowUserProfile;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBInfoPage;
import com.cyvitia.core.datatype.dbmodel.DBNews;
import com.cyvitia.core.datatype.dbmodel.DBVideo;
import com.cyvitia.core.datatype.jsonmodel.ReferralPromo;
import com.cyvitia.core.datatype.jsonmodel.ServerSideSettingsReply;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.fragment.FragmentWebView;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.CrashReporter;
import com.cyvitia.core.util.NetUtils;

/**
 * <h1>FragmentMoreContainer</h1>
 * <h2>A container that loads a master detail fragment</h2>
 * <h3>
 *  The following are loaded:
 *  <ul>
 *    <li> More menu (The master page)
 *    <li> A number of fragments that serve as a details page
 *    <p> Here are the details pages
 *        <ul>
 *          <li> Info page details
 *          <li> News stream list 
 *          <li> News details
 *          <li> Video stream details
 *        </ul>
 *    <li> Team leaguetable
 *    <li> Refer a friend
 *    <li> Activity settings
 * </h3>
 */
public class FragmentMoreContainer 
    extends ProfileHostFragment implements ModelRegistry,
      EventShareListener, 
      EventDetailListener,
      InfoPageListener, 
      MenuItemFilter,
      NewsCallback, 
      VideoCallback {
  
  /**
   * Dialogue ids are used by their names or ordinals; adding constants before WarningNotification
   * would shift its ordinal.
   */
  enum DIALOGUE_ID {
    WarningNotification,
  }
  
  /**
   * <h2>Method onViewCreated</h2>
   * <h3>A method for adding the more menu when the view is first created</h3>
   *
   * @param savedInstanceState
   * @see ViewIds#container_fragments
   * @see FragmentMoreMenu
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    final FragmentManager fragmentMgr;
    final FragmentTransaction trans;
    // On recreation the child fragment manager restores the menu and the back stack itself, so
    // adding the menu again would stack a second copy.
    if (savedInstanceState != null) return;
    fragmentMgr = this.getChildFragmentManager();
    if (fragmentMgr.findFragmentByTag("fragment_menu") == null) {
      String userId = PrefsStore.getString(PrefKeys.CYVITIA_USER_ID);
      Fragment fragment = new FragmentMoreMenu();
      fragment.setArguments(FragmentMoreMenu.buildArgs(userId));
      trans = fragmentMgr.beginTransaction().add(
        ViewIds.container_fragments, (Fragment)fragment,"fragment_menu");
      // The menu itself goes onto the back stack, so a count of 1 means only the menu is showing
      // and any detail page makes it at least 2.
      trans.addToBackStack("Home").commit();
    }
  }
  
  /**
   * <h2>Method onStart</h3>
   * <h3>A method to set up the action bar and register with the event bus</h3>
   */
  @Override
  public void onStart() {
    super.onStart();
    android.support.v4.app.FragmentManager fragmentMgr = this.getChildFragmentManager();
    final android.support.v7.app.AppCompatActivity actionbarActvty = 
      (android.support.v7.app.AppCompatActivity)getActivity();
    /**
     * <p>
     * Home-up is enabled only when a details page is on the back stack
     * </p>
     */
    FragmentHelper.setHomeUpEnabled(actionbarActvty, fragmentMgr.getBackStackEntryCount() > 1);
    actionbarActvty.getSupportActionBar().setTitle(StringResources.title_more);
    // Registers for sticky events, so a ShowNews, ShowReferFriend or ShowUserProfile posted before
    // this fragment started is still delivered; each handler removes its event once handled.
    de.greenrobot.event.EventBus.getDefault().registerSticky(this);
  }

  /**
   * <h2>Method onStop</h3>
   * <h3>A method to unregister from the event bus</h3>
   */
  @Override
  public void onStop() {
    // Unregisters to match the registration in onStart, so events are never delivered to a stopped
    // fragment.
    de.greenrobot.event.EventBus.getDefault().unregister(this);
    super.onStop();
  }
  
  /**
   * <h2>Method onBackPressed</h3>
   * <h3>Disables home-up when going back to the menu, then lets the base class handle the back press</h3>
   */
  @Override 
  public final boolean canDismiss() {
    // A count of exactly 2 means one detail page sits above the menu, so going back returns to the
    // menu and home-up must be turned off first.
    boolean showUp = this.getChildFragmentManager().getBackStackEntryCount() == 2;
    if (showUp) {
      FragmentHelper.setHomeUpEnabled((android.support.v7.app.AppCompatActivity)this.getActivity(), false);
    }
    return super.canDismiss();
  }
  
  /**
   * <h2>Method showReferFriend</h3>
   * <h3>A method that will call in the refer friend details via a fragment</h3>
   * 
   * @param promo
   * @see FragmentReferFriend
   */
  private void showReferFriend(ReferralPromo promo) {
    // The tag check keeps repeated requests from stacking a second refer-friend page.
    if (this.getChildFragmentManager().findFragmentByTag("fragment_refer_friend") == null) {
      /**
       * <p>
       * Setup FragmentHost up action to be true
       * </p>
       */
      FragmentHelper.setHomeUpEnabled((android.support.v7.app.AppCompatActivity)this.getActivity(), true);
      final Fragment fragment = new FragmentReferFriend();
      String id = promo.id;
      String title = promo.title;
      String desc = promo.desc;
      Bundle bundle = new Bundle();
      bundle.putString("arg_referral_id", id);
      bundle.putString("arg_title", title);
      bundle.putString("arg_description", desc);
      fragment.setArguments(bundle);
      showFragment(fragment, "fragment_refer_friend", null);
    }
  }
  
  /**
   * <h2>Method accept</h3>
   * <h3>A method which is called by the more menu when a menu option has been selected. This method then responds
   * by handling each case using if() statements</h3>
   * 
   * @param menuEntry
   */
  @Override
  public final boolean accept(MenuEntry menuEntry) {
    boolean msgProcessed = false;
    final int menuId = menuEntry.itemId;
    Refreshable refACB;
    if (menuId == ViewIds.more_menu_news) {
      /**
       * <p>
       * News selected. Show news list
       * </p>
       */
      FragmentHelper.setHomeUpEnabled((android.support.v7.app.AppCompatActivity)this.getActivity(), true);
      this.showNewsList();
      msgProcessed = true;
    } else if (menuId == ViewIds.more_menu_info) {
      /**
       * <p>
       * Club Info selected. Show Info Pages List
       * </p>
       */
      FragmentHelper.setHomeUpEnabled((android.support.v7.app.AppCompatActivity)this.getActivity(), true);
      final FragmentInfoList fragment;
      fragment = new FragmentInfoList();
      fragment.setArguments(FragmentInfoList.createLoaderArgs());
      showFragment(fragment, "fragment_info_list", null);
      msgProcessed = true;
    } else if (menuId == ViewIds.more_menu_invite_to_app) {
      /**
       * <p>
       * Invite friend to app selected. Show invite to app friend details
       * </p>
       */
      FragmentHelper.setHomeUpEnabled((android.support.v7.app.AppCompatActivity)this.getActivity(), true);
      this.showFragment(new FragmentInviteToApp(), "invite_to_app", null);
      msgProcessed = true;
    } else if (menuId == ViewIds.more_menu_refer_friend) {
      /**
       * <p>
       * Refer friend selected, Get server settings.
       * </p>
       */
      ReferralPromo promo = Application.getEnvironment()
        .serverSettings.getReferralPromo();
      if (promo != null) {
        showReferFriend(promo);
      }
      msgProcessed = true;
    } else if (menuId == ViewIds.more_menu_logout) {
      /**
       * <p>
       * Logout selected. Find refresheable object in parent fragment and activity
       * </p>
       */
      refACB = (Refreshable)AppHelper.findInstanceOf(
        Refreshable.class, this.getParentFragment(), this.getActivity());
      // Logout is delegated to whichever parent fragment or activity implements Refreshable; if
      // none does, nothing happens, yet the item is still reported as handled.
      if (refACB != null) {
        refACB.refresh();
      }
      msgProcessed = true;
    } else if (menuId == ViewIds.more_menu_video) {
      /**
       * <p>
       * Videos selected. Create videos arguments and show videos
       * </p>
       */
      FragmentHelper.setHomeUpEnabled((android.support.v7.app.AppCompatActivity)this.getActivity(), true);
      Fragment videosView = new FragmentVideosList();
      videosView.setArguments(FragmentVideosList.createArguments());
      showFragment(videosView, "fragment_videos", null);
      msgProcessed = true;
    } else if (menuId == ViewIds.more_menu_team_profile) {
      /**
       * <p>
       * Team Profile selected. Create team profile arguments and show team profile
       * </p>
       */
      FragmentHelper.setHomeUpEnabled((android.support.v7.app.AppCompatActivity)this.getActivity(), true);
      FragmentTeamProfileList fragment = new FragmentTeamProfileList();
      fragment.setArguments(FragmentTeamProfileList.createTeamArguments(this.getString(StringResources.team_id)));
      showFragment(fragment, "team_profile", null);
      msgProcessed = true;
    } else if (menuId == ViewIds.more_menu_team_league) {
      /**
       * <p>
       * League Profile selected. Show league table html within a web page
       * </p>
       */
      String teamId = this.getString(StringResources.team_id);
      String token = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
      // With no team id or token the item is not handled and false is returned, letting the menu
      // treat the selection itself.
      if (!TextUtils.isEmpty(teamId) && !TextUtils.isEmpty(token)) { 
        Uri uri;          
        uri = Application.getEnvironment().getApiUri("webview/leaguetable").buildUpon()
          .appendPath(teamId).appendQueryParameter("token", token).build();
        Fragment fragment = new FragmentWebView();
        fragment.setArguments(FragmentWebView.newUriArgs(uri));
        showFragment(fragment, "team_league", null);
        msgProcessed = true;
      }
    } else if (menuId == ViewIds.more_menu_voucher) {
      /**
       * <p>
       * Vouchers selected. Create arguments and show fragment containing vouchers
       * </p>
       */
      FragmentHelper.setHomeUpEnabled((android.support.v7.app.AppCompatActivity)this.getActivity(), true);
      Fragment vouchersView = new FragmentVouchersStream();
      vouchersView.setArguments(FragmentVouchersStream.createArguments());
      this.showFragment(vouchersView, "fragment_vouchers_stream", null);
      msgProcessed = true;
    } else if (menuId == ViewIds.more_menu_settings) {
      /**
       * <p>
       * Settings selected. Get the comms settings url and token and show fragment containing setting
       * </p>
       */
      FragmentHelper.setHomeUpEnabled((android.support.v7.app.AppCompatActivity)this.getActivity(), true);
      final String token = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
      final ServerSideSettingsReply serverSettings = Application.getEnvironment().serverSettings;
      Uri.Builder webViewUri;
      if (serverSettings == null || serverSettings.getUrls() == null 
           || serverSettings.getUrls().getComms() == null) {
        // Used when the server settings carry no comms url, so the settings page still opens.
        webViewUri = Uri.parse("https://account.example/settings-app/comms").buildUpon();
      } else {
        webViewUri = serverSettings.getUrls().getComms().buildUpon();
      }
      webViewUri.appendQueryParameter("platform", "android");
      // The access token is passed as a query parameter; if none is stored, the parameter may be
      // empty or missing.
      webViewUri.appendQueryParameter("token", token);
      final FragmentWebView fragment = new FragmentWebView();
      fragment.setArguments(FragmentWebView.newUriArgs(webViewUri.build()));
      showFragment(fragment, "fragment_settings", null);
      msgProcessed = true;
    }
    /**
     * <p>
     * Return msgProcessed to indicate whether the menu option was handled
     * </p>
     */
    return msgProcessed;
  }
  
  public void onEventMainThread(ShowUserProfile event) {
    showUserProfile(event.dbUser);
    // Removes the sticky event so it is not delivered again on the next registration.
    de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
  }
  
  public void onEventMainThread(ShowNews event) {
    FragmentHelper.setHomeUpEnabled((android.support.v7.app.AppCompatActivity)this.getActivity(), true);
    // The news list is shown even offline, so the error toast appears above it.
    showNewsList();      
    if (NetUtils.isNetworkAvailable(getActivity()) && event.newsId != null) {
      // A running detail task is cancelled before the new one starts, so only the latest requested
      // article is loaded; loadTask keeps it for later cancelling.
      cancelLoad();
      NewsDetailTask task = new NewsDetailTask(this);
      task.execute(event.newsId);
      loadTask = task;
      // Shows the progress dialog while the article loads.
      FragmentHelper.showOrDismissDialog(
        this.getChildFragmentManager(), "progress_tag", true, null);
    } else {
      Toast.makeText(getActivity(), StringResources.error_no_net_to_read_article, 
        Toast.LENGTH_SHORT).show();
    }
    de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
  }

  public void onEventMainThread(ShowReferFriend event) {
    showReferFriend(event.promo);
    de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
  }
  
  /**
   * <h2>Method showNewsList</h2>
   * <h3>A method that handles the display of news list information on a fragment</h3>
   */
  private void showNewsList() {
    // The tag check avoids pushing a second news list when one is already on the back stack.
    if (this.getChildFragmentManager().findFragmentByTag("fragment_news_list") == null) {
      FragmentNewsList fragment = new FragmentNewsList();
      fragment.setArguments(FragmentNewsList.buildArgs());
      showFragment(fragment, "fragment_news_list", null);
    }
  }
  
  /**
   * <h2>Method deliver</h2>
   * <h3>a method which delivers details from the news list</h3>
   *
   * @param dbNews
   */
  @Override
  public final void deliver(DBNews dbNews) {
    FragmentHelper.setHomeUpEnabled((android.support.v7.app.AppCompatActivity)this.getActivity(), true);
    Fragment fragment = new FragmentWebView();
    fragment.setArguments(FragmentWebView.newHtmlArgs(dbNews.html));
    showFragment(fragment, "fragment_news_details", null);
  }
  
  /**
   * <h2>Method onInfoPageLoaded</h2>
   * <h3>A method which signals when a details from the info page has been delivered, 
   * essentially acting as a callback function</h3>
   *
   * @param dbInfoPage
   */
  @Override
  public final void onInfoPageLoaded(DBInfoPage dbInfoPage) {
    FragmentHelper.setHomeUpEnabled((android.support.v7.app.AppCompatActivity)this.getActivity(), true);
    Fragment webView = new FragmentWebView();
    webView.setArguments(FragmentWebView.newHtmlArgs(dbInfoPage.html));
    showFragment(webView, "fragment_info_details", null);
  }
  
  /**
   * <h2>Method onShareEvent</h2>
   * <h3>A method that shows a fragment listing the bookmarks of an event</h3>
   *
   * @param event
   */
  @Override
  public final void onShareEvent(DBEvent event) {
    FragmentHelper.setHomeUpEnabled(
      (android.support.v7.app.AppCompatActivity)this.getActivity(), true);
    FragmentEventsBookmarked fragment = new FragmentEventsBookmarked();
    fragment.setArguments(FragmentEventsBookmarked.createArguments(event.cyvitiaEventId));
    showFragment(fragment, "fragment_event_bookmarks", null);
  }
  
  /**
   * <h2>Method onShowEventDetail</h2>
   * <h3>A method that shows a fragment listing the check-ins of an event</h3>
   *
   * @param event
   */
  @Override
  public final void onShowEventDetail(DBEvent event) {
    FragmentHelper.setHomeUpEnabled((android.support.v7.app.AppCompatActivity)getActivity(), true);
    final FragmentEventCheckedIn fragment = new FragmentEventCheckedIn();
    fragment.setArguments(FragmentEventCheckedIn.newInstance(event.cyvitiaEventId));
    showFragment(fragment, "fragment_event_checkins", null);
  }
  
  /**
   * <h2>Method registerModel</h2>
   * <h3>
   *  A method which shows the comments stream of an item of the given model class.
   * </h3>
   *
   * @param modelId, modelName, modelClass
   */
  @Override
  public final void registerModel(String modelId, String modelName, 
    Class<? extends Model> modelClass) {
    FragmentHelper.setHomeUpEnabled((android.support.v7.app.AppCompatActivity)getActivity(), true);
    FragmentCommentsStream commentsStrm = new FragmentCommentsStream();
    commentsStrm.setArguments(
      FragmentCommentsStream.createArguments(modelId, modelName, modelClass));
    showFragment(commentsStrm, "fragment_post_comments", null);
  }
  
  /**
   * <h2>Method deliver</h2>
   * <h3>
   *  a method which delivers details from the videos
   * </h3>
   *
   * @param video - Opened in an external viewer through its url
   */
  @Override
  public final void deliver(DBVideo video) {
    try {
      // Playback depends on an installed app handling the url; if none exists the error is only
      // logged and the user gets no message.
      startActivity(new Intent(Intent.ACTION_VIEW, video.url));
    } catch (ActivityNotFoundException e) {
      CrashReporter.logError(this.getClass().getName(),
        "Faild to play video.", e);
    }
  }
}

/*
 * Static helpers for sharing and posting. shareAsync hands its arguments to a ShareTask,
 * shareTweet opens a tweet composer with the given text, file image and link, and showPostMenu
 * shows a popup whose choice is passed to a PostTypeListener.
 */
package com.cyvitia.core.activity.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.PopupMenu.OnMenuItemClickListener;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.cyvitia.core.IdResources;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.post.CreatePostActivity.POST_TYPE;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.social.ShareTask;
import com.cyvitia.core.social.SocialUtils.SHARE_TYPE;
import com.cyvitia.core.util.NetUtils;

import java.net.MalformedURLException;
import java.net.URL;

public final class SharePostHelper {

	static void shareAsync(String message, SHARE_TYPE image, String facebookUrl, String twitterUrl) {
		// The arguments reach the task in the order message, share type, Facebook URL, Twitter
		// URL.
		new ShareTask().execute(message, image, facebookUrl, twitterUrl);
	}

	static void shareTweet(FragmentActivity activity, String shareText, Uri imageUri, Uri appUri) { 

		// Without network access, a warning dialog is shown and no intent is started.
		if (!NetUtils.isNetworkAvailable(activity)) {
			FragmentHelper.showActivityDialog(activity, "dialogue_tag", StringResources.warning, activity.getString(StringResources.warning_internet_needed), MainActivityBase.DIALOGUE_ID.NoInternet);
			return;
		}

		// text, image and url are set directly on the tweet builder
		com.twitter.sdk.android.a.b builder = new com.twitter.sdk.android.a.b(activity);
		if (shareText != null) {
			if (shareText == null) {
				throw new IllegalArgumentException("text must not be null.");
			}
			if (builder.b != null) {
				throw new IllegalStateException("text already set.");
			}
			builder.b = shareText;
		}
		//only if a file URI is provided
		if (imageUri != null && imageUri.getScheme().equals("file")) {
			if (imageUri == null) {
				throw new IllegalArgumentException("imageUri must not be null.");
			}
			if (builder.d != null) {
				throw new IllegalStateException("imageUri already set.");
			}
			builder.d = imageUri;
		}
		// A link that cannot be parsed as a URL is logged to Crashlytics, and the tweet is still
		// started without it.
		if (appUri != null) {
			try {
				URL url = new URL(appUri.toString());
				if (builder.c != null) {
					throw new IllegalStateException("url already set.");
				}
				builder.c = url;
			} catch (MalformedURLException e) {
				Crashlytics.log(Log.ERROR, activity.getClass().getName(), "Failed to convert to URL: " + appUri);
			}
		}
		Intent intent = builder.a();
		// When the builder gives no intent, a browser view intent is built with the text and link
		// placed in the query string. A missing link becomes an empty string there.
		if (intent == null) {
			//fallback to Web intent

			//@formatter:off
			String url = String.format("https://twitter.com/intent/tweet?text=%s&url=%s"
					,io.fabric.sdk.android.services.network.m.a(builder.b)
					,io.fabric.sdk.android.services.network.m.a(builder.c != null ? 
							builder.c.toString() : "")
					);
			//@formatter:on

			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
		builder.a.startActivity(intent);
	}

	/** {@code PopupMenu} for selecting {@code POST_TYPE}. */
	public static void showPostMenu(Context context, View anchor, final PostTypeListener postListener, final String targetId) {
		// The menu is inflated from the create_post menu resource and anchored to the given view.
		PopupMenu dropDownMenu = new PopupMenu(context, anchor);
		dropDownMenu.getMenuInflater().inflate(IdResources.create_post, dropDownMenu.getMenu());

		dropDownMenu.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				POST_TYPE type = null;
				boolean handled = true;
				// Only the photo and text items return true. Any other item returns false, so it
				// is left to other menu handling.
				if (item.getItemId() == ViewIds.create_photo_post) {
					type = POST_TYPE.Photo;
				} else if (item.getItemId() == ViewIds.create_text_post) {
					type = POST_TYPE.Text;
				} else {
					handled = false;
				}
				// With a null listener, the two known items still count as handled, but no
				// callback runs.
				if (type != null && postListener != null) {
					postListener.onPostTypeSelected(type, targetId);
				}
				return handled;
			}
		});
		dropDownMenu.show();
	}
}

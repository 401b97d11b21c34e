/*
 * Callback receiving the chosen post type together with the target id the menu was opened with.
 */
package com.cyvitia.core.activity.main;

import com.cyvitia.core.activity.post.CreatePostActivity.POST_TYPE;

public interface PostTypeListener {
	void onPostTypeSelected(POST_TYPE type, String socialId);
}

/*
 * Declares callbacks for a selected DBPost and for an action taken on a DBPost.
 */
package com.cyvitia.core.activity.main;

import com.cyvitia.core.datatype.dbmodel.DBPost;

public interface PostListener {
	void onPostSelected(DBPost post);
	void onPostAction(DBPost post);
}
